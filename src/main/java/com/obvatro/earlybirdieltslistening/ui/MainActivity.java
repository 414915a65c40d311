/*
 * Runs the main screen of a listening app. It builds a chapter catalogue from JSON cached in the
 * local database, and a network task is started to fetch fresh catalogue data. It hosts a left
 * sliding side menu whose entries open other screens, and it shows a bottom player bar that
 * mirrors playback state. onCreate checks the Vitamio libraries, inflates the layout, wires the
 * content views, builds the side menu and shows the cached catalogue, in that order, before
 * starting any network work. The bottom bar takes its state either from the application's stored
 * music info or from onMusicChanged pushes. The four track fields keep the last track so a tap on
 * the bar can reopen MusicActivity.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.IdNameBean;
import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.adapter.MuluAdapter;
import com.obvatro.earlybirdieltslistening.bean.MuluBean;
import com.obvatro.earlybirdieltslistening.callback.MusicStateListener;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.LoadingDialogFactory;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.widght.MuluListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the menu button, the bottom bar and its play button through one switch on the
 * view id, and receives track changes as a MusicStateListener after registering with MusicActivity
 * in onCreate.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		MusicStateListener {
	private TextView tvTitle;
	private ImageView imvMenu;
	private FrameLayout menuButton;
	private SlidingMenu slidingMenu;
	HorizontalScrollView recommendScroll;
	private LinearLayout recommendRoot;
	/**
	 * Static, so it holds the bar of whichever instance ran initViews most recently, and other
	 * classes can reach it without a reference to the activity.
	 */
	public static RelativeLayout bottomBar;
	private TextView tvBottomTitle;
	private ImageView imvBottomState;
	/**
	 * These four start empty and are filled by onMusicChanged; the bottom-bar click falls back to
	 * the application's music info for any that are still empty or null.
	 */
	private String currentTitle = "";
	private String bookName = "";
	private String mp3Path = "";
	private String lrcPath = "";
	private TextView tvQingchuhuancun;
	ScrollView scrollMenu;
	private TextView tvWord;
	private TextView tvIdea;
	private TextView tvQiuzhu;
	private TextView tvMianze;
	private TextView tvAbout;
	private TextView tvPingjia;
	private TextView tvExit;
	private TextView tvYasikecheng;
	private TextView tvMessage;
	private RelativeLayout msgCenterLayout;
	View rootView;
	/**
	 * Shared by all instances and created once when the class loads.
	 */
	static Interpolator interpolator = new EaseOutCubicInterpolator();
	private Animation openAnimation;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
	 * the first back press always shows the hint rather than exiting.
	 */
	private long lastBackPressTime;
	MyApplication app;
	/**
	 * 静态ExecutorService，创建尽可能少量的线程，为查询过程请求线程。除非线程完成了各自的执行任务，前面的线程将被重用
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	private TextView tvSetting;
	LinearLayout linScroll;
	/**
	 * Request code for the clear-cache confirmation dialog; onActivityResult matches on it to
	 * start clearing.
	 */
	private static final int REQUEST_CLEAR_CACHE = 230;
	private com.obvatro.earlybirdieltslistening.util.RecommendGridController recommendHelper;
	private MenuClickListener menuClickListener;
	ImageView imvRedpointMain;
	ImageView imvRedpointMenu;
	private RelativeLayout userLayout;
	private ImageView imvAvatar;
	private TextView tvTel;
	/**
	 * Static and only assigned through setMusicCallback, which ignores null.
	 */
	public static com.obvatro.earlybirdieltslistening.callback.OnDoneListener musicCallback;
	private GridView gvRecommend;
	private TextView recommendTitle;
	private ImageView imvBottomPlay;
	private LayoutAnimationController layoutAnimation;
	private TextView tvZhuanrenguihua;

	/**
	 * Created lazily by showToast and then reused, so a new message replaces the text of the
	 * visible toast instead of queueing another one.
	 */
	private Toast toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the check returns false, onCreate stops here, before setContentView, so every view
		// field stays null for this instance.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// app has to be set before initViews, which reads the stored music info through it.
		app = MyApplication.getInstance();
		app.addActivity(this);
		// A runtime failure while starting push is only printed, so the screen still finishes
		// setting up.
		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		initViews();
		UmengUpdateAgent.update(MainActivity.this);
		app.setCurrentChapter("abc");
		initSlidingMenu();
		// The cached catalogue is shown before any network call, so the list has content even when
		// the device is offline.
		loadCategoriesFromDb();
		// An empty stored mobile number is treated as logged out; the login screen opens on top
		// while this activity keeps initializing.
		if (app.getMobile(this).equals("")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				// The device string joins brand and model with an underscore after removing spaces
				// from the model; for example, brand "Acme" and model "X 10" give "Acme_X10".
				String model = android.os.Build.MODEL;
				String brand = android.os.Build.BRAND;
				fetchChildCategories(new StringBuilder(String.valueOf(brand))
						.append("_").append(model.replace(" ", "")).toString(),
						AppVersionUtil.getVersionName(this));
			} else {
				showToast("网络不给力哦~");
			}
		}
		MusicActivity.registerListener(this);
		// Version and message checks run whenever the network is up, whatever the login state.
		if (NetworkUtil.isNetworkAvailable(this)) {
			checkVersion();
			checkNewMessages();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_cebianlan_btn:
			if (slidingMenu != null) {
				slidingMenu.toggle();
			}
			break;
		case R.id.rel_bottom:
			// Each of the four track fields is refilled from the application's music info only
			// when that field is null or empty, so values pushed by onMusicChanged take
			// precedence.
			if ((bookName == null || bookName.equals(""))
					&& app.getMusicInfo() != null) {
				bookName = app.getMusicInfo().getCallback_bookname();
			}
			if ((lrcPath == null || lrcPath.equals(""))
					&& app.getMusicInfo() != null) {
				lrcPath = app.getMusicInfo().getCallback_path_lrc();
			}
			if ((mp3Path == null || mp3Path.equals(""))
					&& app.getMusicInfo() != null) {
				mp3Path = app.getMusicInfo().getCallback_path_mp3();
			}
			if ((currentTitle == null || currentTitle.equals(""))
					&& app.getMusicInfo() != null) {
				currentTitle = app.getMusicInfo().getCallback_title();
			}
			// MusicActivity opens only when all four values are non-empty; otherwise the tap does
			// nothing.
			if (bookName != null && lrcPath != null && mp3Path != null
					&& currentTitle != null && !bookName.equals("")
					&& !lrcPath.equals("") && !mp3Path.equals("")
					&& !currentTitle.equals("")) {
				Intent intent = new Intent(MainActivity.this,
						MusicActivity.class);
				intent.putExtra("title", currentTitle);
				intent.putExtra("bookname", bookName);
				intent.putExtra("path_mp3", mp3Path);
				intent.putExtra("path_lrc", lrcPath);
				startActivity(intent);
				// The slide transition is applied only on API levels above 5.
				if (android.os.Build.VERSION.SDK_INT > 5) {
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
			break;
		case R.id.imv_bottom_play:
			try {
				// The play state is read again after toggling, so the bar shows what the service
				// reports rather than an assumed new state; runtime failures from the remote
				// binder are caught and printed.
				if (AppConstants.mediaService != null) {
					if (AppConstants.mediaService.isBinderAlive()) {
						if (AppConstants.mediaService.isPlaying()) {
							AppConstants.mediaService.pause();
						} else {
							AppConstants.mediaService.play();
						}
						updateBottomBarState(AppConstants.mediaService.isPlaying());
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/** 获取主目录数据 */
	@SuppressLint("NewApi")
	private void fetchChildCategories(String device, String version) {
		// The version placeholder in the query string is replaced with the app's version name
		// before the request task is created.
		String url = "http://test.vendor.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=category&a=getchildrencategory&pid=48"
				.replace("versionnumber", AppVersionUtil
						.getVersionName(this));
		AsyncTask<Void, Void, String> task = new CategoryListTask(this, url);
		// executeOnExecutor runs the task on the shared cached pool on newer API levels; older
		// devices fall back to plain execute().
		if (android.os.Build.VERSION.SDK_INT > 11) {
			task.executeOnExecutor(executor);
		} else {
			task.execute();
		}
	}

	// 从数据库读取缓存的目录数据并显示
	final void loadCategoriesFromDb() {
		Logger.debug("db", "db 读取数据");
		// greenDAO's unique() returns null when the table is empty, which takes the branch that
		// only logs.
		IdNameBean unique = MyApplication.getDaoSession(this)
				.getMuluDao().queryBuilder().unique();
		if (unique != null) {
			try {
				// The stored row's name holds the raw catalogue JSON, which is parsed exactly as
				// the network response would be.
				parseCategoryList(unique.getName());
			} catch (JSONException e) {
				e.printStackTrace();
				// Both failure kinds pass the message and the raw stored text to logError, and the
				// screen keeps whatever sections were added before the failure.
				logError(e.getMessage() + ",line=365" + ",s="
						+ unique.getName());
			} catch (RuntimeException e) {
				e.printStackTrace();
				logError(e.getMessage() + ",line=371" + ",s="
						+ unique.getName());
			}
		} else {
			Logger.debug("tiaoshi5", "数据库里没有数据");
		}
	}

	protected void parseCategoryList(String json) throws JSONException,
			RuntimeException {
		// A null or empty string does nothing, with no toast.
		if (json != null && !json.equals("")) {
			JSONObject jb = new JSONObject(json);
			String ecode = jb.optString("ecode");
			// optString gives an empty string for a missing key, so a response without ecode goes
			// to the failure branch.
			if (ecode.equals("0")) { // 说明数据获取成功了
				// 解析数据
				// 遍历数据

				JSONArray jarrayData = jb.optJSONArray("edata");
				// Each edata element becomes one section appended to linScroll; nothing is removed
				// first, so every call adds its sections after any already present.
				for (int i = 0; i < jarrayData.length(); i++) {
					LinearLayout linMulu = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.mulu_pointitem_view_new, null);
					linScroll.addView(linMulu);
					TextView tvMiddleTitle = (TextView) linMulu
							.findViewById(R.id.tv_middle_title);
					ImageView imvMiddleFlag = (ImageView) linMulu
							.findViewById(R.id.imv_middle_flag);
					MuluListView gridView = (MuluListView) linMulu
							.findViewById(R.id.gridView1);
					List<MuluBean> listData = new ArrayList<MuluBean>();
					JSONObject jComponents = jarrayData.optJSONObject(i);
					String newflg = jComponents.optString("newflg");
					String booken = jComponents.optString("booken");
					String bookcn = jComponents.optString("bookcn");
					JSONArray jarraySubData = jComponents
							.optJSONArray("subdata");
					// Each subdata entry becomes a MuluBean; only a newflg of exactly "1" marks it
					// as new, and any other value, including a missing one, leaves it unmarked.
					for (int j = 0; j < jarraySubData.length(); j++) {
						JSONObject jComponent = jarraySubData.optJSONObject(j);
						String newflg1 = jComponent
								.optString("newflg");
						String booken1 = jComponent.optString("booken");
						String bookcn1 = jComponent.optString("bookcn");
						String cateid1 = jComponent.optString("cateid");
						MuluBean mb = new MuluBean();
						mb.setNewFlag(newflg1.equals("1"));
						mb.setName_cn(bookcn1);
						mb.setName_en(booken1);
						mb.setCateid(cateid1);

						listData.add(mb);
					}
					tvMiddleTitle.setText(bookcn);
					if (FontUtil.getTypeface(this) != null) {
						tvMiddleTitle.setTypeface(FontUtil.getTypeface(this));
					}
					// The section-level new badge follows the same rule: shown only for "1",
					// otherwise removed from layout.
					if (newflg.equals("1")) {
						imvMiddleFlag.setVisibility(View.VISIBLE);
					} else {
						imvMiddleFlag.setVisibility(View.GONE);
					}
					// The adapter gets the Chinese book name, while the click listener gets both
					// names and the same list, so item positions in the grid map directly to
					// listData.
					MuluAdapter adapter = new MuluAdapter(app, this, listData,
							bookcn);
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new MenuItemClickListener(
							this, adapter, booken, bookcn, listData));
				}
			} else { // 获取数据失败
				// A non-empty server message is shown as given; otherwise a generic failure toast
				// appears through the reused toast.
				String emessage = jb.optString("emessage");
				if (emessage != null && !emessage.equals("")) {
					Toast.makeText(this, emessage, Toast.LENGTH_SHORT).show();
				} else {
					showToast("获取失败");
				}
			}
		}
	}

	protected void parseCategoryPreview(String json) throws JSONException,
			RuntimeException {
		if (json != null && !json.equals("")) {
			JSONObject jb = new JSONObject(json);
			String ecode = jb.optString("ecode");
			if (ecode.equals("0")) { // 说明数据获取成功了
				// 解析数据
				// 遍历数据
				LinearLayout linMulu = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.mulu_pointitem_view_new, null);
				linScroll.addView(linMulu);
				TextView tvMiddleTitle = (TextView) linMulu
						.findViewById(R.id.tv_middle_title);
				ImageView imvMiddleFlag = (ImageView) linMulu
						.findViewById(R.id.imv_middle_flag);
				MuluListView gridView = (MuluListView) linMulu
						.findViewById(R.id.gridView1);
				List<MuluBean> listData = new ArrayList<MuluBean>();

				JSONArray jarrayData = jb.optJSONArray("edata");
				for (int i = 0; i < jarrayData.length(); i++) {
					JSONObject jComponents = jarrayData.optJSONObject(i);
				}
			}

		}
	}

	private void initViews() {
		tvTitle = (TextView) this.findViewById(R.id.textView1);
		imvMenu = (ImageView) this.findViewById(R.id.imv_menu);
		menuButton = (FrameLayout) this.findViewById(R.id.rel_cebianlan_btn);
		/** 章节目录滑动的线性布局 */
		linScroll = (LinearLayout) this.findViewById(R.id.lin_scroll);
		/** 根布局，侧边栏拖动时用来设置渐变的背景透明度 */
		rootView = this.findViewById(R.id.view_root);
		// The root background starts fully transparent.
		rootView.getBackground().setAlpha(0);
		// 设置按钮的监听器
		menuButton.setOnClickListener(this);

		// The custom typeface is applied only when FontUtil can supply it; otherwise the default
		// font stays.
		if (FontUtil.getTypeface(this) != null) {
			((TextView) this.findViewById(R.id.textView1)).setTypeface(FontUtil
					.getTypeface(this));
		}

		bottomBar = (RelativeLayout) this.findViewById(R.id.rel_bottom);
		tvBottomTitle = (TextView) this.findViewById(R.id.tv_bottom_title);
		imvBottomState = (ImageView) this.findViewById(R.id.imv_bottom_state);
		imvBottomPlay = (ImageView) this.findViewById(R.id.imv_bottom_play);
		imvBottomPlay.setOnClickListener(this);
		bottomBar.setOnClickListener(this);
		Logger.debug("tiaoshi", "main页：musicInfoBean=" + app.getMusicInfo());
		// The bar is visible only when the application already holds music info, with title and
		// play icon copied from it.
		if (app.getMusicInfo() != null) {
			bottomBar.setVisibility(View.VISIBLE);
			Logger.debug("tiaoshi2", "main473设置文本："
					+ app.getMusicInfo().getCallback_title());
			tvBottomTitle.setText(app.getMusicInfo().getCallback_title());
			updateBottomBarState(app.getMusicInfo().isPlaying());
		} else {
			bottomBar.setVisibility(View.GONE);
		}

	}

	/** 初始化侧边栏 */
	private void initSlidingMenu() {
		// SLIDING_CONTENT attaches the menu so the activity's content slides over it, and setMenu
		// must come after attachToActivity.
		slidingMenu = new SlidingMenu(this);

		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// 设置滑动菜单视图的宽度
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		slidingMenu.setFadeDegree(0.35f);
		// 设置slding menu的几个重要参数
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 为侧滑菜单设置布局
		slidingMenu.setMenu(R.layout.layout_menu);
		slidingMenu.setBackgroundColor(Color.parseColor("#ffffff"));
		// A behind scroll scale of 0 keeps the menu still while the content slides away over it.
		slidingMenu.setBehindScrollScale(0);
		slidingMenu.setBehindCanvasTransformer(new SlidingCanvasTransformer(
				this));

		// Most lookups search the menu's own hierarchy; imvRedpointMain and tv_chupin are looked
		// up on the activity's content view instead.
		tvTel = (TextView) slidingMenu.findViewById(R.id.tv_tel);
		imvAvatar = (ImageView) slidingMenu.findViewById(R.id.imv_avatar);
		tvWord = (TextView) slidingMenu.findViewById(R.id.tv_word);
		// tvWord and, below, tvIdea are hidden, yet they still get the shared click listener and
		// the open animation.
		tvWord.setVisibility(View.GONE);
		tvIdea = (TextView) slidingMenu.findViewById(R.id.tv_idea);
		tvQiuzhu = (TextView) slidingMenu.findViewById(R.id.tv_qiuzhu);
		tvMianze = (TextView) slidingMenu.findViewById(R.id.tv_mianze);
		tvAbout = (TextView) slidingMenu.findViewById(R.id.tv_about);
		tvPingjia = (TextView) slidingMenu.findViewById(R.id.tv_pingjia);
		tvExit = (TextView) slidingMenu.findViewById(R.id.tv_exit);
		tvMessage = (TextView) slidingMenu.findViewById(R.id.tv_message);
		imvRedpointMain = (ImageView) this
				.findViewById(R.id.imv_redpoint_main1);
		msgCenterLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.rel_messagecenter);
		imvRedpointMenu = (ImageView) slidingMenu
				.findViewById(R.id.imv_redpoint_cebianlan);
		tvYasikecheng = (TextView) slidingMenu
				.findViewById(R.id.tv_yasikecheng);
		tvSetting = (TextView) slidingMenu.findViewById(R.id.tv_setting);
		tvZhuanrenguihua = (TextView) slidingMenu
				.findViewById(R.id.tv_zhuanrenguihua);
		recommendScroll = (HorizontalScrollView) slidingMenu
				.findViewById(R.id.horizontalScrollView);
		recommendRoot = (LinearLayout) slidingMenu
				.findViewById(R.id.lin_jingpintuijian_root);
		recommendTitle = (TextView) slidingMenu.findViewById(R.id.tv_jingpintuijian_title);
		gvRecommend = (GridView) slidingMenu.findViewById(R.id.gv_jingpintuijian);
		// The recommendation controller receives the container, grid and title views found just
		// above.
		recommendHelper = new com.obvatro.earlybirdieltslistening.util.RecommendGridController(
				this, recommendRoot, gvRecommend, recommendTitle);

		tvQingchuhuancun = (TextView) slidingMenu
				.findViewById(R.id.tv_qingchuhuancun);
		scrollMenu = (ScrollView) slidingMenu
				.findViewById(R.id.scroll_cebianlan);
		userLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.cebianlan_user);

		if (FontUtil.getTypeface(this) != null) {
			((TextView) this.findViewById(R.id.tv_chupin)).setTypeface(FontUtil
					.getTypeface(this));
			tvTel.setTypeface(FontUtil.getTypeface(this));
			tvWord.setTypeface(FontUtil.getTypeface(this));
			tvIdea.setTypeface(FontUtil.getTypeface(this));
			tvQiuzhu.setTypeface(FontUtil.getTypeface(this));
			tvMianze.setTypeface(FontUtil.getTypeface(this));
			tvAbout.setTypeface(FontUtil.getTypeface(this));
			tvPingjia.setTypeface(FontUtil.getTypeface(this));
			tvYasikecheng.setTypeface(FontUtil.getTypeface(this));
			tvExit.setTypeface(FontUtil.getTypeface(this));
			tvQingchuhuancun.setTypeface(FontUtil.getTypeface(this));
			tvMessage.setTypeface(FontUtil.getTypeface(this));
			recommendTitle.setTypeface(FontUtil.getTypeface(this));
			tvSetting.setTypeface(FontUtil.getTypeface(this));
			tvZhuanrenguihua.setTypeface(FontUtil.getTypeface(this));
		}
		tvIdea.setVisibility(View.GONE);

		// One listener instance serves every menu entry and tells them apart by view id.
		if (menuClickListener == null) {
			menuClickListener = new MenuClickListener();
		}
		userLayout.setOnClickListener(menuClickListener);
		tvWord.setOnClickListener(menuClickListener);
		tvIdea.setOnClickListener(menuClickListener);
		tvQiuzhu.setOnClickListener(menuClickListener);
		tvMianze.setOnClickListener(menuClickListener);
		tvAbout.setOnClickListener(menuClickListener);
		tvPingjia.setOnClickListener(menuClickListener);
		tvYasikecheng.setOnClickListener(menuClickListener);
		tvExit.setOnClickListener(menuClickListener);
		msgCenterLayout.setOnClickListener(menuClickListener);
		tvQingchuhuancun.setOnClickListener(menuClickListener);
		tvSetting.setOnClickListener(menuClickListener);
		tvZhuanrenguihua.setOnClickListener(menuClickListener);

		// This must run after tvTel and tvExit are looked up, because it writes to both.
		refreshLoginState();
		// 监听开启侧滑菜单的时候，执行过渡动画
		slidingMenu.setOnOpenListener(new MenuOpenListener(MainActivity.this));
		slidingMenu.setOnCloseListener(new MenuCloseListener(MainActivity.this));
		slidingMenu
				.setOnPositionListener(new MenuPositionListener(MainActivity.this));

	}

	/**
	 * 侧边栏打开时为菜单项播放缩放动画
	 */
	protected void playMenuOpenAnimation() {
		// The animation is loaded once and cached; the same instance is started on every menu
		// view, so they all scale in step.
		if (openAnimation == null) {
			openAnimation = AnimationUtils.loadAnimation(this,
					R.anim.cebianlan_anim_scale_open);
		}
		tvAbout.startAnimation(openAnimation);
		tvWord.startAnimation(openAnimation);
		tvIdea.startAnimation(openAnimation);
		tvQiuzhu.startAnimation(openAnimation);
		tvMianze.startAnimation(openAnimation);
		tvPingjia.startAnimation(openAnimation);
		tvYasikecheng.startAnimation(openAnimation);
		tvQingchuhuancun.startAnimation(openAnimation);
		recommendRoot.startAnimation(openAnimation);
		userLayout.startAnimation(openAnimation);
		tvExit.startAnimation(openAnimation);
		msgCenterLayout.startAnimation(openAnimation);

		tvSetting.startAnimation(openAnimation);
		tvZhuanrenguihua.startAnimation(openAnimation);
	}

	/**
	 * Nothing changes unless app, the stored number and tvTel are all present; an empty number
	 * hides the phone label, a non-empty one shows it, and tvExit is hidden in both cases.
	 */
	final void refreshLoginState() {
		if (app != null) {
			if (app.getMobile(this) != null) {
				if (tvTel != null) {
					if (app.getMobile(this).equals("")) {
						tvTel.setText("");
						tvTel.setVisibility(View.GONE);
						tvExit.setVisibility(View.GONE);
					} else {
						tvTel.setVisibility(View.VISIBLE);
						tvTel.setText(app.getMobile(this));
						tvExit.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a login completed in LoginActivity shows in the menu on return.
		refreshLoginState();
		try {
			if (scrollMenu != null) {
				// Scrolls the side menu back to the top each time the screen resumes.
				scrollMenu.smoothScrollTo(0, 0);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// MobclickAgent.onResume here is paired with onPause below so the analytics library can
		// measure the session.
		MobclickAgent.onResume(this);
		try {
			// Both red dots are shown when the application's progress value is above 0 and hidden
			// otherwise.
			if (app.getProgress() > 0) {
				imvRedpointMenu.setVisibility(View.VISIBLE);
				imvRedpointMain.setVisibility(View.VISIBLE);
			} else {
				imvRedpointMenu.setVisibility(View.GONE);
				imvRedpointMain.setVisibility(View.GONE);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open menu; otherwise a second press within 2000 ms exits. For
		// example, a press at 10000 ms with the stored time at 0 shows the hint and stores 10000;
		// a press at 11500 is 1500 ms later and exits, while one at 12500 is 2500 ms later and
		// shows the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu != null) {
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.toggle();
					return true;
				}
			}
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				showToast("再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
				return true;
			} else {
				// exitApplication runs before the default back handling finishes this activity.
				app.exitApplication(this);
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	final void showToast(String message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public void onMusicChanged(String title, String bookname, String path_mp3,
			String path_lrc, boolean isPlaying) {
		// Stores the track so a later bar tap can reopen MusicActivity, then makes the bar visible
		// even if initViews had hidden it.
		currentTitle = title;
		bookName = bookname;
		mp3Path = path_mp3;
		lrcPath = path_lrc;
		bottomBar.setVisibility(View.VISIBLE);

		Logger.debug("tiaoshi2",
				"759设置文本：" + title + ",isPlaying=" + isPlaying);
		tvBottomTitle.setText(title);
		// The bar title uses the alternate typeface, not the one used elsewhere on the screen.
		if (FontUtil.getAltTypeface(this) != null) {
			tvBottomTitle.setTypeface(FontUtil.getAltTypeface(this));
		}
		updateBottomBarState(isPlaying);
	}

	private void updateBottomBarState(boolean isPlaying) {
		// While playing, the button shows the pause icon and title and state icon use the on
		// colors; otherwise the play icon and off colors.
		if (isPlaying) {
			imvBottomPlay.setImageResource(R.drawable.music_btn_pause);
			tvBottomTitle.setTextColor(getResources().getColor(
					R.color.music_bottom_controler_state_on));
			imvBottomState
					.setImageResource(R.drawable.music_bottomcontroler_state_on);
		} else {
			imvBottomPlay.setImageResource(R.drawable.music_btn_play);
			tvBottomTitle.setTextColor(getResources().getColor(
					R.color.music_bottom_controler_state_off));
			imvBottomState
					.setImageResource(R.drawable.music_bottomcontroler_state_off);
		}
	}

	public static void setMusicCallback(
			com.obvatro.earlybirdieltslistening.callback.OnDoneListener callback) {
		// Because null is ignored, this method can replace the callback but never clear it.
		if (callback != null) {
			musicCallback = callback;
		}
	}

	/**
	 * Inner class so each case can start screens and read app from the enclosing activity.
	 */
	public class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_yasikecheng:
				Intent intent = new Intent(MainActivity.this,
						H5Activity.class);
				intent.putExtra("url", "http://shop.vendor.example/mobile/");
				// The target screens read these integer or string flag extras; their meanings are
				// defined there.
				intent.putExtra("flag", 4);
				startActivity(intent);
				if (android.os.Build.VERSION.SDK_INT > 5) {
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
				break;
			case R.id.tv_word:
				// 生词
				Intent intentWord = new Intent(MainActivity.this,
						ShengciActivity.class);
				startActivity(intentWord);
				if (android.os.Build.VERSION.SDK_INT > 5) {
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
				break;
			case R.id.tv_zhuanrenguihua:
				// 从菜单中跳转到专人规划可领取的课程的页面
				if (app.getMobile(MainActivity.this) != null && !app.getMobile(MainActivity.this).equals("")) {
					Intent intentQianggou = new Intent(MainActivity.this,
							CBLQianggouActivity.class);
					intentQianggou.putExtra("flag", "zrgh");
					startActivity(intentQianggou);
				} else {
					Intent intentLogin = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivity(intentLogin);
				}
				break;
			case R.id.tv_pingjia:
				try{
					// Opens the store page for this app's own package; ActivityNotFoundException
					// means no app handles market links, and both catch branches show the same
					// toast.
					Uri uri = Uri.parse("market://details?id="
							+ getPackageName());
					Intent intentPinglun = new Intent(Intent.ACTION_VIEW, uri);
					// FLAG_ACTIVITY_NEW_TASK opens the store in its own task instead of on this
					// activity's back stack.
					intentPinglun.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentPinglun);
				} catch (ActivityNotFoundException e) {
				    e.printStackTrace();
                    Toast.makeText(MainActivity.this,
                            "您尚未安装应用市场类软件",
                            Toast.LENGTH_SHORT).show();
				} catch (RuntimeException e) {
					e.printStackTrace();
					Toast.makeText(MainActivity.this,
							"您尚未安装应用市场类软件",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_about:
				Intent intentAbout = new Intent(MainActivity.this,
						AboutActivity.class);
				startActivity(intentAbout);
				if (android.os.Build.VERSION.SDK_INT > 5) {
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
				break;
			case R.id.tv_mianze:
				Intent intentMianze = new Intent(MainActivity.this,
						XieyiActivity.class);
				intentMianze.putExtra("flag", 1);
				startActivity(intentMianze);
				if (android.os.Build.VERSION.SDK_INT > 5) {
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
				break;
			case R.id.tv_qiuzhu:
				Intent intentQiuzhu = new Intent(MainActivity.this,
						QiuzhuActivity.class);
				startActivity(intentQiuzhu);
				if (android.os.Build.VERSION.SDK_INT > 5) {
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
				break;
			case R.id.tv_idea:
				Intent intentIdea = new Intent(MainActivity.this, IdeaActivity.class);
				startActivity(intentIdea);
				if (android.os.Build.VERSION.SDK_INT > 5) {
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
				break;
			case R.id.rel_messagecenter:
				Intent intentMessageCenter = new Intent(MainActivity.this,
						MessageCenterActivity.class);

				startActivity(intentMessageCenter);
				if (android.os.Build.VERSION.SDK_INT > 5) {
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}

				break;
			case R.id.tv_exit:
				// The exit dialog is started without expecting a result, unlike the clear-cache
				// dialog below.
				Intent intentExit = new Intent(MainActivity.this,
						Dialog_text.class);
				intentExit.putExtra("flag", 1);
				startActivity(intentExit);
				break;
			case R.id.tv_qingchuhuancun:
				Intent intentClearCache = new Intent(MainActivity.this, Dialog_text.class);
				intentClearCache.putExtra("flag", 5);
				// Started for a result so the dialog's answer returns to onActivityResult under
				// REQUEST_CLEAR_CACHE.
				startActivityForResult(intentClearCache, REQUEST_CLEAR_CACHE);
				break;
			case R.id.tv_setting:
				Intent intentSetting = new Intent(MainActivity.this,
						PersonCenterActivity.class);
				startActivity(intentSetting);
				if (android.os.Build.VERSION.SDK_INT > 5) {
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CLEAR_CACHE:
			// Only a result code of 1 starts clearing; the loading dialog is shown first and then
			// passed to ClearCacheTask.
			if (resultCode == 1) {
				try {
					final Dialog dialog = LoadingDialogFactory.createLoadingDialog(
							this, "正在清除", getAssets());
					dialog.show();
					// AsyncTask.execute is used, not the shared executor.
					new ClearCacheTask(this, dialog).execute(new Void[0]);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
		// super is called for every request code, including the handled one.
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void logError(String errorMsg) {
	}

	private void checkNewMessages() {
		// The task receives this activity; nothing else happens here.
		new CheckNewMessageTask(this).execute(new Void[0]);
	}

	/***
	 * 按包名启动已安装的应用，未安装时跳转到应用市场
	 * 
	 * @param packageName
	 */
	private void openAppByPackage(String packageName) {
		// A null or empty package name returns without a toast.
		if (packageName == null || packageName.equals("")) {
			return;
		}
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// leads to the store page below.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					packageName, 0);
			if (packageInfo == null) {
				Logger.debug("tiaoshi5", "packageInfo==null");
			} else {
				Logger.debug("tiaoshi5", "packageInfo!=null");
				// The package's launcher activities are queried; the first match is started
				// through an explicit ComponentName.
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.setData(Uri.parse("app://" + packageName + "/"));
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(packageInfo.packageName);
				Logger.debug("tiaoshi5", "packageInfo.packageName="
						+ packageInfo.packageName);
				List<ResolveInfo> resolveInfoList = getPackageManager()
						.queryIntentActivities(resolveIntent, 0);
				Logger.debug("tiaoshi5",
						"resolveInfoList.size()=" + resolveInfoList.size());

				if (resolveInfoList.size() > 0) {
					ResolveInfo resolveinfo = resolveInfoList.iterator().next();
					if (resolveinfo != null) {
						String packageName1 = resolveinfo.activityInfo.packageName;

						String className = resolveinfo.activityInfo.name;
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						ComponentName cn = new ComponentName(packageName1,
								className);
						intent.setComponent(cn);
						startActivity(intent);
					}
				} else {
					// The package is installed but no launcher activity matched, so the user is
					// asked to update it.
					showToast("请把示例口语更新至最新版");
				}

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The install hint appears, then the store page opens for that package.
			showToast("您尚未安装示例口语应用，快去各大市场下载吧！");
			openAppMarket(packageName);
		} catch (RuntimeException e) {
			e.printStackTrace();
			showToast("启动失败");
		}
	}

	/***
	 * 启动市场的应用页面
	 */
	private void openAppMarket(String packageName) {
		try {
			// FLAG_ACTIVITY_NEW_TASK is added as in the rating entry; both exception kinds show
			// the same toast.
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "您尚未安装应用市场类软件", Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			e.printStackTrace();
			Toast.makeText(this, "您尚未安装应用市场类软件", Toast.LENGTH_SHORT).show();
		}
	}
	private boolean isPackageInstalled(String packagename) {
	    PackageManager packageManager = getPackageManager();
	    // Builds a list of every installed package name and checks membership, so the cost grows
	    // with the number of installed apps.
	    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
	    List<String> pName = new ArrayList<String>();//获取系统所有应用程序名称
	    for (int i = 0; i < pinfo.size(); i++) {
	        pName.add(pinfo.get(i).packageName);
	    }
	    if (pName.contains(packagename)) {
	        return true;
	    }
	    return false;
	}

	private void checkVersion() {
		// The task receives this activity and runs through AsyncTask.execute, like the message
		// check.
		new VersionCheckTask(this).execute();
	}

}
