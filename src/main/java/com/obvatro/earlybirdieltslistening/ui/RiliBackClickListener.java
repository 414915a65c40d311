/*
 * Back button handler for RiliActivity; it just finishes the activity, with no custom transition
 * animation.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;

class RiliBackClickListener implements View.OnClickListener {
    final RiliActivity activity;

    RiliBackClickListener(RiliActivity riliActivity) {
        activity = riliActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
