// Stand-in for the Umeng analytics SDK's AnalyticsConfig: the channel set in code, else the manifest's UMENG_CHANNEL.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

public class AnalyticsConfig {
	private static String channel;

	public static void setChannel(String name) {
		channel = name;
	}

	public static String getChannel(Context context) {
		if (channel != null) {
			return channel;
		}
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			return null;
		}
	}
}
