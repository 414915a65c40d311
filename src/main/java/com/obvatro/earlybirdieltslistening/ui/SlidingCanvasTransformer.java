/*
 * Moves the menu canvas up from below as the sliding menu opens, using MainActivity's shared
 * interpolator to shape the motion.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class SlidingCanvasTransformer implements SlidingMenu.CanvasTransformer {
    SlidingCanvasTransformer(MainActivity mainActivity) {
      activity = mainActivity;
    }

    final MainActivity activity;

    @Override // com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.CanvasTransformer
    public void transformCanvas(Canvas canvas, float percentOpen) {
		// The offset is height × (1 − f(p)). At p = 0 it is the full height, and at p = 1 it is 0.
		// If f returns 0.75, an 800-pixel canvas is moved down 200 pixels.
		canvas.translate(0.0f, canvas.getHeight() * (1.0f - MainActivity.interpolator.getInterpolation(percentOpen)));
    }
}
