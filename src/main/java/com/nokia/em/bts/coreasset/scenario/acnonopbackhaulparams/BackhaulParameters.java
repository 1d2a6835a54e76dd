/*
 * Holds backhaul settings as a map from BackhaulParameterKey to string, filled either by walking
 * the child elements of a DOM node or by copying an existing map. Parsing matches each child's
 * name against each key's node name, and parseServerList flattens the nested server-list element
 * into one string. Getters read through getValue, and toXmlString and toPropertyString write every
 * key back out as text in enum order. Equality and hash code depend only on the map.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackhaulParameters {
    public static final String SPACE = " ";
    public static final String VALUE_THIRD = decode("");
    public static final String VALUE_SECOND = decode("");
    public static final String VALUE_FIRST = decode("");
    public static final String EMPTY_ONE = "";
    public static final String EMPTY_TWO = "";
    public static final String EMPTY_THREE = "";
    public static final String VALUE_LAST = decode("");
    /**
     * Decoded once at class load; indices 8 to 13 are used by parsing and indices 0 to 7 by
     * rendering.
     */
    private static final String[] STRINGS = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Holds only keys found while parsing or present in the copied map; absent keys read back as
     * EMPTY_ONE.
     */
    private Map<BackhaulParameterKey, String> parameters;
    /**
     * Set only by the node constructor; the map constructor leaves it null, which is harmless
     * because logging happens only during node parsing.
     */
    private Logger logger;

    public Map<BackhaulParameterKey, String> getParameters() {
        return parameters;
    }

    public BackhaulParameters(Node node) {
        logger = Logger.getLogger(this.getClass());
        parameters = new HashMap<BackhaulParameterKey, String>();
        parseChildren(node);
    }

    public BackhaulParameters(Map<BackhaulParameterKey, String> map) {
        parameters = new HashMap<BackhaulParameterKey, String>();
        // Copies the entries so later changes to the caller's map do not reach this object; a null
        // map throws NullPointerException.
        parameters.putAll(map);
    }

    private void parseChildren(Node node) {
        NodeList child = node.getChildNodes();
        // Every direct child goes to parseNode, including text and comment nodes, which are logged
        // at debug level when no key name matches.
        for(int idx = 0; idx < child.getLength(); idx++) {
            parseNode(child.item(idx));
        }
    }

    private void parseNode(Node node) {
        String nodeName = node.getNodeName();
        // The first key whose node name matches and whose element has a child wins and returns; an
        // element with a matching name but no children matches nothing and is logged.
        for(BackhaulParameterKey parameter : BackhaulParameterKey.values()) {
            if(nodeName.equals(parameter.getNodeName()) && (node.getFirstChild() != null)) {
                String value = null;
                // The server list is nested, so it is flattened by parseServerList instead of
                // taking the first child's text.
                if((BackhaulParameterKey.NE3S_PNP_SERVER_LIST.getNodeName()).equals(nodeName)) {
                    value = parseServerList(node);
                }
                else {
                    // Only the first child's text is taken, so content split across several child
                    // nodes keeps just the first part.
                    value = node.getFirstChild().getTextContent();
                }
                // A repeated element overwrites the value stored for the earlier one.
                parameters.put(parameter, value);
                return;
            }
        }
        logger.debug(STRINGS[13] + nodeName);
    }

    private String parseServerList(Node node) {
        StringBuilder bd = new StringBuilder();
        NodeList child = node.getChildNodes();
        for(int idx = 0; idx < child.getLength(); idx++) {
            if((STRINGS[9]).equals(child.item(idx).getNodeName())) {
                NodeList parameterList = child.item(idx).getChildNodes();
                // Both default to SPACE, so an entry missing an address or port element still
                // writes a placeholder; if an element repeats, the last non-empty one wins.
                String ip = SPACE;
                String port = SPACE;
                for(int pIdx = 0; pIdx < parameterList.getLength(); pIdx++) {
                    Node parameter = parameterList.item(pIdx);
                    if((STRINGS[8]).equals(parameter.getNodeName())) {
                        // Emptiness is checked before trimming, so whitespace-only content is
                        // stored as an empty string.
                        if(!(parameter.getTextContent()).isEmpty()) {
                            ip = parameter.getTextContent().trim();
                        }
                    }
                    else if((STRINGS[11]).equals(parameter.getNodeName())) {
                        if(!(parameter.getTextContent()).isEmpty()) {
                            port = parameter.getTextContent().trim();
                        }
                    }
                }
                // Each server appends its address part, then its port part, then EMPTY_THREE, in
                // that order.
                bd.append(STRINGS[10] + ip);
                bd.append(STRINGS[12] + port);
                bd.append(EMPTY_THREE);
            }
        }
        // With no server entries the result is EMPTY_ONE; otherwise the text is cut at the last
        // occurrence of EMPTY_THREE.
        return bd.length() > 0 ? bd.toString().substring(0, bd.toString().lastIndexOf(EMPTY_THREE)) : EMPTY_ONE;
    }

    public String getMplaneIpAddressPreference() {
        return getValue(BackhaulParameterKey.MPLANE_IP_ADDRESS_PERFERENCE);
    }

    public String getPrimaryIomsIpAddress() {
        return getValue(BackhaulParameterKey.PRIMARY_IOMS_IP_ADDRESS);
    }

    public String getPrimaryIomsFqdn() {
        return getValue(BackhaulParameterKey.PRIMARY_IOMS_FQDN);
    }

    public String getSecondaryIomsIpAddress() {
        return getValue(BackhaulParameterKey.SECONDARY_IOMS_IP_ADDRESS);
    }

    public String getSecondaryIomsFqdn() {
        return getValue(BackhaulParameterKey.SECONDARY_IOMS_FQDN);
    }

    public String getPrimaryInitSegwIpAddress() {
        return getValue(BackhaulParameterKey.PRIMARY_INITSEGW_IP_ADDRESS);
    }

    public String getPrimaryInitSegwFqdn() {
        return getValue(BackhaulParameterKey.PRIMARY_INITSEGW_FQDN);
    }

    public String getSecondaryInitSegwIpAddress() {
        return getValue(BackhaulParameterKey.SECONDARY_INITSEGW_IP_ADDRESS);
    }

    public String getSecondaryInitSegwFqdn() {
        return getValue(BackhaulParameterKey.SECONDARY_INITSEGW_FQDN);
    }

    public String getPrimarySrvSegwIpAddress() {
        return getValue(BackhaulParameterKey.PRIMARY_SRVSEGW_IP_ADDRESS);
    }

    public String getPrimarySrvSegwFqdn() {
        return getValue(BackhaulParameterKey.PRIMARY_SRVSEGW_FQDN);
    }

    public String getSecondarySrvSegwIpAddress() {
        return getValue(BackhaulParameterKey.SECONDARY_SRVSEGW_IP_ADDRESS);
    }

    public String getSecondarySrvSegwFqdn() {
        return getValue(BackhaulParameterKey.SECONDARY_SRVSEGW_FQDN);
    }

    public String getCmpServerIpAddress() {
        return getValue(BackhaulParameterKey.CMP_SERVER_IP_ADDRESS);
    }

    public String getCmpServerFqdn() {
        return getValue(BackhaulParameterKey.CMP_SERVER_FQDN);
    }

    public String getCmpServerPort() {
        return getValue(BackhaulParameterKey.CMP_SERVER_PORT);
    }

    public String getCmpDirectory() {
        return getValue(BackhaulParameterKey.CMP_DIRECTORY);
    }

    public String getCaSubjectName() {
        return getValue(BackhaulParameterKey.CA_SUBJECT_NAME);
    }

    public String getNumberOfAlternativeBts() {
        return getValue(BackhaulParameterKey.NUMBER_OF_ALTERNATIVE_BTS);
    }

    public String getDomainOfAlternativeBts() {
        return getValue(BackhaulParameterKey.DOMAIN_OF_ALTERNATIVE_BTS);
    }

    public String getPeerIkeIdVerificationMode() {
        return getValue(BackhaulParameterKey.PEER_IKEID_VERIFICATION_MODE);
    }

    public String getIkePrimaryInitSeGw() {
        return getValue(BackhaulParameterKey.IKE_PRIMARY_INIT_SE_GW);
    }

    public String getIkeSecondaryInitSeGw() {
        return getValue(BackhaulParameterKey.IKE_SECONDARY_INIT_SE_GW);
    }

    public String getIkePrimaryServingSeGw() {
        return getValue(BackhaulParameterKey.IKE_PRIMARY_SERVING_SE_GW);
    }

    public String getIkeSecondaryServingSeGw() {
        return getValue(BackhaulParameterKey.IKE_SECONDARY_SERVING_SE_GW);
    }

    public String getNe3sPnpServerList() {
        return getValue(BackhaulParameterKey.NE3S_PNP_SERVER_LIST);
    }

    /**
     * Keys are written in enum declaration order, and missing values come through getValue as
     * EMPTY_ONE.
     */
    public String toXmlString() {
        StringBuilder bd = new StringBuilder();
        for(BackhaulParameterKey parameter : BackhaulParameterKey.values()) {
            String value = getValue(parameter);
            // The address preference is omitted when it is empty, while every other key is written
            // even when its value is empty.
            if(parameter.equals(BackhaulParameterKey.MPLANE_IP_ADDRESS_PERFERENCE) && (value.isEmpty())) {
                continue;
            }
            // A non-empty server list is rendered by formatServerList; an empty one falls through
            // to the plain element form below.
            if(parameter.equals(BackhaulParameterKey.NE3S_PNP_SERVER_LIST) && (!value.isEmpty())) {
                bd.append(formatServerList(value));
                continue;
            }

            bd.append(EMPTY_ONE + parameter.getNodeName() + EMPTY_ONE);
            bd.append(value);
            bd.append(STRINGS[0] + parameter.getNodeName() + EMPTY_ONE);
        }
        return bd.toString();
    }

    /**
     * Splits the flattened list on STRINGS[4] into servers and wraps each server between
     * STRINGS[5] and STRINGS[2]. Each section's first field becomes the tag name around its
     * trimmed second field.
     */
    private String formatServerList(String value) {
        StringBuilder bd = new StringBuilder();
        bd.append(EMPTY_ONE + BackhaulParameterKey.NE3S_PNP_SERVER_LIST.getNodeName() + EMPTY_ONE);

        for(String server : value.split(STRINGS[4])) {
            bd.append(STRINGS[5]);
            for(String section : server.split(EMPTY_ONE)) {
                String[] parameter = section.split(EMPTY_ONE);
                bd.append(EMPTY_ONE + parameter[0] + EMPTY_ONE);
                bd.append(parameter[1].trim());
                bd.append(STRINGS[3] + parameter[0] + EMPTY_ONE);
            }
            bd.append(STRINGS[2]);
        }
        bd.append(STRINGS[1] + BackhaulParameterKey.NE3S_PNP_SERVER_LIST.getNodeName() + EMPTY_ONE);
        return bd.toString();
    }

    /**
     * Unlike toXmlString, writes every key, including an empty preference, and writes the server
     * list as its flattened string.
     */
    public String toPropertyString() {
        StringBuilder bd = new StringBuilder();
        for(BackhaulParameterKey parameter : BackhaulParameterKey.values()) {
            bd.append(EMPTY_ONE + parameter.getNodeName() + EMPTY_ONE);
            bd.append(getValue(parameter));
            bd.append(STRINGS[6] + parameter.getNodeName() + STRINGS[7]);
        }
        return bd.toString();
    }

    /**
     * Maps an absent key, or one stored with a null value, to EMPTY_ONE, so callers never receive
     * null.
     */
    private String getValue(BackhaulParameterKey id) {
        String value = parameters.get(id);
        return (value == null) ? EMPTY_ONE : value;
    }

    @Override
    public boolean equals(final Object obj) {
        if(obj == this) {
            return true;
        }
        if(obj instanceof BackhaulParameters) {
            final BackhaulParameters other = (BackhaulParameters) obj;
            // Two instances are equal when their maps hold the same entries, whichever constructor
            // built them.
            return parameters.equals(other.parameters);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computes 541 * 1 plus the map's hash, so it stays consistent with equals; an empty map,
        // whose hash is 0, gives 541.
        final int hstBase = 1;
        int hstMltplr = 541;
        int result = hstBase;
        result = hstMltplr * result + ((parameters == null) ? 0 : parameters.hashCode());
        return result;
    }

    // XOR-decodes an encoded string constant with a five-value rolling key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int idx = 0;
        while (idx < chars.length) {
            int key;
            // The key repeats every five characters, so index 6 gives 6 % 5 = 1 and is XORed with
            // 75.
            switch (idx % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ key);
            idx++;
        }
        return new String(chars).intern();
    }
}
