/*
 * ListView that scrolls to a requested position after its next layout pass, placing the target
 * about a third of the way down. scrollToPosition only records the target and requests layout.
 * layoutChildren then uses the target once and does nothing if that row is already visible;
 * otherwise it jumps there directly, or for a long smooth scroll it first jumps to a nearer row so
 * the animation stays short.
 */
package com.obvatro.earlybirdieltslistening.widght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

public class SmoothScrollListView extends ListView {

    private boolean smoothScroll;
    private int pendingPosition = AdapterView.INVALID_POSITION;
    private final static float TOP_RATIO = 0.33f;

    public SmoothScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmoothScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothScrollListView(Context context) {
        super(context);
    }

    /**
     * 设置要滚动到的位置
     *
     * @param position 位置索引
     * @param smooth   是否平滑
     */
    public void scrollToPosition(int position, boolean smooth) {
        pendingPosition = position;
        smoothScroll = smooth;
        requestLayout();
    }

    @Override
    @SuppressLint("NewApi")
    protected void layoutChildren() {
        super.layoutChildren();
        if (pendingPosition != AdapterView.INVALID_POSITION) {
            final int position = pendingPosition;
            pendingPosition = AdapterView.INVALID_POSITION;
            // Because start is one past the first visible position, a target on the first visible
            // row still counts as out of view.
            final int start = 1 + getFirstVisiblePosition();
            final int end = getLastVisiblePosition();
            // 如果position不在可视化范围内
            if (position < start || position > end) {
                // For a list 900 pixels tall, the target lands 297 pixels from the top.
                final int top = (int) (getHeight() * TOP_RATIO);
                if (!smoothScroll) {
                    setSelectionFromTop(position, top);
                    super.layoutChildren();
                } else {
                    // Example: with rows 100 to 110 visible, start is 101, end is 110 and screens
                    // is 18; a request for row 50 jumps to row 68 first and then animates over the
                    // last 18 rows.
                    int screens = (end - start) * 2;
                    if (position < start) {
                        int last = position + screens;
                        if (last >= getCount()) {
                            last = getCount() - 1;
                        }
                        if (last < start) {
                            setSelection(last);
                            super.layoutChildren();
                        }
                    } else {
                        int last = position - screens;
                        if (last < 0) {
                            last = 0;
                        }
                        if (last > end) {
                            setSelection(last);
                            super.layoutChildren();
                        }
                    }
                    smoothScrollToPositionFromTop(position, top);
                }

            }
        }
    }
}
