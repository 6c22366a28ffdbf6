package com.pririren.hsmart.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.stub.StubServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pw.mj.lib.weatherlite.core.network.ChinaWeather;

/**
 * The start: runs the app under Robolectric against the stand-ins in stubs/. It launches
 * LaunchActivity as the launcher does, lets the splash's 2 s pass and prints the screen it lands
 * on. With -Dlogin=name:password it then types them on the login screen, presses the button and
 * prints the screen the login leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer(new File("stubs/www"));
        String base = server.start();
        Const.SERVER_NAME = "127.0.0.1";
        Const.LOCAL_IP = "127.0.0.1";
        Const.BANNER_INFO = base + "/news/news.json";
        ChinaWeather.URL = base + "/data/?";
        System.setProperty("gateway.user", System.getProperty("gateway.user", "demo"));
        System.setProperty("gateway.password", System.getProperty("gateway.password", "123456"));
        System.setProperty("gateway.config.url", base + "/config/dbScript.xml");
        System.setProperty("location.district", "海淀区");
        System.setProperty("location.city", "北京市");

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pririren.hsmart.home");
        Activity screen = open(launcher);
        print(screen);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen = open(shadowOf(screen).getNextStartedActivity());
        print(screen);

        String login = System.getProperty("login");
        if (login != null) {
            String[] account = login.split(":", 2);
            ((TextView) screen.findViewById(R.id.et_username)).setText(account[0]);
            ((TextView) screen.findViewById(R.id.et_password)).setText(account.length > 1 ? account[1] : "");
            screen.findViewById(R.id.bt_login).performClick();
            Intent next = null;
            for (int i = 0; i < 500 && next == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("== still on " + screen.getClass().getSimpleName() + ", last message: "
                        + ShadowToast.getTextOfLatestToast());
            } else {
                screen = open(next);
                for (int i = 0; i < 100; i++) {
                    Thread.sleep(10);
                    ShadowLooper.idleMainLooper();
                }
                print(screen);
            }
        }
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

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
