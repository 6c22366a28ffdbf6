/*
 * Hosts the main screen: four fragments in a CustomViewPager, with a ComplexPageIndicator bound to
 * the pager and given the action-bar title view. The menu icon opens a drop-down that shows the
 * saved user name. sendControlDevice receives a device and opens the control popup for its type,
 * one at a time. Back needs two presses within 1.5 seconds to exit the app.
 */
package com.pririren.hsmart.home.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.App;
import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.home.model.SmartRoom;
import com.pririren.hsmart.home.ui.adapter.base.PagerAdapter;
import com.pririren.hsmart.home.ui.fragment.ControlFragment;
import com.pririren.hsmart.home.ui.fragment.HomeFragment;
import com.pririren.hsmart.home.ui.fragment.PersonalFragment;
import com.pririren.hsmart.home.ui.fragment.SceneFragment;
import com.pririren.hsmart.home.ui.popup.AirConditionerPopupWindow;
import com.pririren.hsmart.home.ui.popup.CurtainPopupWindow;
import com.pririren.hsmart.home.ui.popup.InfraredPopupWindow;
import com.pririren.hsmart.home.ui.popup.LightPopupWindow;
import com.pririren.hsmart.home.ui.popup.MusicPopupWindow;
import com.pririren.hsmart.home.ui.popup.base.AbstractControlPop;
import com.pririren.hsmart.home.ui.view.ComplexPageIndicator;
import com.pririren.hsmart.home.ui.view.CustomViewPager;

public class MainActivity extends FragmentActivity {
    private ComplexPageIndicator indicator;
    /**
     * Time of the first back press; together with hasPressed it drives the double-press exit.
     */
    private long timeStamp;
    private boolean hasPressed;
    private TextView tvActionTitle;
    private ImageView ivActionMenu;
    private View layActionTop;
    /**
     * Built on the first menu tap and reused after that.
     */
    private ActionMenuDialog actionMenuDialog;
    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.iv_action_menu:
                if (null == actionMenuDialog) {
                    actionMenuDialog = new ActionMenuDialog();
                }
                actionMenuDialog.toggleDialog();
                break;
            default:
                break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        ivActionMenu = (ImageView) findViewById(R.id.iv_action_menu);
        ivActionMenu.setOnClickListener(actionListener);
        layActionTop = findViewById(R.id.lay_action_top);
        // Page order follows the addFragment calls: home, scene, control, personal.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        HomeFragment homeFrag = new HomeFragment();
        adapter.addFragment(homeFrag);
        SceneFragment sceneFrag = new SceneFragment();
        adapter.addFragment(sceneFrag);
        ControlFragment controlFrag = new ControlFragment();
        adapter.addFragment(controlFrag);
        PersonalFragment personalFrag = new PersonalFragment();
        adapter.addFragment(personalFrag);

        final CustomViewPager pager = (CustomViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        indicator = (ComplexPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setTitleTextView(tvActionTitle);

    }

    @Override
    public void onBackPressed() {
        // The first press arms the exit and records the time. Example: presses at 0 ms and 1200 ms
        // exit; presses at 0 ms and 2000 ms only disarm, so the next press arms it again and shows
        // the toast.
        if (!hasPressed) {
            timeStamp = System.currentTimeMillis();
            hasPressed = true;
            Toast.makeText(this, "双击退出应用", Toast.LENGTH_SHORT).show();
        } else {
            if (System.currentTimeMillis() - timeStamp < 1500) {
                ((App) getApplication()).exit();
                super.onBackPressed();
            } else {
                hasPressed = false;
            }
        }

    }

    /**
     * The control popup now showing or last shown; a new one is built only when none is showing.
     */
    AbstractControlPop popupWindow = null;

    /**
     * 控制跳转，根据设备类型决定跳转到哪个界面
     */
    public void sendControlDevice(SmartRoom.SmartDevice smartDevice) {
        // Ignored while a control popup is open, so taps cannot stack popups.
        if (null == popupWindow || !popupWindow.isShowing()) {
            switch (smartDevice.getDeivceTypeId()) {
            case Const.DEVICE_TYPE_BGMUSIC:// 音乐播放
                popupWindow = new MusicPopupWindow(smartDevice.getDeviceId(),
                        smartDevice.getDeviceName(), smartDevice.getRoomId(),
                        smartDevice.getDeivceTypeId(), this);
                break;
            case Const.DEVICE_TYPE_BLIND:// 窗帘
                popupWindow = new CurtainPopupWindow(smartDevice.getDeviceId(),
                        smartDevice.getDeviceName(), smartDevice.getRoomId(),
                        smartDevice.getDeivceTypeId(), this);
                break;
            case Const.DEVICE_TYPE_AIR:// 空调
                popupWindow = new AirConditionerPopupWindow(
                        smartDevice.getDeviceId(), smartDevice.getDeviceName(),
                        smartDevice.getRoomId(), smartDevice.getDeivceTypeId(),
                        this);
                break;
            case Const.DEVICE_TYPE_ENTERTAINMENT:// 红外
                popupWindow = new InfraredPopupWindow(
                        smartDevice.getDeviceId(), smartDevice.getDeviceName(),
                        smartDevice.getRoomId(), smartDevice.getDeivceTypeId(),
                        this);
                break;
            case Const.DEVICE_TYPE_LIGHT:// 灯
                popupWindow = new LightPopupWindow(smartDevice.getDeviceId(),
                        smartDevice.getDeviceName(), smartDevice.getRoomId(),
                        smartDevice.getDeivceTypeId(), this);
                break;
            default:
                // An unknown device type returns without changing popupWindow.
                return;
            
            }
            
            if (popupWindow != null) {
                // Each popup supplies its own content view, which is set before showing; the popup
                // is placed at the top of the indicator's window.
                popupWindow.setContentView(popupWindow.getView());
                popupWindow.showAtLocation(indicator,
                        Gravity.TOP, 0, 0);
                popupWindow.update();
            }

        }
    }

    /**
     * Drop-down menu below the action bar that shows the user name the login screen saved under
     * PREF_HSMART / NAME, or "unknown" if none is saved.
     */
    class ActionMenuDialog {

        private PopupWindow pop;
        private int screenWidth;
        private boolean isVisiable = false;

        public ActionMenuDialog() {
            View view = LayoutInflater.from(MainActivity.this).inflate(
                    R.layout.dialog_action_menu, null);
            TextView tv = (TextView) view
                    .findViewById(R.id.tv_action_username);
            tv.setText(getSharedPreferences("PREF_HSMART", MODE_PRIVATE).getString("NAME",
                    "unknown"));
            // Outside touches are allowed and a background drawable is set, which PopupWindow
            // needs before an outside tap can close it.
            pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop.setOutsideTouchable(true);
            pop.setAnimationStyle(android.R.style.Animation_Dialog);
            pop.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.action_menu));
            DisplayMetrics dm = new DisplayMetrics();
            MainActivity.this.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            // The screen width is kept for the horizontal offset used in showDialog.
            screenWidth = dm.widthPixels;
        }

        public void toggleDialog() {
            if (isVisiable) {
                isVisiable = true;
                dismiss();
            } else {
                isVisiable = false;
                showDialog();
            }

        }

        public void showDialog() {
            // Anchored below layActionTop; the x offset is the screen width minus the popup's
            // width value.
            pop.showAsDropDown(layActionTop, screenWidth - pop.getWidth(), 0);
            pop.update();
        }

        public void dismiss() {
            pop.dismiss();
        }

    }

}
