/*
 * Runs awaitResponses() of its BtsScenario as the task body. The task result is always null, and
 * all handling of the answers is left to awaitResponses().
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Receives the BTS's answers to what a {@link BtsScenario} has sent, in the background.
 */
class SenderThread extends BackgroundTask {

    private final BtsScenario scenario;

    SenderThread(BtsScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        scenario.awaitResponses();
        return null;
    }
}
