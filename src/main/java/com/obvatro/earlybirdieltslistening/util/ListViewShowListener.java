/*
 * Attached to listFadeIn: listView is set VISIBLE when the fade starts, so it shows while alpha
 * rises, and again when the fade ends.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ListViewShowListener  extends AnimatorListenerAdapter {
    
	final CdPanelController outer;
	ListViewShowListener(CdPanelController owner){
	    this.outer = owner;
	}

	@Override
    public void onAnimationStart(Animator animation) {
		outer.listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    	outer.listView.setVisibility(View.VISIBLE);
    }              
}
