package com.obvatro.earlybirdieltslistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvatro.earlybirdieltslistening.ui.FeatureActivity;
import com.obvatro.earlybirdieltslistening.ui.LoginActivity;
import com.obvatro.earlybirdieltslistening.ui.ShowNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsTheIntroALaterOneTheSplashThenLogin() throws Exception {
        Host.boot();
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        Host.launch(launcher);
        Host.run(200);
        assertEquals(FeatureActivity.class, Host.top().getClass());

        Host.launch(launcher);
        Host.run(200);
        assertEquals(ShowNewActivity.class, Host.top().getClass());
        assertTrue(Host.runUntil(() -> Host.top() instanceof LoginActivity, 8000));
    }
}
