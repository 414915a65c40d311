/*
 * Exercises the lesson player MusicActivity and the features around it: playback, transcript
 * lines, sentence mode, speed, the CD panel, the home mini bar, the notification, the lock screen,
 * interruptions and word lookup. open copies a sample mp3, and optionally its lrc, into
 * MEDIA_DIR/tag. It then launches MusicActivity with those paths and waits for the static
 * mediaBinder. play goes on to close the tip if it shows and start playback. Most checks read
 * static fields on MusicActivity, so they see whichever lesson was opened last. setUp marks the
 * tip as seen and the CD effect as off in isShowCDEffect, and single tests change those flags
 * before calling open.
 */
package com.obvatro.earlybirdieltslistening.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.Host;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.lrc.LrcParser;
import com.obvatro.earlybirdieltslistening.receiver.PlayerReceiver;
import com.obvatro.earlybirdieltslistening.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The lesson player's jobs, on a lesson folder as a download leaves it (MEDIA_DIR/tag with the zip's mp3 and lrc). */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /**
     * Set in setUp and used for preferences, system services, services and broadcasts.
     */
    Application app;

    static MusicActivity open(String tag, boolean withLrc) throws Exception {
        File dir = new File(AppConstants.MEDIA_DIR, tag);
        dir.mkdir();
        Files.copy(new File("stubs/server/data/lesson.mp3").toPath(), new File(dir, "lesson.mp3").toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (withLrc) {
            Files.copy(new File("stubs/server/data/lesson.lrc").toPath(), new File(dir, "lesson.lrc").toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            // Without an lrc the file is deleted, since an earlier open of the same tag may have
            // left one.
            new File(dir, "lesson.lrc").delete();
        }
        // The lrc path is passed even when the file was just deleted;
        // lessonWithoutLrcRefusesSentenceMode depends on that.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)
                .putExtra("title", tag).putExtra("bookname", "4")
                .putExtra("path_mp3", dir + "/lesson.mp3").putExtra("path_lrc", dir + "/lesson.lrc");
        MusicActivity m = (MusicActivity) Host.launch(i);
        // Waits up to three seconds for the static mediaBinder to be non-null, so the playback
        // calls below have a binder.
        assertTrue(Host.runUntil(() -> MusicActivity.mediaBinder != null, 3000));
        return m;
    }

    /** Opens the lesson and plays it as a user does, past the CD tip if it shows; frames on the display's clock. */
    static MusicActivity play(String tag) throws Exception {
        ShadowChoreographer.setPaused(true);
        MusicActivity m = open(tag, true);
        Host.run(200);
        // The one-button tip shows only while showtag is false (see
        // cdPanelTipHintsAndEffectSwitch), so it is closed only when present.
        if (Host.top() instanceof Dialog_text_onebtn) {
            click(R.id.btn_ok);
        }
        click(R.id.imv_play);
        assertTrue(MusicActivity.mediaBinder.isPlaying());
        return m;
    }

    static void click(int id) {
        // Clicks on whatever activity is on top, so it also reaches dialogs opened over the
        // player; the 100 ms run lets posted work finish.
        Host.top().findViewById(id).performClick();
        Host.run(100);
    }

    @Before
    public void setUp() throws Exception {
        Host.boot();
        Host.tapIcon();
        Host.run(200);
        app = RuntimeEnvironment.getApplication();
        // frames on the display's clock, as on a phone: else the CD's endless rotation keeps the looper from idling
        ShadowChoreographer.setPaused(true);
        // tip seen, CD effect off
        app.getSharedPreferences("isShowCDEffect", 0).edit().putBoolean("showtag", true).putBoolean("show", false).commit();
    }

    @Test
    public void playPauseSeekAndTimes() throws Exception {
        MusicActivity m = open("Test1 Section1", true);
        click(R.id.imv_play);
        assertTrue(MusicActivity.mediaBinder.isPlaying());
        Host.run(1200);
        // The 00:08 label and the bar's maximum of 8640 both come from the sample track. 8640
        // shown as 00:08 means seconds are cut, not rounded.
        assertEquals("00:08", Host.text(m, R.id.duration_text));
        assertEquals(8640, MusicActivity.progressBar.getMax());
        assertTrue(MusicActivity.progressBar.getProgress() > 0);
        // A seek is the drag callbacks around setProgress, as a real drag calls them. 6000 plus
        // about 1.1 s of play reads 00:06 or 00:07, and 6000 ms lies in the third lrc line, index
        // 2.
        m.onStartTrackingTouch(MusicActivity.progressBar);
        MusicActivity.progressBar.setProgress(6000);
        m.onStopTrackingTouch(MusicActivity.progressBar);
        Host.run(1100);
        assertTrue(Host.text(m, R.id.current_text).matches("00:0[67]"));
        assertEquals(2, MusicActivity.currentLrcIndex);
        click(R.id.imv_play);
        assertFalse(MusicActivity.mediaBinder.isPlaying());
    }

    @Test
    public void transcriptFollowsPlaybackAndATappedLinePlaysFromItsStart() throws Exception {
        MusicActivity m = open("Test1 Section2", true);
        // The sample lrc has four lines.
        assertEquals(4, MusicActivity.lyricAdapter.getCount());
        click(R.id.imv_play);
        MusicActivity.mediaBinder.seekTo(3400);
        Host.run(600);
        assertEquals("第2句", MusicActivity.bottomNowText.getText().toString());
        assertEquals("共4句", MusicActivity.bottomAllText.getText().toString());
        assertEquals(1, m.lastHighlightIndex);
        ListView list = MusicActivity.lyricList;
        // Tapping line index 2 seeks to that line's start, which the check puts at or after 5870
        // ms, and moves the highlight there.
        list.performItemClick(null, 2, 2);
        Host.run(400);
        assertTrue(MusicActivity.mediaBinder.getCurrentPosition() >= 5870);
        assertEquals(2, m.lastHighlightIndex);
    }

    @Test
    public void sentenceModeStopsAtLineEndPrevNextAndLoops() throws Exception {
        open("Test1 Section3", true);
        // With loop on in full mode, the track restarts after its end. A seek to 8300 therefore
        // shows playback running again below 2000 ms.
        click(R.id.imv_xunhuan);
        click(R.id.imv_play);
        MusicActivity.mediaBinder.seekTo(8300);
        Host.run(600);
        assertTrue("whole track loops", MusicActivity.mediaBinder.isPlaying());
        assertTrue(MusicActivity.mediaBinder.getCurrentPosition() < 2000);
        // Sentence mode stops playback at the end of the current line, so 3.6 s after play it has
        // stopped.
        click(R.id.tab_lin_zhuju);
        assertFalse(MusicActivity.isFullMode);
        Host.run(300);
        click(R.id.imv_play);
        assertTrue(MusicActivity.mediaBinder.isPlaying());
        Host.run(3600);
        assertFalse(MusicActivity.mediaBinder.isPlaying());
        // With loop on in sentence mode, the same line replays and the position stays below its
        // 3300 ms end.
        click(R.id.imv_xunhuan);
        assertTrue(MusicActivity.isLoopEnabled);
        click(R.id.imv_play);
        Host.run(3600);
        assertTrue("one line repeats", MusicActivity.mediaBinder.isPlaying());
        assertTrue(MusicActivity.mediaBinder.getCurrentPosition() < 3300);
        click(R.id.imv_play);
        click(R.id.imv_xunhuan);
        Host.run(300);
        click(R.id.imv_next);
        click(R.id.imv_next);
        click(R.id.imv_last);
        assertEquals(1, MusicActivity.currentLrcIndex);
        click(R.id.imv_next);
        click(R.id.imv_next);
        click(R.id.imv_next);
        assertEquals("the last line is a hard stop", 3, MusicActivity.currentLrcIndex);
        // Returning to full mode turns loop off again.
        click(R.id.tab_lin_quanwen);
        assertTrue(MusicActivity.isFullMode);
        assertFalse(MusicActivity.isLoopEnabled);
    }

    @Test
    public void speedStepsAndTranscriptSwitch() throws Exception {
        MusicActivity m = open("Test2 Section1", true);
        // Each speed is chosen in Dialog_playsetting, and the chosen row closes it. tv_speed4
        // gives 1.5x, tv_speed1 gives 0.8x and tv_speed3 gives 1.2x, as the label and
        // playbackSpeed show.
        click(R.id.tv_speed_setting);
        assertTrue(Host.top() instanceof Dialog_playsetting);
        click(R.id.tv_speed4);
        assertSame(m, Host.top());
        assertEquals("1.5x", Host.text(m, R.id.tv_speed_setting));
        assertEquals(1.5f, MusicActivity.playbackSpeed, 0);
        click(R.id.tv_speed_setting);
        click(R.id.tv_speed1);
        assertEquals("0.8x", Host.text(m, R.id.tv_speed_setting));
        click(R.id.tv_speed_setting);
        click(R.id.tv_speed3);
        assertEquals(1.2f, MusicActivity.playbackSpeed, 0);
        // at 1.2x the first line (3300 ms) stops after 2750 ms
        click(R.id.tab_lin_zhuju);
        Host.run(300);
        click(R.id.imv_play);
        // Still playing at 2500 ms and stopped by 3100 ms brackets 3300 / 1.2 = 2750.
        Host.run(2500);
        assertTrue(MusicActivity.mediaBinder.isPlaying());
        Host.run(600);
        assertFalse(MusicActivity.mediaBinder.isPlaying());
        click(R.id.tv_speed_setting);
        // rel_switch in the speed dialog hides the transcript list.
        click(R.id.rel_switch);
        assertEquals(android.view.View.GONE, MusicActivity.lyricList.getVisibility());
    }

    @Test
    public void cdPanelTipHintsAndEffectSwitch() throws Exception {
        // With showtag false the player shows the one-button tip, and its OK stores showtag true.
        app.getSharedPreferences("isShowCDEffect", 0).edit().putBoolean("showtag", false).commit();
        MusicActivity m = open("Test2 Section2", true);
        Host.run(200);
        assertTrue(Host.top() instanceof Dialog_text_onebtn);
        click(R.id.btn_ok);
        assertSame(m, Host.top());
        assertTrue(app.getSharedPreferences("isShowCDEffect", 0).getBoolean("showtag", false));
        assertEquals("点击光盘显示全文", Host.text(m, R.id.tv_cd_warn));
        // The first CD tap switches the hint to its second text, and the second tap hides the hint
        // altogether.
        click(R.id.imv_cd);
        Host.run(1000);
        assertEquals("点击光盘隐藏全文", Host.text(m, R.id.tv_cd_warn));
        click(R.id.imv_cd);
        Host.run(1000);
        assertEquals(android.view.View.GONE, m.findViewById(R.id.tv_cd_warn).getVisibility());

        // The effect is turned on first, so the switch's tap shows up as false in the preferences.
        app.getSharedPreferences("isShowCDEffect", 0).edit().putBoolean("show", true).commit();
        EffectSettingActivity e = (EffectSettingActivity) Host.launch(new Intent(app, EffectSettingActivity.class));
        e.findViewById(R.id.imv_switch).performClick();
        assertFalse(app.getSharedPreferences("isShowCDEffect", 0).getBoolean("show", true));
    }

    @Test
    public void cdRotatesWhilePlayingAndStopsOnPause() throws Exception {
        // With the CD effect on, the CD view turns while playing and keeps its angle once paused.
        app.getSharedPreferences("isShowCDEffect", 0).edit().putBoolean("show", true).commit();
        MusicActivity m = open("Test5 Section2", true);
        android.view.View cd = m.findViewById(R.id.imv_cd);
        click(R.id.imv_play);
        float angle = cd.getRotation();
        Host.run(500);
        assertTrue(cd.getRotation() > angle);
        click(R.id.imv_play);
        angle = cd.getRotation();
        Host.run(500);
        assertEquals(angle, cd.getRotation(), 0);
    }

    @Test
    public void miniPlayerBarOnHome() throws Exception {
        MainActivity home = HomeJobsTest.pastIntro("13800008801");
        // btn1 closes the prompt over home before a lesson is played.
        click(R.id.btn1);
        // Finishing the player while it plays leaves playback running, so home shows the bottom
        // bar with the lesson title, and its button pauses.
        play("Test5 Section1").finish();
        Host.run(200);
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.rel_bottom).getVisibility());
        assertEquals("Test5 Section1", ((TextView) home.findViewById(R.id.tv_bottom_title)).getText().toString());
        home.findViewById(R.id.imv_bottom_play).performClick();
        assertFalse(MusicActivity.mediaBinder.isPlaying());
        home.findViewById(R.id.rel_bottom).performClick();
        Host.run(100);
        assertTrue(Host.top() instanceof MusicActivity);
    }

    @Test
    public void notificationPlayPauseAndClose() throws Exception {
        open("Test2 Section3", true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening a lesson posts notification 1, and the app keeps that same manager in
        // AppConstants.
        assertNotNull(shadowOf(nm).getNotification(1));
        assertSame(nm, AppConstants.notificationManager);
        // The lesson was opened but not started, and after the "pause" action the binder reports
        // playing, so the action toggles playback.
        app.startService(new Intent(app, com.obvatro.earlybirdieltslistening.service.MediaService.class).putExtra("action", "pause"));
        Host.run(100);
        assertTrue(MusicActivity.mediaBinder.isPlaying());
        // "close" stops playback and removes every notification.
        new PlayerReceiver().onReceive(app, new Intent().putExtra("action", "close"));
        assertFalse(MusicActivity.mediaBinder.isPlaying());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void lockScreenWhilePlaying() throws Exception {
        open("Test3 Section1", true);
        click(R.id.imv_play);
        Host.run(200);
        // A screen-on broadcast during playback brings up CustomLockScreenActivity with the lesson
        // title.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.run(200);
        CustomLockScreenActivity lock = (CustomLockScreenActivity) Host.top();
        assertEquals("Test3 Section1", ((TextView) lock.findViewById(R.id.tv_title)).getText().toString());
        click(R.id.imv_play);
        assertFalse(MusicActivity.mediaBinder.isPlaying());
        long t = SystemClock.uptimeMillis();
        // A rightward drag from x 20 to 600 across the lock screen finishes it.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 400, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 400, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 600, 400, 0));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void pausesOnCallUnplugAndFocusLoss() throws Exception {
        open("Test3 Section2", true);
        click(R.id.imv_play);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // A ringing call pauses playback and an idle state resumes it, both without running the
        // looper.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertFalse(MusicActivity.mediaBinder.isPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(MusicActivity.mediaBinder.isPlaying());
        // The becoming-noisy broadcast pauses playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Host.run(100);
        assertFalse(MusicActivity.mediaBinder.isPlaying());
        click(R.id.imv_play);
        // A permanent focus loss, sent to the listener the app registered, pauses again.
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MusicActivity.mediaBinder.isPlaying());
    }

    /** Taps the first line's last word and waits for the popup's translation. */
    static Dialog_lrcTag tapLastWord() {
        // Row 0 is built fresh from the adapter, so the span check does not depend on list layout.
        TextView row = (TextView) MusicActivity.lyricAdapter.getView(0, null, MusicActivity.lyricList).findViewById(R.id.tv_name);
        Spannable text = (Spannable) row.getText();
        // Each word of the line is a ClickableSpan: there are eight here, and the last covers
        // "library." with its full stop.
        ClickableSpan[] words = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(8, words.length);
        ClickableSpan last = words[words.length - 1];
        assertEquals("library.", text.subSequence(text.getSpanStart(last), text.getSpanEnd(last)).toString());
        // The selection is set over the word before onClick, as a real tap leaves it. The dialog's
        // word then lacks the full stop, as d.word shows in the next test.
        Selection.setSelection(text, text.getSpanStart(last), text.getSpanEnd(last));
        last.onClick(row);
        Host.run(100);
        Dialog_lrcTag d = (Dialog_lrcTag) Host.top();
        // The translation arrives later, and waiting for its text shows the lookup finished.
        assertTrue(Host.runUntil(() -> d.cnText.getText().toString().contains("图书馆"), 5000));
        return d;
    }

    @Test
    public void tappedWordIsLookedUpItsAudioFetchedAndExplained() throws Exception {
        open("Test3 Section3", true);
        Dialog_lrcTag d = tapLastWord();
        assertEquals("library", d.word);
        // Deleting the cached word audio makes lin_play fetch it again into MEDIA_WORD_DIR.
        new File(AppConstants.MEDIA_WORD_DIR, "library.mp3").delete();
        click(R.id.lin_play);
        assertTrue(Host.runUntil(() -> new File(AppConstants.MEDIA_WORD_DIR, "library.mp3").exists(), 5000));
        assertTrue(d.progressBar.getMax() > 0);
        assertNotNull(d.mediaPlayer);
        click(R.id.tv_other);
        assertTrue(Host.top() instanceof ShengciInfoActivity);
    }

    @Test
    public void anAddedWordIsInTheVocabularyBookAndItsRowOpensIt() throws Exception {
        ShengciActivity book = (ShengciActivity) Host.launch(new Intent(app, ShengciActivity.class));
        // The empty vocabulary book shows its no-data view before any word is added.
        assertEquals(View.VISIBLE, book.findViewById(R.id.rel_nodata).getVisibility());
        open("Test3 Section4", true);
        tapLastWord();
        // tv_add saves the word. Closing the popup and finishing the player then returns to the
        // book.
        click(R.id.tv_add);
        assertEquals("已加入生词本", ShadowToast.getTextOfLatestToast());
        click(R.id.imv_close);
        Host.top().finish();
        Host.run(200);
        assertSame(book, Host.top());

        book.refreshLayout.setRefreshing(true);
        // Calling the listener directly reloads the book, and the listener clears the refreshing
        // flag itself.
        new ShengciRefreshListener(book).onRefresh();
        assertFalse(book.refreshLayout.isRefreshing());
        assertEquals(View.GONE, book.findViewById(R.id.rel_nodata).getVisibility());
        // Header and footer views are left out of the count, which leaves exactly one word row at
        // position first.
        int first = book.listView.getHeaderViewsCount();
        assertEquals(1, book.listView.getAdapter().getCount() - first - book.listView.getFooterViewsCount());
        book.listView.performItemClick(null, first, first);
        Host.run(100);
        ShengciInfoActivity info = (ShengciInfoActivity) Host.top();
        assertEquals("library", Host.text(info, R.id.tv_en));
        assertEquals("英 ['laɪbrəri]", Host.text(info, R.id.tv_yinbiao_en));
        android.widget.ListView explains = info.findViewById(R.id.listview);
        assertEquals(1, explains.getAdapter().getCount());
    }

    @Test
    public void lessonWithoutLrcRefusesSentenceMode() throws Exception {
        // The first open loads lines into the static LrcParser, so its empty list after the second
        // open shows it was cleared for the lesson without an lrc.
        open("Test4 Section1", true);
        open("Test4 Section2", false);
        click(R.id.tab_lin_zhuju);
        // Sentence mode needs lines: the tap is refused with a toast, and full mode stays on.
        assertEquals("文本文件读取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(MusicActivity.isFullMode);
        assertEquals(0, LrcParser.lrcLines.size());
    }
}
