package com.obvatro.earlybirdieltslistening.ui;

class ShowNewUiRunnable implements Runnable {
    final ShowNewDelayRunnable owner;

    ShowNewUiRunnable(ShowNewDelayRunnable showNewDelayRunnable) {
        this.owner = showNewDelayRunnable;
    }

    @Override
    public void run() {
        // Posted by ShowNewDelayRunnable so that navigation happens on the UI thread, unless the
        // user skipped or left in the meantime.
        if (!this.owner.activity.navigated && !this.owner.activity.isFinishing()) {
            this.owner.activity.navigateNext();
        }
    }
}
