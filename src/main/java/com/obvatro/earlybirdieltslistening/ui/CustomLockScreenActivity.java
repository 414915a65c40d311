/*
 * Title-less player control screen that shows a track title and play state passed in intent extras
 * and sends playback commands to MediaService. applyIntent sets the title and the play icon, both
 * when the screen is first created and when a new intent reaches the running instance through
 * onNewIntent. Touches go to the views first and then to a gesture detector, where a fast
 * left-to-right horizontal swipe closes the screen. The back key is swallowed, and the screen
 * closes itself whenever it is restarted after being stopped.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.service.MediaService;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

public class CustomLockScreenActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener {
	private TextView titleView;
	private String title;
	private Intent currentIntent;
	private MyApplication app;
	private ImageView playButton;
	private ImageView phoneButton;
	/**
	 * Local play state. It drives the play/pause icon and is saved across recreation under
	 * "isPlaying".
	 */
	private boolean playing = false;
	private GestureDetector gestureDetector;
	private int minFlingDistance;
	private int minFlingVelocity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// This runs before initViews, so titleView is still null and only the fields are set.
		// applyIntent below then overwrites both values from the intent.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			if (title != null && !title.equals("") && titleView != null)
				titleView.setText(title);
			playing = savedInstanceState.getBoolean("isPlaying");
		}

		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customlockscreen_activity);
		app = MyApplication.getInstance();
		app.addActivity(this);
        try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			
			e.printStackTrace();
		}
		initViews();
		// On a screen 1080 pixels wide, a swipe must cover more than 216 px and move faster than
		// 864 px per second, which is 80 percent of the width.
		minFlingDistance = getWindowManager().getDefaultDisplay().getWidth() / 5;
		gestureDetector = new GestureDetector(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		minFlingVelocity = metrics.widthPixels * 80 / 100;
		currentIntent = getIntent();
		try {
			applyIntent(currentIntent);
		} catch (RuntimeException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * A missing "title" extra sets a null title, and a missing "isPlaying" extra reads as false,
	 * so the play icon is shown.
	 */
	private void applyIntent(Intent intent) throws RuntimeException {
		title = intent.getStringExtra("title");
		playing = intent.getBooleanExtra("isPlaying", false);
		Logger.debug("tiaoshi5","CustomLockScreenActivity 收到intent ：title=" + title
				+ ",isPlaying=" + playing);
		titleView.setText(title);

		if (playing) {
			playButton.setImageResource(R.drawable.music_btn_pause);
		} else {
			playButton.setImageResource(R.drawable.music_btn_play);
		}
	}

	private void initViews() {
		playButton = (ImageView) findViewById(R.id.imv_play);
		playButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		phoneButton = (ImageView) findViewById(R.id.imv_phone);
		phoneButton.setOnClickListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Views get each event first, and the detector then sees every event, including ones a
		// view consumed. The value returned is the detector's.
		super.dispatchTouchEvent(event);
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imv_play:
			Logger.debug("lrmservice","click play");
			// The icon flips based on the local flag alone, while the same "pause" action is sent
			// to MediaService in both directions.
			if (playing) {
				playing = false;
				playButton.setImageResource(R.drawable.music_btn_play);
			} else {
				playing = true;
				playButton.setImageResource(R.drawable.music_btn_pause);
			}
			intent = new Intent(this, MediaService.class);
			intent.putExtra("action", "pause");
			startService(intent);
			break;
		case R.id.imv_phone:
			// Playback is paused before dialing. The dialer opens with the bare "tel:" URI, so no
			// number is filled in.
			if (playing) {
				playing = false;
				playButton.setImageResource(R.drawable.music_btn_play);
				intent = new Intent(this, MediaService.class);
				intent.putExtra("action", "pause");
				startService(intent);
			}
			Uri uri = Uri.parse("tel:");
			intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float startX = e1.getX();
		float endX = e2.getX();
		float startY = e1.getY();
		float endY = e2.getY();
		Logger.debug("lrmservice","onFling startX=" + startX + ",endX=" + endX + ",startY=" + startY + ",endY="
				+ endY);
		Logger.debug("lrmservice","onFling minFlingDistance=" + minFlingDistance + ",minFlingVelocity=" + minFlingVelocity);
		boolean handled = false;
		// minFlingDistance 取屏幕宽度的五分之一
		if (Math.abs(startX - endX) > minFlingDistance && Math.abs(velocityX) > minFlingVelocity) {
			// The swipe must be at least as horizontal as it is vertical. A right-to-left swipe is
			// consumed without closing the screen; only left-to-right calls finish.
			if (Math.abs(startX - endX) >= Math.abs(startY - endY)) {
				if (startX < endX) {
					finish();
				}
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 禁用back键
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same keys that onCreate and onRestoreInstanceState read.
		outState.putString("title", title);
		outState.putBoolean("isPlaying", playing);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so titleView already exists and a non-empty saved title
		// replaces the one taken from the intent.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			if (title != null && !title.equals("") && titleView != null)
				titleView.setText(title);
			playing = savedInstanceState.getBoolean("isPlaying");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes getIntent return this newest intent, and its extras are then applied to
		// the views already on screen.
		setIntent(intent);
		Logger.debug("lrm","onNewInent.intent=" + intent);
		if (intent != null) {
			Logger.debug("lrm","onNewInent.extras=" + intent.getExtras());
			try {
				applyIntent(intent);
			} catch (RuntimeException e) {
				
				e.printStackTrace();
			}
		}
		super.onNewIntent(intent);

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the stopped state closes the screen instead of showing it again.
		finish();
	}
}
