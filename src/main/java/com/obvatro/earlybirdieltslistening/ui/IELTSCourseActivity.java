/*
 * Shows a fixed shop page in a WebView with JavaScript enabled. onCreate sets the layout, starts
 * push setup, looks up the views and the back listener in initViews, and then loads the page. The
 * back key or the back image leaves the screen.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;

//已经废除，请不要再使用
@SuppressLint("SetJavaScriptEnabled")
@Deprecated
public class IELTSCourseActivity extends Activity {
	// 返回按钮
	private ImageView backButton;
	// 页面展示用的WebView
	private WebView courseWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yasikecheng);
		//消息推送
		try {
			new PushInitializer(this);
		}catch (RuntimeException ex) { 
			ex.printStackTrace();
		} 
		// Must come before loadUrl, which uses the courseWebView that initViews looks up.
		initViews();
		//加载默认的地址
		courseWebView.loadUrl("http://shop.learning.example/mobile/");
	}
	/**
	 * 
	 * @Description:<初始化控件>
	 */
	protected void initViews() {
		backButton = (ImageView) this.findViewById(R.id.imv_back);
		courseWebView = (WebView) this.findViewById(R.id.wv_course);
		// 设置web视图可以使用js
		courseWebView.getSettings().setJavaScriptEnabled(true);
		// Called only after backButton has been found, since the listener is set on it.
		setListeners();
	}

	/**
	 * 
	 * @Description:<设置监听事件>
	 */
	protected void setListeners() {
		backButton
				.setOnClickListener(new IeltsCourseBackClickListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 在按下返回键的时候回到主页面
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			if (Build.VERSION.SDK_INT >= 5) {
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);

			}
			// Returning true consumes the back key after finishing with the slide animation.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
