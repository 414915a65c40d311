/*
 * Timer task for the registration countdown: each run logs and posts the activity's current
 * secondsLeft to RegisterActivity.countdownHandler as a MESSAGE_COUNTDOWN message, then decrements
 * it.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Message;

import com.obvatro.earlybirdieltslistening.util.Logger;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
    final RegisterActivity activity;

    RegisterCountdownTask(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void run() {
        Logger.debug("lrm", "send" + activity.secondsLeft);
        Message message = new Message();
        message.what = RegisterActivity.MESSAGE_COUNTDOWN;
        // Post-decrement: the message carries the value before subtraction, so with 60 left, 60 is
        // sent and secondsLeft becomes 59.
        message.obj = activity.secondsLeft--;
        RegisterActivity.countdownHandler.sendMessage(message);
    }
}
