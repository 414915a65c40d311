/*
 * Background runnable that waits 3 seconds and then, unless navigated is already set, posts a
 * ShowNewUiRunnable to the UI thread to move on.
 */
package com.obvatro.earlybirdieltslistening.ui;

class ShowNewDelayRunnable implements Runnable {
    final ShowNewActivity activity;

    ShowNewDelayRunnable(ShowNewActivity showNewActivity) {
        activity = showNewActivity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        // A skip can still happen after this check, so ShowNewUiRunnable checks the flag again on
        // the UI thread.
        if (!activity.navigated) {
            activity.runOnUiThread(new ShowNewUiRunnable(this));
        }
    }
}
