/*
 * Holds an activity and a message so that DialogDispatcher can post a short toast to the UI thread
 * from any thread.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	private final Activity activity;
	private final String message;

	ToastRunnable(Activity activity, String message) {
		
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
