/*
 * Shows one book's listening material as four swipeable BookFragment pages under a tab strip, with
 * a title and a bottom bar for the track that is playing. onCreate reads the book identifiers from
 * the launching intent, builds the views, fills the ViewPager with either test-name pages or
 * section-name pages, and registers this activity with MusicActivity and MainActivity for music
 * callbacks. A filter dialog started with REQUEST_FILTER switches between the two page sets and
 * rebuilds the adapter. Result 333 hands a download result to the matching NoWifiBean entries that
 * pages registered through addNoWifiBean. The tab indicator line is moved by a MeasureTask on a
 * shared executor, and a LineLayoutListener on the root view runs before drawing.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.adapter.FragmentListPagerAdapter;
import com.obvatro.earlybirdieltslistening.bean.HengxianBean;
import com.obvatro.earlybirdieltslistening.bean.NoWifiBean;
import com.obvatro.earlybirdieltslistening.callback.MusicStateListener;
import com.obvatro.earlybirdieltslistening.callback.OnDoneListener;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.IeltsContent;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main tabbed activity with playing music bar at the bottom.
 */
public class MainListActivity extends FragmentActivity implements
        android.view.View.OnClickListener, OnDoneListener, MusicStateListener {

    // External navigation and data
    private Intent intent;
    /**
     * Start as empty strings, but onCreate overwrites them with getStringExtra, which returns null
     * when an extra is absent, so they can be null afterwards; cateId and bookEnNumber are passed
     * to every BookFragment.newInstance.
     */
    private String bookId = "";
    private String bookEnNumber = "";
    private String cateId = "";
    private String bookCn = "";

    // UI state
    public Toast toast = null;
    boolean indicatorPlaced = false;

    // Filter dialog
    private static final int REQUEST_FILTER = 100;
    /**
     * True while the pages are built from test names and false after filter result 2 switches to
     * section names; it is sent to the filter dialog as the "isTest" extra.
     */
    private boolean isTest = true;

    // Tab indicator line
    ImageView bottomLine;

    // Tab labels and container
    TextView tab1Text, tab2Text, tab3Text, tab4Text;
    private LinearLayout tab1Layout, tab2Layout, tab3Layout, tab4Layout;
    private TextView titleView;

    // Bottom playing bar
    private RelativeLayout bottomBar;
    private TextView bottomTitle;
    private ImageView bottomState;
    private ImageView playButton;

    // ViewPager
    private ViewPager viewPager;
    /**
     * A new list is built on each filter change and given to the adapter through replaceFragments,
     * because loadTabFragments only appends and never clears.
     */
    private ArrayList<BookFragment> fragments;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Both selectedTab and currentPosition are set from onPageSelected to the pager position, 0 to
     * 3 for the four tabs.
     */
    private int selectedTab = 0;
    private int pendingTab = 0;
    private int currentPosition = 0;
    private int lastPosition;

    private int pendingPosition, lastRequestCode, lastResultCode;

    private Resources resources;
    private ImageView filterButton;

    private MyApplication app;
    private SwipeRefreshLayout swipeRefresh;

    /** Thread pool for tab indicator measurements */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Beans registered by pages through addNoWifiBean; being a HashSet, a bean equal to one
     * already held is kept once. It is cleared when the tabs are rebuilt and scanned when request
     * 333 returns.
     */
    private HashSet<NoWifiBean> noWifiBeans;

    /** Current playing music info */
    private String title = "", bookName = "", pathMp3 = "", pathLrc = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws
        // and the activity fails to start.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mainlist);

        // Register this activity with the application
        app = MyApplication.getInstance();
        app.addActivity(this);

        try {
            // A RuntimeException from setting up push is printed and swallowed, so the rest of
            // onCreate still builds the screen.
            new PushInitializer(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Initialize Toast
        toast = Toast.makeText(MainListActivity.this, "", Toast.LENGTH_SHORT);

        // Created before the pager is set up; addNoWifiBean drops beans while the set is null, so
        // pages that register early would otherwise be lost.
        noWifiBeans=new HashSet<>();

        resources = this.getResources();

        intent = getIntent();
        // Any of these four extras may be missing, which leaves the matching field null.
        bookId = intent.getStringExtra("bookid");
        bookEnNumber = intent.getStringExtra("bookennumber");
        bookCn = intent.getStringExtra("bookcn");
        cateId = intent.getStringExtra("cateid");
        Logger.debug("lrm", "列表页：传进来的id=" + bookId + ",booknumber=" + bookEnNumber + ",bookcn=" + bookCn
                + ",cateid=" + cateId);

        // initViews must run first: setupViewPager uses the viewPager it finds, and the title text
        // below needs titleView.
        initViews();
        setupViewPager();

        // Set category title
        titleView.setText(bookCn);

        Logger.error("lrmservice", "mainlist.testdata=" + app.getCurrentChapter());

        // Pre-draw listener to measure tab indicator positions
        View rootLayout = findViewById(R.id.rel_root);
        ViewTreeObserver observer = rootLayout.getViewTreeObserver();
        // Adds a LineLayoutListener as a pre-draw listener on the root layout, so it runs before
        // the first frame, when the tab views have been laid out.
        observer.addOnPreDrawListener(new LineLayoutListener(MainListActivity.this));

        // Registers this activity with MusicActivity and MainActivity; it implements
        // MusicStateListener and OnDoneListener, whose callbacks update or hide the bottom bar.
        MusicActivity.registerListener(this);
        MainActivity.setMusicCallback(this);
    }

    /** Initialize all views and register listeners */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);

        filterButton = (ImageView) findViewById(R.id.imv_shaixuan);

        // Tab text labels
        tab1Text = (TextView) findViewById(R.id.tab_tv_test1);
        tab2Text = (TextView) findViewById(R.id.tab_tv_test2);
        tab3Text = (TextView) findViewById(R.id.tab_tv_test3);
        tab4Text = (TextView) findViewById(R.id.tab_tv_test4);

        // Tab containers
        tab1Layout = (LinearLayout) findViewById(R.id.tab_lin_test1);
        tab2Layout = (LinearLayout) findViewById(R.id.tab_lin_test2);
        tab3Layout = (LinearLayout) findViewById(R.id.tab_lin_test3);
        tab4Layout = (LinearLayout) findViewById(R.id.tab_lin_test4);

        titleView = (TextView) findViewById(R.id.tv_title);

        // Bottom playing bar
        bottomBar = (RelativeLayout) findViewById(R.id.rel_bottom);
        bottomTitle = (TextView) findViewById(R.id.tv_bottom_title);
        bottomState = (ImageView) findViewById(R.id.imv_bottom_state);
        playButton = (ImageView) findViewById(R.id.imv_bottom_play);
        playButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);

        Logger.debug("tiaoshi", "列表页：musicInfoBean=" + app.getMusicInfo());

        // Restore bottom bar state if music is already playing
        if (app.getMusicInfo() != null) {
            // Music info kept in the application outlives this activity, so a track started
            // elsewhere shows its title and play state here; with no info the bar stays hidden
            // until onMusicChanged shows it.
            bottomBar.setVisibility(View.VISIBLE);
            Logger.debug("tiaoshi2", "208设置文本：" + app.getMusicInfo().getCallback_title());
            bottomTitle.setText(app.getMusicInfo().getCallback_title());
            updateBottomPlayState(app.getMusicInfo().isPlaying());
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        // Apply custom fonts
        if (FontUtil.getTitleFont(MainListActivity.this) != null) {
            // Each custom font is applied only when FontUtil returns one, so a null typeface
            // leaves the layout's default font.
            titleView.setTypeface(FontUtil.getTitleFont(MainListActivity.this));
        }
        if (FontUtil.getTextFont(MainListActivity.this) != null) {
            tab1Text.setTypeface(FontUtil.getTextFont(MainListActivity.this));
            tab2Text.setTypeface(FontUtil.getTextFont(MainListActivity.this));
            tab3Text.setTypeface(FontUtil.getTextFont(MainListActivity.this));
            tab4Text.setTypeface(FontUtil.getTextFont(MainListActivity.this));
        }

        // Labels start as test names to match loadTabFragments(0) in setupViewPager.
        updateTabTexts(0);

        // Tab click listeners
        tab1Layout.setOnClickListener(new TabClickListener(0));
        // Each tab's index is the pager position it selects, so tab order and page order must stay
        // the same.
        tab2Layout.setOnClickListener(new TabClickListener(1));
        tab3Layout.setOnClickListener(new TabClickListener(2));
        tab4Layout.setOnClickListener(new TabClickListener(3));

        filterButton.setOnClickListener(this);
        findViewById(R.id.imv_back).setOnClickListener(this);
    }

    /**
     * Initialize ViewPager with fragments based on selected tab
     */
    private void setupViewPager() {
        fragments = new ArrayList<BookFragment>();
        loadTabFragments(0);

        // The adapter keeps a reference to the fragments list; later filter changes hand it a new
        // list through replaceFragments.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        viewPager.setCurrentItem(0);
        // Allows up to four pages on each side of the current one to stay created, so all four
        // tabs keep their pages while the user switches.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Handle filter dialog result (test type selection) and no-wifi download results
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("lrm", "MainListActivity收到activityresult");
        if (requestCode == REQUEST_FILTER) {
            // Cleared only where the tabs are rebuilt (result code 1 or 2): their new pages add
            // their beans again through addNoWifiBean. A cancelled filter keeps the list.
            if (resultCode == 1 || resultCode == 2) {
                // A result code other than 1 or 2 leaves both the pages and the registered beans
                // as they were.
                noWifiBeans.clear();
            }
            // Result 1 rebuilds the pages from test names; result 2 does the same with section
            // names and sets isTest false.
            if (resultCode == 1) {
                isTest = true;
                updateTabTexts(0);
                // The pager is moved back to the first page before the page set is replaced, so
                // the first tab of the new set is shown.
                viewPager.setCurrentItem(0);
                fragments = new ArrayList<BookFragment>();
                loadTabFragments(0);
                if (pagerAdapter == null) {
                    pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
                } else {
                    pagerAdapter.replaceFragments(getSupportFragmentManager(), fragments);
                }
                // Setting the adapter again makes the pager drop its current pages and ask the
                // adapter for the new ones.
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                Logger.debug("tiaoshi4", "执行了activity result1");
                // Moves the indicator under the first tab, matching the pager reset to position 0.
                measureTabIndicator(0);
            } else if (resultCode == 2) {
                isTest = false;
                updateTabTexts(1);
                viewPager.setCurrentItem(0);
                fragments = new ArrayList<BookFragment>();
                loadTabFragments(1);
                if (pagerAdapter == null) {
                    pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
                } else {
                    pagerAdapter.replaceFragments(getSupportFragmentManager(), fragments);
                }
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                Logger.debug("tiaoshi4", "执行了activity result2");
                measureTabIndicator(0);
            }
        } else if (requestCode == 333) {
            // The result is used only when the code is 1 and data came back; a missing "position"
            // extra gives -1, which skips the loop.
            if (resultCode == 1 && data != null) {
                int result_position = data.getIntExtra("position", -1);
                String result_firstname = data.getStringExtra("bookfirstname");
                String result_id = data.getStringExtra("bookid");
                String result_leibie = data.getStringExtra("leibie");
                Logger.error("lrm","result_id="+result_id+",result_firstname="+result_firstname+",result_leibie="+result_leibie);
                if (result_position >= 0) {
                    // Every bean whose first name and content both equal the returned values gets
                    // the callback, so several pages can be notified for one result.
                    for (NoWifiBean noWifiBean : noWifiBeans) {
                        if(noWifiBean!=null){
                            Logger.error("lrm","循环bookfirstname="+noWifiBean.getBookFirstName()+",leibie="+noWifiBean.getContent());
                        }
                        if (noWifiBean != null && noWifiBean.getBookFirstName().equals(result_firstname) && noWifiBean.getContent().equals(result_leibie)) {
                            noWifiBean.getNoWifiDownloadListener().onNoWifiStatus(result_position, result_id);
                        }
                    }
                }
            }
        }
    }

    /**
     * Update tab labels based on test type
     */
    private void updateTabTexts(int type) {
        // Type 0 shows test names and type 1 section names; any other value leaves the labels
        // unchanged. Each array needs at least four entries, one per tab, and underscores become
        // spaces, so a name written A_B shows as A B.
        switch (type) {
            case 0:
                tab1Text.setText(IeltsContent.testNames[0].replace("_", " "));
                tab2Text.setText(IeltsContent.testNames[1].replace("_", " "));
                tab3Text.setText(IeltsContent.testNames[2].replace("_", " "));
                tab4Text.setText(IeltsContent.testNames[3].replace("_", " "));
                break;
            case 1:
                tab1Text.setText(IeltsContent.sectionNames[0].replace("_", " "));
                tab2Text.setText(IeltsContent.sectionNames[1].replace("_", " "));
                tab3Text.setText(IeltsContent.sectionNames[2].replace("_", " "));
                tab4Text.setText(IeltsContent.sectionNames[3].replace("_", " "));
                break;
            default:
                break;
        }
        // Invalidating asks each label to redraw with its new text.
        tab1Text.invalidate();
        tab2Text.invalidate();
        tab3Text.invalidate();
        tab4Text.invalidate();
    }

    private void loadTabFragments(int type) {
        // Appends one page per name in the chosen array, using the same cateId and bookEnNumber
        // for all; type 0 and 1 match updateTabTexts, and other values add nothing.
        switch (type) {
            case 0:
                for (int i = 0; i < IeltsContent.testNames.length; i++) {
                    BookFragment bookFragment = BookFragment.newInstance(IeltsContent.testNames[i], cateId, bookEnNumber);
                    fragments.add(bookFragment);
                }
                break;
            case 1:
                for (int i = 0; i < IeltsContent.sectionNames.length; i++) {
                    BookFragment bookFragment = BookFragment.newInstance(IeltsContent.sectionNames[i], cateId, bookEnNumber);
                    fragments.add(bookFragment);
                }
                break;
            default:
                break;
        }
    }

    protected void resetTabTextColors() {
        // Sets all four labels to the unchecked colour; onPageSelected calls it before colouring
        // the selected tab.
        tab1Text.setTextColor(getResources().getColor(R.color.mainlist_activity_tabbar_unchecked));
        tab2Text.setTextColor(getResources().getColor(R.color.mainlist_activity_tabbar_unchecked));
        tab3Text.setTextColor(getResources().getColor(R.color.mainlist_activity_tabbar_unchecked));
        tab4Text.setTextColor(getResources().getColor(R.color.mainlist_activity_tabbar_unchecked));
    }

    /**
     * Measure tab text width and position, then move the indicator line
     */
    @SuppressLint("NewApi")
    public void measureTabIndicator(int position) {
        Logger.debug("lrmsize", "准备计算tv的宽度和位置0");
        // The measuring runs in a MeasureTask built with this activity and the position, rather
        // than inline on the UI thread.
        AsyncTask<Void, Void, HengxianBean> mt = new MeasureTask(this, position);
        // On later platform versions AsyncTask.execute runs tasks one at a time, so the shared
        // cached pool lets a new measurement start without waiting behind earlier ones.
        if (Build.VERSION.SDK_INT > 11) {
            mt.executeOnExecutor(executor);
        } else {
            mt.execute();
        }
    }

    /**
     * Set indicator line layout parameters (position and width)
     */
    @SuppressLint("NewApi")
    public void setIndicatorLayout(int position, int left, int width) {
        // The line is 4 pixels tall, or 6 when AppConstants.SCREEN_HEIGHT is above 700.
        int pixels = 4;
        if (AppConstants.SCREEN_HEIGHT > 700) {
            pixels = 6;
        }
        // The height of 2 given here is replaced by pixels below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 2);
        // For example, left 120 and width 80 give a left margin of 116 and a width of 84. The
        // position argument does not affect the layout.
        params.setMargins(left - 4, 0, 0, 0);
        params.width = width + 4;
        params.height = pixels;
        bottomLine.setLayoutParams(params);
    }

    @SuppressWarnings("unused")
    private int getViewScreenX(View v) {
        // Returns the view's x position on screen from getLocationOnScreen, or 0 for a null view.
        int x = 0;
        if (v != null) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            x = location[0];
        }
        return x;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity with a slide animation and reports the key as consumed; other
        // keys go to the default handling.
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                if (Build.VERSION.SDK_INT > 5) {
                    // overridePendingTransition right after finish sets the animation for leaving
                    // this screen; it is only applied when SDK_INT is above 5.
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
                consumed = true;
                break;

            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    public void addNoWifiBean(NoWifiBean noWifiBean){
        // Null beans are ignored, and beans are also dropped while the set has not been created
        // yet.
        if(noWifiBean!=null&&noWifiBeans!=null){
            noWifiBeans.add(noWifiBean);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the VM to run garbage collection after the activity is torn down; the VM may ignore
        // the request.
        System.gc();
    }

    @Override
    public void onMusicChanged(String title, String bookName, String pathMp3,
                               String pathLrc, boolean isPlaying) {
        // These are stored so a later tap on the bottom bar can open MusicActivity with this track
        // without asking the application again.
        this.title = title;
        this.bookName = bookName;
        this.pathMp3 = pathMp3;
        this.pathLrc = pathLrc;
        bottomBar.setVisibility(View.VISIBLE);
        Logger.debug("tiaoshi2", "759设置文本：" + title + ",isPlaying=" + isPlaying);
        bottomTitle.setText(title);
        // The custom text font is set each time a track changes, and only when FontUtil returns
        // one.
        if (FontUtil.getTextFont(MainListActivity.this) != null) {
            bottomTitle.setTypeface(FontUtil.getTextFont(MainListActivity.this));
        }
        updateBottomPlayState(isPlaying);
    }

    /** Update bottom bar play/pause button state */
    private void updateBottomPlayState(boolean isPlaying) {
        // While playing, the button shows the pause image, the action a tap will take, and title
        // and state icon use the "on" colour and image.
        if (isPlaying) {
            playButton.setImageResource(R.drawable.music_btn_pause);
            bottomTitle.setTextColor(getResources().getColor(
                    R.color.music_bottom_controler_state_on));
            bottomState.setImageResource(R.drawable.music_bottomcontroler_state_on);
        } else {
            playButton.setImageResource(R.drawable.music_btn_play);
            bottomTitle.setTextColor(getResources().getColor(
                    R.color.music_bottom_controler_state_off));
            bottomState.setImageResource(R.drawable.music_bottomcontroler_state_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_bottom:
                // Each empty or null field is filled from the application's music info, so the bar
                // works even when onMusicChanged never ran in this activity.
                if ((bookName == null || bookName.equals(""))
                        && app.getMusicInfo() != null) {
                    bookName = app.getMusicInfo().getCallback_bookname();
                }
                if ((pathLrc == null || pathLrc.equals(""))
                        && app.getMusicInfo() != null) {
                    pathLrc = app.getMusicInfo().getCallback_path_lrc();
                }
                if ((pathMp3 == null || pathMp3.equals(""))
                        && app.getMusicInfo() != null) {
                    pathMp3 = app.getMusicInfo().getCallback_path_mp3();
                }
                if ((title == null || title.equals(""))
                        && app.getMusicInfo() != null) {
                    title = app.getMusicInfo().getCallback_title();
                }
                // MusicActivity opens only when all four values are non-empty; otherwise the tap
                // does nothing.
                if (bookName != null && pathLrc != null && pathMp3 != null
                        && title != null && !bookName.equals("")
                        && !pathLrc.equals("") && !pathMp3.equals("")
                        && !title.equals("")) {
                    Intent myIntent = new Intent(MainListActivity.this,
                            MusicActivity.class);
                    myIntent.putExtra("title", title);
                    myIntent.putExtra("bookname", bookName);
                    myIntent.putExtra("path_mp3", pathMp3);
                    myIntent.putExtra("path_lrc", pathLrc);
                    startActivity(myIntent);
                    if (Build.VERSION.SDK_INT > 5) {
                        overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_to_left);
                    }
                }
                break;
            case R.id.imv_shaixuan:
                Logger.debug("tiaoshi5", "isIndialog_shaixuan=" + app.isMusicReady());
                // The dialog opens only while app.isMusicReady() is false, and the flag is set
                // true before starting it, so repeated taps open no second dialog until something
                // else resets the flag.
                if (!app.isMusicReady()) {
                    app.setMusicReady(true);
                    Intent shaixuan = new Intent(MainListActivity.this, Dialog_shaixuan.class);
                    shaixuan.putExtra("isTest", isTest);
                    startActivityForResult(shaixuan, REQUEST_FILTER);
                }
                break;
            case R.id.imv_back:
                this.finish();
                if (Build.VERSION.SDK_INT > 5) {
                    overridePendingTransition(R.anim.in_from_left,
                            R.anim.out_to_right);
                }
                break;
            case R.id.imv_bottom_play:
                try {
                    // The service is used only when it exists and its binder is alive; any
                    // RuntimeException from the calls is printed and the tap is otherwise ignored.
                    if (AppConstants.mediaService != null
                            && AppConstants.mediaService.isBinderAlive()) {
                        if (AppConstants.mediaService.isPlaying()) {
                            AppConstants.mediaService.pause();
                        } else {
                            AppConstants.mediaService.play();
                        }
                        // The state is read back from the service after the toggle, so the bar
                        // shows what the service reports and not an assumed value.
                        updateBottomPlayState(AppConstants.mediaService
                                .isPlaying());
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDone() {
        // Hides the bottom bar when the done callback arrives; the null check covers a call made
        // before initViews found the bar.
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * ViewPager page change listener
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Runs when the pager settles on a page, from a swipe or from a tab click.
            Log.d("lrmsize", "position=" + position);
            currentPosition = position;
            // All labels are reset first so only the selected tab keeps the checked colour;
            // positions above 3 leave every label unchecked.
            resetTabTextColors();
            // The indicator is measured for the new position before the selected label is
            // recoloured.
            measureTabIndicator(position);
            switch (position) {
                case 0:
                    tab1Text.setTextColor(resources.getColor(R.color.mainlist_activity_tabbar_checked));
                    break;
                case 1:
                    tab2Text.setTextColor(resources.getColor(R.color.mainlist_activity_tabbar_checked));
                    break;
                case 2:
                    tab3Text.setTextColor(resources.getColor(R.color.mainlist_activity_tabbar_checked));
                    break;
                case 3:
                    tab4Text.setTextColor(resources.getColor(R.color.mainlist_activity_tabbar_checked));
                    break;
                default:
                    break;
            }
            selectedTab = position;
        }
    }

    /**
     * Tab click listener — switches ViewPager to the clicked tab
     */
    public class TabClickListener implements View.OnClickListener {
        private int position = 0;
        public TabClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            Log.d("lrmsize", "1_click pos=" + position);
            Log.d("lrmsize", "2_click pos=" + position);
            // Switches without smooth scrolling; when the position changes, the pager calls
            // onPageSelected, which recolours the tabs and moves the indicator.
            viewPager.setCurrentItem(position, false);
            Log.d("lrmsize", "3_click pos=" + position);
        }
    }
}
