/*
 * Repeated step that updates MusicActivity's lyric position and counters while audio plays. In
 * full mode it gets the current sentence index from lrcIndex by playback time, and otherwise from
 * currentLrcIndex. It scrolls when that index differs from the last highlighted line, then writes
 * the total and current sentence numbers into the bottom texts.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.obvatro.earlybirdieltslistening.lrc.LrcParser;
import com.obvatro.earlybirdieltslistening.util.Logger;

/**
 * @Description: 播放进度更新
 */
class PlaybackProgressRunnable implements Runnable {
    final MusicActivity activity;

	PlaybackProgressRunnable(MusicActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
	@Override
    public void run() {
        int pos = 0;
        // Nothing updates when there is no binder, playback is not running, or the activity is not
        // resumed.
        if (MusicActivity.mediaBinder == null || !MusicActivity.mediaBinder.isPlaying() || !this.activity.isResumed) {
            Logger.error("lrmtime", "200型新线程2 mMediaBinder==null?" + MusicActivity.mediaBinder);
            return;
        }

        if (MusicActivity.isFullMode) {
            pos = MusicActivity.lrcIndex.SelectIndex(MusicActivity.mediaBinder.getCurrentPosition());
        } else {
            pos = MusicActivity.currentLrcIndex;
        }
        Logger.error("lrmtime", "现在播放的是第" + pos + "句");
        // The static tick counter goes back to 0 at Long.MAX_VALUE, so the increment below never
        // overflows.
        if (MusicActivity.progressTickCount == Long.MAX_VALUE) {
            MusicActivity.progressTickCount = 0L;
        }
        Logger.debug("tiaoshi", "playingComein=" + MusicActivity.progressTickCount);
        MusicActivity.progressTickCount++;
        if (this.activity.lastHighlightIndex != pos) {
            this.activity.scrollToLine(pos);
        }
        // In non-full mode the adapter's highlight setting is applied only on the first tick after
        // the counter is 0.
        if (!MusicActivity.isFullMode && MusicActivity.progressTickCount == 1) {
            MusicActivity.lyricAdapter.setHighlighted(MusicActivity.isFullMode);
        }
        MusicActivity.bottomAllText.setText("共" + LrcParser.lrcLines.size() + "句");
        // Sentence numbers shown to the user start at 1, so index 4 is shown as sentence 5.
        MusicActivity.bottomNowText.setText("第" + (pos + 1) + "句");
        MusicActivity.bottomRemainText.setVisibility(View.VISIBLE);
        this.activity.newNowText.setText(String.valueOf(pos + 1));
        this.activity.newAllText.setText(String.valueOf(LrcParser.lrcLines.size()));
    }
}
