/*
 * Carries the arguments for a one-button dialog so that DialogDispatcher can open it on the UI
 * thread. run() starts the Dialog_text_onebtn activity with the same flag, content, title and
 * txt_btn_ok extras that the main-thread path uses.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.app.Activity;
import android.content.Intent;

import com.obvatro.earlybirdieltslistening.ui.Dialog_text_onebtn;

class OneButtonDialogRunnable implements Runnable {
	private final Activity activity;
	private final int flag;
	private final String errorHint;
	private final String title;
	private final String positive;

	OneButtonDialogRunnable(Activity activity, int flag, String errorHint, String title,
			String positive) {
		
		this.activity = activity;
		this.flag = flag;
		this.errorHint = errorHint;
		this.title = title;
		this.positive = positive;
	}

	/**
	 * Has to run on the activity's UI thread, which runOnUiThread in DialogDispatcher ensures; the
	 * activity reference is held until then.
	 */
	public void run() {
		Intent intent = new Intent(activity, Dialog_text_onebtn.class);
		intent.putExtra("flag", flag);
		intent.putExtra("content", errorHint);
		intent.putExtra("title", title);
		intent.putExtra("txt_btn_ok", positive);
		activity.startActivity(intent);
	}
}
