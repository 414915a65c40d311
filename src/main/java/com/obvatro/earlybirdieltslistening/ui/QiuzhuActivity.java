/*
 * Help screen that shows two labelled phone numbers and a back button, each with its own click
 * listener. onCreate fills in the texts and the optional title typeface. Resume and pause are
 * reported to MobclickAgent in pairs, and the back key finishes the screen with a slide animation.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

/**
 * 求助界面
 *
 */
public class QiuzhuActivity extends Activity {
	ImageView backView;
	TextView coursePhoneView;
	TextView qaPhoneView;

	/**
	 * Each number is shown after its own label, so the text of the two views changes with these
	 * constants.
	 */
	static final String QA_PHONE = "400-0000-002";
	static final String COURSE_PHONE = "400-0000-001";
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qiuzhu);
		app = MyApplication.getInstance();
		app.addActivity(this);
		// A RuntimeException from PushInitializer is printed rather than allowed to stop the rest
		// of the screen setup.
		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		backView = (ImageView) findViewById(R.id.imv_back);
		coursePhoneView = (TextView) findViewById(R.id.tv_phone);
		qaPhoneView = (TextView) findViewById(R.id.tv_phone2);
		coursePhoneView.setText("课程咨询："+COURSE_PHONE);
		qaPhoneView.setText("问题解答："+QA_PHONE);
		// The four text views get the title typeface only when FontUtil returns one; otherwise the
		// layout's fonts remain.
		if (FontUtil.getTitleTypeface(this) != null) {
			((TextView)findViewById(R.id.tv_top)).setTypeface(FontUtil.getTitleTypeface(this));
			((TextView)findViewById(R.id.textView1)).setTypeface(FontUtil.getTitleTypeface(this));
			coursePhoneView.setTypeface(FontUtil.getTitleTypeface(this));
			qaPhoneView.setTypeface(FontUtil.getTitleTypeface(this));
		}
		backView.setOnClickListener(new QiuzhuBackClickListener(this));
		coursePhoneView.setOnClickListener(new CoursePhoneClickListener(this));
		qaPhoneView.setOnClickListener(new QaPhoneClickListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here is paired with onPause below, so that each visit to the
		// screen is counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			if (Build.VERSION.SDK_INT >= 5) {
				this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
}
