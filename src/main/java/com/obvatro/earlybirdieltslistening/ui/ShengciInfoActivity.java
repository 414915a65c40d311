/*
 * Shows one word's details taken from the launching intent: the word, its UK and US phonetics and
 * a list of explanations. The "explains" extra is split on "###" into rows for a nested list
 * adapter. Any touch that reaches the activity, or the back key, clears the application's
 * music-ready flag and closes the screen.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.adapter.ShengciInfoAdapter;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.widght.ListView_qiantao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShengciInfoActivity extends Activity{
	private MyApplication app;
	private TextView wordView;
	private TextView ukPhoneticView;
	private TextView usPhoneticView;
	private ListView_qiantao explainList;
	private ImageView closeButton;
	
	private Intent intent;
	private String word;
	private String ukPhonetic;
	private String usPhonetic;
	private String explains;
	private ShengciInfoAdapter adapter;
	/**
	 * Starts empty so the adapter always gets a list, even with no explains extra. It is replaced,
	 * not filled, when parsing succeeds.
	 */
	private List<String> explainItems = new ArrayList<String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shengciinfo);
		app = MyApplication.getInstance();
		app.addActivity(this);
		try {
			new PushInitializer(ShengciInfoActivity.this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// initViews assigns the text views and the list, so it runs before any setText or
		// setAdapter call.
		initViews();
		intent = getIntent();
		word = intent.getStringExtra("en");
		ukPhonetic = intent.getStringExtra("yinbiao_en");
		usPhonetic = intent.getStringExtra("yinbiao_us");

		explains= intent.getStringExtra("explains");
		

		// Missing extras still show their labels. A null phonetic gives "英 []", and "abc" gives "英
		// [abc]".
		wordView.setText((word == null) ? "" : word);
		ukPhoneticView.setText((ukPhonetic != null) ? "英 ["+ukPhonetic+"]" : "英 []");
		usPhoneticView.setText((usPhonetic != null) ? "美 ["+usPhonetic+"]" : "美 []");
		
		// Explanations are separated by "###"
		try {
			if(explains!=null){
				// Any non-empty text is split: a single explanation gives one row, "a###b" two.
				// Trailing empty parts are dropped, so "###" alone yields zero elements and the
				// length check keeps the empty list.
				if(explains.length() > 0){
					String explainsTemp[] = explains.split("###");
					if (explainsTemp != null && explainsTemp.length > 0) {
						// Arrays.asList returns a fixed-size list backed by the array, so adding
						// or removing rows later would throw UnsupportedOperationException.
						explainItems = Arrays.asList(explainsTemp);
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		

		// The adapter is built after parsing, so it receives the final list, either the split rows
		// or the empty default.
		adapter=new ShengciInfoAdapter(app, ShengciInfoActivity.this,explainItems);
		explainList.setAdapter(adapter);

	}

	private void initViews() {
		wordView = (TextView) findViewById(R.id.tv_en);
		ukPhoneticView = (TextView) findViewById(R.id.tv_yinbiao_en);
		usPhoneticView = (TextView) findViewById(R.id.tv_yinbiao_us);
		explainList = (ListView_qiantao) findViewById(R.id.listview);
		closeButton = (ImageView) findViewById(R.id.imv_close);
		closeButton.setOnClickListener(new ShengciInfoBackClickListener(ShengciInfoActivity.this));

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
		// Activity.onTouchEvent only gets touches that no view consumed. A tap outside the content
		// clears the music-ready flag and closes the screen.
		app.setMusicReady(false);
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			app.setMusicReady(false);
			this.finish();
		}
		// After finish, the back key still falls through to the default handler.
		return super.onKeyDown(keyCode, event);
	}

	
}
