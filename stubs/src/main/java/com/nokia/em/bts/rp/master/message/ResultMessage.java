// Stand-in for the platform's ResultMessage: the BTS's result of a synchronisation (error code 0: success).
package com.nokia.em.bts.rp.master.message;

public class ResultMessage extends ErrorMessage {
    public ResultMessage(int scenarioId, int errorCode) {
        super(scenarioId, errorCode);
    }
}
