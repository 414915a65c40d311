/*
 * Runnable that smoothly scrolls MusicActivity's static lyricList back to its first row, with no
 * conditions.
 */
package com.obvatro.earlybirdieltslistening.ui;

/**
 * 滚动到第一个位置
 */
class ScrollToTopRunnable implements Runnable {
    final MusicActivity activity;

	ScrollToTopRunnable(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MusicActivity.lyricList.smoothScrollToPosition(0);
    }
}
