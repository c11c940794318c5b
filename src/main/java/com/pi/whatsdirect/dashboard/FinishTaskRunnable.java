/*
 * Runnable that, when run, finishes the given StartActivity and removes its task from the
 * recent-tasks list.
 */
package com.pi.whatsdirect.dashboard;

public class FinishTaskRunnable implements Runnable {
    public final StartActivity startActivity;

    public FinishTaskRunnable(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public void run() {
        this.startActivity.finishAndRemoveTask();
    }
}
