/*
 * Builds the swipe menu for each message row with a single delete item, so menu index 0 in the
 * click handler always means delete.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.widght.listview.SwipeMenu;
import com.obvatro.earlybirdieltslistening.widght.listview.SwipeMenuCreator;
import com.obvatro.earlybirdieltslistening.widght.listview.SwipeMenuItem;

/**
 * @Description: 消息侧滑排列
 */
class MessageSwipeMenuCreator implements SwipeMenuCreator {
    final MessageCenterActivity activity;

    MessageSwipeMenuCreator(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void createMenu(SwipeMenu menu) {
        SwipeMenuItem delItem = new SwipeMenuItem(activity.getApplicationContext());
        delItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // The width is 90 dp, turned into pixels by the activity's dpToPx method, so the item
        // keeps the same physical size on different screen densities.
        delItem.setWidth(activity.dpToPx(90));
        delItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(delItem);
    }
}
