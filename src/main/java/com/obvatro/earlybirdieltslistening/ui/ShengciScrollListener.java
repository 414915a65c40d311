package com.obvatro.earlybirdieltslistening.ui;

import android.widget.AbsListView;

/**
 * Takes the list's scroll listener slot, so it hands every callback on to CustomListView's own
 * handling (load more at the end, onScrolled for pull-to-refresh).
 */
class ShengciScrollListener implements AbsListView.OnScrollListener {
    final ShengciActivity activity;

    ShengciScrollListener(ShengciActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.listView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
