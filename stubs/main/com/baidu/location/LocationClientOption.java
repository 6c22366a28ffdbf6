/*
 * Stand-in for Baidu's location SDK (not served by any registry): the request options. The
 * stand-in client keeps them but locates the same way whatever they say.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String addrType;
    int scanSpan;
    boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }
}
