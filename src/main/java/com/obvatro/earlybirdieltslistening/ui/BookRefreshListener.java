package com.obvatro.earlybirdieltslistening.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obvatro.earlybirdieltslistening.util.Logger;

class BookRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final BookFragment BookFragment;

        BookRefreshListener(BookFragment f) {
            BookFragment = f;
        }

        @Override
        public void onRefresh() {
            // Parses content the same way as onCreateView. Playback is marked stopped before the
            // list is reloaded.
            if (BookFragment.content != null && BookFragment.content.contains("_")) {
                int pos = BookFragment.content.indexOf("_");
                if (pos > 0) {
                    BookFragment.app.setPlaying(false);
                    String kind = BookFragment.content.substring(0, pos);
                    String number = BookFragment.content.substring(pos + 1);
                    Logger.debug("tiaoshi4", "准备出现2");
                    BookFragment.requestBook(BookFragment.bookFirstName, BookFragment.categoryId, kind, number);
                }
            }
        }
    }
