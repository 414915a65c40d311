/*
 * Attached to panelMoveOut: once infoLayout has slid out it is set GONE. This also runs after a
 * cancel, since cancel ends the animation.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PanelHideListener extends AnimatorListenerAdapter {
    final CdPanelController outer;
	PanelHideListener(CdPanelController owner){
	    this.outer = owner;
	}
	
    @Override
    public void onAnimationEnd(Animator animation) {
        outer.infoLayout.setVisibility(View.GONE);
    }
}
