/*
 * Checks where the splash screen goes once its delay runs out, using Robolectric's main looper to
 * move the clock by hand. Without a login the next screen is LoginActivity; after
 * App.loginSuccess() it is MainActivity.
 */
package com.pririren.hsmart.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pririren.hsmart.home.core.App;
import com.pririren.hsmart.home.ui.activity.LaunchActivity;
import com.pririren.hsmart.home.ui.activity.LoginActivity;
import com.pririren.hsmart.home.ui.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensLoginAfterTwoSeconds() {
        // setup() takes the activity through create, start and resume, so the delayed jump is
        // already scheduled before the clock moves.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // 1900 ms is just short of the 2000 ms delay, so nothing may have started yet; the next
        // 100 ms reaches the delay exactly.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(launch).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashOpensMainWhenLoggedIn() {
        ((App) RuntimeEnvironment.getApplication()).loginSuccess();
        // The login flag is set on the application before the activity is built, so the activity
        // sees a logged-in app from its first callback.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
