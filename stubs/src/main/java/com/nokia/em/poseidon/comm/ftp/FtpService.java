// Stand-in for the platform's FtpService: only handed around by the library, which calls none of its members.
package com.nokia.em.poseidon.comm.ftp;

public interface FtpService {
}
