/*
 * NativeCallback hands the config URL to only the first registered implementer.
 */
package com.pririren.hsmart.home.business;

/**
 * 配置文件地址回调 server 服务器用来拉取配置文件
 *
 */
public interface OnConfigUpdateListener extends AbstracBusinessListener{
    public void configUrl(String url);
}
