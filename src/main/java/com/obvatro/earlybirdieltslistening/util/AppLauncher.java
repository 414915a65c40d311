/*
 * Starts other apps' activities from a Context, each method returning whether a start was
 * requested. launchApp and launchAppQuietly look up a package, query its launcher activities and
 * start the first match by explicit component. launchApp reports failures with toasts, while the
 * quiet variant reports them only through its false result. startActivityByName and
 * startComponentWithExtra start a named component directly, and launchPackage uses the package
 * manager's own launch intent.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

public class AppLauncher {

	/**
	 * 根据包名启动一个包下的某一个activity 将该包下所有的activity过滤出来，然后取第一个activity来启动
	 * 
	 * @param name
	 *            app 包名
	 * @return
	 */
	@Deprecated
	public static boolean launchApp(Context context, String name) {
		boolean ret = false;
		// A null or empty package name, or a null context, returns false before the package
		// manager is touched.
		if (name == null || name.equals("") || context == null) {
			return ret;
		}
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed; the
			// catch below turns that into a not-installed toast and false.
			packageInfo = context.getPackageManager().getPackageInfo(name, 0);
			if (packageInfo == null) {
				Logger.debug("tiaoshi5", "packageInfo==null");
			} else {
				Logger.debug("tiaoshi5", "packageInfo!=null");
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.setData(Uri.parse("app://" + name + "/"));
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// setPackage limits resolution to the looked-up package, so an activity from
				// another app is not picked.
				resolveIntent.setPackage(packageInfo.packageName);
				Logger.debug("tiaoshi5", "packageInfo.packageName=" + packageInfo.packageName);
				List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
				Logger.debug("tiaoshi5", "resolveInfoList.size()=" + resolveInfoList.size());
				if (resolveInfoList.size() <= 0) {
					showToast(context, "请把笨鸟雅思口语更新至最新版");
					return false;
				}
				// The first entry is used; with several matches, the choice follows the order
				// queryIntentActivities returns.
				ResolveInfo resolveInfo = resolveInfoList.iterator().next();
				if (resolveInfo != null) {
					String packageName = resolveInfo.activityInfo.packageName;
					String className = resolveInfo.activityInfo.name;
					// A fresh MAIN/LAUNCHER intent with an explicit component is started, so the
					// data URI used only for matching is not passed to the activity.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName(packageName, className);
					intent.setComponent(cn);
					context.startActivity(intent);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			showToast(context, "您尚未安装笨鸟雅思口语应用，快去各大市场下载吧！");
			return false;
		} catch (RuntimeException e) {
			e.printStackTrace();
			showToast(context, "启动失败");
			return false;
		}
		return true;
	}

	/**
	 * 该方法是不提醒用户的，直接由调用方提示用户。
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	@Deprecated
	public static boolean launchAppQuietly(Context context, String name) {
		boolean ret = false;
		if (context == null || name == null || name.equals("")) {
			return ret;
		}

		try {
			PackageInfo packageInfo = null;
			try {
				// A missing package is swallowed here and leaves packageInfo null, which returns
				// false just below.
				packageInfo = context.getPackageManager().getPackageInfo(name, 0);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo == null) {
				return false;
			}
			// Unlike launchApp, no data URI is set, so any launcher activity of the package
			// matches.
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(packageInfo.packageName);

			List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
			// On an empty list next() throws NoSuchElementException, a RuntimeException, so the
			// catch below makes the method return false.
			ResolveInfo resolveInfo = resolveInfoList.iterator().next();
			if (resolveInfo != null) {
				String packageName = resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packageName, className);
				intent.setComponent(cn);
				context.startActivity(intent);
				return true;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 通过包名和类名来显示一个Activity.
	 * 
	 * @param context
	 *            调用方的上下文
	 * @param packageName
	 *            包名
	 * @param className
	 *            指定某个包中的className类
	 * @return 运行成功返回true，否则false
	 */
	@Deprecated
	public static boolean startActivityByName(Context context, String packageName, String className) {
		boolean ret = false;
		// Empty strings pass this check; an unknown component then fails in startActivity, is
		// caught, and returns false.
		if (context == null || packageName == null || className == null) {
			return ret;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(packageName, className);
			intent.setComponent(cn);
			context.startActivity(intent);
			ret = true;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/***
	 * 用所给的包名打开应用
	 * @param context
	 * @param pkg
	 * @return
	 */
	public static boolean launchPackage(Context context,String pkg){
		// getLaunchIntentForPackage returns null when the package has no launchable activity or is
		// not installed, giving false. Nothing thrown by startActivity is caught here, so it
		// reaches the caller.
		Intent intent =context.getPackageManager().getLaunchIntentForPackage(pkg);
		if(intent != null){
			context.startActivity(intent);
			return true;
		}
		return false;
	}
	
	/****
	 * 启动指定组件，extras 不为空时以 "flag" 为键附加
	 */
	public static boolean startComponentWithExtra(Context context,
			ComponentName componentName, String extras) {
		if (componentName != null) {
			try {
				// The lookup only checks that the package is installed; its result is discarded.
				context.getPackageManager().getPackageInfo(
						componentName.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(context, "没有安装", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return false;
			}
			try {
				Intent i = new Intent();
				// FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
				// Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setComponent(componentName);
				// The extra string is stored under the key flag; with null extras the intent
				// carries no extras.
				if (extras != null) {
					Bundle b = new Bundle();
					b.putString("flag", extras);
					i.putExtras(b);
				}
				context.startActivity(i);
			} catch (Exception e) {
				Toast.makeText(context, "启动异常", Toast.LENGTH_SHORT).show();
				return false;
			}

		}
		return true;
	}

	/**
	 * 显示toast
	 * 
	 * @param context
	 * @param str
	 */
	private static void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
}
