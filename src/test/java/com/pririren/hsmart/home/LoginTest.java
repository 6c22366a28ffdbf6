/*
 * Drives LoginActivity end to end: each test fills the two fields through the login helper, clicks
 * the button, and then checks the toast, the started activity, or the files and database the login
 * leaves behind. Results that arrive from background work are awaited with waitFor or
 * waitForToast. Checks that happen before any request are asserted at once. The gateway.config.url
 * and gateway.update.url system properties steer what the login fetches; tests point them at paths
 * under base, at a blank value, or at a loopback URL that cannot be fetched.
 */
package com.pririren.hsmart.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.ui.activity.LoginActivity;
import com.pririren.hsmart.home.ui.activity.MainActivity;
import com.pririren.hsmart.home.ui.view.XEditText;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    /**
     * Opens a fresh LoginActivity on every call, so a test that logs in twice uses two separate
     * activities and reads the toast left by the second one.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity activity = open(LoginActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_username)).setText(name);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // performClick runs the real click handler, so toasts raised by synchronous form checks
        // are already visible when this returns.
        activity.findViewById(R.id.bt_login).performClick();
        return activity;
    }

    /**
     * Polls until the latest toast carries the expected text, then asserts it once more, so a wait
     * that ends without a match still fails on the text comparison.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginBuildsTheHomeDatabaseThenOpensMain() throws Exception {
        LoginActivity activity = login("demo", "123456");
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The user name typed into the form is kept in the shared preferences file under
        // Const.PREF_USER_NAME.
        assertEquals("demo", activity.getSharedPreferences(Const.PREF_FILE_NAME, 0).getString(Const.PREF_USER_NAME, ""));
        assertEquals("hsmart_demo", Const.DB_NAME);
        // The home database built by the login exposes 15 rows spanning 9 device types in
        // v_smartroom; the nine matches the type grid checked in MainScreenTest.
        Cursor c = DataBaseHelper.getInstance().rawQuery("select count(*), count(distinct devicetypeid) from v_smartroom", null);
        c.moveToFirst();
        assertEquals(15, c.getInt(0));
        assertEquals(9, c.getInt(1));
        c.close();
    }

    @Test
    public void emptyConfigurationUrlOpensMainAtOnce() throws Exception {
        // Even with the configuration URL blank, the login still lands on MainActivity.
        System.setProperty("gateway.config.url", "");
        Intent next = nextStarted(login("demo", "123456"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void updateUrlDownloadsThePackageAndOpensTheInstaller() throws Exception {
        System.setProperty("gateway.config.url", "");
        System.setProperty("gateway.update.url", base + "/update/hsmart.apk");
        LoginActivity activity = login("demo", "123456");
        // The one-element array lets the lambda store the intent it finds, because captured locals
        // must be effectively final.
        Intent[] installer = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so each poll consumes one
            // started intent, and only an ACTION_VIEW one is kept; any other is dropped.
            Intent i = shadowOf(activity).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                installer[0] = i;
            }
            return installer[0] != null;
        });
        // The installer intent must carry the APK MIME type and a content URI with read permission
        // granted. That URI must lead to the same bytes that were saved as hsmart.apk in the app's
        // files directory.
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertTrue(activity.getFileStreamPath("hsmart.apk").length() > 0);
        assertEquals("content", installer[0].getData().getScheme());
        assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the URI resolves to the saved file: its
        // bytes are compared with the file read directly.
        try (InputStream apk = activity.getContentResolver().openInputStream(installer[0].getData())) {
            assertTrue(Arrays.equals(Files.readAllBytes(activity.getFileStreamPath("hsmart.apk").toPath()), apk.readAllBytes()));
        }
    }

    @Test
    public void formRefusesEmptyNameAndEmptyPassword() throws Exception {
        login("", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // A password of a single space is refused like an empty one, so the check treats
        // whitespace-only input as missing.
        login("demo", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkRefusesLogin() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow ConnectivityManager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = login("demo", "123456");
        // The toast is read without waiting, so the network check runs on the click itself, before
        // any background request.
        assertEquals(activity.getString(R.string.net_disconnect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatewayRefusesUnknownUserAndWrongPassword() throws Exception {
        // Waiting for the exact text keeps the second check from passing on the first login's
        // toast.
        login("nobody", "123456");
        waitForToast("用户名不存在");
        login("demo", "wrong");
        waitForToast("用户名或密码错误");
    }

    @Test
    public void failedConfigurationDownloadStaysOnLogin() throws Exception {
        // A loopback URL that cannot be fetched makes the configuration download fail; the login
        // must stay put with no activity started.
        System.setProperty("gateway.config.url", "http://127.0.0.1:1/dbScript.xml");
        LoginActivity activity = login("demo", "123456");
        waitForToast("配置文件下载失败");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyConfigurationDownloadStaysOnLogin() throws Exception {
        // A configuration that downloads with no content gets its own toast, distinct from a
        // failed download.
        System.setProperty("gateway.config.url", base + "/config/empty.xml");
        LoginActivity activity = login("demo", "123456");
        waitForToast("配置文件大小为0");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Reaches the loading panel through the activity's loginDialog and its pop window; isShowing
     * tells whether the panel is still up.
     */
    private static boolean loadingShown(LoginActivity activity) throws Exception {
        PopupWindow pop = field(field(activity, "loginDialog"), "pop");
        return pop.isShowing();
    }

    @Test
    public void malformedConfigurationClosesTheLoadingPanel() throws Exception {
        // A configuration that cannot be parsed must close the loading panel as well as report the
        // error; otherwise the panel would stay over the login form.
        System.setProperty("gateway.config.url", base + "/config/broken.xml");
        LoginActivity activity = login("demo", "123456");
        waitForToast("配置更新失败");
        assertFalse(loadingShown(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void configurationTheGatewayFailsToRunClosesTheLoadingPanel() throws Exception {
        // Here the configuration fails when run at the native layer, which has its own toast; the
        // loading panel must still close.
        System.setProperty("gateway.config.url", base + "/config/badsql.xml");
        LoginActivity activity = login("demo", "123456");
        waitForToast("配置更新失败，Native层出错");
        assertFalse(loadingShown(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Touches one pixel inside the right edge and one pixel below the top, where XEditText reacts
     * to its trailing icon.
     */
    private static void touchRightEdge(XEditText view) {
        touch(view, view.getWidth() - 1, 1);
    }

    @Test
    public void clearButtonEmptiesNameAndEyeTogglesPassword() {
        LoginActivity activity = open(LoginActivity.class, new Intent());
        XEditText name = activity.findViewById(R.id.et_username);
        XEditText password = activity.findViewById(R.id.et_password);
        name.setText("demo");
        // On the name field, the trailing icon clears the text.
        touchRightEdge(name);
        assertEquals("", name.getText().toString());
        // On the password field, the same touch switches to a visible password, and a second touch
        // returns it to the masked type.
        touchRightEdge(password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        touchRightEdge(password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }
}
