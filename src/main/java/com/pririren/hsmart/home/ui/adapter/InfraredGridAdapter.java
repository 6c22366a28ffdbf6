package com.pririren.hsmart.home.ui.adapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The remote's keys; the number keys unless setArrayList gives others.
 */
public class InfraredGridAdapter extends AirGridAdapter {

	public InfraredGridAdapter() {
		super(new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")));
	}

	public void setArrayList(ArrayList<String> list) {
		listLabel = list;
		notifyDataSetChanged();
	}
}
