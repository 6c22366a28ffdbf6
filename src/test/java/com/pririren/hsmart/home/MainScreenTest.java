/*
 * Exercises MainActivity after a full login: its four-page pager with tab strip and title, the
 * action menu, the double back press that exits, the home shortcuts, and the screens they open.
 * Pages are reached through the page helper, which moves the pager and waits for the page's
 * fragment, since it may not exist as soon as the page is selected. Commands sent to the gateway
 * are read back from ShadowTNDKTools.commands, and private listeners and popups are reached
 * through field. The expected counts and names come from the demo home data built at login.
 */
package com.pririren.hsmart.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pririren.hsmart.home.core.App;
import com.pririren.hsmart.home.tools.TNDKTools;
import com.pririren.hsmart.home.ui.activity.ContorlPanelActivity;
import com.pririren.hsmart.home.ui.activity.GeneralContorlActivity;
import com.pririren.hsmart.home.ui.activity.LoginActivity;
import com.pririren.hsmart.home.ui.activity.MainActivity;
import com.pririren.hsmart.home.ui.popup.base.AbstractControlPop;
import com.pririren.hsmart.stub.ShadowTNDKTools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderIndexableListView;
import za.co.immedia.pinnedheaderlistview.SectionedIndexableBaseAdapter;

public class MainScreenTest extends AppTestCase {

    /**
     * FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<index>", so the
     * fragment for a page is looked up by that tag once setCurrentItem has caused it to be made.
     * The helper returns the fragment's root view.
     */
    private static View page(MainActivity main, int index) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(index);
        String tag = "android:switcher:" + R.id.pager + ":" + index;
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void tabsAndTitleFollowThePageAndMenuShowsTheUser() throws Exception {
        MainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.pager);
        ViewGroup tabs = main.findViewById(R.id.indicator);
        TextView title = main.findViewById(R.id.tv_action_title);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("首页", title.getText().toString());
        // The title follows the pager whether the page changes through a tab click or through
        // setCurrentItem, and only the current tab stays selected.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("我的", title.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("场景", title.getText().toString());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(3).isSelected());

