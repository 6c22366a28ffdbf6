package com.pririren.hsmart.home.ui.adapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The music sources a room player offers.
 */
public class MusicGridAdapter extends AirGridAdapter {

	public MusicGridAdapter() {
		super(new ArrayList<String>(Arrays.asList("本地音乐", "收音机", "蓝牙", "AUX")));
	}
}
