/*
 * Reports whether the package manager knows a package. A null or empty name returns false without
 * a lookup, and so does a failed lookup.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查应用程序是否安装
 * */
public class PackageChecker {
	public static boolean isInstalled(Context context, String packageName) {
		if(null == packageName || "".equals(packageName))
			return false;
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
