// Stand-in for the platform's MasterMessage: the base of the library's own requests and answers.
package com.nokia.em.bts.rp.master.message;

public abstract class MasterMessage extends RpMessage {
    protected MasterMessage(int scenarioId) {
        super(scenarioId);
    }
}
