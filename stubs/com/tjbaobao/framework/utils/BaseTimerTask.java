// Replacement for the com.tjbaobao.framework class BaseTimerTask, written from the app's callers.
package com.tjbaobao.framework.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A restartable task run on a background timer thread, once or periodically. Each start cancels the previous
 * schedule and makes a new one, so the same instance can be started again (also from inside its own run()).
 */
public abstract class BaseTimerTask implements Runnable {

    protected volatile boolean isCancel;
    private Timer timer;

    @Override
    public abstract void run();

    public void startTimer() {
        schedule(0, 0);
    }

    public void startTimer(long delay, long period) {
        schedule(delay, period);
    }

    public synchronized void stopTimer() {
        isCancel = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private synchronized void schedule(long delay, long period) {
        if (timer != null) {
            timer.cancel();
        }
        isCancel = false;
        timer = new Timer("BaseTimerTask", true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!isCancel) {
                    BaseTimerTask.this.run();
                }
            }
        };
        if (period > 0) {
            timer.schedule(task, Math.max(delay, 0), period);
        } else {
            timer.schedule(task, Math.max(delay, 0));
        }
    }
}
