/*
 * Shows a one-button message dialog whose texts and OK behaviour come from the integer "flag"
 * extra of the launching intent. onCreate reads the extras and fills the views, and onClick
 * branches on the same stored flag, so both switches must use the same codes. Flag 3 makes the
 * dialog modal: touches and the back key are swallowed, and OK hands result code 1 back to the
 * caller. Flag 33 sets the application's show-cd tag to true before closing.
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
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

public class Dialog_text_onebtn extends Activity implements View.OnClickListener {
	public static final int FLAG_NOTICE = 1;
	public static final int FLAG_TUTORIAL = 33;
	private Button okButton;
	private MyApplication app;
	private TextView titleView;
	private TextView contentView;
	/**
	 * Stays -1 when the intent has no "flag" extra. In that case no text is set and the OK button
	 * does nothing.
	 */
	private int flag = -1;
	private Intent intent;
	private String title = "";
	private String content = "";
	private String okButtonText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_text_onebtn);
		app = MyApplication.getInstance();
		app.addActivity(this);
		// A push setup failure is only logged, so the dialog still opens.
		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		bindViews();
		// The custom typeface is applied only when FontUtil returns one. Otherwise the layout's
		// default font stays.
		if (FontUtil.getTypeface(this) != null) {
			titleView.setTypeface(FontUtil.getTypeface(this));
			contentView.setTypeface(FontUtil.getTypeface(this));
			okButton.setTypeface(FontUtil.getTypeface(this));
		}

		intent = getIntent();
		flag = intent.getIntExtra("flag", -1);
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		okButtonText = intent.getStringExtra("txt_btn_ok");
		// Flags 1 to 4 show the same button label, the same title and the content extra. Only the
		// OK handling below tells them apart.
		switch (flag) {
			case FLAG_NOTICE:
				okButton.setText("我知道了");
				titleView.setText("温馨提示");
				contentView.setText(content);
				break;
			case 2:
				okButton.setText("我知道了");
				titleView.setText("温馨提示");
				contentView.setText(content);
				break;
			case 3:
				okButton.setText("我知道了");
				titleView.setText("温馨提示");
				contentView.setText(content);
				break;
			case 4:
				okButton.setText("我知道了");
				titleView.setText("温馨提示");
				contentView.setText(content);
				break;
			case FLAG_TUTORIAL:
				okButton.setText("我知道了");
				titleView.setText("提示");
				contentView.setText("动态效果可以在侧边栏中关闭哦~");
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				// Every known flag ends in finish(). An unknown flag returns without closing, so
				// the dialog stays open.
				switch (flag) {
					case FLAG_NOTICE:
						finish();
						break;
					case 2:
						finish();
						break;
					case 3:
						// Only flag 3 hands a result back: code 1 with an empty intent.
						setResult(1, new Intent());
						finish();
						break;
					case 4:
						finish();
						break;
					case FLAG_TUTORIAL:
						app.setShowCdTag(this, true);
						finish();
						break;
					default:
						return;
				}
			default:
				break;
		}
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Flag 3 consumes every touch that reaches the activity. This skips Activity's default
		// handling, which can finish a dialog-styled activity on an outside touch.
		if (flag == 3) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For BACK under flag 3, returning false without calling super leaves the press unhandled,
		// so only the OK button closes the dialog.
		if (flag == 3 && keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
