/*
 * Runs the animations of a listening screen's CD. It fades the CD in, spins it, slides its panel
 * up or down, slides infoLayout sideways, fades listView in or out and pulses a hint. Callers
 * change state through setUp, setPanelVisible and setRotating. The animators' listeners read the
 * package-private fields back to chain further animations and to set view visibility. Two
 * preference flags record whether each CD tap has been made, and they decide which hint shows.
 * FrameSync holds the spinning CD still without cancelling its animator, so a resume continues
 * from the same angle.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;

@SuppressLint("NewApi")
public class CdPanelController {
	
	private ImageView cdImage;
	LinearLayout infoLayout;
	private FrameLayout panelLayout;
	ListView listView;
	private TextView hintText;
	private MyApplication app;
	private Activity activity;
	//CD转动的动画
	ObjectAnimator rotateAnim;					// CD转动动画
	//CD的渐显动画
	private ObjectAnimator alphaAnim;
	//点击光盘隐藏全文or显示全文的动画
	private ObjectAnimator hintPulse;
	ObjectAnimator listFadeIn, listFadeOut;
	
	private int screenHeight;
	/**
	 * Set by setUp before the matching slide starts, so listeners that run on start already see
	 * the new value.
	 */
	private boolean up = false;					// CD是否已经到达上面
	/**
	 * Starts true; CollapseListener and ExpandStartListener read it to choose whether infoLayout
	 * slides in or out.
	 */
	boolean panelVisible = true;				// CD的信息是否可见

	private Animator panelSlideUp, panelSlideDown, panelMoveIn, panelMoveOut;
	private FrameSync frameSync = new FrameSync();	
	/**
	 * Cleared by the first setRotating(true), so rotateAnim.start() runs at most once per
	 * instance.
	 */
	private boolean firstStart = true;
	private boolean animationsEnabled = true;
	
	private SharedPreferences prefs;
	private static final  String SHOW_HINT = "点击光盘显示全文";
	private static final  String HIDE_HINT = "点击光盘隐藏全文";
	
	public boolean isUp() {
		return up;
	}

	/**
	 * Plays the vertical slide and stores a flag saying this direction has been used. The hint for
	 * the other direction shows only while that direction's flag is still unset.
	 */
	public void setUp(boolean up) {
		this.up = up;

		Logger.debug("cdUtils", "isUp=" + this.up);
		if(this.up) {
			panelSlideUp.start();
			Logger.debug("cdUtils", "上去");
			Editor editor = prefs.edit();
			
			editor.putBoolean("showedTheCDWarn_clicktoshow", true);
			editor.commit();
			
			// 未记录过隐藏全文的操作时，提示“点击光盘隐藏全文”
			if(prefs.getBoolean("showedTheCDWarn_clicktohide", false)) {
				hintText.setVisibility(View.GONE);
			} else {
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(HIDE_HINT);
			}	
			
		} else {
			panelSlideDown.start();
			Logger.debug("cdUtils", "下来");
			
			Editor editor = prefs.edit();
			
			editor.putBoolean("showedTheCDWarn_clicktohide", true);
			editor.commit();
			
			// 未记录过显示全文的操作时，提示“点击光盘显示全文”
			if(prefs.getBoolean("showedTheCDWarn_clicktoshow", false)) {
				hintText.setVisibility(View.GONE);
			} else {
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(SHOW_HINT);
			}	
		}
	}

	public boolean isPanelVisible() {
		return panelVisible;
	}

	/**
	 * true runs panelMoveOut, which slides infoLayout right and sets it GONE when done; false
	 * slides it back, but only while the CD is down.
	 */
	public void setPanelVisible(boolean panelVisible) {
		this.panelVisible = panelVisible;
		if(this.panelVisible) {
			movePanelOut();
		} else {
			movePanelIn();
		}
	}

	public CdPanelController(Activity activity, ImageView cdImage, LinearLayout infoLayout, FrameLayout panelLayout,
			ListView listView, TextView hintText) {

		this.activity = activity;
		this.cdImage = cdImage;
		this.infoLayout = infoLayout;
		this.panelLayout = panelLayout;
		this.listView = listView;
		this.hintText = hintText;
		
		app = MyApplication.getInstance();
		
		//记录动画是否可用
		animationsEnabled = app.isShowCdEffect(activity);
		
		// screenHeight must be measured before initAnimators, because the slide distances are
		// fractions of it; measured later, every slide would cover zero pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;

		initAnimators();
		
		// The CD fades in whatever the effect setting is; only the hint pulse and the rotation
		// honour animationsEnabled.
		alphaAnim.start();
		
		prefs = this.activity.getSharedPreferences(
				"isShowedTheCDWarn", Context.MODE_PRIVATE);		
		
		// A new user first sees the show hint, which keeps pulsing until cancelAnimations.
		if(prefs.getBoolean("showedTheCDWarn_clicktoshow", false)) {
			hintText.setVisibility(View.GONE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(SHOW_HINT);
			
			Logger.debug("cdUtils", "展示动画效果?" + animationsEnabled);
			if(animationsEnabled) {
				hintPulse.start();
			}
		}
	}
	
	/**
	 * firstStart is cleared even when animations are disabled, so rotation never starts on such an
	 * instance; later calls only pause or resume FrameSync.
	 */
	public void setRotating(boolean rotating) {
		if (rotating) {
			if (firstStart) {
				firstStart = false;
				if(animationsEnabled) {
					rotateAnim.start();
				}
			}
			frameSync.resume();
		} else {
			frameSync.pause();
		}
	}

	private void initAnimators() {
		// Alpha runs 0.9 to 0 to 0.8 over one second and repeats until cancelled.
		hintPulse = ObjectAnimator.ofFloat(hintText, "alpha", 0.9f, 0f, 0.8f);
		hintPulse.setDuration(1000);
		hintPulse.setRepeatCount(ValueAnimator.INFINITE);
		
		rotateAnim = (ObjectAnimator) AnimatorInflater.loadAnimator(activity, R.animator.anim_cd_propertyanim_rotation);
		alphaAnim = (ObjectAnimator) AnimatorInflater.loadAnimator(activity, R.animator.anim_cd_propertyanim_alpha);
		rotateAnim.setTarget(cdImage);
		alphaAnim.setTarget(cdImage);

		// A 1920-pixel screen gives -844.8, so the panel rises by 44% of the screen height,
		// overshooting briefly before settling.
		float dist = (float) (-screenHeight * 0.44);
		panelSlideUp = ObjectAnimator.ofFloat(panelLayout, "translationY", 0, dist);
		panelSlideUp.setDuration(800);
		panelSlideUp.setInterpolator(new OvershootInterpolator()); 

		panelSlideDown = ObjectAnimator.ofFloat(panelLayout, "translationY", dist, 0);
		panelSlideDown.setDuration(800);
		panelSlideDown.setInterpolator(new OvershootInterpolator());

		// The sideways distance is also taken from screen height: 1920 pixels gives 384.
		dist = (float) (screenHeight * 0.2);
		panelMoveIn = ObjectAnimator.ofFloat(infoLayout, "translationX", dist, 0);
		panelMoveIn.setDuration(500);
		panelMoveIn.setInterpolator(new AccelerateInterpolator()); 

		panelMoveOut = ObjectAnimator.ofFloat(infoLayout, "translationX", 0, dist);
		panelMoveOut.setDuration(500);
		panelMoveOut.setInterpolator(new AccelerateInterpolator()); 
		
		listFadeIn = (ObjectAnimator) AnimatorInflater.loadAnimator(activity, R.animator.anim_lv_propertyanim_alpha_to1);
		listFadeOut = (ObjectAnimator) AnimatorInflater.loadAnimator(activity, R.animator.anim_lv_propertyanim_alpha_to0);
		listFadeIn.setTarget(listView);
		listFadeOut.setTarget(listView);
		// These listeners read fields such as listFadeIn and panelVisible when they fire, which is
		// why those fields are package-private.
		listFadeOut.addListener(new ListViewHideListener(this));
		listFadeIn.addListener(new ListViewShowListener(this));

		panelMoveOut.addListener(new PanelHideListener(this));		
		panelMoveIn.addListener(new PanelShowListener(this));
		panelSlideUp.addListener(new ExpandStartListener(this));
		panelSlideDown.addListener(new CollapseListener(this));
		// Every rotation frame passes through FrameSync, which is how a pause takes effect.
		rotateAnim.addUpdateListener(frameSync);
	}

	final void movePanelOut() {
		panelMoveOut.start();
	}

	final void movePanelIn() {
		if (!up) {
			panelMoveIn.start();
		}
	}
	
	/**
	 * A RuntimeException from any step is printed and skips the remaining steps.
	 */
	public void cancelAnimations() {
		try {
			rotateAnim.cancel();
			alphaAnim.cancel();
			panelSlideDown.cancel();
			panelSlideUp.cancel();
			panelMoveIn.cancel();
			panelMoveOut.cancel();
			listFadeOut.cancel();
			listFadeIn.cancel();
			hintPulse.cancel();
			
			cdImage.clearAnimation();
			infoLayout.clearAnimation();
			panelLayout.clearAnimation();
			listView.clearAnimation();
			hintText.clearAnimation();
		} catch(RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	public void pauseFrameSync() {
		try {
			frameSync.pause();
		} catch(RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	public void resumeFrameSync() {
		try {
			frameSync.resume();
		} catch(RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * While paused, the first frame saves the play time and fraction and swaps in
	 * FractionInterpolator, which keeps the angle fixed. Each later frame restarts
	 * FrameDelayTimer. Unpaused frames set a null interpolator, which means linear interpolation.
	 */
	class FrameSync implements AnimatorUpdateListener {
		// 外部控制器，供计时器回调使用
		final CdPanelController outer = CdPanelController.this;
		private boolean paused = false;
		private boolean hasUpdated = false;
		float fraction = 0;
		long playTime = 0;
		/**
		 * Both the length and the tick interval are one animation frame delay.
		 */
		private CountDownTimer timer = new FrameDelayTimer(this,ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay());

		private FrameSync() {}

		public boolean isPaused() {
			return paused;
		}

		public void pause() {
			paused = true;
		}

		public void resume() {
			paused = false;
			// Clearing hasUpdated makes the next pause capture a fresh play time and fraction.
			hasUpdated = false;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (paused) {
				if (!hasUpdated) {
					playTime = animation.getCurrentPlayTime();
					fraction = animation.getAnimatedFraction();
					animation.setInterpolator(new FractionInterpolator(this));
					hasUpdated = true;
				}
				timer.cancel();
				timer.start();
			} else {
				animation.setInterpolator(null);
			}
		}
	};
}
