/*
 * Seek-complete callback for MusicActivity's player. It clears only the first seek flag that is
 * set, checking isPlaySeeking before isSeekingSegment.
 */
package com.obvatro.earlybirdieltslistening.ui;

import com.obvatro.earlybirdieltslistening.util.Logger;

import io.vov.vitamio.MediaPlayer;

/**
 * 监听跳转完成
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final MusicActivity activity;

    SeekCompleteListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.debug("lrmtime", "跳转完成:time=" + System.currentTimeMillis() + ",cur=" + mp.getCurrentPosition());
        if (this.activity.isPlaySeeking) {
            this.activity.isPlaySeeking = false;
        } else if (MusicActivity.isSeekingSegment) {
            MusicActivity.isSeekingSegment = false;
        } else if (this.activity.isSeekWhenPaused) {
            MusicActivity.mediaBinder.pause();
            this.activity.setMute(false);
        } else {
            this.activity.setMute(false);
        }
    }
}
