/*
 * Reloads the lesson list on a swipe: it stops playback and asks BookFragment to request the
 * section named by its content string.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obvatro.earlybirdieltslistening.util.Logger;

class BookRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final BookFragment fragment;

        BookRefreshListener(BookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // Same split as onCreateView, e.g. "section_3" requests kind "section" and number "3";
            // content with no underscore or with one at the start does nothing.
            if (fragment.content != null && fragment.content.contains("_")) {
                int pos = fragment.content.indexOf("_");
                if (pos > 0) {
                    fragment.app.setPlaying(false);
                    String kind = fragment.content.substring(0, pos);
                    String number = fragment.content.substring(pos + 1);
                    Logger.debug("tiaoshi4", "准备出现2");
                    fragment.requestBook(fragment.bookFirstName, fragment.categoryId, kind, number);
                }
            }
        }
    }
