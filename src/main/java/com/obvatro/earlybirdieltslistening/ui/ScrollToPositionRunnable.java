/*
 * Runnable that smoothly scrolls MusicActivity's static lyricList to a fixed row, and does nothing
 * while progressTickCount is below zero.
 */
package com.obvatro.earlybirdieltslistening.ui;

/**
 * 滚动到指定位置
 */
class ScrollToPositionRunnable implements Runnable {
    private final int position;
    final MusicActivity activity;

	ScrollToPositionRunnable(MusicActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        if (MusicActivity.progressTickCount > -1) {
            MusicActivity.lyricList.smoothScrollToPosition(this.position);
        }
    }
}
