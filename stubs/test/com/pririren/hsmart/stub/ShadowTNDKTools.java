/*
 * Stand-in for the home gateway's native library tshome-lib (a device's firmware SDK that can't be
 * had here): a Robolectric shadow of TNDKTools, listed in robolectric.properties. It skips
 * loadLibrary and answers the calls the app makes the way the gateway does, through
 * NativeCallback. The account, configuration URL and update URL it is given are the system
 * properties gateway.user, gateway.password, gateway.config.url and gateway.update.url.
 */
package com.pririren.hsmart.stub;

import android.database.sqlite.SQLiteDatabase;

import com.pririren.hsmart.home.business.OnConnetListener;
import com.pririren.hsmart.home.business.OnLoginListener;
import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.core.NativeCallback;
import com.pririren.hsmart.home.tools.TNDKTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TNDKTools.class)
public class ShadowTNDKTools {

    /** Every ctrlPoint command received, as "point,device,request type,value format,length,value". */
    public static final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void initJni() {
    }

    @Implementation
    protected static int stopSdk() {
        return 0;
    }

    /**
     * ProxyLogin passes the server, its port, the local gateway, its port, then the user's name
     * and password.
     */
    @Implementation
    protected static int loginHost(String host, int port, String localIp, int localPort, String user, String pass) {
        NativeCallback.connectCallback(OnConnetListener.CONNECT_SUCCESS);
        String account = System.getProperty("gateway.user", "");
        if (!account.equals(user)) {
            NativeCallback.loginCallback(OnLoginListener.UNKNOWN_USERNAME);
        } else if (!System.getProperty("gateway.password", "").equals(pass)) {
            NativeCallback.loginCallback(OnLoginListener.MISMATCHED_PASSWORD);
        } else {
            NativeCallback.hostCallback(Const.LOCAL_IP + ":" + Const.LOCAL_PORT);
            NativeCallback.loginCallback(Const.SUCCESS);
        }
        return 0;
    }

    @Implementation
    protected static void checkUpdate() {
        NativeCallback.configUpdateCallback(System.getProperty("gateway.config.url", ""));
        String update = System.getProperty("gateway.update.url", "");
        if (!update.isEmpty()) {
            NativeCallback.softwareUpdateCallback(update);
        }
    }

    /**
     * Runs the script's statements in one transaction on the app's database: 0 when all ran, 1
     * (and nothing kept) on an SQL error.
     */
    @Implementation
    protected static int execSQLTansaction(String sqlLines) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            for (String sql : splitStatements(sqlLines)) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            return 0;
        } catch (RuntimeException e) {
            System.out.println("gateway: script failed: " + e.getMessage());
            return 1;
        } finally {
            db.endTransaction();
        }
    }

    @Implementation
    protected static int ctrlPoint(int pointId, int deviceId, int requestType, int valueFormat, int valueLength, String value) {
        String command = pointId + "," + deviceId + "," + requestType + "," + valueFormat + "," + valueLength + "," + value;
        commands.add(command);
        System.out.println("gateway: ctrlPoint " + command);
        return 0;
    }

    /** Splits at each ';' outside quoted text; blank pieces are left out. */
    static List<String> splitStatements(String script) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        for (char ch : script.toCharArray()) {
            if (quote != 0) {
                quote = ch == quote ? 0 : quote;
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
            } else if (ch == ';') {
                if (!current.toString().trim().isEmpty()) {
                    statements.add(current.toString().trim());
                }
                current.setLength(0);
                continue;
            }
            current.append(ch);
        }
        if (!current.toString().trim().isEmpty()) {
            statements.add(current.toString().trim());
        }
        return statements;
    }
}
