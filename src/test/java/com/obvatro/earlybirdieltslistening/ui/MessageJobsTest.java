/*
 * Drives the message center under Robolectric the way a logged-in user would. open logs a phone in
 * through HomeJobsTest.home, launches MessageCenterActivity and waits until its list has three
 * rows. The tests then read row colours, open a message into H5Activity and delete a row with
 * swipeDelete. swipeDelete and title read list children by position, so they rely on the rows
 * being laid out in list order once open returns. The second test blanks the saved mobile after
 * opening, so the delete reaches the app with no login.
 */
package com.obvatro.earlybirdieltslistening.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.Host;
import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /** Opens the message center as the given phone and waits for its three seeded messages. */
    static ListView open(String phone) throws Exception {
        // Logging in first matters: the detail URL checked later carries this same phone as its
        // mobile parameter.
        HomeJobsTest.home(phone);
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        ListView list = Host.top().findViewById(R.id.listView);
        // Three child views means the three seeded rows were bound; the five-second limit makes a
        // stalled load fail the test instead of hanging it.
        assertTrue(Host.runUntil(() -> list.getChildCount() == 3, 5000));
        return list;
    }

    /** Swipes the row to the left to open its menu, then taps delete. */
    static void swipeDelete(ListView list, int row) {
        ViewGroup r = (ViewGroup) list.getChildAt(row);
        // The gesture runs along the row's vertical middle so every event lands inside that row.
        float y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger starts 20 px from the right edge, moves 60 px left, then goes to 20 px and
        // lifts there; on a 480 px list that is 460, 400, 20, 20. Each event is 20 ms after the
        // one before (t + i * 20), and all share t as down time.
        float[] xs = {list.getWidth() - 20, list.getWidth() - 80, 20, 20};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        // A negative translation on the row's first child shows the swipe opened the menu; the
        // delete button is the first child of the row's second child.
        assertTrue(r.getChildAt(0).getTranslationX() < 0);
        ((ViewGroup) r.getChildAt(1)).getChildAt(0).performClick();
    }

    /** A WebViewContainer's page: its title bar (back, title, share) and its web view. */
    static ViewGroup h5Page(Activity a) {
        // Goes from content to its first child and then to that child's first child; that view
        // holds the title bar at index 0 and the web view at index 1.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listShowsReadRowsOpensAMessageAndDeletesASwipedRow() throws Exception {
        ListView list = open("13800090001");
        MessageCenterActivity center = (MessageCenterActivity) Host.top();
        TextView unread = list.getChildAt(0).findViewById(R.id.tv_content);
        TextView read = list.getChildAt(2).findViewById(R.id.tv_content);
        assertEquals(Color.parseColor("#242424"), unread.getCurrentTextColor());
        assertEquals(Color.parseColor("#aaaaaa"), read.getCurrentTextColor());

        // Progress is 2 before the open and 1 after it, so opening row 1 is expected to lower it
        // by one.
        center.app.setProgress(2);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Host.run(200);
        assertEquals(H5Activity.class, Host.top().getClass());
        assertEquals(1, MyApplication.getInstance().getProgress());
        ViewGroup page = h5Page(Host.top());
        assertEquals("消息", ((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(1)).getText());
        // The loaded URL carries the message id, the app id and the logged-in phone.
        assertEquals("http://h5.stub.example/msg?id=2&appid=2&mobile=13800090001",
                shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        Host.run(200);
        // The title bar's first child acts as back and returns to the same MessageCenterActivity
        // instance.
        assertSame(center, Host.top());

        swipeDelete(list, 0);
        // Deleting waits on an answer, so the adapter count is polled until it drops from 3 to 2.
        assertTrue(Host.runUntil(() -> list.getAdapter().getCount() == 2, 5000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Host.run(200);
        // The extra 200 ms lets the list redraw before row 0's title is read.
        assertEquals("新课上线", title(list, 0));
    }

    @Test
    public void deleteIsRefusedOnceLoggedOut() throws Exception {
        ListView list = open("13800090002");
        // An empty mobile is the logged-out state; the list keeps the rows it already loaded.
        MyApplication.getInstance().saveMobile(Host.top(), "");
        swipeDelete(list, 0);
        Host.run(300);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // All three rows remain, so the refusal came before any delete.
        assertEquals(3, list.getAdapter().getCount());
    }
}
