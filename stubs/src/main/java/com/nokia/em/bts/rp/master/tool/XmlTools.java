// Stand-in for the platform's XmlTools: reads and writes XML with the JDK, and unpacks gzip and zip files.
package com.nokia.em.bts.rp.master.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class XmlTools {
    private static final Logger LOG = Logger.getLogger(XmlTools.class);

    private XmlTools() {
    }

    /** The node as XML text, without an XML declaration. */
    public static String nodeToString(Node node) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toXmlString(Node node) {
        return nodeToString(node);
    }

    public static String getContent(Node node) {
        return nodeToString(node);
    }

    public static String readNode(Node node) {
        return nodeToString(node);
    }

    public static String readText(Node node) {
        return NodeUtil.getText(node);
    }

    /** A new document holding a copy of the node. */
    public static Document parseDocument(Node node) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.appendChild(document.importNode(node, true));
            return document;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The node's attributes, name to value, in document order. */
    public static Map<String, String> getAttributes(Node node) {
        Map<String, String> attributes = new LinkedHashMap<>();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; map != null && i < map.getLength(); i++) {
            attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        }
        return attributes;
    }

    /** The root element of the XML file at path, or null if it can't be read. */
    public static Element parse(String path) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
        } catch (Exception e) {
            LOG.warn("cannot read XML file " + path, e);
            return null;
        }
    }

    public static Element loadElement(String path) {
        return parse(path);
    }

    public static Element readXml(String path) {
        return parse(path);
    }

    public static Node readXmlNode(String path) {
        return parse(path);
    }

    public static boolean isGzipFile(File file) {
        return startsWith(file, 0x1f, 0x8b);
    }

    public static boolean isZipFile(File file) {
        return startsWith(file, 'P', 'K', 3, 4);
    }

    /** The file itself, or for a gzip or zip file (its first file) the unpacked copy in a temporary file; null on error. */
    public static File unpack(File file) {
        if (!isGzipFile(file) && !isZipFile(file)) {
            return file;
        }
        try (InputStream raw = new FileInputStream(file)) {
            InputStream in;
            if (isGzipFile(file)) {
                in = new GZIPInputStream(raw);
            } else {
                ZipInputStream zip = new ZipInputStream(raw);
                ZipEntry entry;
                do {
                    entry = zip.getNextEntry();
                } while (entry != null && entry.isDirectory());
                if (entry == null) {
                    return null;
                }
                in = zip;
            }
            File out = File.createTempFile("unpacked", "-" + file.getName());
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return out;
        } catch (IOException e) {
            LOG.warn("cannot unpack " + file, e);
            return null;
        }
    }

    private static boolean startsWith(File file, int... magic) {
        try (InputStream in = new FileInputStream(file)) {
            for (int b : magic) {
                if (in.read() != b) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
