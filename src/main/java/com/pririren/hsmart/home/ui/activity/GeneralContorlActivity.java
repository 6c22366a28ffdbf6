/*
 * Shows the device types read from v_smartroom as a grid. Tapping a cell opens
 * ContorlPanelActivity, passing that type's id and name as the extras "deviceTypeId" and
 * "deviceTypeName", the same keys that activity reads. onCreate fills the outer list field before
 * creating the adapter, and the adapter reads that field directly as its data. Each cell picks an
 * icon by its type id.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.home.core.DataBaseHelper;

import java.util.ArrayList;

public class GeneralContorlActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_control);
        findViewById(R.id.iv_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gv = (GridView) findViewById(R.id.gv_general_control);
        // The list must be filled before the adapter is set, since every adapter method reads this
        // field.
        list = new ArrayList<DeviceType>();
        // With null selection and arguments, every row of the view is read. Column 0 is the type
        // id and column 1 the name, and each row becomes one grid cell.
        Cursor c=DataBaseHelper.getInstance().queryTable("v_smartroom",new String[]{"devicetypeid","deviceTypeName"},null,null);
        if(c!=null){
            while(c.moveToNext()){
                DeviceType dt=new DeviceType();
                dt.deviceTypeId=c.getInt(0);
                dt.deviceTypeName=c.getString(1);
                list.add(dt);
            }
            c.close();
        }

        // Declared final so the click listener below can reach the same adapter and map a position
        // back to its item.
        final DeviceTypeAdapter adapter=new DeviceTypeAdapter(this);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid position is used directly as an index into list.
                DeviceType dt=adapter.getItem(position);
                Intent intent=new Intent(GeneralContorlActivity.this,ContorlPanelActivity.class);
                // These keys must match the getIntExtra and getStringExtra keys in
                // ContorlPanelActivity.onCreate.
                intent.putExtra("deviceTypeId",dt.deviceTypeId);
                intent.putExtra("deviceTypeName",dt.deviceTypeName);
                startActivity(intent);
            }
        });

    }

    /**
     * Shared between onCreate and the adapter. It is null until onCreate assigns it.
     */
    ArrayList<DeviceType> list;

    class DeviceType{
        int deviceTypeId;
        String deviceTypeName;
    }

    class DeviceTypeAdapter extends BaseAdapter {
        private Context context;

        DeviceTypeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public DeviceType getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The item id is the device type id. getView casts it back to int to choose the icon.
            return getItem(position).deviceTypeId;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new cell is inflated on every call, and the passed-in view is not reused.
            View v = LayoutInflater.from(context).inflate(R.layout.general_grid_item, null);
            TextView tv=(TextView)v.findViewById(R.id.tv_device_type);
            ImageView iv=(ImageView)v.findViewById(R.id.iv_device_type);
            // Lights, blinds, air conditioners, monitors and music each get their own icon; any
            // other type shows the video icon.
            switch((int)this.getItemId(position)){
                case Const.DEVICE_TYPE_LIGHT:{
                    iv.setImageResource(R.drawable.ic_light_big);
                    break;
                }
                case Const.DEVICE_TYPE_BLIND:{
                    iv.setImageResource(R.drawable.ic_blind_big);
                    break;
                }
                case Const.DEVICE_TYPE_AIR:{
                    iv.setImageResource(R.drawable.ic_air_big);
                    break;
                }
                case Const.DEVICE_TYPE_MONITOR:{
                    iv.setImageResource(R.drawable.ic_video_big);
                    break;
                }
                case Const.DEVICE_TYPE_BGMUSIC:{
                    iv.setImageResource(R.drawable.ic_music_big);
                    break;
                }
                default:{
                    iv.setImageResource(R.drawable.ic_video_big);
                    break;
                }
            }
            // The label comes from the same list entry whose id picked the icon.
            tv.setText(getItem(position).deviceTypeName);
            return v;

        }
    }

}
