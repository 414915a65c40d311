/*
 * Routes a server result code to user feedback. An empty or "0" code shows the hint as a short
 * toast, code "1" opens a one-button dialog activity, code "10" opens a two-button one, and the
 * other listed codes do nothing further. Each display path checks whether it is running on the
 * main looper; if it is not, it posts a ToastRunnable or a dialog runnable through the activity's
 * runOnUiThread, so callers may invoke it from background threads. The dialog text reaches the
 * dialog activities as intent extras.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.ui.Dialog_text;
import com.obvatro.earlybirdieltslistening.ui.Dialog_text_onebtn;

public class DialogDispatcher {

	public DialogDispatcher() {
		super();
	}
	
	/**
	 * flag plays no part in routing, because the switch on it has only a default branch; it is
	 * simply passed on as the "flag" extra. Example: code "0" shows the toast and then matches the
	 * silent case, while code "10" skips the toast and opens Dialog_text with both button labels.
	 */
	public static void showDialog(int flag, String code, Activity ctx,
			String errorHint, String title, String positive, String negative) {
		try {
			// The toast check runs before and apart from the code switch, so a "0" code gets the
			// toast and nothing else.
			if (code == null || code.equals("") || code.equals(AppConstants.FLAG_FALSE)) {
				showToast(code, ctx, errorHint);
			}
			switch (flag) {
			default:
				switch (code) {
				case "0":
				case "2":
				case "3":
				case "4":
				case "5":
				case "6":
				case "7":
				case "8":
				case "9":
				case "11":
				case "12":
				case "13":
				case "14":
				case "15":
				case "16":
				case "17":
				case "18":
					break;
				case "1":
					showOneButtonDialog(flag, code, ctx, errorHint, title, positive);
					break;
				case "10":
					showTwoButtonDialog(flag, code, ctx, errorHint, title, positive, negative);
					break;
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static void showToast(String code, Activity ctx, String errorHint) {
		// A Toast must be created on a thread with a looper, hence the hop to the UI thread when
		// this is called from elsewhere.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			ctx.runOnUiThread(new ToastRunnable(ctx, errorHint));
		} else {
			Toast.makeText(ctx, errorHint, Toast.LENGTH_SHORT).show();
		}
	}

	private static void showOneButtonDialog(int flag, String code, Activity ctx,
			String errorHint, String title, String positive) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			ctx.runOnUiThread(new OneButtonDialogRunnable(ctx, flag, errorHint, title, positive));
		} else {
			// These extra keys must match those in OneButtonDialogRunnable, because both paths
			// build the same intent for the dialog activity.
			Intent intent = new Intent(ctx, Dialog_text_onebtn.class);
			intent.putExtra("flag", flag);
			intent.putExtra("content", errorHint);
			intent.putExtra("title", title);
			intent.putExtra("txt_btn_ok", positive);
			ctx.startActivity(intent);
		}
	}

	private static void showTwoButtonDialog(int flag, String code, Activity ctx,
			String errorHint, String title, String positive, String negative) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			ctx.runOnUiThread(new TwoButtonDialogRunnable(ctx, flag, errorHint, title, positive, negative));
		} else {
			Intent intent = new Intent(ctx, Dialog_text.class);
			intent.putExtra("flag", flag);
			intent.putExtra("content", errorHint);
			intent.putExtra("title", title);
			intent.putExtra("txt_btn_ok", positive);
			intent.putExtra("txt_btn_cancel", negative);
			ctx.startActivity(intent);
		}
	}

}
