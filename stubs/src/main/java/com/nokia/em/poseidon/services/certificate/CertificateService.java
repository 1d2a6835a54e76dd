// Stand-in for the platform's CertificateService: looked up and handed out by the library, which calls none of its members.
package com.nokia.em.poseidon.services.certificate;

public interface CertificateService {
}
