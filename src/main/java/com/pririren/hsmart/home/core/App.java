/*
 * Application object that, when the process starts, initialises the databases, the native SDK, the
 * login proxy, an image loader and a connectivity receiver. It also listens for native login,
 * connection, unexpected-event and point-value callbacks. It registers itself with NativeCallback
 * and tracks whether the user is logged out. It shows toasts for unexpected event codes through a
 * main-thread Handler and writes point values into the local database. exit and switchUser both
 * tear down the native SDK; switchUser then re-registers and re-initialises it.
 */
package com.pririren.hsmart.home.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pririren.hsmart.home.business.OnConnetListener;
import com.pririren.hsmart.home.business.OnLoginListener;
import com.pririren.hsmart.home.business.OnPointValueChangedListener;
import com.pririren.hsmart.home.business.OnUnexpectedEventListener;
import com.pririren.hsmart.home.business.ProxyLogin;
import com.pririren.hsmart.home.db.weather.WeatherDatabaseHelper;
import com.pririren.hsmart.home.tools.TNDKTools;

import pw.mj.lib.weatherlite.db.CityDBHelper;

public class App extends Application implements OnLoginListener, OnConnetListener, OnUnexpectedEventListener, OnPointValueChangedListener {
    public final String TAG = App.class.getName();

    private NativeCallback mNativeCallBack;

    /**
     * Set first in onCreate; DataBaseHelper and the handler reach a context through the static
     * getter, so both need onCreate to have run.
     */
    private static Context appContext;
    /**
     * True until a login succeeds; loginFailed and switchUser set it back.
     */
    private boolean loginOut = true;
    /**
     * Built while the Application is constructed on the main thread, so its messages run there.
     * unexpectedEventStatus posts the code as msg.what: for example, 303 shows the gateway-offline
     * toast and 999 shows the generic toast with its code.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch(msg.what) {
                case MESSAGE_PARSE_ERROR:
                    Toast.makeText(appContext, "消息解析失败", Toast.LENGTH_SHORT).show();
                    break;
                case DATA_INVALID:
                    Toast.makeText(appContext, "数据错误", Toast.LENGTH_SHORT).show();
                    break;
                case HOME_GATE_NOT_EXIST:
                    Toast.makeText(appContext, "家庭网关不在线", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(appContext, "未处理异常 code=" + msg.what, Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the init calls below, which read the application context.
        appContext = this.getApplicationContext();
        // 初始化城市列表数据库
        CityDBHelper.init(appContext);
        //初始化 天气数据库连接
        WeatherDatabaseHelper.getInstance(appContext);
        mNativeCallBack = NativeCallback.getInstance();
        // App is in the observer list before initJni, so any callback delivered after native init
        // already reaches it.
        mNativeCallBack.addObserver(this);
        // 初始化登陆
        ProxyLogin.getInstance(appContext);
        TNDKTools.initJni();
        // 网络改变广播过滤器
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStatusChanged, filter);
        // 注册生命周期观察回调
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        initImageLoader(getAppContext());
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        System.out.println("smart home quit");
    }
    public void exit() {
        CityDBHelper.release();
        TNDKTools.stopSdk();
        mNativeCallBack.removeAll();
        unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        // Killing the process ends the method, so all cleanup has to happen before this line.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public void switchUser() {
        TNDKTools.stopSdk();
        loginOut = true;
        // removeAll drops every observer, not just App, so App re-adds itself; any other observer
        // must register again.
        mNativeCallBack.removeAll();
        mNativeCallBack.addObserver(this);
        TNDKTools.initJni();
    }
    /**
     * Only logs the current Wi-Fi details on each connectivity change; it does not restart login.
     */
    private BroadcastReceiver netStatusChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("收到网络变化" + intent.getAction());
            // 获取Wifi连接信息
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                System.out.println("当前网络" + info.getBSSID());
                System.out.println("当前网络" + info.getSSID());
                System.out.println("当前网络" + info.getNetworkId());
            }
        };
    };
    /**
     * All seven callbacks are empty.
     */
    private ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
        }
        @Override
        public void onActivityStarted(Activity activity) {
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        @Override
        public void onActivityResumed(Activity activity) {
        }
        @Override
        public void onActivityPaused(Activity activity) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
        }
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };
    public static Context getAppContext() {
        return appContext;
    }
    // 是否退出登陆
    public boolean isLoginOut() {
        return loginOut;
    }
    @Override
    public void loginSuccess() {
        loginOut = false;
    }
    @Override
    public void loginFailed(int resCode) {
        loginOut = true;
    }
    // 初始化图片加载
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at priority 3.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache file names are MD5 hashes of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO starts the most recently queued load task first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }
    @Override
    public void connectStatus(int resCode) {
        System.out.println("当前连接状态" + resCode);
    }
    @Override
    public void unexpectedEventStatus(int resCode) {
        mHandler.sendEmptyMessage(resCode);
    }
    @Override
    public void changed(int deviceId, int pointId, int requestType,
                        int valueFormat, String value) {
        // Only valueFormat 0 prints a message; case 0 then falls into default, which does nothing.
        switch (valueFormat) {
            case 0:
            System.out.println("int 型变量");
            default:
                break;
        }
        // Bind order follows the placeholders: value, then point id, then device id.
        DataBaseHelper.getInstance().execSQL("update t_logic_point set value=? where id=? and device =?", new Object[]{value, pointId, deviceId});
        System.out.println("App 收到报文反馈" + deviceId + "  " + pointId + "值=" + value);
    }
}
