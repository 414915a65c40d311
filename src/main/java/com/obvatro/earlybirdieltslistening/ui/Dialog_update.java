/*
 * Shows a modal update prompt built from intent extras: the new version, its change notes, an
 * optional confirm label and the package URL. The confirm button passes the URL to H5Activity and
 * then closes the prompt; the cancel button only closes it. Touches and the back key are
 * swallowed, so one of the two buttons is the only way out. onCreate also creates the download
 * directory if it is absent.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Dialog_update extends Activity implements View.OnClickListener {
    private MyApplication app;
    private String defaultText = "";
    private String content = "";
    private String buttonText = "";
    private String newVersion = "";
    private String apkUrl = "";
    private Intent intent;
    private Button cancelButton;
    private Button confirmButton;
    private TextView contentView;
    private String apkFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);

        app = MyApplication.getInstance();
        app.addActivity(this);
        bindViews();
        intent = getIntent();
        content = intent.getStringExtra("content");
        buttonText = intent.getStringExtra("button_txt");
        newVersion = intent.getStringExtra("newversion");
        apkUrl = intent.getStringExtra("apk_url");
        // Built from the new version string: "2.1" gives "Xuezha2.1.apk". A missing extra gives
        // "Xuezhanull.apk" through string concatenation.
        apkFileName = "Xuezha" + newVersion + ".apk";
        // The installed version comes from AppVersionUtil and is shown beside the new one,
        // followed by the change notes.
        contentView.setText("发现新版本：\n当前版本为：" + AppVersionUtil.getVersionName(Dialog_update.this)
                + "\n新版本为：" + newVersion + "\n更新内容：\n" + content);

        // A null or empty button_txt extra falls back to the default label.
        if (buttonText != null && !buttonText.equals("")) {
            confirmButton.setText(buttonText);
        } else {
            confirmButton.setText("前往");
        }

        File downloadDir = new File(AppConstants.DOWNLOAD_DIR);
        // mkdir creates only the last path element, so this works only if the parent directory
        // already exists.
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                finish();
                break;
            case R.id.btn2:
                // H5Activity is started only when StringUtils.isNotEmpty accepts the URL. Either
                // way the prompt closes below.
                if (StringUtils.isNotEmpty(apkUrl)) {
                    // 用内置浏览器打开apkUrl：
                    Intent intentApk = new Intent(Dialog_update.this,
                            H5Activity.class);
                    intentApk.putExtra("url", apkUrl);
                    intentApk.putExtra("flag", 1);
                    startActivity(intentApk);
                }
                finish();
                break;
        }
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
        cancelButton = (Button) findViewById(R.id.btn1);
        confirmButton = (Button) findViewById(R.id.btn2);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch bypasses Activity's default handling, which can finish a
        // dialog-styled activity when the user touches outside it.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back key from closing the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
