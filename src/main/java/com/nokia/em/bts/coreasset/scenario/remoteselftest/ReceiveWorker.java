/*
 * Background task that runs RemoteSelfTestScenario.execute and returns its result as the task's
 * result.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a remote self test in the background and releases its scenario afterwards.
 */
class ReceiveWorker extends BackgroundTask {
    private final RemoteSelfTestScenario runner;

    ReceiveWorker(RemoteSelfTestScenario runner) {
        this.runner = runner;
    }

    protected Object execute() {
        return runner.execute();
    }

    @Override
    protected void cleanup() {
        // Deletes the runner's BTS scenario and clears its running flag, so start can be called
        // again.
        runner.releaseScenario();
    }
}
