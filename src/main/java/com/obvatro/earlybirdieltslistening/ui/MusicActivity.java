/*
 * Plays one listening track through a bound MediaService and keeps a lyric list, a seek bar, a
 * notification and a lock-screen service in step with it. There are two modes: full text, which
 * plays straight through, and sentence mode, which plays one lyric line and then pauses. onCreate
 * starts the service with the mp3 path, parses the lrc file through LrcParser into the adapter,
 * and starts a 200 ms polling thread. A static MessageHandler times sentence mode by receiving
 * delayed messages and pausing when a line's length, divided by playbackSpeed, has passed. It
 * replays the line when loop is on. Playback callbacks (onStarted, onPaused, onCompleted) refresh
 * the buttons, the notification, LockService and the registered MusicStateListeners. Much of the
 * state sits in static fields, so it is shared with other classes and carries over to later
 * instances.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.adapter.LrcAdapter;
import com.obvatro.earlybirdieltslistening.bean.LrcIndexBean;
import com.obvatro.earlybirdieltslistening.bean.MusicInfoBean;
import com.obvatro.earlybirdieltslistening.callback.MusicStateListener;
import com.obvatro.earlybirdieltslistening.callback.PlaybackListener;
import com.obvatro.earlybirdieltslistening.lrc.LrcLine;
import com.obvatro.earlybirdieltslistening.lrc.LrcParser;
import com.obvatro.earlybirdieltslistening.receiver.PlayerReceiver;
import com.obvatro.earlybirdieltslistening.service.LockService;
import com.obvatro.earlybirdieltslistening.service.MediaService;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.CdPanelController;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.util.TreeMapUtils;
import com.obvatro.earlybirdieltslistening.widght.MySeekBar;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The Handler.Callback side drives the once-a-second progress refresh through uiHandler. The
 * PlaybackListener side receives the service's start, pause, stop, completion and track-change
 * callbacks.
 */
