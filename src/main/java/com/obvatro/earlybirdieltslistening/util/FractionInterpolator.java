/*
 * Ignores its input and returns the fraction FrameSync saved at pause, holding the animated value
 * still.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.animation.TimeInterpolator;

class FractionInterpolator implements TimeInterpolator {
	final CdPanelController.FrameSync outer;
	FractionInterpolator(CdPanelController.FrameSync owner){
	    this.outer = owner;
	}
	@Override
	public float getInterpolation(float input) {
		return outer.fraction;
	}
}
