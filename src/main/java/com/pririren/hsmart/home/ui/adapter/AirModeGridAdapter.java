/*
 * Backs a grid with one button cell per FeatureStatus in the given list. Each cell shows the
 * status's type name with two fixed words removed.
 */
package com.pririren.hsmart.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.model.FeatureStatus;

import java.util.ArrayList;

public class AirModeGridAdapter extends BaseAdapter {

	ArrayList<FeatureStatus> listFeature = new ArrayList<>();
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	public AirModeGridAdapter(ArrayList<FeatureStatus> list) {
		listFeature = list;
	}
	
	@Override
	public int getCount() {
		return listFeature.size();
	}

	@Override
	public FeatureStatus getItem(int position) {
		return listFeature.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout v;
		// Recycled cells are reused as they are, and only their label text is reset below.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = (LinearLayout) mInflater.inflate(R.layout.grid_air_control_item, null);
		} else {
			v = (LinearLayout)convertView;
		}
		TextView tv = (TextView)v.findViewById(R.id.tv_button);
		// replace removes every occurrence of each word. For example, a name made of the first
		// word, a mode name and then the second word leaves only the mode name.
		tv.setText(getItem(position).getTypeName().replace("空调", "").replace("模式", ""));

		return v;
	}
}
