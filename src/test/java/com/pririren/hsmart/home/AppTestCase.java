package com.pririren.hsmart.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pririren.hsmart.home.business.ProxyLogin;
import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.core.NativeCallback;
import com.pririren.hsmart.home.db.weather.WeatherDatabaseHelper;
import com.pririren.hsmart.home.ui.activity.LoginActivity;
import com.pririren.hsmart.home.ui.activity.MainActivity;
import com.pririren.hsmart.stub.ShadowTNDKTools;
import com.pririren.hsmart.stub.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import pw.mj.lib.weatherlite.core.network.ChinaWeather;

/**
 * Points the app at the stand-ins the way the start does, and clears the app's singletons between
 * tests, since the test runner keeps classes loaded from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static String base;

    @Before
    public void pointAtStandIns() throws Exception {
        if (base == null) {
            base = new StubServer(new File("stubs/www")).start();
        }
        Const.SERVER_NAME = "127.0.0.1";
        Const.LOCAL_IP = "127.0.0.1";
        Const.BANNER_INFO = base + "/news/news.json";
        ChinaWeather.URL = base + "/data/?";
        System.setProperty("gateway.user", "demo");
        System.setProperty("gateway.password", "123456");
        System.setProperty("gateway.config.url", base + "/config/dbScript.xml");
        System.clearProperty("gateway.update.url");
        System.setProperty("location.district", "海淀区");
        System.setProperty("location.city", "北京市");
    }

    @After
    public void clearSingletons() throws Exception {
        NativeCallback.getInstance().removeAll();
        DataBaseHelper.resetDataBaseHelper();
        clear(ProxyLogin.class, "instance");
        clear(WeatherDatabaseHelper.class, "instance");
        ShadowTNDKTools.commands.clear();
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs in as the stand-in gateway's account from the login screen and opens the main screen. */
    protected static MainActivity loginToMain() throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        return open(MainActivity.class, nextStarted(login));
    }

    /** A field of the app's own, read as the app holds it. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> cls = owner.getClass(); ; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                if (cls.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Opens an activity as the system would for this intent, window focus included. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** A finger pressed and lifted at (x, y) of the view. */
    protected static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main thread until the condition holds, as other threads finish their work. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next activity the given one started, waiting for it. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
