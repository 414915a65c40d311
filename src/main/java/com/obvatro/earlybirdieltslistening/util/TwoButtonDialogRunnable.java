package com.obvatro.earlybirdieltslistening.util;

import android.app.Activity;
import android.content.Intent;

import com.obvatro.earlybirdieltslistening.ui.Dialog_text;

class TwoButtonDialogRunnable implements Runnable {
	private final Activity activity;
	private final int wParam;
	private final String errorHint;
	private final String title;
	private final String positive;
	private final String negative;

	TwoButtonDialogRunnable(Activity _activity, int _wParam, String _errorHint,
			String _title, String _positive, String _negative) {
		
		this.activity = _activity;
		this.wParam = _wParam;
		this.errorHint = _errorHint;
		this.title = _title;
		this.positive = _positive;
		this.negative = _negative;
	}

	public void run() {
	    Intent intent = new Intent(activity, Dialog_text.class);
	    intent.putExtra("flag", wParam);
	    intent.putExtra("content", errorHint);
	    intent.putExtra("title", title);
	    intent.putExtra("txt_btn_ok", positive);
	    intent.putExtra("txt_btn_cancel", negative);
	    activity.startActivity(intent);
	}
}
