/*
 * Drives each kind of device popup the way a user would: it opens the popup through
 * MainActivity.sendControlDevice, touches or clicks its controls, and then checks the
 * comma-separated command strings captured in ShadowTNDKTools.commands. In each command, the first
 * field is the point id, the second is the device id given to panel, the third is its room id, and
 * the last is the value sent. Updates from the gateway are simulated through NativeCallback's
 * static entry points, followed by idling the main looper so the posted UI work runs. Starting
 * values such as 23.0℃ or a curtain range of 30 come from the demo database built at login.
 */
package com.pririren.hsmart.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.hsmart.home.business.OnUnexpectedEventListener;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.core.NativeCallback;
import com.pririren.hsmart.home.model.SmartRoom;
import com.pririren.hsmart.home.ui.activity.MainActivity;
import com.pririren.hsmart.home.ui.popup.base.AbstractControlPop;
import com.pririren.hsmart.stub.ShadowTNDKTools;
import com.triggertrap.seekarc.SeekArc;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PanelTest extends AppTestCase {

    /** Opens the panel of a device as the control page does, laid out on a 480 x 800 screen. */
    private static View panel(MainActivity main, int deviceId, String name, int roomId, int type) throws Exception {
        // The device carries only ids, a name and a type; the type selects which kind of panel
        // sendControlDevice opens (1 light, 2 curtain, 3 air, 6 infrared, 7 music in these tests).
        SmartRoom.SmartDevice device = new SmartRoom.SmartDevice();
        device.setDeviceId(deviceId);
        device.setDeviceName(name);
        device.setRoomId(roomId);
        device.setDeivceTypeId(type);
        main.sendControlDevice(device);
        View view = ((AbstractControlPop) field(main, "popupWindow")).getContentView();
        // Measuring and laying out by hand gives the popup's views real sizes. The touches rely on
        // this because they aim at fractions of getWidth and getHeight, which would otherwise be
        // zero.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /**
     * Bitmap.createBitmap rejects a zero width or height, so this must follow a layout such as the
     * one panel performs.
     */
    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been sent yet.
     */
    private static String lastCommand() {
        return ShadowTNDKTools.commands.get(ShadowTNDKTools.commands.size() - 1);
    }

    /**
     * Returns the first command for the point, or null if there is none. Matching the id plus a
     * comma keeps point 10 from matching 103. It is used where one gesture sends several commands,
     * so their order does not matter.
     */
    private static String commandFor(int point) {
        for (String command : ShadowTNDKTools.commands) {
            if (command.startsWith(point + ",")) {
                return command;
            }
        }
        return null;
    }

    @Test
    public void lightPanelSendsPowerBrightnessAndColourAndSwitchesLight() throws Exception {
        MainActivity main = loginToMain();
        View view = panel(main, 1, "客厅吊灯", 1, 1);
        View power = view.findViewById(R.id.ib_power);
        touch(power, 1, 1);
        assertEquals("101,1,1,0,1,1", lastCommand());

        SeekArc light = view.findViewById(R.id.seekArc_light);
        touch(light, light.getWidth(), light.getHeight() / 2f);
        assertEquals("102,1,1,0,2,25", lastCommand());

        // One touch on the colour arc sends three commands, for points 103, 104 and 105, so each
        // is looked up by point rather than by position.
        SeekArc color = view.findViewById(R.id.seekArc_color);
        touch(color, color.getWidth() / 2f, color.getHeight());
        assertEquals("103,1,1,0,1,0", commandFor(103));
        assertEquals("104,1,1,0,3,255", commandFor(104));
        assertEquals("105,1,1,0,3,255", commandFor(105));

        ListView side = view.findViewById(R.id.lv_device);
        assertEquals(2, side.getAdapter().getCount());
        // Picking the second entry of the side list re-targets the same popup: the title changes,
        // and the power button now sends on point 201 for device 2.
        side.performItemClick(side.getAdapter().getView(1, null, side), 1, side.getAdapter().getItemId(1));
        assertEquals("客厅筒灯", ((TextView) view.findViewById(R.id.tv_pop_title)).getText().toString());
        touch(power, 1, 1);
        assertEquals("201,2,1,0,1,0", lastCommand());
    }

    @Test
    public void curtainPanelSendsOpenStopCloseAndArcsAndFollowsTheGateway() throws Exception {
        MainActivity main = loginToMain();
        View view = panel(main, 3, "客厅窗帘", 1, 2);
        View window = view.findViewById(R.id.window_control);
        draw(window);
        // r is half the control's width, and the touches are placed as multiples of it. Near the
        // top centre sends point 301 with 0, lower right sends point 302 with 1, and lower left
        // sends point 301 with 1.
        float r = window.getWidth() / 2f;
        touch(window, r, r * 0.3f);
        assertEquals("301,3,1,0,1,0", lastCommand());
        touch(window, r * 1.7f, r * 1.5f);
        assertEquals("302,3,1,0,1,1", lastCommand());
        touch(window, r * 0.3f, r * 1.5f);
        assertEquals("301,3,1,0,1,1", lastCommand());

        SeekArc range = view.findViewById(R.id.seekArc_amplitude);
        // The amplitude arc starts at 30, the stored value of point 304, which is the point it
        // sends on and follows.
        assertEquals(30, range.getProgress());
        touch(range, range.getWidth() / 2f, range.getHeight());
        assertEquals("304,3,1,0,2,50", lastCommand());
        SeekArc angle = view.findViewById(R.id.seekArc_angle);
        touch(angle, 0, angle.getHeight() / 2f);
        assertEquals("303,3,1,0,2,75", lastCommand());

        // These calls stand in for the gateway reporting new values. The UI change is posted, so
        // idleMainLooper must run before the arcs are read.
        NativeCallback.pointValueChange(3, 304, 1, 0, "80");
        NativeCallback.pointValueChange(3, 303, 1, 0, "40");
        ShadowLooper.idleMainLooper();
        assertEquals(80, range.getProgress());
        assertEquals(40, angle.getProgress());
        // The reported value is also written to t_logic_point, not just shown.
        Cursor c = DataBaseHelper.getInstance().rawQuery("select value from t_logic_point where id=304", null);
        c.moveToFirst();
        assertEquals("80", c.getString(0));
        c.close();
    }

    @Test
    public void airPanelSendsPowerTemperatureSpeedAndMode() throws Exception {
        MainActivity main = loginToMain();
        View view = panel(main, 4, "客厅空调", 1, 3);
        touch(view.findViewById(R.id.ib_power), 1, 1);
        assertEquals("401,4,1,0,1,0", lastCommand());
        TextView temp = view.findViewById(R.id.tv_current_temp);
        assertEquals("26.0℃", temp.getText().toString());
        // Each temperature step is 0.5: one increase from 26.0 sends 26.5, and two decreases then
        // send 25.5.
        view.findViewById(R.id.ib_temp_increase).performClick();
        assertEquals("406,4,1,2,4,26.5", lastCommand());
        view.findViewById(R.id.ib_temp_reduce).performClick();
        view.findViewById(R.id.ib_temp_reduce).performClick();
        assertEquals("406,4,1,2,4,25.5", lastCommand());

        GridView speed = view.findViewById(R.id.gv_speed_area);
        assertEquals(5, speed.getAdapter().getCount());
        assertEquals("强", speed.getAdapter().getItem(4));
        // Speed sends the clicked position itself (2). The mode grid's position 1, labelled 制热,
        // sends 2, so mode values are not grid positions.
        speed.performItemClick(null, 2, 2);
        assertEquals("402,4,1,0,1,2", lastCommand());

        GridView mode = view.findViewById(R.id.gv_model_area);
        assertEquals("制热", ((TextView) mode.getAdapter().getView(1, null, mode).findViewById(R.id.tv_button)).getText().toString());
        mode.performItemClick(null, 1, 0);
        assertEquals("404,4,1,0,1,2", lastCommand());
    }

    @Test
    public void airTemperatureStopsAtItsBoundsAndStartsMidwayWithoutReading() throws Exception {
        MainActivity main = loginToMain();
        View view = panel(main, 14, "书房空调", 3, 3);
        TextView temp = view.findViewById(R.id.tv_current_temp);
        assertEquals("23.0℃", temp.getText().toString());
        // Starting at 23.0 with 0.5 steps, 14 increases reach 30.0; the 15th click sends nothing,
        // and the label stays at 30.0.
        for (int i = 0; i < 14; i++) {
            view.findViewById(R.id.ib_temp_increase).performClick();
        }
        int sent = ShadowTNDKTools.commands.size();
        view.findViewById(R.id.ib_temp_increase).performClick();
        assertEquals(sent, ShadowTNDKTools.commands.size());
        assertEquals("30.0℃", temp.getText().toString());

        // With point 1401's stored value blanked and the old popup dismissed, a freshly opened
        // panel still shows 23.0.
        DataBaseHelper.getInstance().execSQL("update t_logic_point set value='' where id=1401");
        ((AbstractControlPop) field(main, "popupWindow")).dismiss();
        view = panel(main, 14, "书房空调", 3, 3);
        assertEquals("23.0℃", ((TextView) view.findViewById(R.id.tv_current_temp)).getText().toString());
    }

    @Test
    public void airSpeedHasThreeLabelsUnlessItsRangeIsFour() throws Exception {
        MainActivity main = loginToMain();
        // Lowering maxVal of feature type 11 to 2 shrinks the speed grid to 3 labels, from the 5
        // seen in the air panel test.
        DataBaseHelper.getInstance().execSQL("update t_feature_type set maxVal=2 where id=11");
        View view = panel(main, 4, "客厅空调", 1, 3);
        GridView speed = view.findViewById(R.id.gv_speed_area);
        assertEquals(3, speed.getAdapter().getCount());
    }

    @Test
    public void infraredAndMusicPanelsShowTheirGridsAndCloseAndStopListening() throws Exception {
        MainActivity main = loginToMain();
        View view = panel(main, 7, "电视", 1, 6);
        // The infrared panel has 10 number keys, and its function labels count from 1, so item 13
        // is 功能14.
        assertEquals(10, ((GridView) view.findViewById(R.id.gv_number_area)).getAdapter().getCount());
        GridView functions = view.findViewById(R.id.gv_function_area);
        assertEquals("功能14", functions.getAdapter().getItem(13));
        AbstractControlPop infrared = field(main, "popupWindow");
        // The infrared popup closes with its close button, and the music popup with a click on
        // pop_out_area outside its body.
        view.findViewById(R.id.ib_pop_close).performClick();
        assertFalse(infrared.isShowing());

        view = panel(main, 8, "背景音乐", 2, 7);
        assertEquals(4, ((GridView) view.findViewById(R.id.gv_music_source)).getAdapter().getCount());
        AbstractControlPop music = field(main, "popupWindow");
        view.findViewById(R.id.pop_out_area).performClick();
        assertFalse(music.isShowing());
        // After both popups are dismissed, neither remains in NativeCallback's listener list, so
        // dismissing also unregisters a panel from gateway callbacks.
        List<?> listeners = field(NativeCallback.getInstance(), "listListener");
        assertFalse(listeners.contains(infrared));
        assertFalse(listeners.contains(music));
    }

    @Test
    public void unexpectedGatewayEventsShowTheirMessage() throws Exception {
        loginToMain();
        // This observer removes itself while the event is being delivered, and delivery must
        // survive that for the toast check to pass.
        NativeCallback.getInstance().addObserver(new OnUnexpectedEventListener() {
            @Override
            public void unexpectedEventStatus(int code) {
                NativeCallback.getInstance().removeObserver(this);
            }
        });
        // The toast is posted to the main looper, so it appears only after idling; code 303 has
        // its own fixed message.
        NativeCallback.unexpectedEventCallback(303);
        ShadowLooper.idleMainLooper();
        assertEquals("家庭网关不在线", ShadowToast.getTextOfLatestToast());
        // An unknown code falls back to a message ending with code=999.
        NativeCallback.unexpectedEventCallback(999);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("code=999"));
    }
}
