package com.obvatro.earlybirdieltslistening.ui;

class NetworkErrorRunnable implements Runnable {
        final BookFragment BookFragment;

        NetworkErrorRunnable(BookFragment f) {
            BookFragment = f;
        }

        @Override
        public void run() {
            BookFragment.showMessage("网络不给力哦~");
            // Stops a spinner started by RefreshRunnable or a pull-to-refresh, since no fetch will
            // follow.
            if (BookFragment.refreshLayout.isRefreshing()) {
                BookFragment.refreshLayout.setRefreshing(false);
            }
        }
    }
