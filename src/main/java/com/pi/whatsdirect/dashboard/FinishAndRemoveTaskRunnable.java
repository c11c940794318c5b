/*
 * Wraps a MainActivity so a Handler can later call finishAndRemoveTask on it, closing the activity
 * and removing its task.
 */
package com.pi.whatsdirect.dashboard;

public class FinishAndRemoveTaskRunnable implements Runnable {
    private final MainActivity activity;

    public FinishAndRemoveTaskRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishAndRemoveTask();
    }
}
