/*
 * Starts the first network refresh of a BookFragment, posted from onCreateView with the kind and
 * number parsed there.
 */
package com.obvatro.earlybirdieltslistening.ui;

import com.obvatro.earlybirdieltslistening.util.Logger;

class RefreshRunnable implements Runnable {
        final BookFragment fragment;
		private final String kind;
		private final String number;

        RefreshRunnable(BookFragment fragment,String kind,String number) {
            this.fragment = fragment;
			this.kind=kind;
			this.number=number;
        }

        @Override
        public void run() {
            Logger.debug("tiaoshi4",fragment.content+"准备出现1后"+System.currentTimeMillis());
            // The spinner is turned on before the request, so NetworkErrorRunnable can turn it off
            // when there is no network.
            fragment.refreshLayout.setRefreshing(true);
            fragment.requestBook(fragment.bookFirstName, fragment.categoryId, kind, number);
        }
    }
