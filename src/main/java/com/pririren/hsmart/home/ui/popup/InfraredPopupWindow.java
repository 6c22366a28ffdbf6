/*
 * Builds an infrared remote popup with two grids, a number grid filled from InfraredGridAdapter's
 * defaults and a function grid of generated labels; bindViewEvent attaches no listeners, and
 * notifyDataChange ignores readings.
 */
package com.pririren.hsmart.home.ui.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.ui.adapter.InfraredGridAdapter;
import com.pririren.hsmart.home.ui.popup.base.AbstractControlPop;

import java.util.ArrayList;

public class InfraredPopupWindow extends AbstractControlPop
{
	GridView gridNumber;
	GridView gridFun;

	public InfraredPopupWindow(int deviceId, String name, int roomId, int deviceType, Activity mActivity)
	{
		super(deviceId, name, roomId, deviceType, mActivity);
	}

	public View createLayout()
	{
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_control_infrared, null);
		
		gridNumber = (GridView) view.findViewById(R.id.gv_number_area);
		gridFun = (GridView) view.findViewById(R.id.gv_function_area);
		
		return view;
	}
	
	public void bindViewData()
	{
		InfraredGridAdapter adapter = new InfraredGridAdapter();
		gridNumber.setAdapter(adapter);
		
		InfraredGridAdapter funAdapter = new InfraredGridAdapter();
		ArrayList<String> funList = new ArrayList<String>();
		// The loop runs for i from 1 to 14, giving fourteen labels "功能1" to "功能14".
		for(int i = 1; i < 15; i++)
		{
			funList.add("功能" + i);
		}
		funAdapter.setArrayList(funList);
		gridFun.setAdapter(funAdapter);
	}

	public void bindViewEvent()
	{
		
	}

	@Override
	public void notifyDataChange(int deviceId, int pointId, int controlId, int datatype, String reading)
	{
		
	}

}
