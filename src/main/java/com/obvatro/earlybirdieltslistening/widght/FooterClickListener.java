/*
 * Footer click handler for CustomListView: when load-more is on and no load is running, it marks
 * the list as refreshing and starts the load.
 */
package com.obvatro.earlybirdieltslistening.widght;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final CustomListView listView;

    FooterClickListener(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (listView.canLoadMore && (listView.footerState != CustomListView.STATE_REFRESHING)) {
            listView.footerState = CustomListView.STATE_REFRESHING;
            listView.startRefreshing();
        }
    }
}
