package com.pririren.hsmart.home.tools;

/**
 * Static entry points into the native library; every method here is native.
 */
public class TNDKTools {

    static {
        // Runs once on first use of the class, before any native method can be called; if the
        // library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("tshome-lib");
    }

    public static native int confUpd();

    public static native int softUpd();

    public native static void checkUpdate();

    public native static void initJni();

    public native static int stopSdk();

    public native static int stopNet();

    public native static int getSerialRes(int port);

   /**
    *
    * @param host server's host name
    * @param port server's port
    * @param localIp local gateway's IP address
    * @param localPort local gateway's port
    * @param user userName
    * @param pass password
    *
    */
    public native static int loginHost(String host, int port, String localIp,
                                       int localPort, String user,String pass);

    /**
     *
     * @param host server's IP:Port like 192.168.1.231:7861
     * @param idserial ID serial number
     * @param user userName
     *
     */
    public native static int loginHost(String host, int idserial, String user, String pass);

    public native static int loginServer(String host, int idserial, String user, String pass);

    public native static void exitLogin();

    public native static void pauseLogin();

    public native static void restartLogin();

    public native static void setLoginState(int state);

    public native static String stringFromJNI();

    public native static int ctrlScene(int sceneID);

    public native static int ctrlPoint(int pointId,int deviceId,int requestType,int valueFormat,int valueLength,String value);

    public native static int ctrlIr(int baseIndex,int irId);

    public native static int ctrlKnx(int value1, int value2, int value3, int value4, String data);

    public native static int ctrlSerialDev(int deviceID, int controlID, int value, int modual);

    public native static int execSQLTansaction(String sqlLines);

}
