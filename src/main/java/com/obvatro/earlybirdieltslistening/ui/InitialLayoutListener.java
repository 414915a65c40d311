/*
 * Pre-draw listener that places MusicActivity's tab indicator once: on tab 0 when isFullMode is
 * set, on tab 1 otherwise. The static isIndicatorPlaced flag makes later frames skip this work,
 * and returning true lets every frame draw.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

/**
 * 首次绘制前根据模式设置标签指示器位置
 */
class InitialLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final MusicActivity activity;

	InitialLayoutListener(MusicActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
	@Override
    public boolean onPreDraw() {
        if (!MusicActivity.isIndicatorPlaced) {
            if (MusicActivity.isFullMode) {
                this.activity.moveTabIndicator(0);
            } else {
                this.activity.moveTabIndicator(1);
            }
            MusicActivity.isIndicatorPlaced = true;
        }
        return true;
    }
}
