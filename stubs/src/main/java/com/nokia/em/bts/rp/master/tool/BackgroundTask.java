// Stand-in for the platform's BackgroundTask: runs its work hook (execute) on a thread of its own,
// then its done hook (cleanup).
package com.nokia.em.bts.rp.master.tool;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

public abstract class BackgroundTask implements Runnable {
    private volatile Object result;
    private volatile Exception failure;

    /** The work; its return value is the task's result. */
    protected Object execute() throws Exception {
        return null;
    }

    /** Runs after the work, whether it ended well or not. */
    protected void cleanup() {
    }

    /** Marks the task finished; nothing in this stand-in waits for that. */
    protected void finish() {
    }

    public void start() {
        Thread thread = new Thread(this, getClass().getName());
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            result = execute();
        } catch (Exception e) {
            failure = e;
            Logger.getLogger(getClass()).error(e.getMessage(), e);
        } finally {
            cleanup();
        }
    }

    /** The result of the work, once it has ended; its exception, if it failed. */
    public Object getResult() throws ExecutionException {
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }
}
