package com.obvatro.earlybirdieltslistening.adapter;

import android.os.Handler;
import android.widget.AbsListView;

/**
 * One-shot listener installed by LrcAdapter.scrollToCurrent: when the list's scroll goes idle, it
 * removes itself from the list and posts a SetSelectionTask that jumps to the stored position.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final LrcAdapter owner;
	private final int position;
	
	ScrollListener(LrcAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == SCROLL_STATE_IDLE)
        {
            // Removing itself first keeps later idle events from snapping the list again.
            view.setOnScrollListener(null);
            new Handler().post(new SetSelectionTask(this, view, position));
        }
    }
}
