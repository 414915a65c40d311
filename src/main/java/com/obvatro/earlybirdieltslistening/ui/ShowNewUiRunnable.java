package com.obvatro.earlybirdieltslistening.ui;

class ShowNewUiRunnable implements Runnable {
    final ShowNewDelayRunnable owner;

    ShowNewUiRunnable(ShowNewDelayRunnable showNewDelayRunnable) {
        this.owner = showNewDelayRunnable;
    }

    @Override
    public void run() {
        // Posted by ShowNewDelayRunnable so that navigation happens on the UI thread.
        this.owner.activity.navigateNext();
    }
}
