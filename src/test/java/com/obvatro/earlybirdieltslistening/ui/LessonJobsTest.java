/*
 * Tests the lesson list screen, a MainListActivity whose tabs are BookFragments. open() reaches
 * home through HomeJobsTest, sets the network type, opens the first chapter and waits until the
 * first tab holds four lessons. The list field is set by open() and replaced when a test reopens
 * the list or rotates the device. tab, row and stored all read the current value of list, so open
 * must run first. The tests cover storage, refresh, server errors, offline use and rotation;
 * downloads on Wi-Fi and on mobile data, including queueing, pausing and failure; and what opening
 * a lesson does depending on which files are present.
 */
package com.obvatro.earlybirdieltslistening.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.Host;
import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.TingliMainListDao;
import com.obvatro.earlybirdieltslistening.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {
    /**
     * Set by open() and replaced on reopen or rotation. tab() and stored() read it, so they need
     * open() to have run first.
     */
    MainListActivity list;

    /** Opens the first chapter's lessons on the given network type and waits for the Test 1 tab. */
    BookFragment open(String phone, int network) throws Exception {
        MainActivity home = HomeJobsTest.home(phone);
        Host.top().findViewById(R.id.btn1).performClick();
        Host.run(200);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected network of the given type before the chapter is opened, so the list
        // screen sees Wi-Fi or mobile data from the start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                network, 0, true, NetworkInfo.State.CONNECTED));
        HomeJobsTest.chapters(home, 0).performItemClick(null, 0, 0);
        Host.run(300);
        list = (MainListActivity) Host.top();
        BookFragment f = tab(0);
        // Waits both for four items and for the refresh indicator to stop, so later checks see a
        // finished load.
        assertTrue(Host.runUntil(() -> f.items.size() == 4 && !f.refreshLayout.isRefreshing(), 8000));
        return f;
    }

    BookFragment tab(int i) {
        // Assumes the fragment manager lists the fragments in tab order, so index 0 is the first
        // tab.
        return (BookFragment) list.getSupportFragmentManager().getFragments().get(i);
    }

    static View row(BookFragment f, int i) {
        ListView lv = f.getView().findViewById(R.id.listview);
        // getChildAt counts only the child views that are currently laid out, not adapter
        // positions. It returns null for a row that is not on screen.
        return lv.getChildAt(i);
    }

    /** Runs the looper without starting what the app starts, so a started activity can be read. */
    static boolean idle(BooleanSupplier done, long ms) throws Exception {
        // Each round sleeps 50 ms of real time so background work can progress, then advances the
        // main looper by 50 ms. With ms = 5000 this gives at most 100 rounds, and done is checked
        // before each round and once after the loop.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return done.getAsBoolean();
    }

    long stored() {
        // Counts the stored lesson rows whose BookId is "101", across all tabs, not just the
        // visible one.
        return MyApplication.getDaoSession(list).getMainListDao().queryBuilder()
                .where(TingliMainListDao.Properties.BookId.eq("101")).count();
    }

    static File folder(BookFragment f, int i) {
        // Each lesson's folder under MEDIA_DIR is named after its tag. The tests put a lesson's
        // zip next to it as the folder path plus ".zip".
        return new File(AppConstants.MEDIA_DIR, f.items.get(i).getTag());
    }

    @Test
    public void lessonsAreStoredListedRefreshedAndServerErrorsShown() throws Exception {
        BookFragment f = open("13800000711", ConnectivityManager.TYPE_WIFI);
        assertEquals("Cambridge9 T1S1 Library tour", f.items.get(0).getTag());
        // The database holds 16 rows even though the first tab shows 4. The fourth tab's first row
        // shows its flag, while the first tab's first row does not.
        assertEquals(16, stored());
        assertEquals(View.VISIBLE, row(tab(3), 0).findViewById(R.id.imv_flag).getVisibility());
        assertEquals(View.INVISIBLE, row(f, 0).findViewById(R.id.imv_flag).getVisibility());

        // The refresh is called directly. The stored count staying at 16 shows that a refresh does
        // not add duplicate rows.
        new BookRefreshListener(f).onRefresh();
        assertTrue(Host.runUntil(() -> !f.refreshLayout.isRefreshing(), 5000));
        assertEquals(4, f.items.size());
        assertEquals(16, stored());

        // the filter switches to sections: those rows are stored beside the tests
        list.findViewById(R.id.imv_shaixuan).performClick();
        Host.run(300);
        Host.top().findViewById(R.id.rel_section).performClick();
        Host.run(300);
        BookFragment s2 = tab(1);
        assertEquals("Section_2", s2.content);
        assertTrue(Host.runUntil(() -> s2.items.size() == 4, 8000));
        assertEquals("Cambridge9 T1S2 Hotel booking", s2.items.get(0).getTag());
        assertEquals("Section2", s2.items.get(0).getAlbum());
        // Section rows are added beside the test rows, so 16 becomes 32.
        assertEquals(32, stored());

        // A category the server has no lessons for must produce the expected toast.
        Host.launch(new Intent(list, MainListActivity.class).putExtra("bookennumber", "Cambridge")
                .putExtra("bookid", "None").putExtra("bookcn", "无").putExtra("cateid", "999"));
        assertTrue(Host.runUntil(() -> "暂无课程".equals(ShadowToast.getTextOfLatestToast()), 5000));

        Host.top().finish();
        Host.run(200);
        list.finish();
        Host.run(200);
        // Offline, reopening the chapter must still fill the first tab with the four stored
        // lessons and show the expected toast.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeJobsTest.chapters((MainActivity) Host.top(), 0).performItemClick(null, 0, 0);
        Host.run(300);
        list = (MainListActivity) Host.top();
        assertEquals(4, tab(0).items.size());
        assertEquals("网络不给力哦~", ShadowToast.getTextOfLatestToast());

        // turning the phone keeps each tab's book
        list = (MainListActivity) Host.rotate();
        Host.run(300);
        assertEquals("Cambridge9 T1S1 Library tour", tab(0).items.get(0).getTag());
    }

    @Test
    public void wifiDownloadShowsPercentUnzipsPausesResumesAndRunsAtMostThree() throws Exception {
        BookFragment f = open("13800000712", ConnectivityManager.TYPE_WIFI);
        // Starts all four downloads. The fourth row keeps its download button visible, and its
        // folder never appears, because no more than three run at once.
        for (int i = 0; i < 4; i++) {
            row(f, i).findViewById(R.id.imv_download).performClick();
        }
        assertEquals(View.VISIBLE, row(f, 3).findViewById(R.id.imv_download).getVisibility());
        for (int i = 0; i < 3; i++) {
            File dir = folder(f, i);
            // A finished and unzipped lesson folder holds exactly two entries.
            assertTrue(Host.runUntil(() -> dir.list() != null && dir.list().length == 2, 5000));
        }
        assertEquals("100%", ((TextView) row(f, 0).findViewById(R.id.tv_downloadnumber)).getText().toString());
        assertFalse(folder(f, 3).exists());

        View pause = row(f, 3).findViewById(R.id.imv_pause);
        // Starts the fourth download and pauses it straight away. After 500 its folder is still
        // absent and the pause button is still shown; a second click on pause resumes the
        // download.
        row(f, 3).findViewById(R.id.imv_download).performClick();
        pause.performClick();
        Host.run(500);
        assertFalse(folder(f, 3).exists());
        assertEquals(View.VISIBLE, pause.getVisibility());
        pause.performClick();
        File dir = folder(f, 3);
        assertTrue(Host.runUntil(() -> dir.list() != null && dir.list().length == 2, 8000));
    }

    @Test
    public void mobileDataAsksFirstAndAFailedDownloadSaysSo() throws Exception {
        BookFragment f = open("13800000713", ConnectivityManager.TYPE_MOBILE);
        // a filter cancelled with back leaves the tabs and what they registered
        list.findViewById(R.id.imv_shaixuan).performClick();
        Host.run(300);
        // Cancelling the filter with back returns to the same list without changing the tabs.
        Host.top().onBackPressed();
        Host.run(300);
        assertSame(list, Host.top());
        row(f, 1).findViewById(R.id.imv_download).performClick();
        Host.run(300);
        // On mobile data, a download first opens a confirmation dialog carrying flag 2. Pressing
        // its OK button starts the download.
        assertEquals(2, Host.top().getIntent().getIntExtra("flag", 0));
        Host.top().findViewById(R.id.btn_ok).performClick();
        File dir = folder(f, 1);
        assertTrue(Host.runUntil(() -> dir.list() != null && dir.list().length == 2, 8000));

        // getColor holds the lesson's zip URL, as the last test also relies on. Pointing it at a
        // missing file makes the download fail, and switching to Wi-Fi skips the confirmation
        // dialog.
        f.items.get(2).setColor("http://files.stub.example/lesson/none.zip");
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        row(f, 2).findViewById(R.id.imv_download).performClick();
        assertTrue(Host.runUntil(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the failure, the row shows its download button again so the lesson can be retried.
        assertEquals(View.VISIBLE, row(f, 2).findViewById(R.id.imv_download).getVisibility());
    }

    @Test
    public void openingALessonPlaysUnzipsFirstOrAsksForTheDownload() throws Exception {
        BookFragment f = open("13800000714", ConnectivityManager.TYPE_WIFI);
        ListView lv = f.getView().findViewById(R.id.listview);
        lv.performItemClick(row(f, 0), 0, 0);
        // With neither the zip nor the folder present, tapping the lesson only shows the
        // download-first toast.
        assertEquals("请先点击右侧按钮下载", ShadowToast.getTextOfLatestToast());

        byte[] zip;
        // Fetches the same zip the row would download and saves it as the folder path plus ".zip",
        // so the next tap must unzip it before playing.
        try (InputStream in = new URL(f.items.get(0).getColor()).openStream()) {
            zip = in.readAllBytes();
        }
        try (FileOutputStream out = new FileOutputStream(folder(f, 0) + ".zip")) {
            out.write(zip);
        }
        lv.performItemClick(row(f, 0), 0, 0);
        // idle is used instead of Host.run so that the MusicActivity start is only recorded, not
        // carried out, and its intent can be read. peek leaves the intent in place for
        // getNextStartedActivity.
        assertTrue(idle(() -> shadowOf(list).peekNextStartedActivity() != null, 5000));
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), play.getComponent().getClassName());
        // Both paths are the unzipped folder plus the zip's entry names. The second tap, with the
        // folder already present, must give the same paths.
        assertEquals(folder(f, 0) + "/10111.mp3", play.getStringExtra("path_mp3"));
        assertEquals(folder(f, 0) + "/10111.lrc", play.getStringExtra("path_lrc"));
        lv.performItemClick(row(f, 0), 0, 0);
        assertEquals(folder(f, 0) + "/10111.lrc", shadowOf(list).getNextStartedActivity().getStringExtra("path_lrc"));

        // This zip holds only the first 100 bytes of the lesson zip under one entry, a.mp3.
        // Tapping it must show the broken-file toast, delete both the zip and the folder, and
        // start nothing.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(folder(f, 1) + ".zip"))) {
            out.putNextEntry(new ZipEntry("a.mp3"));
            out.write(zip, 0, 100);
        }
        lv.performItemClick(row(f, 1), 1, 1);
        assertTrue(idle(() -> "音频文本文件丢失或损坏，请点击右侧按钮重新下载".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(new File(folder(f, 1) + ".zip").exists());
        assertFalse(folder(f, 1).exists());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
