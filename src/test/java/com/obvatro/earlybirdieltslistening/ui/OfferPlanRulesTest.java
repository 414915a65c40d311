/*
 * Checks the refusals and branches of the offer screen and the plan form rather than their happy
 * paths. offer launches CBLQianggouActivity for a named offer, and grab taps it and returns
 * whichever toast appears next. offline points the HTTP proxy at a closed local port for the span
 * of one action, and network sets or clears the active connection the app sees. The plan-form test
 * depends on order: each missing field is filled just after its message, so every press of OK
 * reaches the next check.
 */
package com.obvatro.earlybirdieltslistening.ui;

import static com.obvatro.earlybirdieltslistening.ui.HomeJobsTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.Host;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The offer's answers per server code and refusals, the plan form's checks, limit and draft. */
@RunWith(RobolectricTestRunner.class)
public class OfferPlanRulesTest {
    static Activity offer(String flag) {
        // The flag names the offer to load; "none" names one the server does not know. The 300 ms
        // wait lets its count load.
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CBLQianggouActivity.class).putExtra("flag", flag));
        Host.run(300);
        return a;
    }

    /** Taps the grab button and waits for the answer's toast. */
    static String grab(Activity offer) {
        // Counting toasts before the tap makes the wait end only on a new toast, even when its
        // text matches the last one. If none comes within five seconds, the older latest toast is
        // returned.
        int shown = ShadowToast.shownToastCount();
        offer.findViewById(R.id.img_anim).performClick();
        Host.runUntil(() -> ShadowToast.shownToastCount() > shown, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the action with the server out of reach. */
    static void offline(Runnable action) throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // nothing listening there, so requests sent through that proxy fail.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + s.getLocalPort());
        }
        try {
            action.run();
        } finally {
            // The saved port is restored even if the action throws, so later requests reach the
            // server again.
            System.setProperty("http.proxyPort", port);
        }
    }

    static String ok(Activity form) {
        // The latest toast is read straight after the click, so this fits checks that are answered
        // without a network round trip.
        form.findViewById(R.id.btn_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static void network(Activity a, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo stands for online, and null stands for no active network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void offerRefusesWithoutLoginOrNetworkAndReportsATimeout() throws Exception {
        Host.boot();
        // Before login the grab is refused on the device.
        assertEquals("请先登录~", grab(offer("zrgh")));
        logIn("13800092001");
        Activity a = offer("zrgh");
        network(a, false);
        assertEquals("网络不给力~", grab(a));
        network(a, true);
        // With the network on but the proxy port closed, the request fails and the offer screen
        // stays on top.
        offline(() -> assertEquals("连接超时", grab(a)));
        assertEquals(CBLQianggouActivity.class, Host.top().getClass());
    }

    @Test
    public void offerAnswersPerServerCode() throws Exception {
        HomeJobsTest.home("13800092002");
        String api = "http://test.api.example/api.php?appid=2&m=api&c=activity&a=index&en_name=";
        // Asking for this offer directly for this phone uses up today's grab first, so the tap
        // below gets the already-grabbed answer.
        HttpRequestUtil.request(api + "zrgh&mobile=13800092002", null);
        Activity a = offer("zrgh");
        assertEquals("你今天已经抢过喽", grab(a));
        int shown = ShadowToast.shownToastCount();
        // A second tap after that answer shows no new toast and leaves the screen open.
        a.findViewById(R.id.img_anim).performClick();
        Host.run(1500);
        assertEquals(shown, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());

        // Grabs kymk for phones ending 0, 1, 2 and so on until the reply carries ecode 2, so the
        // offer is sold out before the test's own grab.
        for (int n = 0; !HttpRequestUtil.request(api + "kymk&mobile=1380009300" + n, null).contains("\"ecode\":\"2\""); n++) {
        }
        assertEquals("很遗憾！你来晚了一步，10个名额已经被抢光了，明天早点来吧~", grab(offer("kymk")));
        Activity unknown = offer("none");
        // An unknown offer gets its own answer, and the count stays at 0.
        assertEquals("活动不存在", grab(unknown));
        assertEquals("0", Host.text(unknown, R.id.tv_topservice_number));
    }

    @Test
    public void planFormChecksInOrderKeepsTheDraftWhenSendingFailsAndLogoutBlanksIt() throws Exception {
        Host.boot();
        Intent plan = new Intent(RuntimeEnvironment.getApplication(), CBLZhuanrenguihuaActivity.class);
        Activity form = Host.launch(plan);
        // Each press of OK shows the first unmet check, and the value set just after it satisfies
        // that check. The messages therefore come in field order: last score, target, date, exam
        // type, service time, login, network.
        assertEquals("请填写上次口语成绩", ok(form));
        ((TextView) form.findViewById(R.id.btn_lastscore)).setText("5.5");
        assertEquals("请填写目标口语成绩", ok(form));
        ((TextView) form.findViewById(R.id.btn_willscore)).setText("7");
        assertEquals("请把日期填写完整", ok(form));
        ((TextView) form.findViewById(R.id.btn_day)).setText("2027-03-21");
        assertEquals("请选择考试方式", ok(form));
        form.findViewById(R.id.btn_zaizhi).performClick();
        assertEquals("请选择服务时间", ok(form));
        form.findViewById(R.id.top_service_time_time2).performClick();
        assertEquals("请先登录", ok(form));
        logIn("13800092003");
        network(form, false);
        assertEquals("网络不给力哦~", ok(form));
        network(form, true);
        ((TextView) form.findViewById(R.id.edt_question)).setText("听力总是跟不上");
        // The send fails through the closed proxy; the form stays open and keeps what was entered.
        offline(() -> {
            form.findViewById(R.id.btn_ok).performClick();
            assertTrue(Host.runUntil(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()), 5000));
        });
        assertFalse(form.isFinishing());

        // Finishing and relaunching shows the saved draft, with every field and both radio choices
        // restored.
        form.finish();
        Host.run(100);
        Activity again = Host.launch(plan);
        assertEquals("5.5", Host.text(again, R.id.btn_lastscore));
        assertEquals("7", Host.text(again, R.id.btn_willscore));
        assertEquals("2027-03-21", Host.text(again, R.id.btn_day));
        assertEquals("听力总是跟不上", Host.text(again, R.id.edt_question));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.btn_zaizhi)).isChecked());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.top_service_time_time2)).isChecked());

        // Confirming Dialog_text with flag 1 blanks the draft. The next form then shows the
        // lastscore string and an empty question.
        Host.launch(new Intent(again, Dialog_text.class).putExtra("flag", 1)).findViewById(R.id.btn_ok).performClick();
        Host.run(200);
        Activity next = Host.launch(plan);
        assertEquals(next.getString(R.string.lastscore), Host.text(next, R.id.btn_lastscore));
        assertEquals("", Host.text(next, R.id.edt_question));
    }

    @Test
    public void questionBoxStopsAtItsLimit() throws Exception {
        Host.boot();
        Activity form = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CBLZhuanrenguihuaActivity.class));
        EditText question = form.findViewById(R.id.edt_question);
        // 340 characters leave 10 of the 350 allowed.
        question.append("问".repeat(340));
        assertEquals("10", Host.text(form, R.id.edt_position_count));
        // Only 10 of the 20 appended characters are kept, stopping the box at 350.
        question.append("题".repeat(20));
        assertEquals(350, question.length());
        assertEquals("0", Host.text(form, R.id.edt_position_count));
        // An insert into a full box is dropped, even in the middle.
        question.getText().insert(5, "再");
        assertEquals(350, question.length());
        // Deleting four characters leaves 346, so the counter reads 4.
        question.getText().delete(0, 4);
        assertEquals("4", Host.text(form, R.id.edt_position_count));
    }
}
