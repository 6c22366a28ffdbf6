/*
 * Launches the app as the launcher would and prints the visible text of each screen it reaches.
 * After the first screen, two seconds of main-looper time pass and the activity that screen
 * started is opened. With a login property, the login form is filled in and submitted, and then
 * the next screen is printed, or the latest toast if no activity started.
 */
package com.pririren.hsmart.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric against the stand-ins in stubs/, pointed at them as
 * the tests are. It launches LaunchActivity as the launcher does, lets the splash's 2 s pass and
 * prints the screen it lands on. With -Dlogin=name:password it then types them on the login
 * screen, presses the button and prints the screen the login leads to.
 */
public class RunApp extends AppTestCase {

    @Test
    public void run() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pririren.hsmart.home");
        Activity screen = open(activityClass(launcher), launcher);
        print(screen);
        // Runs everything posted to the main looper within the next two seconds of looper time;
        // the started intent read next depends on that work having run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = open(activityClass(next), next);
        print(screen);

        String login = System.getProperty("login");
        if (login != null) {
            // A limit of 2 splits at the first colon only, so a password may contain colons:
            // "user:pa:ss" gives ["user", "pa:ss"]. With no colon the array has one entry, and the
            // password falls back to empty.
            String[] account = login.split(":", 2);
            ((TextView) screen.findViewById(R.id.et_username)).setText(account[0]);
            ((TextView) screen.findViewById(R.id.et_password)).setText(account.length > 1 ? account[1] : "");
            screen.findViewById(R.id.bt_login).performClick();
            next = nextStarted(screen);
            if (next == null) {
                System.out.println("== still on " + screen.getClass().getSimpleName() + ", last message: "
                        + ShadowToast.getTextOfLatestToast());
                return;
            }
            screen = open(activityClass(next), next);
            // A hundred rounds of a real 10 ms sleep, each followed by draining the main looper,
            // take about a second; this lets results that other threads post to the main thread be
            // handled before the screen is printed.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            print(screen);
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * The walk is depth-first from the decor view, and a view that isn't VISIBLE returns before
     * its children are visited, so a hidden container hides its whole subtree. A TextView prints
     * its text, or its hint in brackets when the text is empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                System.out.println("   " + tv.getText());
            } else if (tv.getHint() != null) {
                System.out.println("   [" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
