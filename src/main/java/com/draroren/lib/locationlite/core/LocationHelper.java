/*
 * Wraps one location client, built with fixed default options, behind a small listener and
 * start/stop API. Callers register a listener, call requestLocation to start the client and ask
 * for a fix, and call stopRequest when done. isStarted lets teardown code skip stopping a client
 * that is already stopped.
 */
package com.draroren.lib.locationlite.core;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    private LocationClient client;

    public LocationHelper(Context context) {
        client = new LocationClient(context, createDefaultOption());
    }

    private LocationClientOption createDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setScanSpan(0);
        option.disableCache(true);//关闭缓存
        return option;
    }

    public void registerLocationListener(BDLocationListener lis) {
        client.registerLocationListener(lis);
    }

    public void unRegisterLocationListener(BDLocationListener lis) {
        client.unRegisterLocationListener(lis);
    }

    public void requestLocation() {
        // start precedes requestLocation so the request goes to a running client.
        client.start();
        client.requestLocation();
    }

    public boolean isStarted() {
        return client.isStarted();
    }

    public void stopRequest() {
        client.stop();
    }
}
