/*
 * Serves as the launch screen. It registers itself with the application, records screen metrics,
 * starts push and analytics setup, then forwards to another screen and finishes itself. A saved
 * flag picks the target: the first launch opens FeatureActivity and clears the flag, and later
 * launches open ShowNewActivity. After the hand-off it creates the app folders on external storage
 * and hides their media from the system scanner.
 */
package com.obvatro.earlybirdieltslistening;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.obvatro.earlybirdieltslistening.ui.FeatureActivity;
import com.obvatro.earlybirdieltslistening.ui.ShowNewActivity;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.ChannelUtils;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushRegistrar;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.io.IOException;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends Activity {

    /**
     * Read from preferences in onCreate; true only until the first launch has stored false.
     */
    private boolean isFirstStart = false;
    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A RuntimeException during push registration is only printed, so the launch goes on
        // without push.
        try {
            new PushRegistrar(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        app = MyApplication.getInstance();
        Logger.debug("dev", "myApp=" + app);
        app.addActivity(this);

        Logger.debug("dev", "wELCOME oncreate");

        // 得到屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        AppConstants.SCREEN_WIDTH = screenHeight;
        AppConstants.SCREEN_HEIGHT = screenWidth;
        Logger.debug("dev", "welcome手机分辨率：宽为" + screenWidth);
        Logger.debug("dev", "welcome手机分辨率：高为" + screenHeight);

        // 鸽子推送
        try {
            PushManager.getInstance().initialize(this.getApplicationContext());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // 渠道方式1：从代码中设置渠道名称
        String channel = ChannelUtils.getChannel(this);
        // A null or empty channel leaves the analytics channel unchanged.
        if (channel != null && !channel.equals("")) {
            AnalyticsConfig.setChannel(channel);
        }

        // 渠道方式2：manifest中的UMENG_CHANNEL
        try {
            Log.d("dev",
                    "manifest中设置的umeng channel=" + AppConstants.getChannelName(this));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            Log.d("dev", "从代码中获取出来的umeng channel=" + AnalyticsConfig.getChannel(this));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // 是否是第一次打开该软件
        isFirstStart = this.getSharedPreferences("isFirstStartNewApp", Context.MODE_PRIVATE)
                .getBoolean("firstOpenApp", true);

        // The flag defaults to true, so a fresh install, or one with cleared app data, takes the
        // FeatureActivity branch. The flag is written false right away, so every later launch goes
        // to ShowNewActivity.
        if (isFirstStart) {
            Intent inToFeature = new Intent();
            inToFeature.setClass(this, FeatureActivity.class);
            startActivity(inToFeature);
            SharedPreferences sp = this.getSharedPreferences(
                    "isFirstStartNewApp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("firstOpenApp", false);
            editor.commit();
            finish();

        } else {// 如果不是第一次开启该应用
            Intent inToMain = new Intent();
            inToMain.setClass(this, ShowNewActivity.class);
            startActivity(inToMain);
            finish();

        }


        // finish() above only schedules the close, so this runs on both branches before onCreate
        // returns.
        createAppDirectories();// 检测并创建应用所需目录

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * 在SD卡上建立相关目录
     */
    private void createAppDirectories() {
        // 检测SD卡
        String sdCardState = Environment.getExternalStorageState();
        // Folders are created only when external storage is mounted; otherwise this method does
        // nothing.
        boolean sdCardExist = sdCardState
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // 总目录
            File appDir = new File(AppConstants.APP_DIR);
            // mkdir creates a single level, so the app folder is made first in case the later
            // paths lie inside it.
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File recordingDir = new File(AppConstants.RECORDING_DIR);
            if (!recordingDir.exists()) {
                recordingDir.mkdir();
            }
            File crashDir = new File(AppConstants.CRASH_DIR);
            if (!crashDir.exists()) {
                crashDir.mkdir();
            }
            File mediaDir = new File(AppConstants.MEDIA_DIR);
            if (!mediaDir.exists()) {
                mediaDir.mkdir();
            }
            try {
                // 防止文件夹中的媒体文件被系统扫描
                File file = new File(AppConstants.APP_DIR, ".nomedia");
                // createNewFile returns false without error when .nomedia already exists, so
                // repeated launches are fine. The file tells the media scanner to skip this
                // folder.
                boolean created = file.createNewFile();

                Logger.debug("dev", "bb=" + created);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
