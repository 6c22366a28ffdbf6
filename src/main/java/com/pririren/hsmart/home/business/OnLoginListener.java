/*
 * NativeCallback calls loginSuccess when the code equals Const.SUCCESS (0), and loginFailed with
 * any other code, such as 102.
 */
package com.pririren.hsmart.home.business;

/**
 * 本地登陆 ，服务器登陆回调
 *
 */
public interface OnLoginListener extends AbstracBusinessListener {
    /** 未知用户名称 */
    public static final int UNKNOWN_USERNAME = 101;
    /** 密码不匹配 */
    public static final int MISMATCHED_PASSWORD = 102;
    /** 验证超时*/
    public static final int AUTH_TIMEOUT= 106;
    public void loginSuccess();
    public void loginFailed(int resCode);
}
