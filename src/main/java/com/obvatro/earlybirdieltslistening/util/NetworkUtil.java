/*
 * Reports connectivity by asking ConnectivityManager for the active network.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conn.getActiveNetworkInfo();
		// No active network gives null and so false; a network still connecting also counts as
		// false.
		return net != null && net.isConnected();
	}

	/**
	 * Alias that gives the same answer as isNetworkAvailable.
	 */
	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}
}
