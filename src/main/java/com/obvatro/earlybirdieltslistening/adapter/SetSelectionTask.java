/*
 * Runnable that jumps the list straight to a stored position with setSelection; ScrollListener
 * posts it once a smooth scroll goes idle.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.widget.AbsListView;

class SetSelectionTask implements Runnable {
	final ScrollListener owner;
	private final AbsListView view;
	private final int position;
	
	SetSelectionTask(ScrollListener owner, AbsListView view,
			int position) {
		this.owner = owner;
		this.view = view;
		this.position = position;
	}
	
	@Override
	public void run() {
        view.setSelection(position);
	}
}
