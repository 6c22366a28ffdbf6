/*
 * Every registered implementer receives each point-value change NativeCallback reports.
 */
package com.pririren.hsmart.home.business;

/**
 * 点的值发生变化的监听
 */
public interface OnPointValueChangedListener  extends AbstracBusinessListener{
    public void changed(int deviceId, int pointId, int pointType, int varType, String value);
}
