/*
 * Lets the user pick a playback speed or toggle the full-text display from a dialog-styled
 * activity, and reports the choice back through the result code. onCreate reads the "speed" and
 * "isShowTxt" extras to highlight the current speed and set the switch image. Each speed option
 * returns codes 1 to 4 with an empty intent. The switch returns code 5 with the new "isShowTxt"
 * value. Every choice fades the root layout and finishes, while a touch outside closes without
 * setting a result, so the caller sees RESULT_CANCELED.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

public class Dialog_playsetting extends Activity implements OnClickListener {

	/**
	 * Equal to Activity.RESULT_FIRST_USER; the options return this plus 0 to 3, so no code
	 * collides with RESULT_OK (-1) or RESULT_CANCELED (0).
	 */
	public static final int RESULT_CHANGED = 1;
	private RelativeLayout switchLayout, rootLayout;
	private TextView speed1Text, speed2Text, speed3Text, speed4Text;

	private ImageView switchImage;
	/**
	 * Speed sent by the caller, used only to choose which option is highlighted.
	 */
	private float speed = 1.0f;
	private boolean showText = true;
	private Intent intent;
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_playsetting);
		app = MyApplication.getInstance();
		app.addActivity(this);

		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		bindViews();

		intent = getIntent();
		speed = intent.getFloatExtra("speed", 1.0f);
		showText = intent.getBooleanExtra("isShowTxt", true);

		// All four options are cleared first, so at most one ends up highlighted.
		resetSpeedStyles();
		// Exact float comparison: only the literals 0.8f, 1.0f, 1.2f and 1.5f match, so a caller
		// passing 1.25f gets no option highlighted.
		if (speed == 0.8f) {// 0.8，即80%
			speed1Text.setBackgroundResource(R.drawable.musicsetting_txt_bg);
			speed1Text.setTextColor(getResources().getColor(
					R.color.musicsetting_txtcolor_pressed));
		} else if (speed == 1.0f) {// 1.0，即100%
			speed2Text.setBackgroundResource(R.drawable.musicsetting_txt_bg);
			speed2Text.setTextColor(getResources().getColor(
					R.color.musicsetting_txtcolor_pressed));
		} else if (speed == 1.2f) {// 1.2，即120%
			speed3Text.setBackgroundResource(R.drawable.musicsetting_txt_bg);
			speed3Text.setTextColor(getResources().getColor(
					R.color.musicsetting_txtcolor_pressed));
		} else if (speed == 1.5f) {// 1.5，即150%
			speed4Text.setBackgroundResource(R.drawable.musicsetting_txt_bg);
			speed4Text.setTextColor(getResources().getColor(
					R.color.musicsetting_txtcolor_pressed));
		}

		if (showText) {// 显示全文
			switchImage.setImageResource(R.drawable.music_setting_switch_open);
		} else {// 不显示全文
			switchImage
					.setImageResource(R.drawable.music_setting_switch_closed);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Options return 1 to 4 in screen order, matching 0.8f, 1.0f, 1.2f and 1.5f as highlighted
		// in onCreate; the intent is empty, so the result code alone carries the choice.
		case R.id.tv_speed1:
			resetSpeedStyles();
			speed1Text.setBackgroundResource(R.drawable.musicsetting_txt_bg);
			speed1Text.setTextColor(getResources().getColor(
					R.color.musicsetting_txtcolor_pressed));

			// 回传值
			setResult(RESULT_CHANGED, new Intent());

			hideWithFade();
			finish();
			break;
		case R.id.tv_speed2:
			resetSpeedStyles();
			speed2Text.setBackgroundResource(R.drawable.musicsetting_txt_bg);
			speed2Text.setTextColor(getResources().getColor(
					R.color.musicsetting_txtcolor_pressed));

			// 回传值
			setResult(RESULT_CHANGED + 1, new Intent());

			hideWithFade();
			finish();
			break;
		case R.id.tv_speed3:
			resetSpeedStyles();
			speed3Text.setBackgroundResource(R.drawable.musicsetting_txt_bg);
			speed3Text.setTextColor(getResources().getColor(
					R.color.musicsetting_txtcolor_pressed));

			// 回传值
			setResult(RESULT_CHANGED + 2, new Intent());

			hideWithFade();
			finish();
			break;
		case R.id.tv_speed4:
			resetSpeedStyles();
			speed4Text.setBackgroundResource(R.drawable.musicsetting_txt_bg);
			speed4Text.setTextColor(getResources().getColor(
					R.color.musicsetting_txtcolor_pressed));

			// 回传值
			setResult(RESULT_CHANGED + 3, new Intent());

			hideWithFade();
			finish();
			break;
		case R.id.rel_switch:
			// Both the stored flag and the image flip, so the extra returned below holds the new
			// state.
			if (showText) {
				switchImage
						.setImageResource(R.drawable.music_setting_switch_closed);
				showText = false;
			} else {
				switchImage
						.setImageResource(R.drawable.music_setting_switch_open);
				showText = true;
			}

			// 回传值
			Intent intent = new Intent();
			intent.putExtra("isShowTxt", showText);
			// Code 5 lies past the four speed codes, so a switch change is told apart from a speed
			// choice and its value is read from isShowTxt.
			setResult(5, intent);
			hideWithFade();
			finish();
		default:
			break;
		}
	}

	/*** 渐消avtivity */
	private void hideWithFade() {
		// A 600 ms fade from fully opaque to transparent, started at once on the root layout.
		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(600);
		animation.setStartOffset(0);

		rootLayout.startAnimation(animation);

	}

	/*** 重置速度文本的样式 **/
	private void resetSpeedStyles() {
		// Restores the normal colour on all four options; passing null to setBackgroundDrawable
		// removes the highlight background.
		speed1Text.setTextColor(getResources().getColor(
				R.color.musicsetting_txtcolor_normal));
		speed2Text.setTextColor(getResources().getColor(
				R.color.musicsetting_txtcolor_normal));
		speed3Text.setTextColor(getResources().getColor(
				R.color.musicsetting_txtcolor_normal));
		speed4Text.setTextColor(getResources().getColor(
				R.color.musicsetting_txtcolor_normal));
		speed1Text.setBackgroundDrawable(null);
		speed2Text.setBackgroundDrawable(null);
		speed3Text.setBackgroundDrawable(null);
		speed4Text.setBackgroundDrawable(null);
	}

	/**
	 * 初始化子view控件
	 */
	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		speed1Text = (TextView) findViewById(R.id.tv_speed1);
		speed2Text = (TextView) findViewById(R.id.tv_speed2);
		speed3Text = (TextView) findViewById(R.id.tv_speed3);
		speed4Text = (TextView) findViewById(R.id.tv_speed4);
		speed1Text.setOnClickListener(this);
		speed2Text.setOnClickListener(this);
		speed3Text.setOnClickListener(this);
		speed4Text.setOnClickListener(this);

		switchImage = (ImageView) findViewById(R.id.imv_switch);
		switchLayout = (RelativeLayout) findViewById(R.id.rel_switch);
		switchLayout.setOnClickListener(this);

		// The custom typeface is applied only when FontUtil returns one; otherwise the layout's
		// own fonts stay.
		if (FontUtil.getTypeface(this) != null) {
			((TextView) findViewById(R.id.tv_setting_title1))
					.setTypeface(FontUtil.getTypeface(this));
			((TextView) findViewById(R.id.tv_setting_title2))
					.setTypeface(FontUtil.getTypeface(this));
			((TextView) findViewById(R.id.tv_showquanwen))
					.setTypeface(FontUtil.getTypeface(this));
			speed1Text.setTypeface(FontUtil.getTypeface(Dialog_playsetting.this));
			speed2Text.setTypeface(FontUtil.getTypeface(Dialog_playsetting.this));
			speed3Text.setTypeface(FontUtil.getTypeface(Dialog_playsetting.this));
			speed4Text.setTypeface(FontUtil.getTypeface(Dialog_playsetting.this));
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
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch no view consumed closes the dialog without a result.
		finish();
		return super.onTouchEvent(event);
	}

}
