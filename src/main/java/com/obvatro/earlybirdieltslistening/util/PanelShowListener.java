/*
 * Attached to panelMoveIn: infoLayout becomes VISIBLE as soon as the slide back starts, so it is
 * seen moving in.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PanelShowListener extends AnimatorListenerAdapter {
    final CdPanelController outer;
	PanelShowListener(CdPanelController owner){
	    this.outer = owner;
	}
	
    @Override
    public void onAnimationStart(Animator animation) {
        outer.infoLayout.setVisibility(View.VISIBLE);
    }               
}
