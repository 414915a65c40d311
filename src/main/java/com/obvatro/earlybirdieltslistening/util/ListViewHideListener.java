/*
 * Attached to listFadeOut: listView is made visible so the fade is seen from its start, then set
 * GONE at the end so the hidden list takes no layout space.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ListViewHideListener  extends AnimatorListenerAdapter {
    
	final CdPanelController outer;
	ListViewHideListener(CdPanelController owner){
	    this.outer = owner;
	}

	@Override
    public void onAnimationStart(Animator animation) {
        outer.listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.listView.setVisibility(View.GONE);     
    }            
}
