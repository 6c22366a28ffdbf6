/*
 * Adapts a list of strings to a grid, one cell per string: each cell is the grid_air_control_item
 * layout with the string written into its tv_button. Subclasses pass fixed labels to the
 * constructor or replace listLabel later.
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

import java.util.ArrayList;

/**
 * A grid of labelled cells, one per string.
 */
public class AirGridAdapter extends BaseAdapter {

	/**
	 * Protected so subclasses can swap the whole list; the adapter keeps the caller's list itself,
	 * so edits made outside show only after notifyDataSetChanged.
	 */
	protected ArrayList<String> listLabel;

	public AirGridAdapter(ArrayList<String> list) {
		listLabel = list;
	}

	@Override
	public int getCount() {
		return listLabel.size();
	}

	@Override
	public String getItem(int position) {
		return listLabel.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a label only while the list order stays
		// the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout v;
		// A recycled cell is reused and only its label rewritten; both casts assume the layout's
		// root is a LinearLayout.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = (LinearLayout) mInflater.inflate(R.layout.grid_air_control_item, null);
		} else {
			v = (LinearLayout) convertView;
		}
		((TextView) v.findViewById(R.id.tv_button)).setText(getItem(position));
		return v;
	}
}
