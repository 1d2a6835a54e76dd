/*
 * Each constant ties a backhaul parameter to the exact, case-sensitive name of the XML element
 * that carries it. The Java name and the element name are separate, so renaming a constant changes
 * valueOf lookups but not the element it maps to.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/** The non-operational backhaul parameters and the XML elements that carry them. */
public enum BackhaulParameterKey {
    /**
     * Declaration order fixes ordinal and the order of values(), so inserting or moving constants
     * changes both.
     */
    MPLANE_IP_ADDRESS_PERFERENCE("mplaneIpAddressPreference"),
    PRIMARY_IOMS_IP_ADDRESS("primaryIomsIpAddress"),
    PRIMARY_IOMS_FQDN("primaryIomsFqdn"),
    SECONDARY_IOMS_IP_ADDRESS("secondaryIomsIpAddress"),
    SECONDARY_IOMS_FQDN("secondaryIomsFqdn"),
    PRIMARY_INITSEGW_IP_ADDRESS("primaryInitSegwIpAddress"),
    PRIMARY_INITSEGW_FQDN("primaryInitSegwFqdn"),
    SECONDARY_INITSEGW_IP_ADDRESS("secondaryInitSegwIpAddress"),
    SECONDARY_INITSEGW_FQDN("secondaryInitSegwFqdn"),
    PRIMARY_SRVSEGW_IP_ADDRESS("primarySrvSegwIpAddress"),
    PRIMARY_SRVSEGW_FQDN("primarySrvSegwFqdn"),
    SECONDARY_SRVSEGW_IP_ADDRESS("secondarySrvSegwIpAddress"),
    SECONDARY_SRVSEGW_FQDN("secondarySrvSegwFqdn"),
    CMP_SERVER_IP_ADDRESS("cmpServerIpAddress"),
    CMP_SERVER_FQDN("cmpServerFqdn"),
    CMP_SERVER_PORT("cmpServerPort"),
    CMP_DIRECTORY("cmpDirectory"),
    CA_SUBJECT_NAME("caSubjectName"),
    NUMBER_OF_ALTERNATIVE_BTS("numberOfAlternativeBts"),
    DOMAIN_OF_ALTERNATIVE_BTS("domainOfAlternativeBts"),
    PEER_IKEID_VERIFICATION_MODE("peerIkeIdVerificationMode"),
    IKE_PRIMARY_INIT_SE_GW("ikePrimaryInitSeGw"),
    IKE_SECONDARY_INIT_SE_GW("ikeSecondaryInitSeGw"),
    IKE_PRIMARY_SERVING_SE_GW("ikePrimaryServingSeGw"),
    IKE_SECONDARY_SERVING_SE_GW("ikeSecondaryServingSeGw"),
    NE3S_PNP_SERVER_LIST("ne3sPnpServerList");

    private final String nodeName;

    BackhaulParameterKey(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Returns the element name given at declaration. This name, not name() or toString(), is what
     * links a key to a DOM element.
     */
    public String getNodeName() {
        return nodeName;
    }
}
