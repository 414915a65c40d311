/*
 * Drives the home screen the way a user would. It also provides helpers that LessonJobsTest reuses
 * to reach home and its chapter grids. home() boots the app and taps its icon, pastIntro() pages
 * to the last intro screen and presses its start button, and logIn() creates a server account and
 * submits the login form. Each helper waits for a visible sign that its step has finished before
 * returning. Each test passes its own phone number into home, so each one logs in with an account
 * it has just created. The tests cover these areas: the catalogue online and offline, chapters and
 * login gating, menu targets, the update dialog with its red dots and recommended apps, clearing
 * the cache, and exiting with back.
 */
package com.obvatro.earlybirdieltslistening.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.Host;
import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.service.MediaService;
import com.obvatro.earlybirdieltslistening.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /** A new user on a new phone: the app started from its icon, past the intro, logged in; waits for home's catalogue. */
    static MainActivity home(String phone) throws Exception {
        Host.boot();
        Host.tapIcon();
        // pastIntro reads the ViewPager from Host.top(), so the intro must already be the top
        // activity when this returns.
        Host.run(200);
        return pastIntro(phone);
    }

    /** From the intro of a first start: its last page's button, then the login. Waits for home's catalogue. */
    static MainActivity pastIntro(String phone) {
        ViewPager intro = Host.top().findViewById(R.id.whatsnew_viewpager);
        // Moves to the third page before searching. findViewsWithText only finds the start button
        // once that page's view exists under the pager, and start.get(0) throws if the search
        // found nothing.
        intro.setCurrentItem(2);
        ArrayList<View> start = new ArrayList<>();
        intro.findViewsWithText(start, "立即体验", View.FIND_VIEWS_WITH_TEXT);
        start.get(0).performClick();
        Host.run(200);
        logIn(phone);
        MainActivity a = Host.find(MainActivity.class);
        // Two rows in linScroll are taken as the sign that the catalogue has loaded. runUntil
        // gives up after 8000, and assertTrue then fails the test.
        assertTrue(Host.runUntil(() -> a.linScroll.getChildCount() == 2, 8000));
        return a;
    }

    /** Logs the phone in on the login screen (opened if not on top), its account made on the server; waits for home's update dialog. */
    static void logIn(String phone) {
        // The password given to account must match the one typed below; both are "secret1".
        AccountJobsTest.account(phone, "secret1");
        // After the intro the login screen may already be on top, so it is launched only when it
        // is not.
        if (!(Host.top() instanceof LoginActivity)) {
            Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        }
        AccountJobsTest.type(R.id.editText1, phone);
        AccountJobsTest.type(R.id.editText2, "secret1");
        AccountJobsTest.click(R.id.btn_login);
        // The update dialog reaching the top marks that login succeeded and home has loaded.
        assertTrue(Host.runUntil(() -> Host.top() instanceof Dialog_update, 10000));
    }

    static AdapterView<?> chapters(MainActivity a, int row) {
        // row selects a child of linScroll, one catalogue row. That row's gridView1 holds its
        // chapters.
        return a.linScroll.getChildAt(row).findViewById(R.id.gridView1);
    }

    @Test
    public void catalogueComesFromTheServerAndFromTheCacheOffline() throws Exception {
        MainActivity a = home("13800001701");
        assertEquals("剑桥雅思真题", ((TextView) a.linScroll.getChildAt(0).findViewById(R.id.tv_middle_title)).getText().toString());
        // The first row shows two chapters, and the DAO count of 1 shows the catalogue was also
        // stored locally.
        assertEquals(2, chapters(a, 0).getAdapter().getCount());
        assertEquals(1, MyApplication.getDaoSession(a).getMuluDao().count());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline. The new MainActivity must still build
        // both rows from the stored copy and show the expected toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = (MainActivity) Host.launch(new Intent(a, MainActivity.class));
        assertEquals(2, offline.linScroll.getChildCount());
        assertEquals("网络不给力哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chapterScreenNeedsLoginAndSwitchesTestsToSections() throws Exception {
        MainActivity a = home("13800001702");
        // Clicks btn1 on the update dialog that logIn left on top, so home can be used.
        Host.top().findViewById(R.id.btn1).performClick();
        Host.run(200);
        AdapterView<?> grid = chapters(a, 0);
        // Position 1 opens the second chapter. Its title, and the book saved by loadLastChoice,
        // both reflect that choice.
        grid.performItemClick(null, 1, 1);
        Host.run(300);
        MainListActivity list = (MainListActivity) Host.top();
        assertEquals("剑桥雅思10", Host.text(list, R.id.tv_title));
        assertEquals("Cambridge10", a.app.loadLastChoice(a).getBook_child_en());
        assertEquals("Test 1", Host.text(list, R.id.tab_tv_test1));
        list.findViewById(R.id.imv_shaixuan).performClick();
        Host.run(300);
        // Choosing the section filter returns to the same list screen, and the tab labels switch
        // from tests to sections.
        Host.top().findViewById(R.id.rel_section).performClick();
        Host.run(300);
        assertSame(list, Host.top());
        assertEquals("Section 4", Host.text(list, R.id.tab_tv_test4));
        BookFragment section1 = (BookFragment) list.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Section_1", section1.content);
        // The first fragment now loads section content. The test waits for its four items, and the
        // fourth must carry the album "Section1".
        assertTrue(Host.runUntil(() -> section1.items.size() == 4, 5000));
        assertEquals("Section1", section1.items.get(3).getAlbum());
        list.findViewById(R.id.imv_back).performClick();
        Host.run(200);

        // An empty mobile number acts as logged out, so tapping a chapter must open LoginActivity
        // instead of the lesson list.
        a.app.saveMobile(a, "");
        grid.performItemClick(null, 0, 0);
        Host.run(300);
        assertTrue(Host.top() instanceof LoginActivity);
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        MainActivity a = home("13800001703");
        Host.top().findViewById(R.id.btn1).performClick();
        Host.run(200);
        // ids and opened are parallel arrays. A null in opened marks the entry that starts a
        // market intent; that intent is checked by its data string instead of its class.
        int[] ids = {R.id.tv_yasikecheng, R.id.tv_zhuanrenguihua, R.id.tv_pingjia, R.id.tv_about, R.id.tv_mianze,
                R.id.tv_qiuzhu, R.id.rel_messagecenter, R.id.tv_setting, R.id.tv_qingchuhuancun};
        String[] opened = {"H5Activity", "CBLQianggouActivity", null, "AboutActivity", "XieyiActivity",
                "QiuzhuActivity", "MessageCenterActivity", "PersonCenterActivity", "Dialog_text"};
        View menu = a.getWindow().getDecorView();
        for (int i = 0; i < ids.length; i++) {
            menu.findViewById(ids[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each click is checked
            // against the intent it started.
            Intent started = shadowOf(a).getNextStartedActivity();
            // replaceAll strips everything up to the last dot, so ".ui.H5Activity" becomes
            // "H5Activity". For a null entry, both sides are null and the intent's component is
            // never read.
            assertEquals(opened[i], opened[i] == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (opened[i] == null) {
                assertEquals("market://details?id=" + a.getPackageName(), started.getDataString());
            }
        }
        a.app.saveMobile(a, "");
        // Once logged out, the same menu entry goes to the login screen instead of its own screen.
        menu.findViewById(R.id.tv_zhuanrenguihua).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionDialogRedDotsAndRecommendedApps() throws Exception {
        MainActivity a = home("13800001704");
        Dialog_update update = (Dialog_update) Host.top();
        // The dialog text must contain the server's new version, 2.0, and both red dots must show
        // while that update is pending.
        assertTrue(Host.text(update, R.id.tv_content).contains("新版本为：2.0"));
        assertEquals(View.VISIBLE, a.imvRedpointMain.getVisibility());
        assertEquals(View.VISIBLE, a.imvRedpointMenu.getVisibility());
        // btn2 opens a screen whose "url" extra is the download page. The test then finishes that
        // screen to get back to home.
        update.findViewById(R.id.btn2).performClick();
        Host.run(300);
        assertEquals("http://h5.stub.example/download", Host.top().getIntent().getStringExtra("url"));
        Host.top().finish();
        Host.run(200);

        GridView apps = a.findViewById(R.id.gv_jingpintuijian);
        assertEquals(2, apps.getAdapter().getCount());
        ImageView pic = apps.getChildAt(0).findViewById(R.id.imv_pic);
        // Waits until the first recommended app's picture is a bitmap decoded as RGB_565, not just
        // any drawable.
        assertTrue(Host.runUntil(() -> pic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) pic.getDrawable()).getBitmap().getConfig() == Bitmap.Config.RGB_565, 5000));
        apps.performItemClick(null, 0, 0);
        Host.run(300);
        Intent h5 = Host.top().getIntent();
        assertEquals(H5Activity.class, Host.top().getClass());
        // The H5 screen gets a share URL built from the entry's id and appid, plus its share
        // title.
        assertEquals("http://h5.stub.example/share?id=1&appid=2", h5.getStringExtra("share_url"));
        assertEquals("每天练口语", h5.getStringExtra("share_title"));
        Host.top().finish();
        Host.run(200);

        // Registers a fake installed package with a launcher activity. Clicking the second
        // recommended entry, which matches this package, must then start that launcher activity
        // directly.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.words";
        launcher.activityInfo.name = "com.example.words.Start";
        PackageInfo words = new PackageInfo();
        words.packageName = "com.example.words";
        words.applicationInfo = new ApplicationInfo();
        words.applicationInfo.packageName = "com.example.words";
        shadowOf(a.getPackageManager()).installPackage(words);
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.words"), launcher);
        apps.performItemClick(null, 1, 1);
        assertEquals("com.example.words.Start", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // After logging out, a new home waits for getProgress() to return 0. Both red dots must
        // then be hidden.
        a.app.saveMobile(a, "");
        MainActivity out = (MainActivity) Host.launch(new Intent(a, MainActivity.class));
        assertTrue(Host.runUntil(() -> a.app.getProgress() == 0, 5000));
        assertEquals(View.GONE, out.imvRedpointMain.getVisibility());
        assertEquals(View.GONE, out.imvRedpointMenu.getVisibility());
    }

    @Test
    public void clearCacheDeletesLessonsAndStopsThePlayer() throws Exception {
        MainActivity a = home("13800001705");
        Host.top().findViewById(R.id.btn1).performClick();
        Host.run(200);
        // play returns the player screen, which is finished at once so home is back on top with
        // its bottom bar showing.
        PlayerJobsTest.play("Test1 Section1").finish();
        Host.run(200);
        assertEquals(View.VISIBLE, MainActivity.bottomBar.getVisibility());
        // The service is captured before the cache is cleared, so its self-stop can be checked
        // afterwards.
        MediaService playing = AppConstants.mediaService.getService();
        a.findViewById(R.id.tv_qingchuhuancun).performClick();
        Host.run(300);
        // Confirms the clear-cache dialog. The success toast must follow, the whole media folder
        // must be gone, the bottom bar hidden and playback stopped.
        Host.top().findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.runUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(new File(AppConstants.MEDIA_DIR).exists());
        assertEquals(View.GONE, MainActivity.bottomBar.getVisibility());
        assertFalse(MusicActivity.mediaBinder.isPlaying());
        assertTrue(shadowOf(playing).isStoppedBySelf());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity a = home("13800001706");
        Host.top().findViewById(R.id.btn1).performClick();
        Host.run(200);
        // Opens the side menu so that the back presses below start from it.
        a.findViewById(R.id.rel_cebianlan_btn).performClick();
        Host.run(500);
        ShadowToast.reset();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press, with the side menu open, shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        Host.run(500);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After a pause, one back press only shows the exit prompt and leaves home open. A second
        // press right after it finishes the activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
