// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: opens the app, the message's activity or its url.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			start(context, intent);
		}
	}

	public void openActivity(Context context, UMessage msg) {
		start(context, new Intent().setClassName(context, msg.activity));
	}

	public void openUrl(Context context, UMessage msg) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
	}

	private void start(Context context, Intent intent) {
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
