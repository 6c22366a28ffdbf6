/*
 * Fan-out point between native events and the app's listeners. Observers are added through the
 * singleton, but the list and the callback methods are static, so events can be dispatched without
 * holding an instance. Each callback walks the list in registration order and picks listeners by
 * interface. Login, connection, unexpected-event and point-value events go to every match, config
 * and software update URLs go only to the first match, and hostCallback just logs.
 */
package com.pririren.hsmart.home.core;

import com.pririren.hsmart.home.business.AbstracBusinessListener;
import com.pririren.hsmart.home.business.OnConfigUpdateListener;
import com.pririren.hsmart.home.business.OnConnetListener;
import com.pririren.hsmart.home.business.OnLoginListener;
import com.pririren.hsmart.home.business.OnPointValueChangedListener;
import com.pririren.hsmart.home.business.OnSoftwareUpdateListener;
import com.pririren.hsmart.home.business.OnUnexpectedEventListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import pw.mj.devkit.log.MLog;

public class NativeCallback {
    private static final String TAG = NativeCallback.class.getName();
    private static NativeCallback instance = null;
    /**
     * Static and shared. The static callbacks loop over a snapshot, so observers may be added or
     * removed from any thread, a callback included.
     */
    private static CopyOnWriteArrayList<AbstracBusinessListener> listListener = new CopyOnWriteArrayList<AbstracBusinessListener>();

    private NativeCallback() {
    }

    public static NativeCallback getInstance() {
        synchronized (NativeCallback.class) {
            if (instance == null) {
                instance = new NativeCallback();
            }
        }
        return instance;
    }

    /**
     * Duplicates are allowed; a listener added twice is called twice per event.
     */
    public synchronized void addObserver(AbstracBusinessListener observer) {
        listListener.add(observer);
    }

    /**
     * Matches by identity and removes every copy of the observer.
     */
    public synchronized void removeObserver(AbstracBusinessListener observer) {
        for (Iterator<AbstracBusinessListener> iterator = listListener.iterator(); iterator.hasNext(); ) {
            AbstracBusinessListener lis = iterator.next();
            if (lis == observer) {
                listListener.remove(lis);
            }
        }
    }

    /**
     * Clears the listeners for every caller; App.switchUser re-adds App afterwards.
     */
    public synchronized void removeAll() {
        listListener.clear();
    }

    /**
     * For example, resCode 0 (Const.SUCCESS) calls loginSuccess on each login listener, and 101
     * calls loginFailed(101).
     */
    public static void loginCallback(int resCode) {
        for (AbstracBusinessListener listener : listListener) {
            if (listener instanceof OnLoginListener) {
                OnLoginListener lis = (OnLoginListener) listener;
                if (resCode == Const.SUCCESS) {
                    lis.loginSuccess();
                } else {
                    lis.loginFailed(resCode);
                }
            }
        }
    }

    public static void connectCallback(int resCode) {
        // Each connection listener gets the raw code, for example 4 for a timeout.
        for (AbstracBusinessListener listener : listListener) {
            if (listener instanceof OnConnetListener) {
                OnConnetListener lis = (OnConnetListener) listener;
                lis.connectStatus(resCode);
            }
        }
    }

    public static void unexpectedEventCallback(int resCode) {
        for (AbstracBusinessListener listener : listListener) {
            if (listener instanceof OnUnexpectedEventListener) {
                OnUnexpectedEventListener lis = (OnUnexpectedEventListener) listener;
                lis.unexpectedEventStatus(resCode);
            }
        }
    }

    /**
     * Only logs the gateway address; no listener is told.
     */
    public static void hostCallback(String localGate) {
        MLog.i(TAG, "hostCallback ip:port =" + localGate);
    }

    public static void configUpdateCallback(String url) {
        MLog.i(TAG, "configUpdateCallback url =" + url);
        // The break stops after the first OnConfigUpdateListener, so later ones never get the URL.
        for (AbstracBusinessListener listener : listListener) {
            if (listener instanceof OnConfigUpdateListener) {
                OnConfigUpdateListener lis = (OnConfigUpdateListener) listener;
                lis.configUrl(url);
                break;
            }
        }
    }

    public static void softwareUpdateCallback(String url) {
        MLog.i(TAG, "softwareUpdateCallback url =" + url);
        // Same first-match rule as configUpdateCallback.
        for (AbstracBusinessListener listener : listListener) {
            if (listener instanceof OnSoftwareUpdateListener) {
                OnSoftwareUpdateListener lis = (OnSoftwareUpdateListener) listener;
                lis.updateUrl(url);
                break;
            }
        }
    }
    /**
     * Arguments pass through unchanged; App names the last two ints requestType and valueFormat.
     */
    public static void pointValueChange(int deviceId, int pointId, int pointType, int varType, String value)  {
        for (AbstracBusinessListener listener : listListener) {
            if (listener instanceof OnPointValueChangedListener) {
                OnPointValueChangedListener lis = (OnPointValueChangedListener) listener;
                lis.changed(deviceId, pointId, pointType, varType, value);
            }
        }
    }
}
