/*
 * Handles pull-to-refresh on ShengciActivity. It stops the spinner at once and redraws the word
 * list. When the network is available it resets loadMoreCount to 0 and re-enables load-more;
 * offline it shows a toast instead.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.NetworkUtil;

class ShengciRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ShengciActivity activity;

    ShengciRefreshListener(ShengciActivity shengciActivity) {
        activity = shengciActivity;
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off before any work runs, so no refreshing state is shown during
        // the redraw.
        activity.refreshLayout.setRefreshing(false);
        activity.showWords();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.loadMoreCount = 0;
            activity.listView.setCanLoadMore(true);
            return;
        }
        Toast.makeText(activity, "网络不给力哦~", Toast.LENGTH_SHORT).show();
    }
}
