/*
 * Shows a music-control popup whose only content is a grid of sources. createLayout inflates the
 * layout and finds the grid, and bindViewData fills it with a MusicGridAdapter. No events are
 * wired, and point-change notifications are ignored.
 */
package com.pririren.hsmart.home.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.ui.adapter.MusicGridAdapter;
import com.pririren.hsmart.home.ui.popup.base.AbstractControlPop;

public class MusicPopupWindow extends AbstractControlPop{
	
	GridView gridSource;

	public MusicPopupWindow(int deviceId, String deviceName, int roomId,
			int deviceType, Activity activity) {
		super(deviceId, deviceName, roomId, deviceType, activity);
	}

	@Override
	public View createLayout() {
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_control_music, null);
		gridSource=(GridView)view.findViewById(R.id.gv_music_source);
		
		return view;
	}

	@Override
	public void bindViewData() {
		// A new adapter is set on each call, and it is built without listFeature or the device
		// fields.
		gridSource.setAdapter(new MusicGridAdapter());
	}

	@Override
	public void bindViewEvent() {
		
	}
	
	
	@Override
	public void notifyDataChange(int deviceId, int pointId, int request_type,
			int valueFormat, String value) {
		
		
	}

}
