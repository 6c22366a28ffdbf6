/*
 * Takes a device type id and name from the launching intent, shows the name as the title, and
 * builds a two-level list from the v_smartroom view. initData first queries the rooms matching
 * that type, then runs a second query per room for its devices of the same type, so the adapter
 * gets a fully built list and never reads the database itself. The inner adapter serves each room
 * as a group and each device as a child, and uses room ids and device ids as item ids. The back
 * icon just finishes the activity.
 */
package com.pririren.hsmart.home.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.model.SmartRoom;
import com.pririren.hsmart.home.model.SmartRoom.SmartDevice;

import java.util.ArrayList;
import java.util.List;

public class ContorlPanelActivity extends Activity{

    /**
     * Both views are looked up in onCreate before initData runs, because initData sets the adapter
     * on expListView.
     */
    TextView tvControlType;
    ExpandableListView expListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_panel);
        expListView=(ExpandableListView)findViewById(R.id.elv_control);
        tvControlType=(TextView)findViewById(R.id.tv_control_title);
        Intent intent=getIntent();
        // With no intent, neither the title nor the adapter is set, so the list stays empty.
        if(intent!=null) {
            // A missing extra defaults to 0, so the queries then filter on devicetypeid = 0.
            int type = intent.getIntExtra("deviceTypeId", 0);
            String typename=intent.getStringExtra("deviceTypeName");
            tvControlType.setText(typename);
            initData(type);
        }
        findViewById(R.id.iv_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Each row of the first query becomes one group, in cursor order. Its children come from a
     * nested query on the same view, filtered by that row's room id and the same type.
     */
    private void initData(int devictType){
        ArrayList<SmartRoom> roomList=new ArrayList<SmartRoom>();
                // The reads below go by column position (0 roomid, 1 roomname, 2 roomtypeid, 3
                // roomtypename, 4 floorname), so this array's order must match them.
                Cursor c=DataBaseHelper.getInstance().queryTable("v_smartroom", new String[]{"roomid","roomname","roomtypeid","roomtypename","floorname"},"devicetypeid=?",new String[]{String.valueOf(devictType)});
                // A null cursor leaves roomList empty, but an adapter with zero groups is still
                // set below.
                if(c!=null){
                    while(c.moveToNext()){
                        SmartRoom sr=new SmartRoom();
                        sr.setFloorName(c.getString(4));
                        int roomid=c.getInt(0);
                        sr.setRoomID(roomid);
                        sr.setRoomName(c.getString(1));
                        sr.setRoomtype(c.getString(3));
                        sr.setRoomtypeid(c.getInt(2));
                        // Every room gets its own list, even an empty one when no device matches,
                        // so getChildrenCount and getChild always have a list to read.
                        List<SmartDevice> listDevices=new ArrayList<SmartRoom.SmartDevice>();
                        // Filtering on both room id and type keeps other device types out of the
                        // children. Positions map as 0 deviceid, 1 devicename, 2 devicetypeid, 3
                        // devicetypename.
                        Cursor cursor=DataBaseHelper.getInstance().queryTable("v_smartroom", new String[]{"deviceid","devicename","devicetypeid","devicetypename"},"roomid=? and devicetypeid=?",new String[]{String.valueOf(roomid),String.valueOf(devictType)});
                        if(cursor!=null){
                            while(cursor.moveToNext()){
                                SmartDevice sd=new SmartDevice();
                                sd.setDeviceId(cursor.getInt(0));
                                sd.setDeviceName(cursor.getString(1));
                                sd.setDeivceTypeId(cursor.getInt(2));
                                sd.setDeviceTypeName(cursor.getString(3));
                                listDevices.add(sd);
                            }
                            // Each per-room cursor is closed inside the loop, before the next
                            // room's query opens another one.
                            cursor.close();
                        }
                        sr.setListSmartDevice(listDevices);
                        roomList.add(sr);
                    }
                    c.close();
                }
                // The adapter keeps this same list reference, so any later change to roomList must
                // be followed by a data-change notification.
                ExpandableListAdapter adapter=new ExpandableListAdapter(roomList);
                expListView.setAdapter(adapter);

    }




    /**
     * Serves groups and children by index straight from the room list. An index outside the list
     * throws rather than returning null.
     */
    class ExpandableListAdapter extends BaseExpandableListAdapter {

        private ArrayList<SmartRoom> roomList;

        public ExpandableListAdapter(ArrayList<SmartRoom> list) {
            this.roomList = list;
        }

        @Override
        public int getGroupCount() {
            return roomList.size();

        }
        @Override
        public SmartRoom getGroup(int groupPosition) {
            return roomList.get(groupPosition);
        }
        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on every room having a device list set, which initData does for each room it
            // adds.
            return getGroup(groupPosition).getListSmartDevice().size();
        }
        @Override
        public SmartDevice getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getListSmartDevice().get(childPosition);
        }
        @Override
        public long getGroupId(int groupPosition) {
            // The room id serves as the group id and the device id as the child id. Together with
            // hasStableIds, this tells the list that these ids identify the same items across
            // refreshes.
            return getGroup(groupPosition).getRoomID();
        }
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).getDeviceId();
        }
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            LinearLayout layout = null;
            HeadHolder holder = null;
            // A row is inflated only when no recycled view is passed in. The holder stored in the
            // tag then spares later calls the view lookups.
            if (convertView == null) {
                LayoutInflater inflate = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = (LinearLayout) inflate.inflate(R.layout.panel_control_header_item, null);
                holder = new HeadHolder();
                holder.tvHeadName = (TextView) layout.findViewById(R.id.tv_scene_name);
                holder.ivExpand=(ImageView)layout.findViewById(R.id.iv_expand);
                layout.setTag(holder);
            } else {
                layout = (LinearLayout) convertView;
                holder = (HeadHolder) layout.getTag();
            }
            holder.tvHeadName.setText(this.getGroup(groupPosition).getRoomName());
            // The arrow icon mirrors the group's state: the shrink icon while expanded, the expand
            // icon while collapsed.
            if(isExpanded){
                holder.ivExpand.setImageResource(R.drawable.ic_shrink);
            }else{
                holder.ivExpand.setImageResource(R.drawable.ic_expand);
            }
            return layout;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            View layout = null;
            ChildHolder holder = null;
            if (convertView == null) {
                // Child rows are inflated from the activity context, while group rows use the
                // parent's context. Both follow the same tag-holder reuse pattern.
                layout = LayoutInflater.from(ContorlPanelActivity.this).inflate(R.layout.panel_control_list_item , null);
                holder = new ChildHolder();
                holder.tvSenceName = (TextView) layout.findViewById(R.id.tv_scene_name);
                holder.rbSenceSelect=(RadioButton)layout.findViewById(R.id.rd_scene_select);
                layout.setTag(holder);
            } else {
                layout = convertView;
                holder = (ChildHolder) convertView.getTag();
            }
            SmartRoom.SmartDevice sd=this.getChild(groupPosition,
                    childPosition);
            holder.tvSenceName.setText(sd.getDeviceName());
            return layout;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child rows take touch and click events.
            return true;
        }
        /**
         * Each holder caches the views found in one row, and a recycled row's tag is cast back to
         * it.
         */
        class HeadHolder{
           TextView tvHeadName; 
           ImageView ivExpand;
        }
        class ChildHolder{
            TextView tvSenceName;
            RadioButton rbSenceSelect;
        }

    }
}
