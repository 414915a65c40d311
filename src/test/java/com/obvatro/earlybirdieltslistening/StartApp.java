package com.obvatro.earlybirdieltslistening;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app from its launcher on the stand-in server,
 * follows its own flow for start.seconds (default 15) and saves each screen under target/screens;
 * then launches it again from the launcher, as a later start, for as long.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.boot();
        Activity shown = null;
        long seconds = Long.getLong("start.seconds", 15);
        for (int launch = 0; launch < 2; launch++) {
            Host.tapIcon();
            for (int i = 0; i < seconds * 2; i++) {
                Host.run(500);
                if (Host.top() != shown && Host.top() != null) {
                    shown = Host.top();
                    System.out.println("on top: " + shown.getClass().getSimpleName() + " -> " + Host.screenshot());
                }
            }
        }
    }
}
