/*
 * Applies layout changes that LoginActivity sends as messages. Message 0 carries an Integer pixel
 * offset in obj: it hides registerTextView and smooth-scrolls scrollView by that many pixels.
 * Message 1 shows registerTextView again. Any other code is ignored.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoginHandler extends Handler {
    LoginHandler(LoginActivity loginActivity) {
      activity = loginActivity;
    }

    final LoginActivity activity;

    @Override // android.os.Handler
	public void dispatchMessage(Message message) {
		// The normal dispatch, with callbacks and handleMessage, still runs before the switch
		// below.
		super.dispatchMessage(message);
        switch (message.what) {
            case 0:
                // obj must be an Integer. Any other type throws ClassCastException, and a null obj
                // throws NullPointerException when unboxed.
                int dy = ((Integer) message.obj).intValue();
                this.activity.registerTextView.setVisibility(View.GONE);
                this.activity.scrollView.smoothScrollBy(0, dy);
                return;
            case 1:
                this.activity.registerTextView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
