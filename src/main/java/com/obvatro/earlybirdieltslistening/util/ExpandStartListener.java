/*
 * Listener for the CD's slide up: as it starts, infoLayout slides out if panelVisible is false and
 * listView begins fading in; the end callback does nothing.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandStartListener  extends AnimatorListenerAdapter {
    final CdPanelController outer;
	ExpandStartListener(CdPanelController owner){
	    this.outer = owner;
	}	
	
    @Override
    public void onAnimationStart(Animator animation) {
    	if (!outer.panelVisible) {
    		outer.movePanelOut();
    	}
    	outer.listFadeIn.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
