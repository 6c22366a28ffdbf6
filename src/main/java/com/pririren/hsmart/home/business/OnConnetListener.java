/*
 * Connection-status callback: NativeCallback passes each status code unchanged to every registered
 * implementer, and the constants 1 to 6 name the codes it can expect. App only prints the code.
 */
package com.pririren.hsmart.home.business;

public interface OnConnetListener extends AbstracBusinessListener {
    /** server连接成功  */
    public static final int CONNECT_SUCCESS = 1;
    /** 失败，没有网络 */
    public static final int CONNECT_FAILED = 2;
    /** socket 创建失败 */
    public static final int OPEN_SOCKET_FAILED = 3;
    /** 连接服务器超时*/
    public static final int CONNECT_TIMEOUT = 4;
    /** 重复连接，连接服务器超时*/
    public static final int CONNECT_RECONNCET = 5;
    /** 连接上后，socket断开，或服务器维护*/
    public static final int SOCKET_DISCONNECT = 6;
    public void connectStatus(int resCode);
}
