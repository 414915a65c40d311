/*
 * Listener for the CD's slide down: as it starts, infoLayout moves out or back according to
 * panelVisible and listView begins fading out; when it ends, listView is set GONE.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CollapseListener  extends AnimatorListenerAdapter {
	
	final CdPanelController outer;
	CollapseListener(CdPanelController owner){
	    this.outer = owner;
	}
	
    @Override
    public void onAnimationStart(Animator animation) {
        if (outer.panelVisible) {
        	outer.movePanelOut();
        } else {
        	outer.movePanelIn();
        }
        outer.listFadeOut.start();
    }

    @Override     
    public void onAnimationEnd(Animator animation) {
        outer.listView.setVisibility(View.GONE);
    }                
}
