/*
 * Shows either the user agreement or the disclaimer, taking the title from the intent's flag
 * extra. When a custom typeface is available, it is applied to the title and to each info text
 * view. The back key finishes the screen with a slide animation, and onNewIntent only logs.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

public class XieyiActivity extends Activity {
	private MyApplication app;
	private ImageView backButton;
	private TextView titleView;
	/**
	 * Holds the launching intent; it is read once in onCreate.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xieyi);
		app = MyApplication.getInstance();
		app.addActivity(this);
		try {
			new PushInitializer(XieyiActivity.this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		backButton = (ImageView) findViewById(R.id.imv_back);
		titleView = (TextView) findViewById(R.id.textView1);

		intent = getIntent();
		// flag 0: 用户协议, otherwise: 免责声明
		int type = intent.getIntExtra("flag", 1);
		if (type == 0) {
			titleView.setText("用户协议");
		} else {
			titleView.setText("免责声明");
		}
		// getTypeface is called again for each view. A null typeface leaves every view, including
		// the title, on its default font.
		if (FontUtil.getTypeface(XieyiActivity.this) != null) {
			titleView.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info3))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info4))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info5))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info6))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info7))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info8))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info8_1))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info8_2))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info8_3))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info8_4))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info8_5))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info9))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info10))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info10_1))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info10_2))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info11))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
			((TextView) findViewById(R.id.tv_info12))
					.setTypeface(FontUtil.getTypeface(XieyiActivity.this));
		}

		// The back button listener gets this activity so it can act on the screen from a click.
		backButton
				.setOnClickListener(new XieyiBackClickListener(XieyiActivity.this));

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			// Unlike ShengciActivity, this check uses >= 5, so API level 5 also gets the slide
			// animation.
			if (android.os.Build.VERSION.SDK_INT >= 5) {
				this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// The back key is consumed by returning true; every other key keeps the default behaviour.
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent is only logged. getIntent still returns the launching intent, so the title
		// is not recomputed from the new flag.
		Logger.debug("lrm", "xieyi onNewInent.intent=" + intent);
		super.onNewIntent(intent);
	}
}
