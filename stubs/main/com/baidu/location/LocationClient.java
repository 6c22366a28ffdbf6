/*
 * Stand-in for Baidu's location SDK (not served by any registry; no device position here). A
 * started client answers requestLocation with one BDLocation, posted on the main thread to every
 * registered listener. Its place is the one given by the system properties location.district,
 * location.city, location.latitude and location.longitude; none given: empty district and city.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
    private final ArrayList<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context, LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (!started) {
            return;
        }
        final BDLocation location = new BDLocation(System.getProperty("location.district", ""),
                System.getProperty("location.city", ""),
                Double.parseDouble(System.getProperty("location.latitude", "0")),
                Double.parseDouble(System.getProperty("location.longitude", "0")));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
