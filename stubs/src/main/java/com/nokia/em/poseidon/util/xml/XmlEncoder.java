// Stand-in for the platform's XmlEncoder: escapes text for XML.
package com.nokia.em.poseidon.util.xml;

public final class XmlEncoder {
    private XmlEncoder() {
    }

    public static String encode(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
