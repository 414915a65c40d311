/*
 * Offers a choice between two list filters, by test or by section as the testMode comment says, in
 * a dialog-styled activity. onCreate reads "isTest" to show the flag image and the pressed colour
 * on the current choice. Choosing the test row or its text returns result code 1; choosing the
 * section row or its text returns 2, both with an empty intent. Every exit here calls
 * app.setMusicReady(false): a choice, a touch on empty space, the back key and onDestroy.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

public class Dialog_shaixuan extends Activity implements OnClickListener {

	private TextView testText, sectionText;
	private RelativeLayout testLayout, sectionLayout, rootLayout;
	private ImageView flag1Image, flag2Image;

	private boolean testMode = true;// true:按考试筛选；false:按章节筛选
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_shaixuan);
		app = MyApplication.getInstance();
		app.addActivity(this);

		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		Logger.debug("tiaoshi5", "筛选页--创建");

		bindViews();

		// Defaults to true, so a caller that sends no extra sees the test option marked.
		testMode = getIntent().getBooleanExtra("isTest", true);

		if (testMode) {
			flag1Image.setVisibility(View.VISIBLE);
			flag2Image.setVisibility(View.GONE);

			// Only the selected option's text colour changes; the other keeps the layout's colour.
			testText.setTextColor(getResources().getColor(
					R.color.mainlist_fenlei_txtcolor_pressed));
		} else {
			flag1Image.setVisibility(View.GONE);
			flag2Image.setVisibility(View.VISIBLE);

			sectionText.setTextColor(getResources().getColor(
					R.color.mainlist_fenlei_txtcolor_pressed));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Row and text share a case, so a tap on either gives the same result.
		case R.id.rel_test:
		case R.id.tv_test:
			Logger.debug("tiaoshi4", "点击了：rel_test");
			app.setMusicReady(false);

			Intent intent = new Intent();
			// Code 1 means the test filter and code 2 below the section filter; any other exit
			// leaves RESULT_CANCELED.
			setResult(1, intent);
			finish();
			break;
		case R.id.rel_section:
		case R.id.tv_section:
			Logger.debug("tiaoshi4", "点击了：rel_section");
			app.setMusicReady(false);

			Intent intent2 = new Intent();
			setResult(2, intent2);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化子view控件
	 */
	private void bindViews() {
		testText = (TextView) findViewById(R.id.tv_test);
		sectionText = (TextView) findViewById(R.id.tv_section);
		testLayout = (RelativeLayout) findViewById(R.id.rel_test);
		sectionLayout = (RelativeLayout) findViewById(R.id.rel_section);
		rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		flag1Image = (ImageView) findViewById(R.id.imv_flag1);
		flag2Image = (ImageView) findViewById(R.id.imv_flag2);

		testLayout.setOnClickListener(this);
		sectionLayout.setOnClickListener(this);
		testText.setOnClickListener(this);
		sectionText.setOnClickListener(this);

		// The custom typeface is applied only when FontUtil returns one.
		if (FontUtil.getTypeface(this) != null) {
			testText.setTypeface(FontUtil.getTypeface(this));
			sectionText.setTypeface(FontUtil.getTypeface(this));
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

	@Override
	protected void onDestroy() {
		Logger.debug("tiaoshi5", "筛选页--销毁");
		// Cleared again here, so the flag is false however the dialog closes.
		app.setMusicReady(false);

		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch no view consumed, such as one on the empty area, closes the dialog without a
		// result.
		Logger.debug("tiaoshi4", "点击了空白处");
		app.setMusicReady(false);

		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes here and is then also passed to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug("tiaoshi4", "点击了返回键");
			app.setMusicReady(false);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
