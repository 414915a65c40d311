/*
 * Builds an about screen. It inflates the layout, registers itself with the application object,
 * puts "@" before the weibo text and applies custom fonts when they load. It wires the back icon
 * and two link rows to click listeners, and reports page views to Umeng analytics from onResume
 * and onPause. The hardware back key closes the screen with a slide-out animation.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity {
	TextView url1Text;
	TextView url2Text;
	private TextView weiboText;
	private MyApplication myApp;
	private ImageView backImage;
	private LinearLayout url1Layout;
	private LinearLayout url2Layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		

		setContentView(R.layout.activity_about);
		// A RuntimeException from push setup is caught and only printed, so the rest of the screen
		// is still built.
		try{
			new PushInitializer(this);
	    }catch (RuntimeException e){  
	        e.printStackTrace();   
	    }
		
		myApp = MyApplication.getInstance();
		myApp.addActivity(this);
		
		backImage = (ImageView) findViewById(R.id.imv_back);
		url1Text = (TextView) findViewById(R.id.tv_url1);
		url2Text = (TextView) findViewById(R.id.tv_url2);
		weiboText = (TextView) findViewById(R.id.tv_weibo);
		url1Layout = (LinearLayout) findViewById(R.id.lin_url1);
		url2Layout = (LinearLayout) findViewById(R.id.lin_url2);
		// Reads the text set in the layout and puts "@" in front, so a layout value of "name" is
		// shown as "@name".
		weiboText.setText("@" + weiboText.getText().toString());
		
		// Fonts are applied only when FontUtil returns a non-null typeface; otherwise the layout's
		// own font stays. The default face covers the title, tv_tt1 to tv_tt11 and the weibo text,
		// and the two link texts get the URL face below.
		if (FontUtil.getDefaultTypeface(this) != null) {
			((TextView) findViewById(R.id.textView1))
					.setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt1)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt2)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt3)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt4)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt5)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt6)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt7)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt8)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt9)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt10)).setTypeface(FontUtil.getDefaultTypeface(this));
			((TextView) findViewById(R.id.tv_tt11)).setTypeface(FontUtil.getDefaultTypeface(this));
			weiboText.setTypeface(FontUtil.getDefaultTypeface(this));
		}
		
		if (FontUtil.getUrlTypeface(this) != null) {
			url1Text.setTypeface(FontUtil.getUrlTypeface(this));
			url2Text.setTypeface(FontUtil.getUrlTypeface(this));
		}

		backImage.setOnClickListener(new FinishClickListener(this));

		this.url1Layout.setOnClickListener(new Url1ClickListener(this));
		this.url2Layout.setOnClickListener(new Url2ClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent can time the visit to this
		// screen.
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
			// overridePendingTransition exists only from API level 5, so this guard skips the
			// animation on older devices.
			if (Build.VERSION.SDK_INT >= 5) {
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			// Returning true consumes the back key after finish; every other key goes to the
			// superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
