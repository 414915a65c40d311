/*
 * Back button handler for ShengciInfoActivity; it only finishes the activity and keeps the default
 * transition animation.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;

class ShengciInfoBackClickListener implements View.OnClickListener {
    final ShengciInfoActivity activity;

    ShengciInfoBackClickListener(ShengciInfoActivity shengciInfoActivity) {
        activity = shengciInfoActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
