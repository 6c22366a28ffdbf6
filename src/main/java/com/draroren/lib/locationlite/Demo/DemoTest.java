/*
 * Demo screen that asks for one location fix as soon as it is created and reports the outcome with
 * a toast. onCreate builds a LocationHelper, registers the listener and starts a request. The
 * listener stops the client on the first fix it gets, then judges success only by whether the
 * district is non-empty. onDestroy stops the client if it is still running and unregisters the
 * listener, so it relies on onCreate having set mLHelper.
 */
package com.draroren.lib.locationlite.Demo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.draroren.lib.locationlite.R;
import com.draroren.lib.locationlite.core.LocationHelper;

public class DemoTest extends Activity{
    private static final String TAG = "Mj_" + DemoTest.class.getName();
    LocationHelper mLHelper;
    private BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceivePoi(BDLocation location) {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping first means only this fix is handled.
            mLHelper.stopRequest();
            String district = location.getDistrict();
            Log.v(TAG, "onReceiveLocation :District=" + district);
            Log.d(TAG, "Longitude" + location.getLongitude()
                    + "  Latitude" + location.getLatitude());
            // An empty district, such as a fix with coordinates but no address, shows the failure
            // toast.
            if (TextUtils.isEmpty(district)) {
                Toast.makeText(DemoTest.this, "定位失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DemoTest.this, "定位成功",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mLHelper = new LocationHelper(this);
        mLHelper.registerLocationListener(mLocationListener);
        mLHelper.requestLocation();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLHelper.isStarted()) {
            mLHelper.stopRequest();
        }
        mLHelper.unRegisterLocationListener(mLocationListener);
    }
}
