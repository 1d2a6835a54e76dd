// Stand-in for the platform's RpMessage: a message of the RP protocol, as a message parser builds it,
// with the error code, additional info and flag of the protocol's header.
package com.nokia.em.bts.rp.master.message;

public abstract class RpMessage extends BtsMessage {
    private int first;
    private int second;
    private boolean flag;

    protected RpMessage(int scenarioId) {
        super(scenarioId);
    }

    public void setFirst(int errorCode) {
        this.first = errorCode;
    }

    public void setSecond(int additionalInfo) {
        this.second = additionalInfo;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
