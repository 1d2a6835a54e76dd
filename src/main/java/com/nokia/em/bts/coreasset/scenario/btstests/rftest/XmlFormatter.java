package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * Serializes scenario steps and their parameters into xml fragments held in string buffers.
 */
public final class XmlFormatter {

    /**
     * Private constructor to hide the utility class explicit public constructor. This utility class
     * has no need to be instantiated.
     */
    private XmlFormatter() {
        // Empty
    }

    /**
     * Serialize scenario steps listed into a list of ScenarioStep objects. Empty string is returned
     * in case argument is null.
     * @param steps
     *            list of scenario steps
     * 
     * @return Xml in string format
     */
    static String serializeSteps(final List<ScenarioStep> steps) {

        StringBuffer buffer = null;
        String result = null;

        buffer = new StringBuffer();

        if (steps != null) {

            for (ScenarioStep step : steps) {
                buffer.append(serializeStep(step));
            }
        }

        result = buffer.toString();

        return result;
    }

    /**
     * Serialize a single scenario step into xml. Empty string is returned in case argument is null.
     * @param step
     *            scenario step
     * @return Xml in string format
     */
    static String serializeStep(final ScenarioStep step) {

        StringBuffer buffer = null;
        String result = null;

        buffer = new StringBuffer();

        if (step != null) {
            buffer.append(openTag(strings[15]));
            buffer.append(serializeParams(step.getParams()));
            buffer.append(serializeName(step.getName()));
            buffer.append(serializeValues(step));
            buffer.append(closeTag(strings[14]));
        }

        result = buffer.toString();

        return result;
    }

    /**
     * Serialize scenario step values from ScenarioStep into xml. Note: scenario value xml tags are
     * optional.
     * @param step
     *            step values
     * @return Step values in xml
     */
    static String serializeValues(final ScenarioStep step) {

        StringBuffer buffer = null;
        String result = null;

        buffer = new StringBuffer();

        buffer.append(optionalElement(strings[4], step.getFirstValue()));
        buffer.append(optionalElement(strings[5], step.getSecondValue()));
        buffer.append(optionalElement(strings[3], step.getThirdValue()));

        result = buffer.toString();

        return result;
    }

    /**
     * Serialize name tag in xml format. Optional.
     * @param name
     *            steps name
     * @return name tag in string format
     */
    static String serializeName(final String name) {

        StringBuffer buffer = null;
        String result = null;

        buffer = new StringBuffer();

        if (name != null) {
            buffer.append(optionalElement(strings[0], name));
        }

        result = buffer.toString();

        return result;
    }

    /**
     * Xmlize scenario parameter list.
     * @param params
     *            scenario parameter list
     * @return list in xml format.
     */
    private static String serializeParams(final List<ScenarioParam> params) {

        StringBuffer buffer = null;
        String result = null;

        buffer = new StringBuffer();

        if (params != null) {

            buffer.append(openTag(strings[12]));

            for (ScenarioParam param : params) {
                buffer.append(serializeParam(param));
            }

            buffer.append(closeTag(strings[13]));
        }

        result = buffer.toString();

        return result;
    }

    /**
     * Serialize a single scenario parameter into xml. Returns empty string, if param argument is
     * null.
     * @param param
     *            scenario parameter
     * @return parameter as xml in string format.
     */
    static String serializeParam(final ScenarioParam param) {

        StringBuffer buffer = null;
        String result = null;

        buffer = new StringBuffer();

        if (param != null) {

            buffer.append(openTag(strings[9]));
            buffer.append(optionalElement(strings[11], param.getFirstField()));
            buffer.append(optionalElement(strings[10], param.getSecondField()));
            buffer.append(optionalElement(strings[7], param.getThirdField()));
            buffer.append(optionalElement(strings[6], param.getFourthField()));
            buffer.append(closeTag(strings[8]));
        }

        result = buffer.toString();

        return result;
    }

    /**
     * Return xml element if argument is set or empty string if missing.
     * @param tagName
     *            xml element tag name
     * @param value
     *            value in integer format, -1 when missing
     * @return xml element or empty string in case argument is missing.
     */
    protected static String optionalElement(final String tagName, final int value) {

        String result = null;

        if (value != -1) {
            result = element(tagName, value);
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Return xml element if argument is set or empty string if missing.
     * @param tagName
     *            xml element tag name
     * @param value
     *            value in float format, -1 when missing
     * @return xml element or empty string in case argument is missing.
     */
    protected static String optionalElement(final String tagName, final float value) {

        String result = null;

        if (value != -1.0F) {
            result = element(tagName, value);
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Return xml element if argument is set or empty string if missing.
     * @param tagName
     *            xml element tag name
     * @param value
     *            value in string format
     * @return xml element or empty string in case argument is missing.
     */
    protected static String optionalElement(final String tagName, final String value) {

        String result = null;

        if (!strings[1].equals(value)) {
            result = element(tagName, value);
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Return xml element if argument is set or empty string if missing.
     * @param tagName
     *            xml element tag name
     * @param value
     *            value in object format
     * @return xml element or empty string in case argument is missing.
     */
    protected static String optionalElement(final String tagName, final Object value) {

        String result = null;

        if (value != null) {
            result = element(tagName, value);
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Create an opening tag from given name.
     * @param tagName
     *            name of tag
     * @return opening tag
     */
    protected static String openTag(final String tagName) {

        String result = null;

        result = "" + tagName + "";

        return result;
    }

    /**
     * Create closing tag from given name.
     * @param tagName
     *            name of tag
     * @return closing tag
     */
    protected static String closeTag(final String tagName) {

        String result = null;

        result = strings[2] + tagName + "";

        return result;
    }

    /**
     * Create xml element from given name and value.
     * @param tagName
     *            name of tag
     * @param value
     *            element value
     * @return element in xml string format
     */
    protected static String element(final String tagName, final Object value) {

        String result = null;

        result = openTag(tagName) + value + closeTag(tagName);

        return result;
    }

    private static final String[] strings = new String[16];

    // Decoded at class load; not read by this class.
    private static final String firstDecodedText;
    private static final String secondDecodedText;
    private static final String thirdDecodedText;
    private static final String fourthDecodedText;
    private static final String fifthDecodedText;
    private static final String sixthDecodedText;
    private static final String seventhDecodedText;
    private static final String eighthDecodedText;
    private static final String ninthDecodedText;
    private static final String tenthDecodedText;
    private static final String eleventhDecodedText;

    static {
        firstDecodedText = decode("");
        secondDecodedText = decode("");
        thirdDecodedText = decode("");
        fourthDecodedText = decode("");
        fifthDecodedText = decode("");
        sixthDecodedText = decode("");
        seventhDecodedText = decode("");
        eighthDecodedText = decode("");
        ninthDecodedText = decode("");
        tenthDecodedText = decode("");
        eleventhDecodedText = decode("");
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
    }

    /**
     * XORs every character with a repeating five value key.
     * @param text
     *            encoded text
     * @return decoded and interned text
     */
    private static String decode(final String text) {

        char[] chars = text.toCharArray();
        int index = 0;

        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars).intern();
    }
}
