// Stand-in for the platform's BaseTask: a unit of work a thread or executor runs.
package com.nokia.em.poseidon.util.concurrency;

public abstract class BaseTask implements Runnable {
}
