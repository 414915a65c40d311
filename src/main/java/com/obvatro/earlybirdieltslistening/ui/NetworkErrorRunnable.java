/*
 * Shows the no-network message on the fragment and stops the refresh spinner if it is still
 * turning.
 */
package com.obvatro.earlybirdieltslistening.ui;

class NetworkErrorRunnable implements Runnable {
        final BookFragment fragment;

        NetworkErrorRunnable(BookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.showMessage("网络不给力哦~");
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
        }
    }
