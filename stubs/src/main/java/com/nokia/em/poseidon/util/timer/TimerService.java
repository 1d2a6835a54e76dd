// Stand-in for the platform's TimerService: fires ActionListeners on daemon threads after a delay, once or
// repeatedly. A listener has at most one timer: scheduling it again restarts it.
package com.nokia.em.poseidon.util.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TimerService {
    private static final TimerService INSTANCE = new TimerService();

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4, r -> {
        Thread thread = new Thread(r, "timer");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<ActionListener, Timer> timers = new ConcurrentHashMap<>();

    public static TimerService getInstance() {
        return INSTANCE;
    }

    /** Fires once after delay ms. */
    public void schedule(ActionListener listener, long delay) {
        start(listener, delay, delay, false, 1);
    }

    /** Fires times times (0: until cancelled), every delay ms. */
    public void schedule(ActionListener listener, long delay, int times) {
        start(listener, delay, delay, false, times);
    }

    public void schedule(ActionListener listener, long delay, boolean fixedRate, int times) {
        start(listener, delay, delay, fixedRate, times);
    }

    /** Fires first at firstTime (ms since the epoch), then every period ms; the last flag goes unused. */
    public void scheduleRepeating(long firstTime, ActionListener listener, long period, boolean fixedRate,
            int times, boolean flag) {
        start(listener, firstTime - System.currentTimeMillis(), period, fixedRate, times);
    }

    public void cancel(ActionListener listener) {
        Timer timer = timers.remove(listener);
        if (timer != null) {
            timer.stop();
        }
    }

    public void removeTimer(ActionListener listener) {
        cancel(listener);
    }

    private void start(ActionListener listener, long delay, long period, boolean fixedRate, int times) {
        cancel(listener);
        Timer timer = new Timer(listener, times);
        timers.put(listener, timer);
        if (times == 1 || period <= 0) {
            timer.future = executor.schedule(timer, delay, TimeUnit.MILLISECONDS);
        } else if (fixedRate) {
            timer.future = executor.scheduleAtFixedRate(timer, delay, period, TimeUnit.MILLISECONDS);
        } else {
            timer.future = executor.scheduleWithFixedDelay(timer, delay, period, TimeUnit.MILLISECONDS);
        }
    }

    private final class Timer implements Runnable {
        private final ActionListener listener;
        private int left;
        private volatile boolean stopped;
        private volatile Future<?> future;

        Timer(ActionListener listener, int times) {
            this.listener = listener;
            this.left = times;
        }

        public void run() {
            if (stopped) {
                return;
            }
            if (--left == 0) {
                timers.remove(listener, this);
                stop();
            }
            listener.actionPerformed(new ActionEvent(TimerService.this, ActionEvent.ACTION_PERFORMED, null));
        }

        void stop() {
            stopped = true;
            if (future != null) {
                future.cancel(false);
            }
        }
    }
}
