package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Helper class for Nacs parameters. */
public class NacsConfigParams {
	private Logger log;

	private static final String[] strings = { decode(""), decode(""), decode("") };

	public Map<NacsParam, String> getParams() {
		return params;
	}

	private Map<NacsParam, String> params = new HashMap<NacsParam, String>();

	/**
	 * Constructor for creating instance from direct parameters.
	 * 
	 * @param params
	 *            - map of nacs parameters
	 */
	public NacsConfigParams(Map<NacsParam, String> params) {
		this.params.putAll(params);
	}

	/**
	 * Constructor for creating instance from XML.
	 * 
	 * @param element
	 *            - parent element of parameters
	 */
	public NacsConfigParams(Node element) {
		log = Logger.getLogger(this.getClass());
		parseChildNodes(element);
	}

	/**
	 * Parses child parameter nodes.
	 * 
	 * @param parameterElement
	 *            - Element from where parameters can be found.
	 */
	private void parseChildNodes(Node parameterElement) {

		NodeList children = parameterElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node item = children.item(i);
			parseChildNode(item);
		}
	}

	/**
	 * Parses single node for find NACS parameter that it contains.
	 * 
	 * @param item
	 *            - the item to parse.
	 */
	private void parseChildNode(Node item) {

		String nodeName = item.getNodeName();
		NacsParam[] nacsParams = NacsParam.values();

		for (NacsParam param : nacsParams) {
			if (nodeName.equals(param.getNodeName())
					&& item.getFirstChild() != null) {
				String value = item.getFirstChild().getTextContent();
				this.params.put(param, value);
				return;
			}
		}

		log.debug(strings[0] + nodeName);
	}

	/**
	 * Returns XML string representation of nacs config parameters. It does not
	 * include an enclosing parameter element.
	 * 
	 * @return parameter string
	 */
	public String toXml() {
		StringBuilder buf = new StringBuilder();
		for (NacsParam p : NacsParam.values()) {
			String value = getParam(p);
			buf.append("").append(p.getNodeName()).append("");
			buf.append(value);
			buf.append(strings[1]).append(p.getNodeName()).append("");
		}

		return buf.toString();
	}

	/**
	 * Returns XML string representation of nacs config parameters in legacy
	 * form.
	 * 
	 * @return parameter string
	 */
	public String toLegacyXml() {
		StringBuilder buf = new StringBuilder();
		for (NacsParam p : NacsParam.values()) {
			String value = getParam(p);
			buf.append("").append(p.getNodeName()).append("");
			buf.append(value);
			buf.append(strings[2]).append(p.getNodeName()).append("");
		}

		return buf.toString();
	}

	private String getParam(NacsParam p) {
		String value = params.get(p);
		return (value == null) ? "" : value;
	}

	public String getActNacs() {
		return getParam(NacsParam.ACT_NACS);
	}

	public String getNacsFqdn() {
		return getParam(NacsParam.NACS_FQDN);
	}

	public String getActNacsHttpsProxy() {
		return getParam(NacsParam.ACT_NACS_HTTPS_PROXY);

	}

	public String getNacsHttpsProxyAddress() {
		return getParam(NacsParam.NACS_HTTPS_PROXY_ADDRESS);

	}

	public String getNacsHttpsProxyPort() {
		return getParam(NacsParam.NACS_HTTPS_PROXY_PORT);
	}

	public String getNacsProxyPacFileUrl() {
		return getParam(NacsParam.NACS_PROXY_PAC_FILE_URL);
	}

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
