// Stand-in for the platform's BtsInfoRequest: asks the BTS (or the unit given) for its identity and info files.
package com.nokia.em.bts.rp.master.message;

public class BtsInfoRequest extends BtsMessage {
    private final MessageTarget target;

    public BtsInfoRequest(int scenarioId) {
        this(scenarioId, MessageTarget.BTS);
    }

    public BtsInfoRequest(int scenarioId, MessageTarget target) {
        super(scenarioId);
        this.target = target;
    }

    public MessageTarget getTarget() {
        return target;
    }
}
