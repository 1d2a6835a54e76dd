// Stand-in for the platform's MasterMessage: the base of the library's own requests and answers, with
// the payload an answer may keep (its XML text, its document, its attributes).
package com.nokia.em.bts.rp.master.message;

import java.util.Map;

import org.w3c.dom.Document;

public abstract class MasterMessage extends RpMessage {
    private String content;
    private Document document;
    private Map<String, String> attributes;

    protected MasterMessage(int scenarioId) {
        super(scenarioId);
    }

    public String getContent() {
        return content;
    }

    protected void setContent(String content) {
        this.content = content;
    }

    public Document getDocument() {
        return document;
    }

    protected void setDocument(Document document) {
        this.document = document;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    protected void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
