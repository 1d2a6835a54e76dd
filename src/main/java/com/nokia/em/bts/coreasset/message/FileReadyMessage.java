/*
 * Reads a file-ready answer from the direct children of a DOM node. result and fileType are parsed
 * from trimmed text. A fileInfo element is handed to parseFileInfo, which fills a FileInfo from
 * its own children. Unknown elements are ignored, and an absent one leaves -1 or null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answer: a test scenario's file is ready. Elements: result, fileType and fileInfo
 * (children path, host, user, password).
 */
public class FileReadyMessage extends MasterMessage {
    private int result = -1;
    private long fileType = -1;
    private FileInfo fileInfo;

    public FileReadyMessage(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            // fileInfo is checked before the empty-element test, so even an empty fileInfo element
            // gives a FileInfo with nothing set, and a second one replaces the first.
            if (name.equals("fileInfo")) {
                fileInfo = parseFileInfo(child.getChildNodes());
            } else if (child.getFirstChild() != null) {
                // Non-numeric result or fileType text makes the parse throw out of the
                // constructor; fileType is read as a long.
                String text = child.getFirstChild().getNodeValue().trim();
                if (name.equals("result"))
                    result = Integer.parseInt(text);
                else if (name.equals("fileType"))
                    fileType = Long.parseLong(text);
            }
        }
    }

    /**
     * Walks the children once and copies path, host, user and password into a new FileInfo. Empty
     * and unknown elements are skipped, so missing ones stay unset.
     */
    private static FileInfo parseFileInfo(NodeList children) {
        FileInfo info = new FileInfo();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getFirstChild() == null)
                continue;
            String name = child.getNodeName();
            String text = child.getFirstChild().getNodeValue().trim();
            if (name.equals("path"))
                info.setPath(text);
            else if (name.equals("host"))
                info.setHost(text);
            else if (name.equals("user"))
                info.setUser(text);
            else if (name.equals("password"))
                info.setPassword(text.toCharArray());
        }
        // The password is stored as a char array made from the trimmed text.
        return info;
    }

    public final int getResult() {
        return result;
    }

    public final long getFileType() {
        return fileType;
    }

    public final FileInfo getFileInfo() {
        return fileInfo;
    }
}
