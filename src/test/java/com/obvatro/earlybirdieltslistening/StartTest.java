/*
 * One test of the launch path after a fresh boot. The first icon tap reaches FeatureActivity and
 * creates the media folder; a later tap reaches ShowNewActivity, which moves on to LoginActivity
 * by itself. Back pressed during that screen's wait must leave the app without opening
 * LoginActivity.
 */
package com.obvatro.earlybirdieltslistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvatro.earlybirdieltslistening.ui.FeatureActivity;
import com.obvatro.earlybirdieltslistening.ui.LoginActivity;
import com.obvatro.earlybirdieltslistening.ui.ShowNewActivity;
import com.obvatro.earlybirdieltslistening.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsTheIntroALaterOneTheSplashThenLogin() throws Exception {
        Host.boot();
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        Host.tapIcon();
        // Host.run lets Host.step build the activities the app starts from the launcher.
        Host.run(200);
        assertEquals(FeatureActivity.class, Host.top().getClass());
        assertTrue(new File(AppConstants.MEDIA_DIR).isDirectory());

        Host.tapIcon();
        Host.run(200);
        assertEquals(ShowNewActivity.class, Host.top().getClass());
        // Polls up to 8 s for the splash screen to hand over to LoginActivity.
        assertTrue(Host.runUntil(() -> Host.top() instanceof LoginActivity, 8000));

        // back during the splash's wait leaves the app
        Host.top().finish();
        // Finishing the login screen and running lets Host.step take it off the stack.
        Host.run(100);
        Host.tapIcon();
        Host.run(200);
        Host.top().onBackPressed();
        // After 3.5 s no LoginActivity may be anywhere on the stack.
        Host.run(3500);
        assertNull(Host.find(LoginActivity.class));
    }
}
