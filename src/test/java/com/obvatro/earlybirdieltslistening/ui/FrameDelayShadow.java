package com.obvatro.earlybirdieltslistening.ui;

import android.animation.ValueAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowValueAnimator;

/** Set for every test in robolectric.properties. Robolectric 4.18.1 binds Choreographer.getFrameDelay() to its own Duration getter and fails; this answers the frame delay instead. */
@Implements(ValueAnimator.class)
public class FrameDelayShadow extends ShadowValueAnimator {
    @Implementation
    protected static long getFrameDelay() {
        return 10;
    }
}
