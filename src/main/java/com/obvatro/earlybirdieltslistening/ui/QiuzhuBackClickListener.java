/*
 * Back button handler for QiuzhuActivity: it finishes the activity and, on API level 5 and above,
 * replaces the default close transition with the left-in/right-out animation pair.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

class QiuzhuBackClickListener implements View.OnClickListener {
    final QiuzhuActivity activity;

    QiuzhuBackClickListener(QiuzhuActivity qiuzhuActivity) {
        activity = qiuzhuActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        if (Build.VERSION.SDK_INT >= 5) {
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
