/*
 * Settings screen built from PersonCenterChild rows plus an on/off image switch. onCreate
 * registers the activity with the application, inflates the layout through setContent, and sets up
 * titles and fonts. It then attaches listener objects that each receive the activity. The logout
 * row and its two divider lines are shown only while a mobile number is stored, and onResume
 * checks this each time the screen comes to the front. Cache clearing is confirmed on another
 * screen; onActivityResult then shows a loading dialog and passes it to a background clearing
 * task.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.LoadingDialogFactory;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

public class PersonCenterActivity extends Activity {

	/**
	 * onActivityResult starts clearing only when the result comes back under this request code.
	 */
	static final int REQUEST_CLEAR_CACHE = 230;
	private ImageView backView;
	private TextView titleView;
	private PersonCenterChild evaluateItem;
	private PersonCenterChild aboutItem;
	private PersonCenterChild declareItem;
	private PersonCenterChild clearCacheItem;
	private PersonCenterChild outLoginItem;

	private TextView effectView;
	private View line1, line2;

	ImageView switchView;

	MyApplication app;

	/**
	 * Seeded in initViews from app.isShowCdEffect, and used there to choose the open or closed
	 * switch image.
	 */
	boolean musicOn = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new ClearResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题
		app = MyApplication.getInstance();
		app.addActivity(this);// 加入管理器
		// setContent is a protected hook, so a subclass can supply another layout. It must run
		// before initViews, whose lookups need the inflated layout.
		setContent();
		initViews();
		bindListeners();
		new PushInitializer(this);
	}

	protected void setContent() {
		setContentView(R.layout.layout_person_center);
	}

	protected void initViews() {
		backView = (ImageView) findViewById(R.id.imv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("设置");
		evaluateItem = (PersonCenterChild) findViewById(R.id.item_evaluate);
		evaluateItem.setTitleText(R.string.evaluate_value);
		aboutItem = (PersonCenterChild) findViewById(R.id.item_about);
		aboutItem.setTitleText(R.string.about_value);
		declareItem = (PersonCenterChild) findViewById(R.id.item_declare);
		declareItem.setTitleText(R.string.declare_value);
		clearCacheItem = (PersonCenterChild) findViewById(R.id.item_clear_cache);
		clearCacheItem.setTitleText(R.string.clear_cache);
		effectView = (TextView) findViewById(R.id.tv_effect);
		switchView = (ImageView) findViewById(R.id.imv_switch);
		outLoginItem = (PersonCenterChild) findViewById(R.id.item_out_login);
		outLoginItem.setTitleText(R.string.out_login);

		line1 = findViewById(R.id.view_line_1);
		line2 = findViewById(R.id.view_line_2);

		// The title typeface is applied to the heading, every row and the effect label, but only
		// when FontUtil returns one.
		if (FontUtil.getTitleTypeface(this) != null) {
			titleView.setTypeface(FontUtil.getTitleTypeface(this));
			evaluateItem.setItemTypeface(FontUtil.getTitleTypeface(this));
			aboutItem.setItemTypeface(FontUtil.getTitleTypeface(this));
			declareItem.setItemTypeface(FontUtil.getTitleTypeface(this));
			clearCacheItem.setItemTypeface(FontUtil.getTitleTypeface(this));
			outLoginItem.setItemTypeface(FontUtil.getTitleTypeface(this));
			effectView.setTypeface(FontUtil.getTitleTypeface(this));
		}

		musicOn = app.isShowCdEffect(this);
		if (musicOn) {
			switchView.setImageResource(R.drawable.music_setting_switch_open);
		} else {
			switchView.setImageResource(R.drawable.music_setting_switch_closed);
		}
	}

	protected void bindListeners() {
		backView.setOnClickListener(new PersonBackClickListener(this));
		// The evaluate and about rows take their listener on the inner item layout through
		// setItemOnClickListener. The other rows are clickable as whole views.
		evaluateItem.setItemOnClickListener(new MarketClickListener(this));
		aboutItem.setItemOnClickListener(new AboutClickListener(this));
		declareItem.setOnClickListener(new AgreementClickListener(this));
		clearCacheItem.setOnClickListener(new ClearCacheClickListener(this));
		switchView.setOnClickListener(new ToggleSwitchClickListener(this));
		outLoginItem.setOnClickListener(new LogoutClickListener(
				this));
	}

	/**
	 * Plays the forward slide animation after each launch, the mirror of the back animation.
	 */
	protected void launchActivity(Intent intent) {
		startActivity(intent);
		if (Build.VERSION.SDK_INT > 5) {
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(PersonCenterActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Checking on every resume rather than once in onCreate keeps the logout row in step with
		// the stored number when the user returns to this screen.
		if (app.getMobile(PersonCenterActivity.this) != null
				&& !app.getMobile(PersonCenterActivity.this).equals("")) {
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			outLoginItem.setVisibility(View.VISIBLE);
		} else {
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			outLoginItem.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when the confirmation screen returns RESULT_CONFIRMED for REQUEST_CLEAR_CACHE.
		// The dialog is shown before the task starts, and the task receives it. A RuntimeException
		// during setup is only printed, and super is called in every case.
		if (requestCode == REQUEST_CLEAR_CACHE && resultCode == Dialog_text.RESULT_CONFIRMED) {
			try {
				Dialog dialog = LoadingDialogFactory.createLoadingDialog(this, "正在清除",
						getAssets());
				dialog.show();
				new PersonCenterClearCacheTask(this, dialog).execute();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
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
