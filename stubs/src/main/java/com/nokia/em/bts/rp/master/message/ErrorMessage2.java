// Stand-in for the platform's ErrorMessage2: the BTS turns a request down (busy or unknown).
package com.nokia.em.bts.rp.master.message;

public class ErrorMessage2 extends BtsMessage {
    public ErrorMessage2(int scenarioId) {
        super(scenarioId);
    }
}
