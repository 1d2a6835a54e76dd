// Stand-in for the platform's ReceivedMessage: a message as it came from the BTS, before parsing,
// with the transport's status code.
package com.nokia.em.bts.rp.master.connection;

public class ReceivedMessage {
    private final String body;
    private final int code;

    public ReceivedMessage(String body, int code) {
        this.body = body;
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }
}
