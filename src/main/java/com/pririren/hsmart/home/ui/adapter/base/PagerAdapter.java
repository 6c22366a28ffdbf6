/*
 * Serves a growing list of fragments as pager pages, page i being the i-th fragment handed to
 * addFragment.
 */
package com.pririren.hsmart.home.ui.adapter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages are the fragments given to addFragment, in order.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	/**
	 * Adding a fragment does not call notifyDataSetChanged, so pages are best all added before the
	 * adapter is attached to a pager.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		// Throws IndexOutOfBoundsException for a position not yet added.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
