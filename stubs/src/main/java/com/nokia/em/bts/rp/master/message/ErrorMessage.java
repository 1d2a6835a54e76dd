// Stand-in for the platform's ErrorMessage: the BTS's answer to a request, with its error code
// (0: success), a description, the BTS module that sent it and whether the request may be retried.
package com.nokia.em.bts.rp.master.message;

public class ErrorMessage extends BtsMessage {
    private final int errorCode;
    private final String description;
    private final String senderModule;
    private final boolean retryable;

    public ErrorMessage(int scenarioId, int errorCode) {
        this(scenarioId, errorCode, "", "", false);
    }

    public ErrorMessage(int scenarioId, int errorCode, String description, String senderModule, boolean retryable) {
        super(scenarioId);
        this.errorCode = errorCode;
        this.description = description;
        this.senderModule = senderModule;
        this.retryable = retryable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public String getDescription() {
        return description;
    }

    public String getSenderModule() {
        return senderModule;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
