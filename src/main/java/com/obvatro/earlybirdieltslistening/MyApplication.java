/*
 * Acts as the process-wide holder for the app. onCreate sets up push handlers, the crash handler
 * and a list of live screens, stores itself as instance and appContext, and asks for a home-screen
 * shortcut once. Static getters build the database chain lazily, from helper to database to master
 * to session, and reuse each piece afterwards. Instance fields keep login, playback and
 * screen-reference state in memory, and several method pairs persist small settings to
 * SharedPreferences while caching them in fields. exitApplication closes open screens, stops
 * countdown timers, notifications and the playback service, and resets MusicActivity's static
 * fields.
 */
package com.obvatro.earlybirdieltslistening;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.bean.CrmBean;
import com.obvatro.earlybirdieltslistening.bean.MuluLastChoiceBean;
import com.obvatro.earlybirdieltslistening.bean.MusicInfoBean;
import com.obvatro.earlybirdieltslistening.bean.ShengciBean;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.CrashHandler;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.ui.FindPwd1Activity;
import com.obvatro.earlybirdieltslistening.ui.MusicActivity;
import com.obvatro.earlybirdieltslistening.ui.RegisterActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.PushAgent;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

/**
 * 控制程序的生命周期
 *
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance hands this object out from then on.
     */
    private static MyApplication instance = null;
    /**
     * Shared writable database; getDatabase replaces it when it is null or has been closed.
     */
    public static SQLiteDatabase database;
    /**
     * Live activities, held in a copy-on-write list so removals from onActivityDestroyed and the
     * loop in exitApplication can overlap without a ConcurrentModificationException.
     */
    private static List<Activity> activityStack = null;
    private PushAgent pushAgent;
    /**
     * Created once on the first getDaoSession call and reused for the life of the process.
     */
    private static SchemaMaster daoMaster;
    private static AppDaoSession daoSession;// dao管理对象
    /**
     * Created once by getDbHelper; the same helper opens the database every time getDatabase needs
     * a new one.
     */
    private static SchemaMaster.DropAllOpenHelper daoHelper;
    private String userName = "";// 用户名
    private String password = "";// 密码
    /**
     * In memory only and never written to preferences, so it is false again after the process
     * restarts.
     */
    private boolean isLogin = false;

    /**
     * Cache of the number saved under key "mobile" in the "isLogin" preferences; an empty value
     * makes getMobile read the file.
     */
    private String mobile = "";// 手机号
    /**
     * Filled only through setDeviceId; resolveDeviceId returns a value but does not store it here.
     */
    private String deviceID = "";// 设备标识
    /**
     * Kept so exitApplication can tell whether the registration screen's static countdown task,
     * timer and handler need stopping.
     */
    private RegisterActivity registerAct;
    private FindPwd1Activity findPwdAct;
    /**
     * Null until saveLastChoice or loadLastChoice fills it.
     */
    private MuluLastChoiceBean lastChoice = null;// 最后一次选择的听力真题级别及篇目，备初始化时使用
    private String currentBook = "";// 当前播放的书本
    private String currentChapter = "";// 当前播放的章节
    private boolean playing = false;// 当前是否正在播放
    private MusicInfoBean musicInfo = null;// 当前的Music实体对象
    private String currentTitle = "";
    private boolean isMusicReady = false;// 音乐是否准备就绪
    private int progress = 0;// 最后一次播放的进度

    public static Map<String, Long> idMap;

    /**
     * The same object as instance, set in onCreate.
     */
    public static Context appContext;

    /**
     * Copy of key "show" in the "isShowCDEffect" preferences; isShowCdEffect rereads the file on
     * each call and overwrites this field.
     */
    private boolean isShowCDEffect = true;// 是否显示播放页面的CD效果
    /**
     * Copy of key "showtag" in the same preferences file; the default is false.
     */
    private boolean isShowCDTag = false;
    /**
     * Kept in memory only, so it starts as false in every new process.
     */
    private boolean noticeShown = false;
    private String userId = "";
    private String userKey = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Push setup runs first, and a RuntimeException there is only printed, so a push problem
        // does not stop the crash handler or the rest of startup.
        try {
            initPush();

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        CrashHandler.getInstance().init(this);
        // The list is created here, so addActivity calls made before onCreate are dropped by its
        // null check.
        activityStack = new CopyOnWriteArrayList<Activity>();
        // a destroyed screen leaves the list, so it isn't kept for the life of the process
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityDestroyed(Activity activity) { activityStack.remove(activity); }
            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
        });

        // Once this runs, getInstance returns this object instead of building a new one.
        appContext = this;
        instance = this;

        try {
            // The "iscreated" flag defaults to false, so the shortcut is requested on the first
            // start; createDesktopShortcut then stores true.
            SharedPreferences sp = getSharedPreferences("isCreateDesk", Context.MODE_PRIVATE);
            boolean isCreated = sp.getBoolean("iscreated", false);
            if (!isCreated) {
                try {
                    this.createDesktopShortcut();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * PushAgent is the push library's singleton, and the two handlers receive incoming messages
     * and notification clicks with this application as their context.
     */
    private void initPush() {
        // push注册
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new PushMessageHandler(this));
        pushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
    }

    /**
     * The running application, kept by onCreate.
     */
    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    /**
     * 添加各个页面到 activityStack()对象中
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // 不为空
        if (activityStack != null) {
            // 防止数据重复添加对象
            if (activityStack.size() > 0) {
                // contains() compares activities by equality, so adding the same activity twice
                // stores it once. An activity leaves the list when it is destroyed.
                if (!activityStack.contains(activity))
                    activityStack.add(activity);
            } else {
                // An empty list needs no duplicate check.
                activityStack.add(activity);

            }
        }
    }

    /**
     * 应用程序的退出
     */
    public void exitApplication(Context context) {
            // Blocks the calling thread for half a second before closing anything; an interrupt
            // only cuts that wait short.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 退出activity树
            if (activityStack != null && activityStack.size() > 0) {
                // A copy-on-write list is iterated over a snapshot, so entries removed by
                // onActivityDestroyed after finish() do not disturb this loop.
                for (Activity activity : activityStack) {
                    if (activity != null)
                        activity.finish();
                }
            }

            this.setMusicInfo(null);// 在应用退出时，将此内容设置为null

            // The registration screen's static countdown task, timer and handler are stopped only
            // if that screen was handed in through setRegisterActivity. Task and timer are set to
            // null after cancel, and message code 100 is removed from the handler's queue.
            if (getRegisterActivity() != null
                    && RegisterActivity.task != null) {
                Logger.debug("devjishi", "application.task.cancel");
                RegisterActivity.task.cancel();// 结束任务
                RegisterActivity.task = null;
            }
            if (getRegisterActivity() != null
                    && RegisterActivity.timer != null) {
                RegisterActivity.timer.cancel();// 结束定时器
                RegisterActivity.timer = null;
            }
            if (getRegisterActivity() != null
                    && RegisterActivity.countdownHandler != null) {
                RegisterActivity.countdownHandler
                        .removeMessages(100);// 删除消息
            }

            // 找回密码
            if (getFindPwdActivity() != null
                    && FindPwd1Activity.countdownTask != null) {
                // The password-recovery screen's countdown is stopped the same way, each step
                // gated on a screen having been set through setFindPwdActivity.
                Logger.debug("devjishi", "application.task.cancel");
                FindPwd1Activity.countdownTask.cancel();// 结束任务
                FindPwd1Activity.countdownTask = null;
            }
            if (getFindPwdActivity() != null
                    && FindPwd1Activity.countdownTimer != null) {
                FindPwd1Activity.countdownTimer.cancel();// 结束定时器
                FindPwd1Activity.countdownTimer = null;
            }
            if (getFindPwdActivity() != null
                    && FindPwd1Activity.handler != null) {
                FindPwd1Activity.handler
                        .removeMessages(100);// 删除消息
            }
            // 将通知在系统属性栏里取消掉
            Logger.error("devservice", "退出时,全局notificationmanager="
                    + AppConstants.notificationManager + ",全局service="
                    + AppConstants.mediaService);
            // cancelAll removes every notification this app has posted.
            if (AppConstants.notificationManager != null) {
                AppConstants.notificationManager.cancelAll();
            }
            // 结束service，停止播放
            if (AppConstants.mediaService != null) {
                // release() is called on the shared media service object first, then the
                // underlying service is asked to stop itself.
                AppConstants.mediaService.release();
                AppConstants.mediaService.getService().stopSelf();
            }
        // Resets MusicActivity's static views, adapters and flags to their starting values: full
        // mode on, looping off, speed 1, tick count and lyric index 0. The old views are then no
        // longer referenced from these fields.
        try {
            MusicActivity.playButton = null;
            MusicActivity.prevButton = null;
            MusicActivity.nextButton = null;
            MusicActivity.fullTextTab = null;
            MusicActivity.sentenceTab = null;
            MusicActivity.tabIndicator = null;

            MusicActivity.loopButton = null;
            MusicActivity.progressBar = null;
            MusicActivity.isIndicatorPlaced = false;

            MusicActivity.lyricList = null;
            MusicActivity.lyricAdapter = null;
            MusicActivity.lrcIndex = null;

            MusicActivity.seekHandler = null;
            MusicActivity.isSegmentOver = false;
            MusicActivity.isFullMode = true;
            MusicActivity.isLoopEnabled = false;
            MusicActivity.bottomAllText = null;
            MusicActivity.bottomNowText = null;
            MusicActivity.bottomRemainText = null;
            MusicActivity.playbackSpeed = 1f;
            MusicActivity.progressTickCount = 0;
            MusicActivity.layoutObserver = null;
            MusicActivity.currentLrcIndex = 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Runs in its own try block, so a failure while resetting the fields above still lets the
        // listeners be cleared.
        try {
            // 取消监听器
            MusicActivity.clearListeners();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the helper for bnys_listening.db once. Because it is a DropAllOpenHelper, raising
     * SCHEMA_VERSION wipes the stored tables on the next open.
     */
    private static SchemaMaster.DropAllOpenHelper getDbHelper(Context context) {
        if (daoHelper == null) {
            daoHelper = new SchemaMaster.DropAllOpenHelper(context,
                    "bnys_listening.db", null);
        }
        return daoHelper;
    }

    /**
     * db存储对象
     */
    public static SQLiteDatabase getDatabase(Context context) {
        // The helper creates or upgrades the file on the first getWritableDatabase call, and a
        // closed database is replaced by opening a new one.
        if (database == null || !database.isOpen()) {
            Logger.debug("dev", "db new出来一个");
            database = getDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * daoMaster对象
     */
    private static SchemaMaster getDaoMaster(Context context) {
        // The master stays bound to whichever database getDatabase returned on this first call.
        if (daoMaster == null) {
            daoMaster = new SchemaMaster(getDatabase(context));
            Logger.debug("dev", "daoMaster new出来一个");
        }
        return daoMaster;
    }

    /**
     * daoSession对象
     */
    public static synchronized AppDaoSession getDaoSession(Context context) {
        // Synchronized, so two threads making their first call cannot build two sessions. After
        // the first call every caller shares one session and its identity cache, whatever Context
        // it passes.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
            Logger.debug("dev", "daoSeesion new出来一个");
        }
        return daoSession;
    }

    /**
     * Sends the launcher's install-shortcut broadcast. The shortcut carries the app name and icon
     * and opens WelcomeActivity as a launcher entry.
     */
    public void createDesktopShortcut() {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = getString(R.string.app_name);
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.app_icon);
        Intent myIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
        // 不允许重复创建
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        myIntent.setAction(Intent.ACTION_MAIN);
        // 设置程序入口
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        // The flag below is stored right after sending, whether or not a launcher acted on the
        // broadcast, so onCreate does not send it again.
        sendBroadcast(intent);
        // 已创建后就不在创建
        getSharedPreferences("isCreateDesk", Context.MODE_PRIVATE).edit()
                .putBoolean("iscreated", true).commit();
        // Build.VERSION.SDK is the API level as a string; the toast appears only when it equals
        // "10".
        if (Build.VERSION.SDK.equals("10")) {
            Toast.makeText(this,
                    "已创建" + this.getResources().getString(R.string.app_name)
                            + "的快捷方式", Toast.LENGTH_LONG).show();
        }
        Logger.error("dev", "手机型号:" + Build.MODEL + ",SDK版本:" + Build.VERSION.SDK
                + ",系统版本:" + Build.VERSION.RELEASE);
    }

    /**
     * 根据进程id查找进程名，找不到时返回null
     */
    private String getProcessName(int pid) {
        // Returns null when no running process has this pid. It also returns null when the package
        // lookup for the matching process throws. The label is fetched only as that check and
        // then discarded.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager
                .getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = procList
                .iterator();
        PackageManager pm = getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
            try {
                if (procInfo.pid == pid) {
                    pm.getApplicationLabel(pm.getApplicationInfo(
                            procInfo.processName, PackageManager.GET_META_DATA));
                    return procInfo.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegisterActivity(RegisterActivity register) {
        this.registerAct = register;
    }

    public RegisterActivity getRegisterActivity() {
        return registerAct;
    }

    public void setFindPwdActivity(FindPwd1Activity findPwd){
        this.findPwdAct = findPwd;
    }
    public FindPwd1Activity getFindPwdActivity() {
        return findPwdAct;
    }


    public boolean isLoggedIn() {
        return isLogin;
    }

    public void setLoggedIn(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Updates the cache and commits to the "isLogin" preferences at once, so the number survives a
     * restart.
     */
    public void saveMobile(Activity act, String mobile) {
        this.mobile = mobile;
        SharedPreferences sp = act.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("mobile", mobile);
        edit.commit();
    }

    public String getMobile(Activity act) {
        // While the cache is empty, each call rereads the file, which gives "" if nothing was
        // saved. Once a non-empty number is cached, it is served from memory.
        if (mobile == null || mobile.equals("")) {
            SharedPreferences sp = act.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
            String mobile = sp.getString("mobile", "");
            this.mobile = mobile;
            return mobile;
        } else {
            return this.mobile;
        }
    }

    public boolean isNoticeShown() {
        return noticeShown;
    }

    public void setNoticeShown(boolean noticeShown) {
        this.noticeShown = noticeShown;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getDeviceId2() {
        return this.deviceID;
    }


    public void setDeviceId(String deviceid) {
        this.deviceID = deviceid;
    }

    /**
     * 应用启动时调用此方法得到device id
     */
    public String resolveDeviceId(Activity act) {
        // Falls back to "r_" followed by the current millisecond count when the telephony service
        // returns null or empty, or throws a RuntimeException (for example a SecurityException).
        // The result is not stored, so two fallback calls give different ids.
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) act.getSystemService(
                    Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (imei == null || imei.equals("")) {
                imei = "r_" + System.currentTimeMillis();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            imei = "r_" + System.currentTimeMillis();
        }
        return imei;

    }

    /**
     * 保存最后一次选择的听力级别
     */
    public void saveLastChoice(Activity act, MuluLastChoiceBean choice) {
        // The cached copy is replaced first, so loadLastChoice returns this same object without
        // reading the file. choice must not be null, since its getters are called.
        this.lastChoice = choice;
        SharedPreferences sp = act.getSharedPreferences("lastChoiceBook", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("book_father_cn", choice.getBook_father_cn());
        edit.putString("book_father_en", choice.getBook_father_en());
        edit.putString("book_child_en", choice.getBook_child_en());
        edit.putString("book_child_cn", choice.getBook_child_cn());
        edit.commit();
    }

    /**
     * 加载最后一次选择的听力级别,备初始化调用
     */
    public MuluLastChoiceBean loadLastChoice(Activity act) {
        // Reads preferences only when nothing is cached. If nothing was ever saved, the bean holds
        // four empty strings, and that bean is cached as well.
        if (lastChoice == null) {
            SharedPreferences sp = act.getSharedPreferences("lastChoiceBook", Context.MODE_PRIVATE);
            MuluLastChoiceBean choice = new MuluLastChoiceBean();

            String book_father_cn = sp.getString("book_father_cn", "");
            String book_father_en = sp.getString("book_father_en", "");
            String book_child_en = sp.getString("book_child_en", "");
            String book_child_cn = sp.getString("book_child_cn", "");

            choice.setBook_father_cn(book_father_cn);
            choice.setBook_father_en(book_father_en);
            choice.setBook_child_cn(book_child_cn);
            choice.setBook_child_en(book_child_en);

            lastChoice = choice;

        }
        return lastChoice;
    }

    public String getCurrentBook() {
        return currentBook;
    }

    public void setCurrentBook(String currentBook) {
        this.currentBook = currentBook;
    }

    public String getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(String currentChapter) {
        this.currentChapter = currentChapter;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public MusicInfoBean getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfoBean musicInfo) {
        this.musicInfo = musicInfo;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public boolean isMusicReady() {
        return isMusicReady;
    }

    public void setMusicReady(boolean isMusicReady) {
        this.isMusicReady = isMusicReady;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 加入生词本: the word is added after the saved ones, kept as one JSON list.
     */
    public void saveShengci(Activity act, ShengciBean word) {
        // Rewrites the whole list each time after reading it back. There is no duplicate check, so
        // the same word can be stored twice.
        List<ShengciBean> words = loadShengci(act);
        words.add(word);
        SharedPreferences sp = act.getSharedPreferences("shengci", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("words", new Gson().toJson(words));
        editor.commit();
    }

    /**
     * 获取生词本, in the order the words were added; empty before the first one.
     */
    public List<ShengciBean> loadShengci(Activity act) {
        SharedPreferences sp = act.getSharedPreferences("shengci", Context.MODE_PRIVATE);
        // A missing key falls back to "[]", which Gson parses to an empty list that saveShengci
        // can append to. The TypeToken keeps the element type, so each entry comes back as a
        // ShengciBean.
        return new Gson().fromJson(sp.getString("words", "[]"), new TypeToken<List<ShengciBean>>() {
        }.getType());
    }

    /**
     * 保存原来的备考资料库数据，在答案出来时继续显示此数据
     */
    public void saveCrm(Activity act, CrmBean crm) {
        // All six fields are stored as strings in the "cache_zrgh" file and committed together.
        SharedPreferences sp = act.getSharedPreferences("cache_zrgh", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("time", crm.getTime());
        editor.putString("type", crm.getType());
        editor.putString("content", crm.getContent());

        editor.putString("oldscore", crm.getOldScore());
        editor.putString("willscore", crm.getWillScore());
        editor.putString("servicetime", crm.getServicetime());
        editor.commit();
    }

    /**
     * 获取sp中的备考资料库数据
     */
    public CrmBean loadCrm(Activity act) {
        // Never returns null: fields that were never saved come back as empty strings, so callers
        // see an empty bean before the first save.
        SharedPreferences sp = act.getSharedPreferences("cache_zrgh", Context.MODE_PRIVATE);
        String time = sp.getString("time", "");
        String type = sp.getString("type", "");
        String content = sp.getString("content", "");

        String oldScore = sp.getString("oldscore", "");
        String willScore = sp.getString("willscore", "");
        String servicetime = sp.getString("servicetime", "");

        CrmBean bean = new CrmBean();
        bean.setTime(time);
        bean.setType(type);
        bean.setContent(content);

        bean.setOldScore(oldScore);
        bean.setWillScore(willScore);
        bean.setServicetime(servicetime);
        return bean;
    }

    /**
     * 设置是否显示播放页面的CD外观动画
     */
    public void setShowCdEffect(Activity act, boolean flag) {
        // Shares the "isShowCDEffect" file with the showtag flag, under a different key.
        isShowCDEffect = flag;
        SharedPreferences sp = act.getSharedPreferences("isShowCDEffect", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("show", flag);
        editor.commit();
    }

    /**
     * 判断是否显示播放页面的CD外观动画
     */
    public boolean isShowCdEffect(Activity act) {
        // Reads the file on every call and refreshes the field; the default is true when nothing
        // was saved.
        SharedPreferences sp = act.getSharedPreferences("isShowCDEffect", Context.MODE_PRIVATE);
        isShowCDEffect = sp.getBoolean("show", true);
        return isShowCDEffect;
    }

    /**
     * 保存播放页面CD效果的showtag标记
     */
    public void setShowCdTag(Activity act, boolean flag) {
        isShowCDTag = flag;
        SharedPreferences sp = act.getSharedPreferences("isShowCDEffect", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("showtag", flag);
        editor.commit();
    }

    /*
     * 读取播放页面CD效果的showtag标记
     */
    public boolean isShowCdTag(Activity act) {
        SharedPreferences sp = act.getSharedPreferences("isShowCDEffect", Context.MODE_PRIVATE);
        // The default is false when nothing was saved.
        isShowCDTag = sp.getBoolean("showtag", false);
        return isShowCDTag;
    }

}
