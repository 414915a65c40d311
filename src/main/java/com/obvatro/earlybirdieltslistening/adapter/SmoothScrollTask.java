/*
 * Runnable that animates the list to a stored position with smoothScrollToPositionFromTop, leaving
 * offset pixels between that item and the list's top; LrcAdapter posts it so that it runs after
 * the current call returns.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.widget.AbsListView;

class SmoothScrollTask implements Runnable {
	final LrcAdapter owner;
	private final AbsListView view;
	private final int position;
	private final int offset;
	
	SmoothScrollTask(LrcAdapter owner, AbsListView view, int position, int offset) {
		this.owner = owner;
		this.view = view;
		this.position = position;
		this.offset = offset;
	}
	
	@Override
	public void run() {
		view.smoothScrollToPositionFromTop(position, offset);
	}
}
