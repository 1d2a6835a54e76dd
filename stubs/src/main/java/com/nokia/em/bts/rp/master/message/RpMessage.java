// Stand-in for the platform's RpMessage: a message of the RP protocol, as a message parser builds it;
// the error code, additional info and flag of the protocol's header that the parser hands in are not kept.
package com.nokia.em.bts.rp.master.message;

public abstract class RpMessage extends BtsMessage {
    protected RpMessage(int scenarioId) {
        super(scenarioId);
    }

    public void setFirst(int errorCode) {
    }

    public void setSecond(int additionalInfo) {
    }

    public void setFlag(boolean flag) {
    }
}
