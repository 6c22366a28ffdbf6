/*
 * Shows a splash layout, then after a fixed delay opens MainActivity when the app is not logged
 * out, or LoginActivity when it is, and finishes itself either way. onCreate makes the choice, and
 * the delayed message carries it to FlowHandler.
 */
package com.pririren.hsmart.home.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.App;

import java.lang.ref.WeakReference;

public class LaunchActivity extends Activity {
    private FlowHandler mFlowHandler;

    private static final int REDIRECT_TO_LOGIN = 0;
    private static final int REDIRECT_TO_MAIN = 1;
    /**
     * The delay is in milliseconds, so the splash stays for two seconds.
     */
    private static final int DELAY_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        mFlowHandler = new FlowHandler(this);
        if(!((App)getApplication()).isLoginOut()){
        	mFlowHandler.sendEmptyMessageDelayed(REDIRECT_TO_MAIN, DELAY_TIME);
        }else{
        	mFlowHandler.sendEmptyMessageDelayed(REDIRECT_TO_LOGIN, DELAY_TIME);
        }
    }


    /**
     * The handler is static and holds the activity weakly, so a pending message does not keep a
     * destroyed splash screen alive. If the activity is already gone when the message arrives,
     * nothing is started.
     */
    static class FlowHandler extends Handler {
        private WeakReference<LaunchActivity> weakLaunchActivity;

        public FlowHandler(LaunchActivity activity) {
            weakLaunchActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LaunchActivity activity = weakLaunchActivity.get();
            if (activity != null) {
                Intent intent = new Intent();
                switch (msg.what) {
                    case REDIRECT_TO_MAIN:
                        intent.setClass(activity, MainActivity.class);
                        activity.startActivity(intent);
                        // Finishing here means pressing back on the next screen does not return to
                        // the splash screen.
                        activity.finish();
                        break;
                    case REDIRECT_TO_LOGIN:
                         intent.setClass(activity, LoginActivity.class);
                         activity.startActivity(intent);
                         activity.finish();
                         break;


                }
            }
        }
    }
}
