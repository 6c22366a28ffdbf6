/*
 * Codes 301 to 303 reach every registered implementer; App turns each into a toast and shows a
 * generic toast for any other code.
 */
package com.pririren.hsmart.home.business;

/**
 * 出现业务未预期调用时，底层报的错误码，在预期范围内的错误，通过其他监听回调
 *
 */
public interface OnUnexpectedEventListener extends AbstracBusinessListener {
    /** 数据解析异常 */
    public static final int MESSAGE_PARSE_ERROR = 301;
    /** 数据无效 */
    public static final int DATA_INVALID = 302;
    /** 家庭网关不存在 */
    public static final int HOME_GATE_NOT_EXIST = 303;

    public void unexpectedEventStatus(int resCode);
}
