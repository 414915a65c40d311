/*
 * Closes an XieyiActivity when its back control is clicked, with a slide-in-from-the-left exit
 * animation.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

class XieyiBackClickListener implements View.OnClickListener {
    final XieyiActivity activity;

    XieyiBackClickListener(XieyiActivity xieyiActivity) {
        activity = xieyiActivity;
    }

    public void onClick(View view) {
        activity.finish();

        // overridePendingTransition exists from API level 5 onward and takes effect when called
        // right after finish(). Older systems use the default animation.
        if (Build.VERSION.SDK_INT >= 5) {
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
