// Stand-in for the platform's RestartableWorker: a background task that may be started again once done;
// its work hook is createWorker.
package com.nokia.em.bts.rp.master.tool;

public abstract class RestartableWorker extends BackgroundTask {
    protected abstract Object createWorker();

    @Override
    protected Object execute() {
        return createWorker();
    }
}
