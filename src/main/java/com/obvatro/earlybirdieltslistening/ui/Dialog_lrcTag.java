/*
 * Shows one word, passed in the "name" extra, in a dialog-styled activity and lets the user hear
 * it, save it or open its detail screen. When a word is present and the network is up, onCreate
 * starts a TranslateTask. The package-visible fields (phonetics, explains, cnText, progressBar,
 * mediaPlayer) can be reached by same-package helpers that are built with this activity.
 * Pronunciation audio is cached per word in the word media directory. A finished .mp3 is played
 * through one reused MediaPlayer; otherwise xUtils downloads it into a .temp file with
 * DownloadCallback. onCreate registers a call-state listener, and onDestroy removes it after
 * releasing the player and cancelling any live download.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.bean.LrcTagBean;
import com.obvatro.earlybirdieltslistening.bean.ShengciBean;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FileUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Dialog_lrcTag extends Activity implements OnClickListener {

	private TextView enText, addText, otherText;
	TextView yinbiaoText, cnText;
	private ImageView playImage, closeImage;
	CircleProgress progressBar;
	private LinearLayout playLayout;

	private Intent intent;
	String word;
	/**
	 * Starts empty so the detail screen gets a non-null explains extra even if nothing has
	 * assigned it yet.
	 */
	String explains = "";
	ArrayList<LrcTagBean> lrcTags = new ArrayList<LrcTagBean>();
	private Toast toast;
	/**
	 * Kept so a later click on the play row can tell a running download (cancel it) from a
	 * cancelled one (restart it), and so onDestroy can cancel it.
	 */
	private HttpHandler<File> downloadHandler;
	MediaPlayer mediaPlayer;
	String enPhonetic, usPhonetic;

	/**
	 * One instance per activity, built with this activity; the same object is registered in
	 * onCreate and unregistered in onDestroy, since LISTEN_NONE only removes the listener it is
	 * given.
	 */
	private PhoneStateListener phoneListener = new PhoneCallStateListener(
			this);
	private MyApplication app;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_lrctag);
		app = MyApplication.getInstance();
		app.addActivity(this);

		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		lrcTags.clear();

		// Views must be bound before the word text is set and before setPlayEnabled touches
		// playLayout, otherwise those calls hit null fields.
		bindViews();

		intent = getIntent();
		word = intent.getStringExtra("name");

		if (word != null) {
			enText.setText(word);
			// Without a network the word is shown alone and no lookup is started; nothing in this
			// class retries it later.
			if (NetworkUtil.isNetworkAvailable(this)) {
				fetchRemoteData();
			}

		}

		setPlayEnabled(true);

		// Call-state events go to phoneListener for the whole life of the activity; onDestroy
		// undoes this registration.
		TelephonyManager manager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_play:
			// The cache path is built from the raw word, so a word such as "ice cream" maps to
			// "ice cream.mp3" in the word media directory.
			String audioName = AppConstants.MEDIA_WORD_DIR + "/" + word + ".mp3";
			boolean isCunzai = FileUtil.exists(audioName);
			Logger.debug("lrm", "判断是否存在,path=" + audioName + ",isCunzai="
					+ isCunzai);
			// A complete .mp3 means an earlier download finished, so it is played without touching
			// the network.
			if (isCunzai) {
				playFile(audioName);
			} else {
				// A .temp file alone means a download is running or was left partway. With a live
				// handler the click acts as a stop button and cancels it. Once it is cancelled,
				// the next click restarts it without checking the network. With no handler, as in
				// a fresh activity that finds an old partial file, it restarts only when online.
				if (FileUtil.exists(audioName + ".temp")) {
					if (downloadHandler != null) {
						if (!downloadHandler.isCancelled()) {
							downloadHandler.cancel();
						} else {
							downloadAudio();
						}
					} else {
						if (NetworkUtil.isNetworkAvailable(Dialog_lrcTag.this)) {
							downloadAudio();
						} else {
							Toast.makeText(Dialog_lrcTag.this, "网络不给力哦~",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// No file at all: a first download, started only when online.
					if (NetworkUtil.isNetworkAvailable(Dialog_lrcTag.this)) {
						downloadAudio();
					} else {
						Toast.makeText(Dialog_lrcTag.this, "网络不给力哦~",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.imv_close:
			finish();
			break;
		case R.id.tv_add:
			// The saved entry takes enPhonetic (not usPhonetic) and whatever cnText shows right
			// now, so saving before the lookup completes stores those values as they are.
			ShengciBean bean = new ShengciBean();
			bean.setWord_en(word);
			bean.setYinbiao(enPhonetic);
			bean.setWord_cn(cnText.getText().toString());
			app.saveShengci(this, bean);
			showToast("已加入生词本");
			break;
		case R.id.tv_other:
			// Values not yet assigned arrive in the detail screen as null, except explains, which
			// starts empty.
			Intent intent = new Intent(Dialog_lrcTag.this,
					ShengciInfoActivity.class);
			intent.putExtra("en", word);
			intent.putExtra("yinbiao_en", enPhonetic);
			intent.putExtra("yinbiao_us", usPhonetic);
			intent.putExtra("explains", explains);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void downloadAudio() {
		// mkdir creates only the last path segment, so the parent of the word media directory must
		// already exist.
		File file = new File(AppConstants.MEDIA_WORD_DIR);
		if (!file.exists()) {
			file.mkdir();
		}

		String urlword = "http://dict.youdao.com/dictvoice?audio=" + word;
		// Spaces are replaced only in the request, so "ice cream" is fetched as ice_cream while
		// the file on disk keeps the space.
		String url = urlword.replace(" ", "_");
		String path = AppConstants.MEDIA_WORD_DIR + "/" + word + ".mp3"
				+ ".temp";

		// The xUtils flags are autoResume (true, so an existing .temp is continued) and autoRename
		// (false, so the given path is kept); the new handler replaces any earlier one.
		downloadHandler = new HttpUtils().download(url, path, true, false,
				new DownloadCallback(this));
	}

	void playFile(String audioName) {
		// The first successful call builds and synchronously prepares the player. Later calls
		// reuse it, seek to the start and replay, so the path argument only matters on that first
		// call.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			// If preparing fails, the error is logged and the player released, so the next click
			// builds and prepares a new one.
			try {
				mediaPlayer.setDataSource(audioName);
				mediaPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
				mediaPlayer.release();
				mediaPlayer = null;
				return;
			} catch (RuntimeException e) {
				e.printStackTrace();
				mediaPlayer.release();
				mediaPlayer = null;
				return;
			}

		} else {
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		}

		// Listeners are set again on every call, each time with fresh instances bound to this
		// activity.
		mediaPlayer.setOnPreparedListener(new StartOnPreparedListener(this));
		mediaPlayer.setOnErrorListener(new ResetOnErrorListener(this));
		mediaPlayer.setOnCompletionListener(new LrcTagCompletionListener(this));
	}

	/*** 初始化子view控件 **/
	private void bindViews() {
		enText = (TextView) findViewById(R.id.tv_en);
		yinbiaoText = (TextView) findViewById(R.id.tv_yinbiao);
		cnText = (TextView) findViewById(R.id.tv_cn);
		addText = (TextView) findViewById(R.id.tv_add);
		otherText = (TextView) findViewById(R.id.tv_other);
		playImage = (ImageView) findViewById(R.id.imv_play);
		closeImage = (ImageView) findViewById(R.id.imv_close);
		playLayout = (LinearLayout) findViewById(R.id.lin_play);
		progressBar = (CircleProgress) findViewById(R.id.bar_mp3);

		progressBar.setVisibility(View.GONE);

		otherText.setOnClickListener(this);

		addText.setOnClickListener(this);
		playLayout.setOnClickListener(this);
		closeImage.setOnClickListener(this);

	}

	/**
	 * Keeps the enabled and clickable flags of the play row in step.
	 */
	void setPlayEnabled(boolean enabled) {
		if (enabled) {
			playLayout.setEnabled(true);
			playLayout.setClickable(true);
		} else {
			playLayout.setEnabled(false);
			playLayout.setClickable(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}

	/**
	 * One Toast is created lazily and reused, so repeated taps replace its text instead of
	 * queueing new toasts; runtime failures while showing are only logged.
	 */
	final void showToast(String tip) {
		try {
			if (toast == null) {
				toast = Toast.makeText(Dialog_lrcTag.this, tip,
						Toast.LENGTH_SHORT);
				toast.setText(tip);
			} else {
				toast.setText(tip);
			}
			toast.show();
		} catch (RuntimeException e) {
			e.printStackTrace();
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
	public void onDestroy() {

		// MediaPlayer throws IllegalStateException when pause or stop is called in a state that
		// forbids it. The outer catch lets the download and listener cleanup below still run.
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}

				try {
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A download still running is cancelled so it does not outlive the activity.
		if (downloadHandler != null && !downloadHandler.isCancelled()) {
			downloadHandler.cancel();
		}

		TelephonyManager manager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Removes the registration made in onCreate, using the same listener instance.
		manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

		super.onDestroy();
	}

	boolean pausedByCall = false;

	private void fetchRemoteData() {
		// Runs TranslateTask with no parameters; it is only started from onCreate when both a word
		// and a network are present.
		new TranslateTask(this).execute(new Void[0]);
	}

}
