/*
 * Starts a login against the gateway server using the user name and password saved in shared
 * preferences. A single instance keeps a weak reference to the first context it was given, along
 * with that context's preferences. startLogin checks connectivity, then picks a branch from the
 * network type and the saved gateway BSSID. Every branch that sends anything ends in
 * sendLoaclHostQueryRequest, which calls the native login on a new thread; no result comes back
 * through this class.
 */
package com.pririren.hsmart.home.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.home.tools.TNDKTools;
import com.pririren.hsmart.home.utils.NetStatus;

import java.lang.ref.WeakReference;

/**
 * 自动登录，获取 节点
 *
 */
public class ProxyLogin {
    private static ProxyLogin instance;
    // 网络
    private boolean netConncet;
    private int netType;
    // 用户名称
    private String username;
    private String password;
    // 本地网关地址
    private String localIp;
    private int localPort;
    /**
     * Weak so the singleton does not keep an Activity alive; once it is cleared, checkNetStatus
     * and startLogin skip their work.
     */
    private WeakReference<Context> mWeakComtext;
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    private ProxyLogin(Context context) {
        this.mWeakComtext = new WeakReference<Context>(context);
        mSharedPreferences = context.getSharedPreferences(Const.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }
    /**
     * The first ctx wins; later calls return the same instance and ignore their argument.
     */
    public static ProxyLogin getInstance(Context ctx) {
        synchronized (ProxyLogin.class) {
            if (instance == null) {
                instance = new ProxyLogin(ctx);
            }
        }
        return instance;
    }
    /**
     * Leaves netConncet at its previous value (false at first) when the context has been
     * collected; netType is refreshed only while connected.
     */
    private void checkNetStatus() {
        Context context = mWeakComtext.get();
        if (context != null) {
            netConncet = NetStatus.isNetworkConnected(context);
            if (netConncet) {
                netType = NetStatus.getNetworkType(context);
            } else {
                Toast.makeText(context, R.string.net_disconnect,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Returns true whenever the network is reported connected, even if no request is sent, for
     * example when the context is gone or WifiInfo is null.
     */
    public boolean startLogin() {
        checkNetStatus();
        // 必须在网络已连通的状态下进行登陆
        if (netConncet) {
            username = mSharedPreferences.getString(Const.PREF_USER_NAME, "");
            password = mSharedPreferences.getString(Const.PREF_PASS_WORD, "");
            Context context = mWeakComtext.get();
            if (context != null) {
                // 已连接到wifi
                if (netType == ConnectivityManager.TYPE_WIFI)  {
                     //判断能否连接本地网关
                    String bssid = mSharedPreferences.getString(Const.PREF_LOCAL_GATE, "");
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (!"".equals(bssid)) {
                        // 能连接本地网关
                        if (info != null) {
                            // The comparison ignores case, so an upper-case saved BSSID matches a
                            // lower-case one from WifiInfo.
                            if (info.getBSSID().equalsIgnoreCase(bssid)) {
                                sendLoaclHostQueryRequest();
                            } else {
                                login(false);
                            }
                        }
                    } else {
                        // 需要访问服务端获取, BSSID为空
                        sendLoaclHostQueryRequest();
                    }
                } else {
                    // 连接远程网关
                    login(false);
                }
            }
            return true;
        }
        return false;
    }
    /**
     * 登陆远程或本地服务器
     *
     * @param isLoaclMode 本地模式(服务端分配的网关),远程模式(配置的默认域名服务器)
     */
    private void login(boolean isLoaclMode) {
        sendLoaclHostQueryRequest();
    }
    /** 尝试获取本地网关,请求互联网服务器上获取本地网关*/
    private void sendLoaclHostQueryRequest() {
        System.out.println("尝试询问本地网关IP地址");
        // The native login runs on its own thread so startLogin returns at once; the thread reads
        // the username and password fields set just before.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TNDKTools.loginHost(Const.SERVER_NAME, Const.SERVER_PORT, Const.LOCAL_IP, Const.LOCAL_PORT, username, password);
            }
        }).start();
    }
}
