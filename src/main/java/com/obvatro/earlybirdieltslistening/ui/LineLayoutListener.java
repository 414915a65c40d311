/*
 * Pre-draw listener that sizes and places MainListActivity's bottomLine under the first tab's text
 * once, using that text view's measured width and left edge. The activity's indicatorPlaced flag
 * stops it from running again.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.obvatro.earlybirdieltslistening.util.AppConstants;

/**
 * @Description: 下划线监听
 */
class LineLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final MainListActivity activity;

	LineLayoutListener(MainListActivity activity) {
        this.activity = activity;
    }

	@Override
    public boolean onPreDraw() {
        if (!this.activity.indicatorPlaced) {
            int tvWidth = this.activity.tab1Text.getMeasuredWidth();
            int tvLeft = this.activity.tab1Text.getLeft();
            Log.d("lrm", "width=========" + tvWidth + ",left=" + tvLeft);
            // The line is 4 px thick, or 6 px when SCREEN_HEIGHT is above 700.
            int height = 4;
            if (AppConstants.SCREEN_HEIGHT > 700) {
                height = 6;
            }
            // The height of 2 given here is overwritten a few steps later.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 2);
            // The line starts 4 px left of the text and is 4 px wider, so its right end meets the
            // text's right edge. For example, left 100 and width 60 give a margin of 96 and a
            // width of 64, which ends at 160.
            lp.setMargins(tvLeft - 4, 0, 0, 0);
            lp.width = tvWidth + 4;
            lp.height = height;
            this.activity.bottomLine.setLayoutParams(lp);
            this.activity.indicatorPlaced = true;
        }
        // Returning true lets the frame draw with the new layout params.
        return true;
    }
}
