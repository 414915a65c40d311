/*
 * Runs the offer screen, the plan form and the calendar date picker end to end, tapping them as a
 * user would. tapDay turns a day number into a touch on the calendar page the pager shows, using
 * the year and month printed in the header. pick opens a score list from a form button and taps
 * one of its rows. The first test reaches the offer from home, grabs a place and lands on the plan
 * form. The second fills that form with pick and tapDay and sends it, and the third pages months
 * in RiliActivity and checks the day it returns.
 */
package com.obvatro.earlybirdieltslistening.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.Host;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.calendar.CalendarPage;
import com.obvatro.earlybirdieltslistening.calendar.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Offer, plan form and date picker, each run the way a user runs it on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OfferPlanJobsTest {
    /** Taps the given day on the calendar page shown (it fills the pager), its month from the header. */
    static void tapDay(RiliActivity r, int day) {
        android.support.v4.view.ViewPager pager = r.findViewById(R.id.vp_calendar);
        // Three rounds of computeScroll with 50 ms between them let the pager settle on its
        // current page before the page's size is read.
        for (int k = 0; k < 3; k++) {
            pager.computeScroll(); // what drawing a frame does: the pager scrolls to its page
            Host.run(50);
        }
        // The adapter reuses three pages, so the page shown is getViews()[currentItem % 3]; for
        // example, item 4 maps to page 1.
        CalendarPage page = (CalendarPage) ((com.obvatro.earlybirdieltslistening.calendar.ViewPagerAdapter<?>) pager.getAdapter())
                .getViews()[pager.getCurrentItem() % 3];
        int year = Integer.parseInt(Host.text(r, R.id.tvCurrentYear).replace("年", ""));
        int month = Integer.parseInt(Host.text(r, R.id.tvCurrentMonth).replace("月", ""));
        // This is the cell index in a 7-column grid, where weekdayOf gives the column of day 1. If
        // the month starts in column 3, day 9 is cell 3 + 9 - 1 = 11, which is row 1, column 4.
        int cell = CalendarUtils.weekdayOf(year, month) + day - 1;
        // This is the centre of that cell on a page split into 7 columns and 6 rows. Cell 11 on a
        // 700 x 600 page gives x = 4.5 * 100 = 450 and y = 1.5 * 100 = 150.
        float x = (cell % 7 + 0.5f) * page.getWidth() / 7, y = (cell / 7 + 0.5f) * page.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 80 ms apart make a tap, so the pager does not read it
        // as a page swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The button opens a list screen, which is the top activity after 200 ms. performItemClick
     * with a null view picks the row by position and id alike, and the second wait lets the choice
     * reach the form.
     */
    static void pick(Activity form, int button, int row) {
        form.findViewById(button).performClick();
        Host.run(200);
        ListView list = Host.top().findViewById(R.id.listview);
        list.performItemClick(null, row, row);
        Host.run(200);
    }

    @Test
    public void offerFromTheMenuShowsTheCountGrabsAPlaceAndOpensThePlanForm() throws Exception {
        HomeJobsTest.home("13800091001");
        Host.top().findViewById(R.id.btn1).performClick(); // the newer version offered: later
        Host.run(200);
        Host.top().findViewById(R.id.tv_zhuanrenguihua).performClick();
        Host.run(200);
        Activity offer = Host.top();
        assertEquals(CBLQianggouActivity.class, offer.getClass());
        // The counter starts at 0 and is filled in once the count arrives, so the test waits for
        // any other value before reading it.
        assertTrue(Host.runUntil(() -> !Host.text(offer, R.id.tv_topservice_number).equals("0"), 5000));
        String count = Host.text(offer, R.id.tv_topservice_number);
        assertTrue(Integer.parseInt(count) >= 1268);

        offer.findViewById(R.id.img_anim).performClick();
        // A successful grab moves on to the plan form and finishes the offer screen, and the form
        // shows the same count read there.
        assertTrue(Host.runUntil(() -> Host.top() instanceof CBLZhuanrenguihuaActivity, 5000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("恭喜你，我们每天只有50个名额，你是第"));
        assertTrue(offer.isFinishing());
        assertEquals(count, Host.text(Host.top(), R.id.tv_topservice_number));
    }

    @Test
    public void planFormFilledWithThePickersIsSentAndItsDraftCleared() throws Exception {
        HomeJobsTest.home("13800091002");
        Activity form = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CBLZhuanrenguihuaActivity.class));
        // Row 3 of the last-score list reads 5 and row 4 of the target list reads 6.5, as the
        // checks below expect.
        pick(form, R.id.btn_lastscore, 3);
        pick(form, R.id.btn_willscore, 4);
        assertEquals("5", Host.text(form, R.id.btn_lastscore));
        assertEquals("6.5", Host.text(form, R.id.btn_willscore));

        form.findViewById(R.id.btn_day).performClick();
        Host.run(300);
        // The picker opens on the current month, so tapping 9 gives this month's ninth day,
        // written year-MM-09.
        tapDay((RiliActivity) Host.top(), 9);
        Host.run(200);
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d-%02d-09", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), Host.text(form, R.id.btn_day));

        form.findViewById(R.id.btn_zaidu).performClick();
        form.findViewById(R.id.top_service_time_time2).performClick();
        ((TextView) form.findViewById(R.id.edt_question)).append("口语 Part 2 怎么准备？");
        // The counter shows characters left: the question is 15 characters long, and 350 - 15 =
        // 335.
        assertEquals("335", Host.text(form, R.id.edt_position_count));
        form.findViewById(R.id.btn_ok).performClick();
        // Sending finishes the form; polling isFinishing covers the network round trip.
        assertTrue(Host.runUntil(form::isFinishing, 5000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server log has a plan line for this phone, and the test checks that line for
        // level=1.
        assertTrue(Host.runUntil(() -> Host.serverLog.stream().anyMatch(l -> l.startsWith("plan from 13800091002") && l.contains("level=1,")), 2000));
        // After a successful send, the draft stored in cache_zrgh is reset to empty content and
        // type 0.
        SharedPreferences draft = form.getSharedPreferences("cache_zrgh", 0);
        assertEquals("", draft.getString("content", null));
        assertEquals("0", draft.getString("type", null));
    }

    @Test
    public void datePickerPagesMonthsAndReturnsTheTappedDay() throws Exception {
        Host.boot();
        // Host.boot alone is enough here, since the picker needs no login.
        RiliActivity r = (RiliActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), RiliActivity.class));
        Calendar c = Calendar.getInstance();
        // The header shows the month 1-based with a suffix, matching Calendar.MONTH + 1.
        assertEquals(c.get(Calendar.MONTH) + 1 + "月", Host.text(r, R.id.tvCurrentMonth));
        assertEquals(c.get(Calendar.YEAR) + "年", Host.text(r, R.id.tvCurrentYear));
        r.findViewById(R.id.btnPreMonth).performClick();
        Host.run(500);
        // One month back and then two forward leaves the picker one month after today's. c takes
        // the same steps, so Calendar handles the year change at December or January.
        c.add(Calendar.MONTH, -1);
        assertEquals(c.get(Calendar.MONTH) + 1 + "月", Host.text(r, R.id.tvCurrentMonth));
        r.findViewById(R.id.btnNextMonth).performClick();
        Host.run(500);
        r.findViewById(R.id.btnNextMonth).performClick();
        Host.run(500);
        c.add(Calendar.MONTH, 2);
        assertEquals(c.get(Calendar.MONTH) + 1 + "月", Host.text(r, R.id.tvCurrentMonth));
        assertEquals(c.get(Calendar.YEAR) + "年", Host.text(r, R.id.tvCurrentYear));

        // Tapping a day closes the picker with RESULT_PICKED and with day, month and year extras
        // for the month shown.
        tapDay(r, 28);
        assertTrue(r.isFinishing());
        assertEquals(RiliActivity.RESULT_PICKED, shadowOf(r).getResultCode());
        Intent picked = shadowOf(r).getResultIntent();
        assertEquals(28, picked.getIntExtra("day", 0));
        assertEquals(c.get(Calendar.MONTH) + 1, picked.getIntExtra("month", 0));
        assertEquals(c.get(Calendar.YEAR), picked.getIntExtra("year", 0));
    }
}
