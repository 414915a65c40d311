package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;

/**
 * Skip button handler: it sets navigated before navigating, so the pending delayed navigation sees
 * the flag and does not fire a second time.
 */
class ShowNewSkipClickListener implements View.OnClickListener {
    final ShowNewActivity activity;

    ShowNewSkipClickListener(ShowNewActivity showNewActivity) {
        activity = showNewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.navigated = true;
        activity.navigateNext();
    }
}
