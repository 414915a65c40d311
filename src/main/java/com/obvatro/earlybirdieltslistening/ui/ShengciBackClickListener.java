/*
 * Back button handler for ShengciActivity: it finishes the activity and, above API level 5,
 * replaces the default close transition with the left-in/right-out animation pair.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

class ShengciBackClickListener implements View.OnClickListener {
    final ShengciActivity activity;

    ShengciBackClickListener(ShengciActivity shengciActivity) {
        activity = shengciActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        if (Build.VERSION.SDK_INT > 5) {
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