        // The action menu popup shows the logged-in user's name, the same "demo" used by
        // loginToMain.
        main.findViewById(R.id.iv_action_menu).performClick();
        PopupWindow menu = field(field(main, "actionMenuDialog"), "pop");
        assertTrue(menu.isShowing());
        assertEquals("demo", ((TextView) menu.getContentView().findViewById(R.id.tv_action_username)).getText().toString());
    }

    @Test
    public void backTwiceWithinASecondAndAHalfExits() throws Exception {
        MainActivity main = loginToMain();
        // The first back press leaves the activity running; a second press right after it finishes
        // the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShortcutsSendTheSceneAndOpenThePanels() throws Exception {
        MainActivity main = loginToMain();
        // The scene shortcut sends straight to the gateway, and its command is the first one
        // recorded after login.
        main.findViewById(R.id.tv_sence_1).performClick();
        assertEquals("123,27,1,0,1,0", ShadowTNDKTools.commands.get(0));
        // The general control shortcut opens GeneralContorlActivity. The air, light and blind
        // shortcuts each start ContorlPanelActivity with deviceTypeId 3, 1 and 2 respectively.
        main.findViewById(R.id.lay_main_control).performClick();
        assertEquals(GeneralContorlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.air_main_control).performClick();
        Intent air = shadowOf(main).getNextStartedActivity();
        assertEquals(ContorlPanelActivity.class.getName(), air.getComponent().getClassName());
        assertEquals(3, air.getIntExtra("deviceTypeId", 0));
        main.findViewById(R.id.light_main_control).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("deviceTypeId", 0));
        main.findViewById(R.id.blind_main_control).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("deviceTypeId", 0));
    }

    @Test
    public void typeGridOpensThePanelOfATypeWithItsRooms() throws Exception {
        loginToMain();
        // loginToMain runs first so the home database exists before the grid loads.
        GeneralContorlActivity general = open(GeneralContorlActivity.class, new Intent());
        GridView grid = general.findViewById(R.id.gv_general_control);
        // Nine tiles, matching the nine distinct device types counted in LoginTest.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("灯光", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_device_type)).getText().toString());
        // performItemClick with a null view still reaches the grid's item listener, which is
        // enough to start the panel activity.
        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
        Intent intent = shadowOf(general).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("deviceTypeId", 0));

        // The captured intent is replayed into a new ContorlPanelActivity, so the panel is tested
        // with exactly the extras the grid sends.
        ContorlPanelActivity panel = open(ContorlPanelActivity.class, intent);
        assertEquals("灯光", ((TextView) panel.findViewById(R.id.tv_control_title)).getText().toString());
        ExpandableListView rooms = panel.findViewById(R.id.elv_control);
        // The panel groups the devices of that type by room: 4 room groups, the first holding 2
        // lights, the second of which is 客厅筒灯.
        assertEquals(4, rooms.getExpandableListAdapter().getGroupCount());
        assertEquals(2, rooms.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("客厅筒灯", ((TextView) rooms.getExpandableListAdapter().getChildView(0, 1, true, null, rooms)
                .findViewById(R.id.tv_scene_name)).getText().toString());
    }

    @Test
    public void scenesAreGroupedByRoomWithOneChoicePerGroup() throws Exception {
        MainActivity main = loginToMain();
        View view = page(main, 1);
        ExpandableListView scenes = view.findViewById(R.id.elv_scene);
        // The scene adapter fills after the page appears, so the test waits for groups before
        // reading them.
        waitFor(() -> scenes.getExpandableListAdapter().getGroupCount() > 0);
        android.widget.ExpandableListAdapter adapter = scenes.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("全局场景", ((TextView) adapter.getGroupView(0, true, null, scenes).findViewById(R.id.tv_scene_name)).getText().toString());
        assertEquals(2, adapter.getChildrenCount(0));
        // Only the first group starts expanded.
        assertTrue(scenes.isGroupExpanded(0));
        assertFalse(scenes.isGroupExpanded(1));

        scenes.expandGroup(1);
        // The child click listener is read from ExpandableListView's own mOnChildClickListener and
        // called directly, so no on-screen child view is needed; the view argument is null.
        ExpandableListView.OnChildClickListener click = field(scenes, "mOnChildClickListener");
        click.onChildClick(scenes, null, 1, 1, adapter.getChildId(1, 1));
        // Choices are kept per group. Picking child 1 in group 1 and then child 0 in group 0
        // leaves both checked, while child 0 of group 1 stays unchecked.
        click.onChildClick(scenes, null, 0, 0, adapter.getChildId(0, 0));
        // Child views are rebuilt from the adapter, so the radio states reflect the adapter's
        // stored selection, not a recycled view.
        assertTrue(((RadioButton) adapter.getChildView(1, 1, false, null, scenes).findViewById(R.id.rd_scene_select)).isChecked());
        assertFalse(((RadioButton) adapter.getChildView(1, 0, false, null, scenes).findViewById(R.id.rd_scene_select)).isChecked());
        assertTrue(((RadioButton) adapter.getChildView(0, 0, false, null, scenes).findViewById(R.id.rd_scene_select)).isChecked());
    }

    @Test
    public void controlPageGroupsRoomsByInitialAndOpensADevicePanel() throws Exception {
        MainActivity main = loginToMain();
        View view = page(main, 2);
        PinnedHeaderIndexableListView list = view.findViewById(R.id.pinnedListView);
        SectionedIndexableBaseAdapter adapter = (SectionedIndexableBaseAdapter) list.getAdapter();
        // Sections are filled after the page is shown, so the walk starts only once at least one
        // exists.
        waitFor(() -> adapter.getSectionCount() > 0);
        List<String> headers = new ArrayList<>();
        // Walks every adapter row: header rows give their letter from textItem, and room rows give
        // their name from tv_room_name.
        for (int row = 0; row < adapter.getCount(); row++) {
            View v = adapter.getView(row, null, list);
            headers.add(adapter.isSectionHeader(row)
                    ? ((TextView) v.findViewById(R.id.textItem)).getText().toString()
                    : ((TextView) v.findViewById(R.id.tv_room_name)).getText().toString());
        }
        // Rooms are filed under an initial letter, with Chinese names sharing a letter with Latin
        // ones (客厅 and Kitchen both under K). A name starting with a digit goes under # at the
        // end.
        assertEquals(List.of("K", "客厅", "Kitchen", "S", "书房", "Z", "主卧", "#", "1号客房"), headers);
        // Section numbers index the alphabet from A = 0, not the visible sections. Section 18 is
        // S, whose header is row 3, and row 4 (书房) maps back to 18.
        assertEquals(3, adapter.getPositionForSection(18));
        assertEquals(18, adapter.getSectionForPosition(4));

        // Row 1 is 客厅. Areas for device kinds the room lacks are hidden, and its light area holds
        // one view per light.
        ViewGroup livingRoom = (ViewGroup) adapter.getView(1, null, list);
        assertEquals(View.GONE, livingRoom.findViewById(R.id.safe_area_node).getVisibility());
        assertEquals(View.GONE, livingRoom.findViewById(R.id.video_area_node).getVisibility());
        assertEquals(View.GONE, livingRoom.findViewById(R.id.panel_area_node).getVisibility());
        ViewGroup lights = livingRoom.findViewById(R.id.light_area);
        assertEquals(2, lights.getChildCount());
        // Clicking a light view opens the device popup on MainActivity, titled with that light's
        // name.
        lights.getChildAt(0).performClick();
        AbstractControlPop pop = field(main, "popupWindow");
        assertTrue(pop.isShowing());
        assertEquals("客厅吊灯", ((TextView) pop.getContentView().findViewById(R.id.tv_pop_title)).getText().toString());
    }

    @Test
    public void personalPageShowsUserAndVersionAndSwitchesUser() throws Exception {
        MainActivity main = loginToMain();
        View view = page(main, 3);
        // The user name is filled after the page is created, so the test waits for it before
        // comparing.
        waitFor(() -> ((TextView) view.findViewById(R.id.tvUserName)).length() > 0);
        assertEquals("demo", ((TextView) view.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("1.0", ((TextView) view.findViewById(R.id.tv_version)).getText().toString());
        // Switching user starts LoginActivity, finishes MainActivity and marks the app as logged
        // out.
        view.findViewById(R.id.lay_switch_user).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(((App) RuntimeEnvironment.getApplication()).isLoginOut());
    }
}
