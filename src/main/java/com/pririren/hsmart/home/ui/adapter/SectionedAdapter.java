/*
 * Feeds a pinned-header list of rooms grouped by first letter. Each FirstLetterSmartRoom is a
 * section whose header shows its letter and whose rows are its rooms. Each room row has nine
 * device-type areas, and devices are placed as clickable labels into the area chosen by their type
 * id; only areas that hold a device are shown. Clicking a label passes its device to
 * MainActivity.sendControlDevice through a weak reference. A fixed index of A to Z plus # maps a
 * letter to a flat list position.
 */
package com.pririren.hsmart.home.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.model.FirstLetterSmartRoom;
import com.pririren.hsmart.home.model.SmartRoom;
import com.pririren.hsmart.home.ui.activity.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import za.co.immedia.pinnedheaderlistview.SectionedIndexableBaseAdapter;

public class SectionedAdapter extends SectionedIndexableBaseAdapter {

    private ArrayList<FirstLetterSmartRoom> firstLetterSmartRooms = new ArrayList<>();
    private WeakReference<MainActivity> weakMainActivity;
    /**
     * One listener is shared by all device labels. It reads the device from the clicked view's
     * tag, set when the label is built, and does nothing once the activity is gone.
     */
    private View.OnClickListener deviceNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(weakMainActivity!=null && weakMainActivity.get()!=null) {
                weakMainActivity.get().sendControlDevice((SmartRoom.SmartDevice)v.getTag());
            }
        }
    };

    /**
     * Index letters in order. The sectionIndex from the index bar points into this array, not into
     * the room sections.
     */
    private String[] mSections = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};

    public SectionedAdapter(MainActivity weakContext) {
        weakMainActivity = new WeakReference<>(weakContext);
    }


    /**
     * Copies the outer list, so adding or removing sections in the caller's list has no effect
     * until the next call.
     */
    public void chageData(ArrayList<FirstLetterSmartRoom> list) {
        firstLetterSmartRooms = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public SmartRoom getItem(int section, int position) {
        return firstLetterSmartRooms.get(section).getListRooms().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return firstLetterSmartRooms.size();
    }

    @Override
    public int getCountForSection(int section) {
        return firstLetterSmartRooms.get(section).getListRooms().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        LinearLayout v;
        InnerStruct innerStruct;

        if(convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = (LinearLayout) inflator.inflate(R.layout.control_list_item, null);
            innerStruct = new InnerStruct();

            // The two arrays are parallel: entry i holds the wrapper node and the label container
            // for device type i+1.
            int[] visiableArea = {R.id.light_area_node, R.id.blind_area_node, R.id.air_area_node, R.id.safe_area_node, R.id.video_area_node, R.id.entertainment_area_node, R.id.audio_area_node, R.id.environment_area_node, R.id.panel_area_node};
            int[] drawArea = {R.id.light_area, R.id.blind_area, R.id.air_area, R.id.safe_area, R.id.video_area, R.id.entertainment_area, R.id.audio_area, R.id.environment_area, R.id.panel_area};
            for (int i = 0; i < 9; i++) {
                innerStruct.layoutAreaNode[i] = (LinearLayout)v.findViewById(visiableArea[i]);
                innerStruct.layoutArea[i] = (LinearLayout)v.findViewById(drawArea[i]);
            }

            innerStruct.roomName = (TextView)v.findViewById(R.id.tv_room_name);
            innerStruct.floorNum = (TextView)v.findViewById(R.id.tv_floor_number);
            v.setTag(innerStruct);
        }
        else {
            v = (LinearLayout)convertView;
            innerStruct = (InnerStruct)v.getTag();
        }


        // A recycled row still holds the previous room's labels and visible areas, so all nine are
        // cleared and hidden before filling.
        for(int i=0;i<9;i++) {
            innerStruct.layoutArea[i].removeAllViews();
            innerStruct.layoutAreaNode[i].setVisibility(View.GONE);
        }


        SmartRoom room = getItem(section, position);
        innerStruct.roomName.setText(room.getRoomName());
        innerStruct.floorNum.setText(room.getFloorName());

        // One base drawable is loaded, and each label gets its own instance through newDrawable so
        // pressed and selected states are not shared between labels.
        Drawable selectDrawable = parent.getContext().getResources().getDrawable(R.drawable.tv_bt_selector_blue);//Background

        // A single LayoutParams object is reused for every label in this row, and the margin set
        // in the loop is the same each time.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


		for(SmartRoom.SmartDevice sd : room.getListSmartDevice()) {
	        // Type ids must be 1 to 9 and index the areas as type-1. For example, type 3 uses the
	        // third area, air_area. Any other id raises ArrayIndexOutOfBoundsException.
	        int type = sd.getDeivceTypeId();

			innerStruct.layoutAreaNode[type-1].setVisibility(View.VISIBLE);

	        TextView tv = new TextView(parent.getContext());
	        tv.setText(sd.getDeviceName());
            lp.setMargins(0,0,20,0);
	        tv.setLayoutParams(lp);
	        tv.setPadding(16, 16, 16,16);
	        tv.setBackgroundDrawable(selectDrawable.getConstantState().newDrawable());
	        innerStruct.layoutArea[type-1].addView(tv);
	        // This tag is the device that deviceNameClickListener passes on.
	        tv.setTag(sd);
	        tv.setOnClickListener(deviceNameClickListener);
		}
		
        return v;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout sectionView;

        // Header views are recycled like rows, and the letter text is reset on every call.
        if (convertView == null) {
            LayoutInflater sectionInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            sectionView = (LinearLayout) sectionInflater.inflate(R.layout.control_header_item, null);
        }
        else {
            sectionView = (LinearLayout)convertView;
        }

        TextView textView = (TextView) sectionView.findViewById(R.id.textItem);

        textView.setText(firstLetterSmartRooms.get(section).getFirstLetter());
        return sectionView;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    /**
     * Maps an index letter to the flat position of its section header, counting one header row
     * plus its rooms for each earlier section. Example: section A with 2 rooms, then C with 1;
     * letter C returns 0 + 2 + 1 = 3. A letter with no section returns -1.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int sum = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (firstLetterSmartRooms.get(i).getFirstLetter().equals(mSections[sectionIndex]))
                return sum;
            sum += firstLetterSmartRooms.get(i).getListRooms().size() + 1;
        }
        return -1;
    }


    /**
     * Per-row holder of the nine area nodes and containers plus the two texts, kept in the row's
     * tag so recycled rows skip the lookups.
     */
    class InnerStruct {
        LinearLayout[] layoutAreaNode = new LinearLayout[9];
        LinearLayout[] layoutArea = new LinearLayout[9];

        TextView roomName;
        TextView floorNum;
    }
}
