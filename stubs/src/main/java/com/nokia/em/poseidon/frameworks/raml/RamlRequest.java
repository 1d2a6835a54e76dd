// Stand-in for the platform's RamlRequest: a request the caller hands to an authentication scenario.
package com.nokia.em.poseidon.frameworks.raml;

public class RamlRequest {
}
