package com.obvatro.earlybirdieltslistening.ui;

import com.obvatro.earlybirdieltslistening.util.Logger;

class RefreshRunnable implements Runnable {
        final BookFragment BookFragment;
		private final String kind;
		private final String number;

        RefreshRunnable(BookFragment f,String kind,String number) {
            BookFragment = f;
			this.kind=kind;
			this.number=number;
        }

        @Override
        public void run() {
            Logger.debug("tiaoshi4",BookFragment.content+"准备出现1后"+System.currentTimeMillis());
            // Runs on the UI thread after the post, so the spinner shows before the request
            // starts; NetworkErrorRunnable or the fetch result clears it.
            BookFragment.refreshLayout.setRefreshing(true);
            BookFragment.requestBook(BookFragment.bookFirstName, BookFragment.categoryId, kind, number);
        }
    }
