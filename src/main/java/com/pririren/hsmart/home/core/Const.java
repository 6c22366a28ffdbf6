/*
 * Holds shared keys and settings: preference file and key names, the server and local gateway
 * endpoints read by ProxyLogin, the database name and path, result codes and device type numbers.
 * Non-final fields such as DB_NAME, DB_PATH and the endpoint values can be reassigned at run time.
 * DataBaseHelper opens whatever DB_NAME holds at the moment its instance is created.
 */
package com.pririren.hsmart.home.core;

public class Const {
    public static final String APP_NAME = "hsmart.apk";
    //数据库名称
    public static String DB_NAME = "";
    //本地初始化脚步名称
    public static final String CONF_NAME = "dbScript.xml";
    //文件名称
    public static final String PREF_FILE_NAME = "PREF_HSMART";
    public static final String PREF_LAST_UPDATE_TIME = "UPDATE_TIME";
    public static final String PREF_DB_LAST_UPDATE_TIME = "DB_UPDATE_TIME";
    public static final String PREF_BANNER_INFO = "BANNER_INFO";
    public static String BANNER_INFO = "http://news.example:8080/get_news.c";

    //登陆用户名
    public static final String PREF_USER_NAME = "NAME";
    //登陆密码
    public static final String PREF_PASS_WORD = "PASSWORD";
    //本地网关 MAC
    public static final String PREF_LOCAL_GATE = "BSSID";
    public static String SERVER_NAME = "gateway.example";
    public static int SERVER_PORT = 8888;
    public static String LOCAL_IP = "192.168.205.114";
    public static int LOCAL_PORT = 8888;



    public static final String PREF_DISTRICT_CITY = "DISTRICT_CITY";


    //本地数据库路径
    public static String DB_PATH = "";

    // 默认回调
    public static final int SUCCESS = 0;
    /**
     * FAILED is one such non-zero code; NativeCallback.loginCallback treats only SUCCESS (0) as
     * success.
     */
    public static final int FAILED = 1;

    public static final int KEEP_ALIVE = 11;
    /**
     * Device types are numbered 1 to 9.
     */
    public static final int DEVICE_TYPE_LIGHT = 1;
    public static final int DEVICE_TYPE_BLIND = 2;
    public static final int DEVICE_TYPE_AIR = 3;
    public static final int DEVICE_TYPE_SAFE = 4;
    public static final int DEVICE_TYPE_MONITOR = 5;
    public static final int DEVICE_TYPE_ENTERTAINMENT = 6;
    public static final int DEVICE_TYPE_BGMUSIC = 7;
    public static final int DEVICE_TYPE_ENVIROMENT = 8;
    public static final int DEVICE_TYPE_PANEL = 9;


}
