/*
 * Handler that scrolls the register screen: a message with what 0 carries an Integer pixel offset
 * that is passed to smoothScrollBy as a vertical scroll. All other codes are ignored.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Handler;
import android.os.Message;

class RegisterScrollHandler extends Handler {
    final RegisterActivity activity;

    RegisterScrollHandler(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The default dispatch runs first, so any posted callback or handleMessage still executes
        // before the scroll.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 0:
                int dy = ((Integer) msg.obj).intValue();
                activity.scrollView.smoothScrollBy(0, dy);
                return;
            default:
                return;
        }
    }
}
