/*
 * Lists devices from a Cursor whose column 0 holds the device id and column 1 the name. The row
 * whose id equals the value given to setCurrentDeviceId is drawn selected.
 */
package com.pririren.hsmart.home.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririren.hsmart.home.R;

public class DeviceListAdapter extends CursorAdapter {

	/**
	 * Compared against column 0 and starts at 0. Setting it does not refresh the list by itself.
	 */
	private int currentId = 0;

	public DeviceListAdapter(Context context, Cursor c) {
		super(context, c);
	}
	
	public void setCurrentDeviceId(int id) {
		currentId = id;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder is attached in newView, which CursorAdapter calls to create a row view before
		// binding it.
		ViewHolder hold = (ViewHolder)view.getTag();

		hold.tvDeviceName.setText(cursor.getString(1));
		
		// Both branches are needed because a recycled view keeps the previous row's selected
		// state.
		if(currentId==cursor.getInt(0)) {
			hold.tvDeviceName.setSelected(true);
		}
		else {
			hold.tvDeviceName.setSelected(false);
		}
		
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ViewHolder hold = new ViewHolder();

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.deivce_list_item, null);

		hold.tvDeviceName = (TextView) v.findViewById(R.id.tv_device);
		v.setTag(hold);
		
		return v;
	}
	
	class ViewHolder {
		public TextView tvDeviceName;
	}
}
