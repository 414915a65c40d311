/*
 * Keeps a custom lock screen tied to playback. onCreate registers screen-on and screen-off
 * receivers that are handed this service, onStartCommand copies the latest playback state from
 * each start intent into fields and into lockScreenIntent, and onDestroy unregisters both
 * receivers and re-enables the system keyguard if it was disabled.
 */
package com.obvatro.earlybirdieltslistening.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.obvatro.earlybirdieltslistening.ui.CustomLockScreenActivity;
import com.obvatro.earlybirdieltslistening.util.Logger;

import java.util.List;

public class LockService extends Service {

	private Intent serviceIntent = null;
	Intent lockScreenIntent = null;

	private KeyguardManager.KeyguardLock keyguardLock = null;
	private KeyguardManager keyguardManager = null;

	String title = "";
	boolean isPlaying = false;
	boolean isQuanwen = true;
	boolean isOver = false;
	boolean isXunhuan;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// 注册广播
		Logger.debug("lrmservice", "LockService lockServiceStart");

		super.onCreate();
		keyguardPending = true;
		IntentFilter screenOnFilter = new IntentFilter(
				Intent.ACTION_SCREEN_ON);
		screenOnFilter.setPriority(1000);
		// The receiver fields are built by field initializers, which run during construction, so
		// they exist before onCreate registers them even though they are declared further down.
		registerReceiver(screenOnReceiver, screenOnFilter);

		IntentFilter screenOffFilter = new IntentFilter(
				Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, screenOffFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("lrmservice", "LockService startCommand intent="+intent);
		if (intent != null) {
			// Missing extras fall back to the defaults given, so a start intent without
			// "isQuanwen" keeps it true, while title becomes null.
			title = intent.getStringExtra("title");
			isPlaying = intent.getBooleanExtra("isPlaying", false);
			isQuanwen = intent.getBooleanExtra("isQuanwen", true);
			isOver = intent.getBooleanExtra("isOver", false);
			isXunhuan = intent.getBooleanExtra("isXunhuan", false);
			Logger.debug(
					"tiaoshi5",
					"LockService 收到intent ：title=" + title + ",isPlaying="
							+ isPlaying + ",isQuanwen=" + isQuanwen
							+ ",isOver=" + isOver + ",isXunhuan=" + isXunhuan);

			lockScreenIntent = new Intent(LockService.this,
					CustomLockScreenActivity.class);
			lockScreenIntent.putExtra("title", title).putExtra("isPlaying",
					isPlaying);
			lockScreenIntent.putExtra("isOver", isOver).putExtra("isXunhuan",
					isXunhuan);
			// A service has no task of its own to launch an activity into, so starting one from
			// here needs FLAG_ACTIVITY_NEW_TASK.
			lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			ActivityManager am = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);

			// The first in the list of RunningTasks is always the foreground
			// task; the list is empty while the app has no task of its own.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			ComponentName topActivity = tasks.isEmpty() ? null : tasks.get(0).topActivity;
			String topClassName = topActivity == null ? "" : topActivity.getClassName();
			Logger.debug("tiaoshi", "锁屏页收到的当前屏幕顶端activity为"+topClassName);
			
			// The lock screen is restarted only when it is already on top; both flags are cleared
			// in the fields after they were copied into lockScreenIntent, so the restarted
			// activity still receives the original values.
			if(isOver||isXunhuan){
				if (topClassName.equals("com.obvatro.earlybirdieltslistening.ui.CustomLockScreenActivity")) {
					isOver = false;
					isXunhuan = false;
					// 刷新这个锁屏页的数据
					startActivity(lockScreenIntent);
				}
			}
			

			// The keyguard is disabled at most once per service instance, the first time a start
			// intent reports isPlaying; keyguardPending then stays false for the rest of that
			// instance.
			if (isPlaying && keyguardPending) {
				// 解除系统锁屏
				keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				keyguardLock = keyguardManager.newKeyguardLock("");
				keyguardLock.disableKeyguard();// 重要
				keyguardPending = false;
			}
		}

		// The base implementation's default result lets the system restart the service after it is
		// killed without redelivering an intent, which the null check above covers.
		return super.onStartCommand(intent, flags, startId);
	}

	private boolean keyguardPending = true;

	private BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(
			LockService.this);
	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(
			LockService.this);

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		unregisterReceiver(screenOnReceiver);
		 Logger.debug("lrmservice", "LockService 注销了监听屏幕的广播");
		 // keyguardLock is set only once playback triggered the disable, so the system lock is
		 // re-enabled only in that case.
		 if(keyguardLock != null){
			 keyguardLock.reenableKeyguard();
		 }
		 super.onDestroy();
	}

	

}
