// Stand-in for the platform's MasterMessage: the base of the library's own requests and answers, with
// the XML text an answer may keep; the document and attributes an answer hands in are not kept.
package com.nokia.em.bts.rp.master.message;

import java.util.Map;

import org.w3c.dom.Document;

public abstract class MasterMessage extends RpMessage {
    private String content;

    protected MasterMessage(int scenarioId) {
        super(scenarioId);
    }

    public String getContent() {
        return content;
    }

    protected void setContent(String content) {
        this.content = content;
    }

    protected void setDocument(Document document) {
    }

    protected void setAttributes(Map<String, String> attributes) {
    }
}
