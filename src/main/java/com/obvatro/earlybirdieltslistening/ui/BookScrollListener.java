/*
 * Enables the fragment's refresh layout only while the list sits fully at its top, re-checked on
 * every scroll callback.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.widget.AbsListView;

/**
 * 列表滚到顶部时才允许下拉刷新
 */
class BookScrollListener implements AbsListView.OnScrollListener {
    final BookFragment fragment;

    BookScrollListener(BookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list counts as the top. Otherwise the first row must be visible with its top
        // not above the list edge.
        boolean top = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        fragment.refreshLayout.setEnabled(top);
    }
}
