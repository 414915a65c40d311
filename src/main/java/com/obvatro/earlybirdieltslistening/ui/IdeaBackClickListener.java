/*
 * Closes IdeaActivity on click. On API levels above 5, it swaps the exit animation for a slide in
 * from the left and out to the right.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

class IdeaBackClickListener implements View.OnClickListener {
    IdeaBackClickListener(IdeaActivity ideaActivity) {
      activity = ideaActivity;
    }

    final IdeaActivity activity;

    @Override // android.view.View.OnClickListener
	public void onClick(View view) {
		// The transition override has to follow finish() so that it affects the animation for this
		// close.
		this.activity.finish();
        if (Build.VERSION.SDK_INT > 5) {
            this.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
