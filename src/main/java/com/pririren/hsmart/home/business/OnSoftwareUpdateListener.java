/*
 * Only the first registered implementer receives the software update URL.
 */
package com.pririren.hsmart.home.business;

/**
 * 软件更新地址回调
 *
 */
public interface OnSoftwareUpdateListener extends AbstracBusinessListener {
    public void updateUrl(String url);
}