public class MusicActivity extends Activity implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener,
		PlaybackListener {

	private LinearLayout sentenceTabLayout;
	/**
	 * True while the user drags the seek bar, so updateProgress does not overwrite the thumb
	 * position mid-drag.
	 */
	boolean isTracking = false;
	private MyApplication app;
	private TextView titleText;
	private TextView durationText;
	private TextView currentText;
	/**
	 * Static binder to MediaService; it is null until the connection is made, so most handlers
	 * check it first. resetPlayback relies on its callers having done that check.
	 */
	static MediaService.MediaBinder mediaBinder;

	private ImageView cdImage;
	private ImageView backButton;
	private LinearLayout tagLayout;

	private CdPanelController cdController;

	/**
	 * All three codes get the same handling in MessageHandler (pause if playing, mark the line
	 * over). Every place that cancels pending line timing removes all three.
	 */
	private static final int MSG_SEGMENT_END = 22;
	private static final int MSG_SEGMENT_SEEK = 23;
	private static final int MSG_SEGMENT_PAUSE = 24;

	/**
	 * Public static so other classes can reach these views; each onCreate rebinds them in
	 * bindViews to the newest instance.
	 */
	public static ImageView playButton;
	public static ImageView prevButton;
	public static ImageView nextButton;
	public static TextView fullTextTab;
	public static TextView sentenceTab;
	public static ImageView tabIndicator;
	public static ImageView loopButton;
	public static MySeekBar progressBar;
	public static ListView lyricList;
	public static LrcAdapter lyricAdapter;

	/**
	 * Maps a playback position in ms to a lyric line index through SelectIndex. It is kept across
	 * instances and replaced with a fresh object when the track changes.
	 */
	public static LrcIndexBean lrcIndex;

	/**
	 * Receives the sentence-mode timing messages; see MessageHandler.
	 */
	public static Handler seekHandler;

	private LinearLayout fullTextTabLayout;
	private FrameLayout cdFrame;
	/**
	 * 标签指示器是否已放到当前模式的标签下；置为false时，下次绘制前重新放置
	 */
	public static boolean isIndicatorPlaced = false;
	/**
	 * isSegmentOver代表，逐句播放已经执行完了，true代表逐句播放执行完了，false代表逐句播放还在执行
	 */
	public static boolean isSegmentOver = true;

	/**
	 * True for full-text mode, false for sentence mode; static, so a recreated activity keeps the
	 * last mode.
	 */
	public static boolean isFullMode = true;

	/**
	 * In full mode, onCompleted restarts the track from 0. In sentence mode, MessageHandler
	 * replays the current line after each timing message.
	 */
	public static boolean isLoopEnabled = false;

	/**
	 * Divisor for every line delay. For example, a 3000 ms line at 1.5 is scheduled for 3000 / 1.5
	 * = 2000 ms.
	 */
	public static float playbackSpeed = 1;

	/**
	 * Reset to 0 in onCreate; scrollToLine only updates the adapter highlight while this is above
	 * -1.
	 */
	public static long progressTickCount = 0;

	/**
	 * Line being played in sentence mode; prev, next, list taps and seek-bar drops move it, and it
	 * doubles as the key into LrcParser.lrcLines.
	 */
	public static int currentLrcIndex = 0;

	/**
	 * Static stop flag: while false, ProgressPoller keeps looping and MessageHandler may replay
	 * lines. onCreate clears it and onDestroy sets it.
	 */
	private static boolean isDestroyed = false;

	/**
	 * Shared by every caller of registerListener; notifyListeners walks it on each play, pause,
	 * completion and track change.
	 */
	private static List<MusicStateListener> infoListeners = new ArrayList<MusicStateListener>();
	private TextView speedText;

	/**
	 * Set just before MessageHandler's loop replay seeks; setModeUi, bindViews and onChangeMusic
	 * clear it.
	 */
	static boolean isSeekingSegment = false;
	/**
	 * Used both as the filter action for lrmReceiver and as the action of the intent that starts
	 * MediaService.
	 */
	private final String intentAction = "com.example.Demo.MainActivity";

	private AudioManager audioManager;
	/**
	 * Built with this activity as callback, so message 0 lands in handleMessage, which reschedules
	 * itself every 1000 ms.
	 */
	private Handler uiHandler;
	private TextView cdWarnText;

	/**
	 * Ordered copy of the parsed lines, filled from LrcParser's map in onCreate and handed to the
	 * adapter.
	 */
	private ArrayList<LrcLine> lrcLines = new ArrayList<LrcLine>();
	/**
	 * Lyric-list visibility option; it is sent to the settings dialog and read back from result
	 * code 5.
	 */
	private boolean showText = true;
	private static final int REQUEST_SPEED_DIALOG = 33;
	private String title = "";
	private String bookName = "";
	private MusicInfoBean musicInfo;
	private Intent intent;
	private boolean isFirstPlay = true;
	private String mp3Path = "";
	private String lrcPath = "";
	/**
	 * newAllText shows the number of parsed lyric lines once parsing succeeds.
	 */
	TextView newNowText;
	TextView newAllText;
	public static TextView bottomAllText;
	public static TextView bottomNowText;
	public static TextView bottomRemainText;

	public static ViewTreeObserver layoutObserver;

	int lastHighlightIndex = 0;
	/**
	 * Records whether setMute has muted the music stream, so that muting and unmuting each act
	 * only once.
	 */
	private boolean isMuted = false;

	/** 暂停状态下跳转到某一句时为true **/
	boolean isSeekWhenPaused = false;
	// true代表正在进行播放时的跳转到句子首位播放，false代表没有正在进行，默认false.
	boolean isPlaySeeking = false;
	// 锁屏界面
	private Intent lockServiceIntent;
	boolean isResumed = true;

	/**
	 * Created with the activity on the main thread, so ProgressPoller's background thread can post
	 * progressTask back onto the UI thread through it.
	 */
	Handler progressHandler = new Handler();
	Runnable progressTask = new PlaybackProgressRunnable(this);

	/**
	 * Registered in onCreate for intentAction; its behaviour lives in ServiceStartedReceiver.
	 */
	BroadcastReceiver lrmReceiver = new ServiceStartedReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.error("lrmservice", "MusicActivity onCreate");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_music);
		// Restarts the counter so that scrollToLine's highlight check passes for this instance.
		progressTickCount = 0;
		app = MyApplication.getInstance();
		app.addActivity(this);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		try {
			// Exceptions thrown while setting up PushInitializer are printed and ignored, so the
			// player still opens.
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// When app.isShowCdTag returns false, a one-button dialog opens with flag 33 on top of
		// this screen.
		if (!app.isShowCdTag(this)) {
			Intent warnIntent = new Intent(MusicActivity.this,
					Dialog_text_onebtn.class);
			warnIntent.putExtra("flag", 33);
			startActivity(warnIntent);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		AppConstants.SCREEN_WIDTH = height;
		AppConstants.SCREEN_HEIGHT = width;

		Logger.error("lrmservice", "musicactivity.testdata=" + app.getUserName());
		isDestroyed = false;

		// seekHandler is static and created again only once the activity it was made with has been
		// collected. Until then later instances reuse it, so its queued messages outlive a single
		// activity.
		uiHandler = new Handler(this);
		// seekHandler is static and created again only once the activity it was made with has
		// been collected. Until then later instances reuse it, so its queued messages outlive a
		// single activity.
		if (seekHandler == null || ((MessageHandler) seekHandler).activityRef.get() == null) {
			seekHandler = new MessageHandler(this);
		}

		// Binds the views before the CD controller is built, because the controller needs the
		// image, tag layout, frame, list and warning text.
		bindViews();
		cdController = new CdPanelController(this, cdImage, tagLayout, cdFrame,
				lyricList, cdWarnText);

		// The starting intent must carry title, bookname, path_mp3 and path_lrc; the
		// notification's content intent sends the same four extras.
		intent = getIntent();
		title = intent.getStringExtra("title");
		titleText.setText(title);
		app.setCurrentTitle(title);
		bookName = intent.getStringExtra("bookname");
		// bookName must not be null, because a switch on a null String throws
		// NullPointerException. The values "4" to "10" pick a matching CD image; anything else
		// uses the default image.
		switch (bookName) {
		case "4":// 剑四
			cdImage.setImageResource(R.drawable.cd_4);
			break;

		case "5":
			cdImage.setImageResource(R.drawable.cd_5);
			break;

		case "6":
			cdImage.setImageResource(R.drawable.cd_6);
			break;

		case "7":
			cdImage.setImageResource(R.drawable.cd_7);
			break;

		case "8":
			cdImage.setImageResource(R.drawable.cd_8);
			break;

		case "9":
			cdImage.setImageResource(R.drawable.cd_9);
			break;

		case "10":
			cdImage.setImageResource(R.drawable.cd_10);
			break;

		default:
			cdImage.setImageResource(R.drawable.cd__default);
			break;
		}
		// Float concatenation shows the speed with a decimal, e.g. 1 becomes "1.0x" and 0.8f
		// becomes "0.8x".
		speedText.setText(playbackSpeed + "x");
		mp3Path = intent.getStringExtra("path_mp3");
		lrcPath = intent.getStringExtra("path_lrc");
		Logger.debug("tiaoshi2", "刚进musicActivity时title=" + title + ",bookname="
				+ bookName);
		// The binder is normally not connected yet, so the published info starts with playing =
		// false.
		updateMusicInfo();

		// The list starts hidden with a 60 dp top padding from adjustListPadding(0).
		lyricList.setVisibility(View.GONE);
		adjustListPadding(0);

		// Applies the static mode and loop flags to the tabs and loop icon. lyricAdapter is
		// assigned further down, so the highlight step here only acts on an adapter already held
		// in the static field.
		setModeUi(true);

		// An index object from an earlier instance is reused; onChangeMusic is where it gets
		// replaced.
		if (lrcIndex == null) {
			lrcIndex = new LrcIndexBean();
		}

		Log.d("lrm", "mainactivity.intent.getaction="
				+ getIntent().getStringExtra("action"));

		// The receiver is registered before startService, and both intents use the same action.
		IntentFilter lrmFilter = new IntentFilter(intentAction);
		registerReceiver(lrmReceiver, lrmFilter);

		Intent serviceIntent = new Intent(this, MediaService.class);
		serviceIntent.setAction(intentAction);
		serviceIntent.putExtra("path_mp3", mp3Path);
		startService(serviceIntent);
		// updateLockService does nothing while this is null, so the setModeUi call above sends
		// nothing to LockService on first creation.
		lockServiceIntent = new Intent(this, LockService.class);
		// Builds and posts the ongoing notification and stores its manager for updateNotification.
		AppConstants.notificationManager = showNotification();

		// Parsing fills the static LrcParser.lrcLines map. On failure the map is left empty, and
		// prev, next, play in sentence mode and the sentence tab show a toast instead of seeking.
		boolean isSuccess = LrcParser.parseLrc(lrcPath);

		isDestroyed = false;
		// isDestroyed is cleared again just before the poller starts, so the new thread's loop
		// runs until onDestroy.
		new Thread(new ProgressPoller()).start();
		Logger.error("lrmtime", "200型新线程启动 isDestroy==" + isDestroyed);

		// 解析成功时填充歌词列表
		if (isSuccess) {
			lrcLines.clear();
			lrcLines.addAll(TreeMapUtils.valuesToList(LrcParser.lrcLines));
			newAllText
					.setText(String.valueOf(LrcParser.lrcLines.size()));
		}
		// 显示歌词
		lyricAdapter = new LrcAdapter(MusicActivity.this, lrcLines,
				0, lyricList);

		lyricList.setAdapter(lyricAdapter);
		lyricList.setOnItemClickListener(this);

		// Adds a one-time pre-draw hook on the root layout; the layout work itself is done in
		// InitialLayoutListener.
		layoutObserver = findViewById(R.id.rel_root).getViewTreeObserver();
		layoutObserver.addOnPreDrawListener(new InitialLayoutListener(this));

	}

	/**
	 * Clears the transient seek and mute flags, asks for the tab indicator to be placed again, and
	 * repaints the tabs, play button and loop icon from the static isFullMode and isLoopEnabled.
	 * The unClick argument is only logged. In full mode with loop on, currentLrcIndex is resynced
	 * from the player position, or set to 0 when there is no binder or index.
	 */
	private void setModeUi(boolean unClick) {
		isSeekingSegment = false;
		isMuted = false;
		isSeekWhenPaused = false;
		isPlaySeeking = false;
		isIndicatorPlaced = false;

		logUnclick(unClick);

		updateLockService(false, false);

		if (lyricAdapter != null) {
			lyricAdapter.setHighlighted(isFullMode);
		}
		updatePlayButton();

		if (isFullMode) {
			fullTextTab.setTextColor(getResources().getColor(
					R.color.mainlist_activity_tabbar_checked));
			sentenceTab.setTextColor(getResources().getColor(
					R.color.mainlist_activity_tabbar_unchecked));

			if (isLoopEnabled) {
				loopButton
						.setImageResource(R.drawable.music_xunhuan_checked);
				if (mediaBinder != null && lrcIndex != null) {
					currentLrcIndex = lrcIndex.SelectIndex(mediaBinder
							.getCurrentPosition());
				} else {
					currentLrcIndex = 0;
				}
			} else {
				loopButton
						.setImageResource(R.drawable.music_xunhuan_nocheck);
			}
		} else {
			fullTextTab.setTextColor(getResources().getColor(
					R.color.mainlist_activity_tabbar_unchecked));
			sentenceTab.setTextColor(getResources().getColor(
					R.color.mainlist_activity_tabbar_checked));

			if (isLoopEnabled) {
				loopButton
						.setImageResource(R.drawable.music_xunhuan_danju_checked);
			} else {
				loopButton
						.setImageResource(R.drawable.music_xunhuan_danju_nocheck);
			}
		}

	}

	/**
	 * 控件实例化，初始化数据
	 */
	private void bindViews() {
		// The same four flags that setModeUi resets start cleared before any view is bound.
		isSeekingSegment = false;
		isMuted = false;
		isSeekWhenPaused = false;
		isPlaySeeking = false;
		cdFrame = (FrameLayout) findViewById(R.id.frame_cd);
		cdImage = (ImageView) findViewById(R.id.imv_cd);
		tagLayout = (LinearLayout) findViewById(R.id.lin_tag);
		tagLayout.setVisibility(View.GONE);
		cdImage.setOnClickListener(this);
		progressBar = (MySeekBar) findViewById(R.id.seekbar);
		progressBar.setOnSeekBarChangeListener(this);
		cdWarnText = (TextView) findViewById(R.id.tv_cd_warn);
		fullTextTabLayout = (LinearLayout) findViewById(R.id.tab_lin_quanwen);
		sentenceTabLayout = (LinearLayout) findViewById(R.id.tab_lin_zhuju);
		fullTextTabLayout.setOnClickListener(this);
		sentenceTabLayout.setOnClickListener(this);
		fullTextTab = (TextView) findViewById(R.id.tab_tv_quanwen);
		sentenceTab = (TextView) findViewById(R.id.tab_tv_zhuju);
		tabIndicator = (ImageView) findViewById(R.id.imv_bottom_line);
		loopButton = (ImageView) findViewById(R.id.imv_xunhuan);
		speedText = (TextView) findViewById(R.id.tv_speed_setting);
		loopButton.setOnClickListener(this);
		speedText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		durationText = (TextView) findViewById(R.id.duration_text);
		currentText = (TextView) findViewById(R.id.current_text);
		lyricList = (ListView) findViewById(R.id.listview);
		prevButton = (ImageView) findViewById(R.id.imv_last);
		playButton = (ImageView) findViewById(R.id.imv_play);
		nextButton = (ImageView) findViewById(R.id.imv_next);
		prevButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.imv_back);
		backButton.setOnClickListener(this);
		bottomAllText = (TextView) findViewById(R.id.tv_bottom_juchang_all);
		bottomNowText = (TextView) findViewById(R.id.tv_bottom_juchang_now);
		bottomRemainText = (TextView) findViewById(R.id.tv_bottom_juchang_xiexian);
		newNowText = (TextView) findViewById(R.id.tv_juchang_new_now);
		newAllText = (TextView) findViewById(R.id.tv_juchang_new_all);
		// Custom typefaces are applied only when FontUtil supplies one; otherwise the layout's
		// fonts stay.
		if (FontUtil.getTitleTypeface(this) != null) {
			titleText.setTypeface(FontUtil.getTitleTypeface(this));
		}
		if (FontUtil.getBodyTypeface(this) != null) {
			fullTextTab.setTypeface(FontUtil.getBodyTypeface(this));
			sentenceTab.setTypeface(FontUtil.getBodyTypeface(this));
			durationText.setTypeface(FontUtil.getBodyTypeface(this));
			currentText.setTypeface(FontUtil.getBodyTypeface(this));
			bottomAllText.setTypeface(FontUtil.getBodyTypeface(this));
			bottomNowText.setTypeface(FontUtil.getBodyTypeface(this));
			bottomRemainText.setTypeface(FontUtil.getBodyTypeface(this));
			newAllText.setTypeface(FontUtil.getBodyTypeface(this));
			newNowText.setTypeface(FontUtil.getBodyTypeface(this));
		}
		initExtras();
	}

	/**
	 * onStarted calls this with true once playback has begun.
	 */
	private void setSentenceTabEnabled(boolean enabled) {
		sentenceTabLayout.setEnabled(enabled);
		sentenceTabLayout.setClickable(enabled);
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed. serviceConnection (a MediaServiceConnection)
	 * receives the binder, and onDestroy unbinds the same object.
	 */
	final void bindMediaService() {
		Logger.debug("lrmservice", "connect");
		Intent intent = new Intent(this, MediaService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Scrolls the lyric list to a line and records it as lastHighlightIndex. The adapter is given
	 * the list height so it can place the highlighted row.
	 */
	protected void scrollToLine(int lineIndex) {
		// The scroll is posted, but the highlight is applied immediately, and only when
		// progressTickCount is not negative.
		new Handler().post(new ScrollToPositionRunnable(this, lineIndex));
		// 滚动后手动更新歌词的高亮状态
		if (MusicActivity.progressTickCount > -1) {
			int totalHeight = lyricList.getHeight();
			lyricAdapter.updatePlayState(lineIndex, totalHeight, isFullMode);
		}
		lastHighlightIndex = lineIndex;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_back:
			finish();
			// The reverse slide animation runs after finish, matching the system back key in
			// onKeyDown.
			if (Build.VERSION.SDK_INT > 5) {
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			break;
		// Tapping the CD toggles the controller's up/down panel state.
		case R.id.imv_cd:
			Logger.debug("cdUtils",
					"点击时 isUp=" + cdController.isUp());
			if (cdController.isUp()) {
				cdController.setUp(false);
			} else {
				cdController.setUp(true);
			}
			break;
		// Full-text tab: ignored until the service is bound. It rewinds to 0, pauses, scrolls to
		// the top, turns loop off and moves the indicator under the first tab.
		case R.id.tab_lin_quanwen:
			if (mediaBinder == null)
				return;
			resetPlayback();
			adjustListPadding(0);
			isSegmentOver = true;
			isFullMode = true;
			cdController.setPanelVisible(isFullMode);
			resetPendingState();
			resetLoopButton();

			moveTabIndicator(0);

			updateLockService(false, false);

			if (lyricAdapter != null) {
				lyricAdapter.setHighlighted(isFullMode);
			}
			fullTextTab.setTextColor(getResources().getColor(
					R.color.mainlist_activity_tabbar_checked));
			sentenceTab.setTextColor(getResources().getColor(
					R.color.mainlist_activity_tabbar_unchecked));

			updatePlayButton();
			// resetPlayback's seekToLine(0) starts muted playback when the player is paused, so it
			// can be playing here; any pending line timers are then cancelled.
			if (mediaBinder.isPlaying()) {
				seekHandler.removeMessages(MSG_SEGMENT_END);
				seekHandler.removeMessages(MSG_SEGMENT_SEEK);
				seekHandler.removeMessages(MSG_SEGMENT_PAUSE);
			}

			break;
		case R.id.tab_lin_zhuju:
			if (mediaBinder == null)
				return;
			if (LrcParser.lrcLines.size() == 0) {
				Toast.makeText(this,
						"文本文件读取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (mediaBinder != null) {
				currentLrcIndex = lrcIndex.SelectIndex(mediaBinder
						.getCurrentPosition());
			}
			adjustListPadding(0);
			isFullMode = false;
			cdController.setPanelVisible(isFullMode);
			resetPendingState();
			resetLoopButton();

			moveTabIndicator(1);

			updateLockService(false, false);

			if (lyricAdapter != null) {
				lyricAdapter.setHighlighted(isFullMode);
			}
			fullTextTab.setTextColor(getResources().getColor(
					R.color.mainlist_activity_tabbar_unchecked));
			sentenceTab.setTextColor(getResources().getColor(
					R.color.mainlist_activity_tabbar_checked));

			updatePlayButton();
			resetPlayback();

			break;
		// The loop toggle only flips the flag and icon; the icon set depends on the mode, with a
		// single-sentence variant in sentence mode.
		case R.id.imv_xunhuan:
			if (isFullMode) {
				if (isLoopEnabled) {
					isLoopEnabled = false;
					loopButton
							.setImageResource(R.drawable.music_xunhuan_nocheck);
				} else {
					isLoopEnabled = true;
					loopButton
							.setImageResource(R.drawable.music_xunhuan_checked);
				}
			} else {
				if (isLoopEnabled) {
					isLoopEnabled = false;
					loopButton
							.setImageResource(R.drawable.music_xunhuan_danju_nocheck);
				} else {
					isLoopEnabled = true;
					loopButton
							.setImageResource(R.drawable.music_xunhuan_danju_checked);
				}
			}
			break;
		// Previous line. LrcParser.lrcLines is looked up by Integer key, and those keys are used
		// as line indexes 0 to size-1 throughout.
		case R.id.imv_last:
			if (LrcParser.lrcLines.size() == 0) {
				Toast.makeText(this,
						"文本文件读取失败", Toast.LENGTH_SHORT).show();
				return;
			}

			if (isFullMode) {
				if (mediaBinder != null) {

					int index = lrcIndex.SelectIndex(mediaBinder
							.getCurrentPosition());

					if (index > 0) {
						index--;
						mediaBinder.seekTo(LrcParser.lrcLines.get(
								Integer.valueOf(index)).beginTime);
					} else {
						mediaBinder.seekTo(LrcParser.lrcLines.get(
								Integer.valueOf(0)).beginTime);
						index = 0;
					}

					seekToLine(index);

				}
			} else {
				if (mediaBinder != null) {
					if (currentLrcIndex > 0) {

						currentLrcIndex--;
						seekHandler.removeMessages(MSG_SEGMENT_END);
						seekHandler.removeMessages(MSG_SEGMENT_SEEK);
						seekHandler.removeMessages(MSG_SEGMENT_PAUSE);
						mediaBinder.seekTo(LrcParser.lrcLines
								.get(Integer.valueOf(currentLrcIndex)).beginTime);
						if (mediaBinder.isPlaying()) {
							long long_seek = (long) ((long) (LrcParser.lrcLines
									.get(currentLrcIndex).timeline) / playbackSpeed);

							seekHandler.sendEmptyMessageDelayed(
									MSG_SEGMENT_SEEK, long_seek);
						}
						seekToLine(currentLrcIndex);
					}
				}

			}

			break;
		// Play button. Full mode toggles pause/play; sentence mode either replays the current line
		// or finishes the paused remainder of it.
		case R.id.imv_play:
			if (isFullMode) {// 当前是全文播放状态
				if (mediaBinder != null) {
					if (mediaBinder.isPlaying()) {
						Logger.debug("lrm", "AAAA");
						mediaBinder.pause();
					} else {
						Logger.debug("lrm", "BBBB");
						// When the index is on the last line and at most 500 ms remain, playback
						// restarts from 0. For example, with duration 180000 and position 179700,
						// 300 <= 500, so it seeks to 0.
						if (lrcIndex.getLrcIndex() == LrcParser.lrcLines
								.size() - 1
								&& mediaBinder.getDuration()
										- mediaBinder.getCurrentPosition() <= 500) {
							mediaBinder.seekTo(0);
						}
						mediaBinder.play();
					}
					// Line timers are cleared after either pause or play in full mode, since full
					// mode never stops at line ends.
					Logger.debug("lrmjishi", "click--remove");
					seekHandler.removeMessages(MSG_SEGMENT_END);
					seekHandler.removeMessages(MSG_SEGMENT_SEEK);
					seekHandler.removeMessages(MSG_SEGMENT_PAUSE);
				}
			} else {
				if (LrcParser.lrcLines.size() == 0) {
					Toast.makeText(this,
							"文本文件读取失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mediaBinder != null) {
					if (mediaBinder.isPlaying()) {// 逐句播放状态点击暂停，暂停逐句播放
						// Marking the line as not over makes the next play resume to the line's
						// end instead of restarting the line.
						if (!isFullMode) {
							isSegmentOver = false;
						}
						mediaBinder.pause();
						seekHandler.removeMessages(MSG_SEGMENT_END);
						seekHandler.removeMessages(MSG_SEGMENT_SEEK);
						seekHandler.removeMessages(MSG_SEGMENT_PAUSE);
					} else {// 未播放时点击播放，进入逐句播放状态

						int index = currentLrcIndex;
						// Line finished (or never started): replay it from beginTime and schedule
						// MSG_SEGMENT_SEEK after its length. isPlaySeeking marks that this seek
						// happens during play.
						if (isSegmentOver) {// 当前句已播完，从index句开头处播放
							isSegmentOver = false;
							Logger.debug("tiaoshi5",
									"执行了iszhujuover=false910");
							Logger.error("lrm", "重播或播放:begintime="
									+ LrcParser.lrcLines.get(index).beginTime
									+ ",timeline="
									+ LrcParser.lrcLines.get(index).timeline);
							isPlaySeeking = true;
							mediaBinder.seekTo(LrcParser.lrcLines.get(
									Integer.valueOf(index)).beginTime);

							Logger.debug("lrmtime",
									"点击播放按钮跳转时 isSeekWhenPause="
											+ isSeekWhenPaused + ",isSoundJingyin="
											+ isMuted);

							// The last line has no next line to bound it, so its length is taken
							// as duration - beginTime. For example, with duration 200000 and
							// beginTime 195000 at speed 1, the delay is 5000 ms.
							if (index != LrcParser.lrcLines.size() - 1) {// 当前句子不是最后一句
								long long_seek = (long) ((long) (LrcParser.lrcLines
										.get(index).timeline) / playbackSpeed);
								Logger.debug("tiaoshi5", "1long_seek="
										+ long_seek);
								seekHandler.sendEmptyMessageDelayed(
										MSG_SEGMENT_SEEK, long_seek);
							} else {
								long long_seek = (long) ((long) (mediaBinder
										.getDuration() - LrcParser.lrcLines
										.get(index).beginTime) / playbackSpeed);
								Logger.debug("tiaoshi5", "2long_seek="
										+ long_seek);
								seekHandler.sendEmptyMessageDelayed(
										MSG_SEGMENT_SEEK, long_seek);
							}

						} else {// 逐句播放暂停时点击播放，只播放当前位置到句末尾
							isSegmentOver = false;
							Logger.debug("tiaoshi5",
									"执行了iszhujuover=false931");
							if (index != LrcParser.lrcLines.size() - 1) {
								Log.d("lrm", "逐句的非从头播：index="
										+ index
										+ ",endtime="
										+ LrcParser.lrcLines
												.get(Integer.valueOf(index)).endTime
										+ ",current="
										+ mediaBinder.getCurrentPosition());
								long outLong = (long) ((LrcParser.lrcLines
										.get(index).endTime - mediaBinder
										.getCurrentPosition()) / playbackSpeed);

								seekHandler.sendEmptyMessageDelayed(
										MSG_SEGMENT_PAUSE, outLong);
							} else {
								long outLong = (long) ((mediaBinder
										.getDuration() - mediaBinder
										.getCurrentPosition()) / playbackSpeed);

								seekHandler.sendEmptyMessageDelayed(
										MSG_SEGMENT_PAUSE, outLong);
							}

						}
						// The timer is queued before play starts, so the measured delay runs from
						// this point.
						mediaBinder.play();
						Log.d("lrm", "play点击isZhujuOver=" + isSegmentOver);
					}
				}

			}

			break;
		case R.id.imv_next:
			Logger.debug("lrm", "index=" + lrcIndex.getLrcIndex());
			if (LrcParser.lrcLines.size() == 0) {
				Toast.makeText(this,
						"文本文件读取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (isFullMode) {
				if (mediaBinder != null) {

					int index = lrcIndex.SelectIndex(mediaBinder
							.getCurrentPosition());
					Logger.debug("lrm", "(点击下一句)当前播放的是第" + index
							+ "句，当前时间为" + mediaBinder.getCurrentPosition());
					if (index < LrcParser.lrcLines.size() - 1) {
						index++;

						mediaBinder.seekTo(LrcParser.lrcLines.get(
								Integer.valueOf(index)).beginTime);
					} else {
						mediaBinder.seekTo(LrcParser.lrcLines.get(
								Integer.valueOf(0)).beginTime);
						index = 0;
					}
					Logger.debug("lrmtime",
							"开始跳转 time=" + System.currentTimeMillis());

					seekToLine(index);

				}
			} else {
				if (mediaBinder != null) {
					// Sentence mode only advances while below the last line; timers are reset and
					// rescheduled the same way as for the previous-line button.
					if (currentLrcIndex >= 0
							&& currentLrcIndex < LrcParser.lrcLines.size() - 1) {

						currentLrcIndex++;
						seekHandler.removeMessages(MSG_SEGMENT_END);
						seekHandler.removeMessages(MSG_SEGMENT_SEEK);
						seekHandler.removeMessages(MSG_SEGMENT_PAUSE);
						mediaBinder.seekTo(LrcParser.lrcLines
								.get(Integer.valueOf(currentLrcIndex)).beginTime);
						if (mediaBinder.isPlaying()) {
							// This tests whether the new line is not the last one. For example,
							// with 10 lines, moving from 8 to 9 gives 8 == size - 2, so the delay
							// uses duration - beginTime.
							if (currentLrcIndex - 1 != LrcParser.lrcLines
									.size() - 2) {
								long long_seek = (long) ((long) (LrcParser.lrcLines
										.get(currentLrcIndex).timeline) / playbackSpeed);
								seekHandler.sendEmptyMessageDelayed(
										MSG_SEGMENT_SEEK, long_seek);
							} else {
								long long_seek = (long) ((long) (mediaBinder
										.getDuration() - LrcParser.lrcLines
										.get(currentLrcIndex).beginTime) / playbackSpeed);
								seekHandler.sendEmptyMessageDelayed(
										MSG_SEGMENT_SEEK, long_seek);
							}
						}
						seekToLine(currentLrcIndex);
					}
				}

			}
			break;
		// Opens the settings dialog with the current speed and text flag; onActivityResult picks
		// up its answer under REQUEST_SPEED_DIALOG.
		case R.id.tv_speed_setting:
			Intent intent = new Intent(MusicActivity.this,
					Dialog_playsetting.class);
			intent.putExtra("speed", playbackSpeed);
			intent.putExtra("isShowTxt", showText);
			startActivityForResult(intent, REQUEST_SPEED_DIALOG);
			break;
		}
	}

	/**
	 * Callers must have checked mediaBinder. Cancels line timers, sets index 0, rewinds and
	 * pauses, then goes through seekToLine(0), which plays muted because the player is now paused.
	 * The scroll to the top is posted to run after pending list layout.
	 */
	private void resetPlayback() {
		seekHandler.removeMessages(MSG_SEGMENT_END);
		seekHandler.removeMessages(MSG_SEGMENT_SEEK);
		seekHandler.removeMessages(MSG_SEGMENT_PAUSE);
		currentLrcIndex = 0;
		mediaBinder.seekTo(0);
		mediaBinder.pause();
		seekToLine(0);
		lyricList.post(new ScrollToTopRunnable(this));
		lyricAdapter.updatePlayState(0, lyricList
				.getHeight(), isFullMode);
	}

	/**
	 * Runs on its own thread. Every 200 ms it posts progressTask to the main thread while the
	 * player is playing, and stops once isDestroyed is true. Any exception inside an iteration is
	 * swallowed and the loop continues.
	 */
	class ProgressPoller implements Runnable{

	    @Override
	    public void run() {
	        while (!isDestroyed) {//轮询
	            try {
					Thread.sleep(200);
					if (mediaBinder != null&&mediaBinder.isPlaying()) {
					    progressHandler.post(progressTask);
					}else{
						Logger.error("lrmtime","200型新线程 mMediaBinder==null?"+String.valueOf(mediaBinder));
					}
				} catch (Exception e) {
				}

	        }
			Logger.error("lrmtime","200型新线程可能没启动 isDestroy=="+isDestroyed);
	    }
	    
	}
	
	/**
	 * 拖动的时候秒数变化
	 */
	@Override
	@SuppressLint("NewApi")
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user rewrite the time label here; programmatic progress comes from
		// syncProgress.
		if (fromUser) {
			currentText.setText(formatTime(seekBar.getProgress()));
		}

		onLyricText(currentText.getText().toString());

	}

	private void onLyricText(String text) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.d("Demo", "onStartTrackingTouch--->");
		isTracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// On release the drop position sets both the sentence index and the player position, so
		// sentence mode continues from the line at the new spot.
		if (seekBar != null) {
			Log.d("Demo", "onStopTrackingTouch,progress=" + seekBar.getProgress());
			isTracking = false;
			if (mediaBinder != null) {
				currentLrcIndex = lrcIndex.SelectIndex(seekBar.getProgress());
				mediaBinder.seekTo(seekBar.getProgress());
			}
			updateProgress();
		}
	}

	/**
	 * Called from the playback callbacks and from helper classes to repaint the button and
	 * progress together.
	 */
	final void refreshUi() {
		updatePlayButton();
		updateProgress();
	}

	/**
	 * Does nothing while unbound. Playing shows the pause icon and spins the CD; every non-playing
	 * branch shows the play icon and stops the spin.
	 */
	private void updatePlayButton() {
		if (mediaBinder != null) {
			if (mediaBinder.isPlaying()) {
				playButton
						.setImageResource(R.drawable.music_btn_pause);
				cdController.setRotating(true);
			} else {
				if (isFullMode) {
					playButton
							.setImageResource(R.drawable.music_btn_play);
					cdController.setRotating(false);
				} else {
					if (isSegmentOver) {
						playButton
								.setImageResource(R.drawable.music_btn_play);
						cdController.setRotating(false);
					} else {
						playButton
								.setImageResource(R.drawable.music_btn_play);
						cdController.setRotating(false);
					}
				}
			}
		}
	}

	/**
	 * Publishes a snapshot of the current track to the application; the playing flag is false
	 * while unbound.
	 */
	private void updateMusicInfo() {
		musicInfo = new MusicInfoBean();
		musicInfo.setCallback_bookname(bookName);
		musicInfo.setCallback_path_lrc(lrcPath);
		musicInfo.setCallback_path_mp3(mp3Path);
		musicInfo.setCallback_title(app.getCurrentTitle());
		musicInfo
				.setPlaying(mediaBinder == null ? false : mediaBinder.isPlaying());
		app.setMusicInfo(musicInfo);
	}

	/**
	 * Only acts once showNotification has stored a notification with a content view. Re-posting
	 * under id 1 replaces the notification showNotification created instead of adding a second
	 * one.
	 */
	private void updateNotification() {
		Logger.error("lrm", "通知栏要NOTIFY了");
		if (mediaBinder != null && AppConstants.notification != null
				&& AppConstants.notification.contentView != null
				&& AppConstants.notificationManager != null) {

			if (mediaBinder.isPlaying()) {
				AppConstants.notification.contentView.setImageViewResource(
						R.id.paly_pause_music, R.drawable.music_pause);
				AppConstants.notificationManager.notify(1, AppConstants.notification);
			} else {
				AppConstants.notification.contentView.setImageViewResource(
						R.id.paly_pause_music, R.drawable.music_play);
				AppConstants.notificationManager.notify(1, AppConstants.notification);
			}
		}
	}

	/**
	 * 更新进度条和本地进度显示，如果没有拖动的话
	 */
	private void updateProgress() {
		if (mediaBinder != null) {
			durationText.setText(formatTime(mediaBinder.getDuration()));
			progressBar.setMax((int) mediaBinder.getDuration());
			if (!isTracking) {
				syncProgress(mediaBinder.getCurrentPosition());
			}
		}
	}

	/**
	 * Moves the label and thumb to a position in ms. Each tick also passes the position to
	 * lrcIndex.SelectIndex; its return value is not used here.
	 */
	private void syncProgress(long progress) {
		// 格式化
		String time = formatTime(progress);
		// 设置当前时间
		currentText.setText(time);
		// 设置 SeekBar 的进度
		progressBar.setProgress((int) progress);

		lrcIndex.SelectIndex(progress);

		if (mediaBinder != null && mediaBinder.isPlaying()) {
			onLyricText(currentText.getText().toString());
		}

	}

	@Override
	public void onStarted() {
		Logger.debug("tiaoshi2", "musicActivity.onPlay,title=" + title);
		updateMusicInfo();
		if (infoListeners != null) {
			notifyListeners();
		}
		refreshUi();
		updateNotification();
		resetPendingState();
		startProgressTicks();
		if (showText && isFirstPlay && !cdController.isUp()) {
			isFirstPlay = false;
		}
		
		setSentenceTabEnabled(true);
		
		updateLockService(false, false);
	}

	@Override
	public void onPaused() {
		Logger.error("lrmservice", "onMediaPause");
		Logger.debug("tiaoshi2", "musicActivity.onPause,title=" + title);
		updateMusicInfo();
		if (infoListeners != null) {
			notifyListeners();
		}
		refreshUi();
		updateNotification();
		stopProgressTicks();
		
		updateLockService(false,false);
	}

	@Override
	public void onStopped() {
		Logger.error("lrmservice", "onMediaStop");
		Logger.debug("tiaoshi2", "musicActivity.onPause,title=" + title);
		// Exceptions thrown while repainting after a stop are printed so the callback returns
		// normally.
		try {
			refreshUi();
			stopProgressTicks();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompleted() {

		Logger.debug("tiaoshi5",
				"onMediaCompletion isZhuju=" + isSegmentOver + "，是否在播放？"
						+ mediaBinder.isPlaying());
        //单句播放逻辑判断
		updateLockService(true, false);
		// Sentence mode without loop marks the line over, so the next play restarts it; with loop
		// on, MessageHandler does the replay instead.
		if (!isFullMode) {
			if (!isLoopEnabled) {
				isSegmentOver = true;
				Logger.debug("tiaoshi5",
						"执行了iszhujuover=true 1218onmediacompletion");
				stopProgressTicks();
				updatePlayButton();
			}
		} else {
            //全文播放逻辑判断
			if (!isLoopEnabled) {
				updateMusicInfo();
				if (infoListeners != null) {
					notifyListeners();
				}

				stopProgressTicks();
			}
			updatePlayButton();
		}

		//全文循环播放
		if (isFullMode && isLoopEnabled && mediaBinder != null
				&& !mediaBinder.isPlaying()) {
			mediaBinder.seekTo(0);

			mediaBinder.play();

			updateLockService(false,true);

			seekHandler.removeMessages(MSG_SEGMENT_END);
			seekHandler.removeMessages(MSG_SEGMENT_SEEK);
			seekHandler.removeMessages(MSG_SEGMENT_PAUSE);
		}

	}

	/**
	 * Starts the once-a-second chain only while playing. stopProgressTicks removes every pending
	 * message 0, which ends the chain.
	 */
	final void startProgressTicks() {
		if (mediaBinder != null && mediaBinder.isPlaying()) {
			uiHandler.sendEmptyMessage(0);
		}
	}

	private void stopProgressTicks() {
		uiHandler.removeMessages(0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		updateProgress();
		uiHandler.sendEmptyMessageDelayed(0, 1000);
		return true;
	}

	/**
	 * Static so it holds its activity only weakly. It checks the activity only to see that it is
	 * still alive; all the state it reads and changes is MusicActivity's static fields.
	 */
	private static class MessageHandler extends Handler {
		private final WeakReference<Activity> activityRef;

		public MessageHandler(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			// Messages are dropped once the activity this handler was created with has been
			// collected; the next MusicActivity then makes a new handler.
			Activity activity = activityRef.get();
			if (activity != null) {

				// 逐句播放到时间后暂停
				if (message.what == MSG_SEGMENT_END) {
					Log.d("lrm", "handlerMessage1");
					if (mediaBinder != null && mediaBinder.isPlaying()) {
						isSegmentOver = true;
						mediaBinder.pause();

					}
				} else if (message.what == MSG_SEGMENT_SEEK) {
					Log.d("lrmjishi", "handlerMessage2,isQuanwen=" + isFullMode);
					if (mediaBinder != null && mediaBinder.isPlaying()) {
						isSegmentOver = true;
						mediaBinder.pause();
					}

				} else if (message.what == MSG_SEGMENT_PAUSE) {
					Log.d("lrm", "handlerMessage3");
					if (mediaBinder != null && mediaBinder.isPlaying()) {
						isSegmentOver = true;
						mediaBinder.pause();
					}

				}

				// 逐句循环：从当前句开头重新播放
				if (!isDestroyed) {
					if (!isFullMode && isLoopEnabled && mediaBinder != null
							&& !mediaBinder.isPlaying()) {
						isSegmentOver = false;
						Logger.debug("tiaoshi5", "执行了iszhujuover=false186");

						int index = currentLrcIndex;

						LrcLine item = LrcParser.lrcLines.get(index);

						isSeekingSegment = true;
						mediaBinder.seekTo(item.beginTime);

						// As in onClick, the last line's length is taken as duration - beginTime
						// because it has no end bound from a following line.
						if (index != LrcParser.lrcLines.size() - 1) {
							long long_seek = (long) ((long) (item.timeline) / playbackSpeed);
							Log.d("lrmjishi", "send_2");
							MusicActivity.seekHandler.sendEmptyMessageDelayed(
									MSG_SEGMENT_SEEK, long_seek);
						} else {
							long long_seek = (long) ((long) (mediaBinder
									.getDuration() - item.beginTime) / playbackSpeed);

							MusicActivity.seekHandler.sendEmptyMessageDelayed(
									MSG_SEGMENT_SEEK, long_seek);
						}

						mediaBinder.play();
					}
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the refresh chain stopped in onPause; the CD animation sync resumes only if
		// audio is playing.
		startProgressTicks();

		if(MusicActivity.mediaBinder!=null&&MusicActivity.mediaBinder.isPlaying()){
			cdController.resumeFrameSync();
		}
		isResumed = true;
		// umeng sdk
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Background time needs no label updates, so the chain and the CD frame sync stop until
		// onResume.
		stopProgressTicks();

		cdController.pauseFrameSync();
		isResumed = false;
		// umeng sdk
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		Logger.debug("lrmservice", "MusicActivity onDestroy");
		// Setting isDestroyed ends the poller thread within about one 200 ms sleep and stops
		// MessageHandler's loop replays.
		cdController.cancelAnimations();
		isDestroyed = true;
		unbindMediaService();

		try {
			if (lockServiceIntent != null) {
				Logger.debug("lrmservice", "MusicActivity onDestroy."
						+ "intent_lockservice=" + lockServiceIntent);
				// Stops the lock-screen service that updateLockService has been starting.
				stopService(lockServiceIntent);
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		}

		System.gc();
		super.onDestroy();
	}

	/**
	 * unbindService throws IllegalArgumentException if the connection was never bound; that is
	 * caught and printed.
	 */
	private void unbindMediaService() {
		try {
			unbindService(serviceConnection);
		} catch (RuntimeException re) {
			re.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private NotificationManager showNotification() {
		Log.d("lrm", "showNotification");
		// Any notifications from the previously stored manager are cancelled first, so only one
		// player entry is shown.
		if (AppConstants.notificationManager != null) {
			AppConstants.notificationManager.cancelAll();// 保证只在一个status bar上显示
		}
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.music_notification2);
		contentView.setTextViewText(R.id.title_music_name, title);
		contentView
				.setTextViewText(R.id.title_title, "笨鸟雅思听力");

		Intent pauseIntent = new Intent(this, MediaService.class);
		pauseIntent.putExtra("action", "pause");
		PendingIntent pendPlayIntent = PendingIntent.getService(this,
				1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.paly_pause_music,
				pendPlayIntent);
		// 点击关闭按钮时发广播给PlayerReceiver
		Intent closeIntent = new Intent(this, PlayerReceiver.class);
		closeIntent.putExtra("action", "close");
		closeIntent.setAction("com.obvatro.earlybirdieltslistening.lrm_broadcast.close");
		PendingIntent pendCloseIntent = PendingIntent.getBroadcast(this, 0, closeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.close, pendCloseIntent);

		Notification notification = new Notification(R.drawable.app_icon,
				"正在播放" + title, System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the entry from being swiped away; the assignment replaces any
		// other flags.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// 点击通知栏时回到本页面
		Intent intentItem = new Intent();
		intentItem.setClass(MusicActivity.this, MusicActivity.class);
		intentItem.putExtra("action", "resume_lrm");
		intentItem
				.setAction("com.obvatro.earlybirdieltslistening.lrm_broadcast.resume_lrm");
		intentItem.putExtra("title", title);
		intentItem.putExtra("bookname", bookName);
		intentItem.putExtra("path_mp3", mp3Path);
		intentItem.putExtra("path_lrc", lrcPath);
		PendingIntent pendItemIntent = PendingIntent.getActivity(MusicActivity.this,
				0, intentItem, 0);
		notification.setLatestEventInfo(MusicActivity.this, "from", "message",
				pendItemIntent);
		notification.contentView = contentView;
		AppConstants.notification = notification;
		// 加载到通知栏中
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1, notification);

		return notificationManager;
	}

	/**
	 * 格式化显示时间
	 * 
	 * @param millis
	 *            单位毫秒
	 */
	public String formatTime(long millis) {
		String text = "";
		long minute = 0;

		long s = millis / 1000;
		if (s < 60) {
			text = "00:";
		} else {
			minute = s / 60;
			s = s % 60;
			if (minute < 10) {
				text += "0" + minute + ":";
			} else {
				text += minute + ":";
			}
		}
		if (s < 10) {
			text += "0" + s;
		} else {
			text += s;
		}

		return text;
	}

	/**
	 * 移动底部指示线位置
	 */
	@SuppressLint("NewApi")
	public void moveTabIndicator(int index) {
		if (fullTextTab != null && sentenceTab != null) {
			int left = 0;

			int width = 0;

			int[] full = new int[2];
			int[] sentence = new int[2];
			fullTextTab.getLocationOnScreen(full);
			sentenceTab.getLocationOnScreen(sentence);
			switch (index) {
			case 0:
				left = full[0];
				width = fullTextTab.getMeasuredWidth();

				break;
			case 1:
				left = sentence[0];
				width = sentenceTab.getMeasuredWidth();

				break;
			}

			Log.d("lrm", "left=" + left + ",width=" + width);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 2);
			left = left - 4;
			p.setMargins(left, 0, 0, 0);
			width = width + 4;
			p.width = width;
			p.height = 4;

			tabIndicator.setLayoutParams(p);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 1 to 4 select speeds 0.8, 1.0, 1.2 and 1.5, and code 5 carries the
		// isShowTxt flag. Timers already queued keep the delay computed with the previous speed;
		// new ones use playbackSpeed.
		if (requestCode == REQUEST_SPEED_DIALOG) {
			if (resultCode == 1) {
				playbackSpeed = (float) 0.8;

				if (mediaBinder != null) mediaBinder.setSpeed(0.8f);

				speedText.setText(playbackSpeed + "x");

			} else if (resultCode == 2) {
				playbackSpeed = 1;
				if (mediaBinder != null) mediaBinder.setSpeed(1.0f);
				speedText.setText(playbackSpeed + "x");
			} else if (resultCode == 3) {
				playbackSpeed = (float) 1.2;

				if (mediaBinder != null) mediaBinder.setSpeed(1.2f);
				speedText.setText(playbackSpeed + "x");
			} else if (resultCode == 4) {
				playbackSpeed = (float) 1.5;

				if (mediaBinder != null) mediaBinder.setSpeed(1.5f);
				speedText.setText(playbackSpeed + "x");
			} else if (resultCode == 5) {
				if (data != null) {
					showText = data.getBooleanExtra("isShowTxt", true);
					Logger.debug("lrm", "isShowTxt=" + showText);
					if (showText) {
						lyricList.setVisibility(View.VISIBLE);
					} else {
						lyricList.setVisibility(View.GONE);
					}
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void changeSpeed(float speed) {
		if (mediaBinder != null) {
			if (mediaBinder.isPlaying()) {
				mediaBinder.pause();
			}

			for (int i = 0; i < lrcLines.size(); i++) {
				LrcLine item = lrcLines.get(i);
				item.beginTime = (int) (item.beginTime / speed);
				item.endTime = (int) (item.endTime / speed);
				item.timeline = (int) (item.timeline / speed);

			}
			if (lyricAdapter != null) {
				lyricAdapter.notifyDataSetChanged();
			}

			float current = mediaBinder.getCurrentPosition() / speed;
			mediaBinder.seekTo((int) current);

			currentText.setText(formatTime((long) (mediaBinder
					.getCurrentPosition() / speed)));
			durationText.setText(formatTime((long) (mediaBinder.getDuration() / speed)));
			mediaBinder.play();
		}
	}

	private void resetPendingState() {
	}


	private void logUnclick(boolean unClick) {
		Logger.debug("lrmjishi", "unClick=" + unClick);
	}


	/**
	 * Switching tabs always turns loop off and shows the unchecked icon that belongs to the
	 * current mode.
	 */
	private void resetLoopButton() {
		isLoopEnabled = false;
		if (isFullMode) {
			loopButton.setImageResource(R.drawable.music_xunhuan_nocheck);
		} else {
			loopButton
					.setImageResource(R.drawable.music_xunhuan_danju_nocheck);
		}
	}


	/**
	 * Sends the current title, play state, mode and the two flags to LockService through
	 * startService. If mediaBinder is null, isPlaying throws, and the catch drops that update.
	 */
	private void updateLockService(boolean isOver, boolean isLoop) {
		if (lockServiceIntent != null) {
			try {
				lockServiceIntent.putExtra("title", title);
				lockServiceIntent.putExtra("isPlaying",
						mediaBinder.isPlaying());
				lockServiceIntent.putExtra("isQuanwen", isFullMode);
				lockServiceIntent.putExtra("isOver", isOver);
				lockServiceIntent.putExtra("isXunhuan", isLoop);
				startService(lockServiceIntent);
			} catch (RuntimeException re) {
				re.printStackTrace();
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 更新getIntent()返回的intent
		setIntent(intent);
		Logger.error("lrm", "MusicActivity onNewInent.intent=" + intent);
		if (intent != null) {
			Logger.debug("lrm",
					"MusicActivity onNewInent.extras=" + intent.getExtras());
		}
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes with the same reverse slide as the on-screen back button.
			finish();
			if (Build.VERSION.SDK_INT > 5) {
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onChangeMusic() {
		Logger.debug("lrmjishi", "切换了歌曲");
		playbackSpeed = 1;
		speedText.setText(playbackSpeed + "x");
		isLoopEnabled = false;
		isSeekingSegment = false;
		isMuted = false;
		isSeekWhenPaused = false;
		isPlaySeeking = false;
		isFullMode = true;
		cdController.setPanelVisible(isFullMode);
		isSegmentOver = false;
		Logger.debug("tiaoshi5", "执行了iszhujuover=false1771");

		lrcIndex = new LrcIndexBean();
		if (seekHandler != null) {
			Logger.debug("lrm", "切换了歌曲，去除掉handler");
			seekHandler.removeMessages(MSG_SEGMENT_END);
			seekHandler.removeMessages(MSG_SEGMENT_SEEK);
			seekHandler.removeMessages(MSG_SEGMENT_PAUSE);
		}

		setModeUi(false);

		Logger.debug("tiaoshi2", "musicActivity.onChangeMusic,title="
				+ app.getCurrentTitle());
		updateMusicInfo();
		if (infoListeners != null) {
			notifyListeners();
		}

	}

	/**
	 * Keeps at most one MainActivity entry and one entry of another kind. With one entry, a
	 * listener of the same kind replaces it and a listener of the other kind is appended. With two
	 * or more, a MainActivity listener replaces MainActivity entries, and any other listener
	 * replaces only MainListActivity entries, so it is not added if none exists.
	 */
	public static void registerListener(MusicStateListener listener) {
		if (listener != null && infoListeners != null) {
			if (infoListeners.size() == 0) {
				infoListeners.add(listener);
			} else if (infoListeners.size() == 1) {
				MusicStateListener item = infoListeners.get(0);
				if (item instanceof MainActivity) {
					if (listener instanceof MainActivity) {
						infoListeners.remove(item);
						infoListeners.add(listener);
					} else {
						infoListeners.add(listener);
					}
				} else {
					if (listener instanceof MainActivity) {
						infoListeners.add(listener);
					} else {
						infoListeners.remove(item);
						infoListeners.add(listener);
					}
				}

			} else {
				if (listener instanceof MainActivity) {
					for (int i = 0; i < infoListeners.size(); i++) {
						MusicStateListener item = infoListeners.get(i);
						if (item instanceof MainActivity) {
							infoListeners.remove(item);
							infoListeners.add(listener);
						}
					}
				} else {
					for (int i = 0; i < infoListeners.size(); i++) {
						MusicStateListener item = infoListeners.get(i);
						if (item instanceof MainListActivity) {
							infoListeners.remove(item);
							infoListeners.add(listener);
						}
					}
				}

			}

		}
		Logger.debug("tiaoshi4",
				"添加完成后音乐info监听的size=" + infoListeners.size());
		// Logs which kind each remaining entry is, for checking the result of the rules above.
		for (int i = 0; i < infoListeners.size(); i++) {
			MusicStateListener item = infoListeners.get(i);
			if (item instanceof MainActivity) {
				Logger.debug("tiaoshi4", "音乐Info监听:属于main");
			} else if (item instanceof MainListActivity) {
				Logger.debug("tiaoshi4", "音乐Info监听:属于mainlist");
			} else {
				Logger.debug("tiaoshi4", "音乐Info监听:谁都不属于");
			}
		}
	}

	public static void unregisterListener(MusicStateListener listener) {
		if (listener != null && infoListeners != null) {
			infoListeners.remove(listener);
		}
	}

	public static void clearListeners() {
		if (infoListeners != null) {
			infoListeners.clear();
		}
	}

	/**
	 * Each listener receives the current title, book, both paths, and the playing flag (false
	 * while unbound).
	 */
	private void notifyListeners() {
		if (infoListeners != null) {
			for (MusicStateListener listener : infoListeners) {
				listener.onMusicChanged(app.getCurrentTitle(), bookName,
						mp3Path, lrcPath, mediaBinder == null ? false
								: mediaBinder.isPlaying());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row position is used directly as the LrcParser.lrcLines key, so list rows
		// must line up with those keys.
		if (!isFullMode) {
			if (mediaBinder != null) {
				if (currentLrcIndex >= 0) {

					// Sentence mode moves to the tapped line and, while playing, schedules a stop
					// after its timeline / playbackSpeed. The last line also uses its timeline
					// here, not duration - beginTime.
					currentLrcIndex = position;
					seekHandler.removeMessages(MSG_SEGMENT_END);
					seekHandler.removeMessages(MSG_SEGMENT_SEEK);
					seekHandler.removeMessages(MSG_SEGMENT_PAUSE);
					mediaBinder.seekTo(LrcParser.lrcLines.get(
							Integer.valueOf(currentLrcIndex)).beginTime);
					if (mediaBinder.isPlaying()) {
						long long_seek = (long) ((long) (LrcParser.lrcLines
								.get(currentLrcIndex).timeline) / playbackSpeed);

						seekHandler.sendEmptyMessageDelayed(MSG_SEGMENT_SEEK,
								long_seek);
					}
					seekToLine(currentLrcIndex);
				}
			}

		} else {

			// Full mode just seeks to the tapped line's start and keeps playing through.
			if (mediaBinder != null) {

				mediaBinder
						.seekTo(LrcParser.lrcLines.get(Integer.valueOf(position)).beginTime);

				seekToLine(position);
			}
		}

	}

	/**
	 * Mode 0 sets a 60 dp top padding, e.g. 120 px at density 2.0; mode 1 sets half of that. Any
	 * other value clears the padding if it is not already 0.
	 */
	private void adjustListPadding(int mode) {
		try {
			if (mode == 0 || mode == 1) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int verticalPadding = (int) (60 * metrics.density);
				if (mode == 0) {
					lyricList.setPadding(0, verticalPadding, 0, 0);
				} else if (mode == 1) {
					lyricList.setPadding(0, verticalPadding / 2, 0, 0);
				}
			} else {
				if (lyricList.getPaddingTop() != 0) {
					lyricList.setPadding(0, 0, 0, 0);
				}
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		}
	}

	private void initExtras() {

	}

	/**
	 * Needs a bound service; the seek-completion handling is done by SeekCompleteListener.
	 */
	final void registerSeekCallback() {
		if (mediaBinder != null) {
			mediaBinder.setOnSeekCompleteListener(new SeekCompleteListener(this));
		}
	}

	/**
	 * When the player is paused, a seek is followed by muted playback so the new line shows up;
	 * setMute(false) reverses the mute. When already playing, no scroll happens here.
	 */
	private void seekToLine(int clickIndex) {
		if (mediaBinder != null) {
			if (mediaBinder.isPlaying()) {
				isSeekWhenPaused = false;
			} else {
				isSeekWhenPaused = true;
				setMute(true);
				mediaBinder.play();
				scrollToLine(clickIndex);
			}
		}
	}

	/**
	 * Idempotent through isMuted: a second setMute(true) does nothing. Muting also disables
	 * prev/next, so they cannot be pressed while the muted seek runs.
	 */
	final void setMute(boolean on) {
		if (audioManager == null) // 用于背景音乐暂停/开启的管理对象
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (on && !isMuted) {
			setNavButtonsDisabled(true);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			isMuted = true;
			Logger.debug("lrmtime", "设置静音");
		} else if (!on && isMuted) {
			setNavButtonsDisabled(false);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			isMuted = false;
			Logger.debug("lrmtime", "从静音恢复");
		}
	}

	/**
	 * True disables and greys out both buttons, false enables them.
	 */
	private void setNavButtonsDisabled(boolean disable) {
		if (disable) {
			Logger.debug("lrmjishi", "上一句下一句按钮置成了不可点击");
			prevButton.setImageResource(R.drawable.music_btn_last_unclick);
			nextButton.setImageResource(R.drawable.music_btn_next_unclick);
			prevButton.setEnabled(false);
			prevButton.setClickable(false);
			nextButton.setEnabled(false);
			nextButton.setClickable(false);
		} else {
			Logger.debug("lrmjishi", "上一句下一句按钮置成了可以点击");
			prevButton.setImageResource(R.drawable.music_btn_last);
			nextButton.setImageResource(R.drawable.music_btn_next);
			prevButton.setEnabled(true);
			prevButton.setClickable(true);
			nextButton.setEnabled(true);
			nextButton.setClickable(true);
		}
	}

	/**
	 * Passed to both bindService and unbindService; this same instance must be used for both
	 * calls.
	 */
	ServiceConnection serviceConnection = new MediaServiceConnection(this);

}
