/*
 * Robolectric checks of the app's secondary screens: settings, help, the agreement page, the
 * in-app web page, feedback, and the course and test web views. Each test first sets up the app
 * through Host.boot or HomeJobsTest.home, then opens a screen with an explicit intent and clicks
 * its views. Intents that leave the app are read from Robolectric's queue through click. In-app
 * screens are read through Host.top after Host.run, and results through toasts, files and shared
 * preferences.
 */
package com.obvatro.earlybirdieltslistening.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.Host;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the class through an explicit intent on the application context; callers cast the
     * returned activity when they need its fields.
     */
    static Activity launch(Class<? extends Activity> cls) {
        return Host.launch(new Intent(app(), cls));
    }

    /** Clicks the view and returns the intent the click started (one that no activity of the app takes). */
    static Intent click(View v) {
        // getNextStartedActivity removes and returns the oldest queued intent, or null when none
        // is queued, so a click that starts nothing makes the caller's getDataString throw.
        v.performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void settingsRateSwitchDisclaimerAboutAndClearCache() throws Exception {
        HomeJobsTest.home("13800090011");
        // Checked first, so the closing check that the folder is gone proves the clear-cache
        // confirmation deleted it.
        assertTrue(new File(AppConstants.MEDIA_DIR).exists());
        Activity settings = launch(PersonCenterActivity.class);
        // Shown after HomeJobsTest.home; the test that only calls Host.boot expects it GONE.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_out_login).getVisibility());
        // The item row's inner ll_person_item takes the click, and the expected market URI ends
        // with the app's own package name.
        assertEquals("market://details?id=" + app().getPackageName(),
                click(settings.findViewById(R.id.item_evaluate).findViewById(R.id.ll_person_item)).getDataString());
        settings.findViewById(R.id.imv_switch).performClick();
        assertFalse(((PersonCenterActivity) settings).app.isShowCdEffect(settings));

        settings.findViewById(R.id.item_declare).performClick();
        Host.run(200);
        assertEquals("免责声明", Host.text(Host.top(), R.id.textView1));
        Host.top().findViewById(R.id.imv_back).performClick();
        Host.run(200);

        settings.findViewById(R.id.item_about).findViewById(R.id.ll_person_item).performClick();
        Host.run(200);
        Activity about = Host.top();
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("http://www.example.com/", click(about.findViewById(R.id.lin_url1)).getDataString());
        assertEquals("http://bbs.example.com/", click(about.findViewById(R.id.lin_url2)).getDataString());
        about.findViewById(R.id.imv_back).performClick();
        Host.run(200);

        // The confirmation is a separate activity found through Host.top. After its btn_ok, the
        // success toast is polled by Host.runUntil with a limit of 5000, as it need not be there
        // at once.
        settings.findViewById(R.id.item_clear_cache).performClick();
        Host.run(200);
        Host.top().findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.runUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(settings, Host.top());
        assertFalse(new File(AppConstants.MEDIA_DIR).exists());
    }

    @Test
    public void helpDialsBothNumbersAndTheAgreementShowsByFlag() throws Exception {
        Host.boot();
        Activity help = launch(QiuzhuActivity.class);
        // Both numbers are checked by their data; the second is also checked by action,
        // ACTION_DIAL, which opens the dialer without placing the call.
        assertEquals("tel:400-0000-001", click(help.findViewById(R.id.tv_phone)).getDataString());
        Intent dial = click(help.findViewById(R.id.tv_phone2));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000-002", dial.getDataString());
        Activity agreement = Host.launch(new Intent(app(), XieyiActivity.class).putExtra("flag", 0));
        assertEquals("用户协议", Host.text(agreement, R.id.textView1));
    }

    @Test
    public void webPageTitleByFlagSharesWhenLoggedInAndGoesBack() throws Exception {
        HomeJobsTest.home("13800090012");
        // share_url differs from url, so the check on shareHelper below shows which of the two is
        // shared.
        H5Activity h5 = (H5Activity) Host.launch(new Intent(app(), H5Activity.class).putExtra("flag", H5Activity.FLAG_RECOMMEND)
                .putExtra("title", "好应用").putExtra("url", "http://h5.stub.example/app").putExtra("m_share", "1")
                .putExtra("share_url", "http://h5.stub.example/share?id=9"));
        // The bar's children go by position: 0 is back, 1 is the title text and 2 is share, as the
        // clicks and checks here use them.
        ViewGroup bar = (ViewGroup) MessageJobsTest.h5Page(h5).getChildAt(0);
        assertEquals("好应用", ((TextView) bar.getChildAt(1)).getText());
        bar.getChildAt(2).performClick();
        Host.run(100);
        // Sharing here keeps the page on top, while the logged-out test gets LoginActivity from
        // the same button.
        assertEquals(h5, Host.top());
        assertEquals("http://h5.stub.example/share?id=9", h5.shareHelper.getTargetUrl());
        bar.getChildAt(0).performClick();
        assertTrue(h5.isFinishing());

        Activity course = Host.launch(new Intent(app(), H5Activity.class).putExtra("flag", H5Activity.FLAG_COURSE));
        // Given only FLAG_COURSE, with no title or m_share, the page hides share and shows a fixed
        // title.
        assertEquals(View.GONE, ((ViewGroup) MessageJobsTest.h5Page(course).getChildAt(0)).getChildAt(2).getVisibility());
        assertEquals("雅思课程", ((TextView) ((ViewGroup) MessageJobsTest.h5Page(course).getChildAt(0)).getChildAt(1)).getText());
    }

    @Test
    public void loggedOutTheSettingsHideLogoutAndSharingAsksForLogin() throws Exception {
        Host.boot();
        Activity settings = launch(PersonCenterActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.item_out_login).getVisibility());
        Activity h5 = Host.launch(new Intent(app(), H5Activity.class).putExtra("flag", 0).putExtra("m_share", "1"));
        ((ViewGroup) MessageJobsTest.h5Page(h5).getChildAt(0)).getChildAt(2).performClick();
        Host.run(200);
        assertEquals(LoginActivity.class, Host.top().getClass());
    }

    @Test
    public void feedbackRestoresTheDraftSendsItAndClearsIt() throws Exception {
        Host.boot();
        // commit writes synchronously, so the draft is stored before the screen launches and reads
        // it into both fields.
        app().getSharedPreferences("idea", 0).edit().putString("content", "听力很好用 & 清楚").putString("contact", "qq 123").commit();
        Activity idea = launch(IdeaActivity.class);
        assertEquals("听力很好用 & 清楚", Host.text(idea, R.id.edt_content));
        assertEquals("qq 123", Host.text(idea, R.id.edt_phone));
        idea.findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.runUntil(idea::isFinishing, 5000));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // An empty string rather than the null default shows that a successful send rewrites the
        // content key to "" instead of removing it.
        assertEquals("", app().getSharedPreferences("idea", 0).getString("content", null));
    }

    @Test
    public void feedbackRefusesEmptyContentAndKeepsTheDraftOnFailure() throws Exception {
        Host.boot();
        IdeaActivity idea = (IdeaActivity) launch(IdeaActivity.class);
        idea.findViewById(R.id.btn_ok).performClick();
        // With nothing typed, the app refuses at once and the button stays clickable.
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(idea.submitButton.isClickable());
        // blank content passes the app's check; the server refuses it
        ((EditText) idea.findViewById(R.id.edt_content)).setText("  ");
        ((EditText) idea.findViewById(R.id.edt_phone)).setText("a b");
        idea.findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.runUntil(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // On failure the screen stays open, and the typed text, spaces included, comes back in a
        // fresh launch after finish.
        assertFalse(idea.isFinishing());
        idea.finish();
        Host.run(100);
        Activity again = launch(IdeaActivity.class);
        assertEquals("  ", Host.text(again, R.id.edt_content));
        assertEquals("a b", Host.text(again, R.id.edt_phone));
    }

    @Test
    public void courseAndTestPagesOpenTheirAddresses() throws Exception {
        Host.boot();
        Activity course = launch(IELTSCourseActivity.class);
        // ShadowWebView keeps the last URL given to loadUrl, so these compare the address each
        // screen asked for.
        assertEquals("http://shop.learning.example/mobile/",
                shadowOf((WebView) course.findViewById(R.id.wv_course)).getLastLoadedUrl());
        TestHTML5WebView test = (TestHTML5WebView) launch(TestHTML5WebView.class);
        assertEquals("http://test.example/api.php?m=api&c=Advert&a=urlto&aid=3&devtype=android&appid=2",
                shadowOf(test.webView).getLastLoadedUrl());
    }
}
