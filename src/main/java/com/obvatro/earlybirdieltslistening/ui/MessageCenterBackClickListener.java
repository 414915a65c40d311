/*
 * Ends the message centre screen when the back control is tapped, then plays a slide-out animation
 * in place of the default exit transition.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

/**
 * @Description: 返回点击监听器
 */
class MessageCenterBackClickListener implements View.OnClickListener {
    final MessageCenterActivity activity;

    MessageCenterBackClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        if (Build.VERSION.SDK_INT >= 5) {
            // Called right after finish() so it replaces the exit animation: the screen underneath
            // enters from the left while this one leaves to the right.
            this.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
