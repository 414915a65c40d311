/*
 * A timer task that, on each run, posts the activity's current secondsLeft to the static handler
 * as a countdown message and then decrements it, so a counter set to 60 sends 60 first.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Message;

import com.obvatro.earlybirdieltslistening.util.Logger;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask
{
    final FindPwd1Activity activity;

    CountdownTimerTask(FindPwd1Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
		Logger.debug("lrm", "send" + activity.secondsLeft);
		Message m = new Message();
		m.what = FindPwd1Activity.MESSAGE_COUNTDOWN;
		m.obj = activity.secondsLeft--;
		FindPwd1Activity.handler.sendMessage(m);
	}
}
