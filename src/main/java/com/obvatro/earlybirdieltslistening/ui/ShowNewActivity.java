/*
 * A full-screen splash screen. It records the screen size in AppConstants, reads the device ID,
 * creates the app's storage folders and starts ShowNewDelayRunnable on a background thread. It
 * shows a channel badge chosen from the analytics channel name. navigateNext picks the next screen
 * from the stored mobile number, LoginActivity when it is empty and MainActivity otherwise, and
 * finishes the splash either way.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.util.StringUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class ShowNewActivity extends Activity {
	private MyApplication app;
	private ImageView closeButton;
	private TextView nameText1;
	private TextView nameText2;
	private static final int splashDelay = 3000;
	private String imei = "";
	boolean navigated = false;
	private LinearLayout channel360Layout;
	private ImageView channelPpView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,						
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		setContentView(R.layout.activity_shownew);
		app = MyApplication.getInstance();
		app.addActivity(this);
		try {
			new PushInitializer(ShowNewActivity.this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		channel360Layout=(LinearLayout) findViewById(R.id.lin_channel_360);
		channelPpView=(ImageView) findViewById(R.id.imv_channel_pp);
		// Both badges start hidden; only the channel check at the end of onCreate may show one.
		channel360Layout.setVisibility(View.GONE);
		channelPpView.setVisibility(View.GONE);
		
		closeButton = (ImageView) findViewById(R.id.imv_close);
		nameText1 = (TextView) findViewById(R.id.tv_name1);
		nameText2 =  (TextView) findViewById(R.id.tv_name2);
		if(FontUtil.getTypeface(ShowNewActivity.this)!=null){
			nameText1.setTypeface(FontUtil.getTypeface(ShowNewActivity.this));
			nameText2.setTypeface(FontUtil.getTypeface(ShowNewActivity.this));
		}
		
		
		// The skip listener gets this activity so it can act on the splash from a click.
		closeButton.setOnClickListener(new ShowNewSkipClickListener(ShowNewActivity.this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;// 屏幕的宽
		// The chained assignment stores the height in both AppConstants.SCREEN_HEIGHT and the
		// local, and the width is stored on the next line. Both sizes are then available in
		// AppConstants.
		int screenHeight = AppConstants.SCREEN_HEIGHT = dm.heightPixels;// 屏幕的高
		AppConstants.SCREEN_WIDTH = screenWidth;
		Logger.debug("lrm","手机分辨率：宽为"+screenWidth);
		Logger.debug("lrm","手机分辨率：高为"+screenHeight);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and can return null.
		// Null is turned into "" so the log line and later uses see a string.
		imei = telephonyManager.getDeviceId();
		if (imei == null) {
			imei = "";
		}
		Logger.debug("lrm","ShowActivity.IMEI=" + imei);
		Logger.debug("lrm","ShowActivity.version=" + android.os.Build.VERSION.SDK_INT);
		// 初始化文件夹
		createDirectories();
		startBackgroundTask();
		
		
		String channel = AnalyticsConfig.getChannel(this);
		// 360渠道
		if (StringUtils.isNotEmpty(channel)) {
			if (channel.contains("mkt1_360")) {
				channel360Layout.setVisibility(View.VISIBLE);
				channelPpView.setVisibility(View.GONE);
			} else if (channel.contains("mkt14_pp")) {
				channel360Layout.setVisibility(View.GONE);
				channelPpView.setVisibility(View.VISIBLE);
			} else {
				channel360Layout.setVisibility(View.GONE);
				channelPpView.setVisibility(View.GONE);
			}
		}else{
			channel360Layout.setVisibility(View.GONE);
			channelPpView.setVisibility(View.GONE);
		}
	}

	private void createDirectories() {
		// Folders are created only when external storage is mounted; otherwise this method does
		// nothing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dirCacheFile = new File(AppConstants.APP_DIR);
			if (!dirCacheFile.exists()) {
				// mkdir creates a single level and its false result is ignored, so a folder whose
				// parent is missing is silently not created.
				dirCacheFile.mkdir();
			}

			File dirAudioFile = new File(AppConstants.RECORDING_DIR);
			if (!dirAudioFile.exists()) {
				dirAudioFile.mkdir();
			}

			File dirCrashFile = new File(AppConstants.CRASH_DIR);
			if (!dirCrashFile.exists()) {
				dirCrashFile.mkdir();
			}

			File dirShengciMediaFile = new File(AppConstants.MEDIA_DIR);
			if (!dirShengciMediaFile.exists()) {
				dirShengciMediaFile.mkdir();
			}

			File dirWordMediaFile = new File(AppConstants.MEDIA_WORD_DIR);
			if (!dirWordMediaFile.exists()) {
				dirWordMediaFile.mkdir();
			}

			File dirWordDownloadFile = new File(AppConstants.DOWNLOAD_DIR);
			if (!dirWordDownloadFile.exists()) {
				dirWordDownloadFile.mkdir();
			}

			try {
				// Android's media scanner skips a folder that holds a .nomedia file. createNewFile
				// returns false when the file already exists, which is logged as created=false on
				// later launches.
				File noMediaFile = new File(AppConstants.RECORDING_DIR,
						".nomedia");
				boolean created = noMediaFile.createNewFile();
				Logger.debug("lrm","created=" + created);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void startBackgroundTask() {
		// ShowNewDelayRunnable runs on a plain new thread, not the UI thread.
		new Thread(new ShowNewDelayRunnable(ShowNewActivity.this)).start();
	}

	protected void navigateNext() {
		// An empty stored mobile sends the user to LoginActivity; any other value goes to
		// MainActivity.
		String mobile = app.getMobile(ShowNewActivity.this);
		if (mobile.equals("")) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		// The transition is set after finish and only above API level 5.
		if (android.os.Build.VERSION.SDK_INT > 5) {
			overridePendingTransition(R.anim.in_from_bottom,
					R.anim.out_to_top);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
