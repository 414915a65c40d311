/*
 * Finds the distribution channel name by checking, in order, a static cache, a preference value,
 * and an entry under META-INF in the installed APK. The preference value counts only if it was
 * stored with the current version code. A value read from the APK is saved along with the current
 * version code, so after an app update the stored value no longer matches and the APK is scanned
 * again.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
	
	private static final String CHANNEL_KEY = "lrmpythonchannel";
	// application 更新后就不读旧的配置了，重新读新的
	private static final String VERSION_KEY = "lrmchannel_version";
	/**
	 * Shared by every caller in the process; an empty result leaves it empty, so the next call
	 * searches again.
	 */
	private static String channelName = null;
	public static String getChannel(Context context) {
		return resolveChannel(context, "");
	}

	
	/**
	 * def is returned only when all three sources give an empty string; getChannel passes an empty
	 * string.
	 */
	public static String resolveChannel(Context context, String def) {
		// 先读内存
		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}
		
		// 读配置
		channelName = readCachedChannel(context);
		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}
		
		// 读apk
		channelName = readChannelFromApk(context, CHANNEL_KEY);
		if (!TextUtils.isEmpty(channelName)) {
			// 存到配置里
			saveChannel(context, channelName);
			return channelName;
		}
		return def;
	}

	private static String readChannelFromApk(Context context, String channelPrefix) {
		ZipFile zipfile = null;
		ApplicationInfo ai = context.getApplicationInfo();
		String source = ai.sourceDir;
		String prefix = "META-INF/" + channelPrefix;
		String channel = "";
		try {
			zipfile = new ZipFile(source);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// Only the first matching entry, in zip order, is used.
				if (entryName.startsWith(prefix)) {
					channel = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (channel != null) {
			// Everything after the first underscore is the channel:
			// META-INF/lrmpythonchannel_beta_2 yields beta_2, and a matching name with no
			// underscore yields an empty string.
			String[] split = channel.split("_");
			if (split != null && split.length >= 2) {
				return channel.substring(split[0].length() + 1);
			}
		}
		return "";
	}
	
	private static void saveChannel(Context context, String channel) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putString(CHANNEL_KEY, channel);
		edit.putInt(VERSION_KEY, getVersionCode(context));
		edit.commit();
	}
	
	private static String readCachedChannel(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int versionCode = getVersionCode(context);
		// An unreadable version code, a missing stored version or a stored version from another
		// build all discard the cached value.
		if (versionCode == -1) {
			return "";
		}
		int oldVersion = sp.getInt(VERSION_KEY, -1);
		if (oldVersion == -1) {
			return "";
		}
		if (versionCode != oldVersion) {
			return "";
		}
		return sp.getString(CHANNEL_KEY, "");
	}

	/**
	 * 获取当前app的版本号
	 */
	private static int getVersionCode(Context context) {
		// -1 marks a failed lookup, which readCachedChannel treats as having no cache.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}
