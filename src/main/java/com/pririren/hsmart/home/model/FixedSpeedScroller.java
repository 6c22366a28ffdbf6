/*
 * Overrides both startScroll forms so every scroll, whoever starts it, runs for mDuration
 * milliseconds, 1500 unless setmDuration changes it; the duration a caller passes is dropped.
 */
package com.pririren.hsmart.home.model;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes mDuration milliseconds, whatever duration is asked for.
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 1500;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Applies from the next startScroll on; a scroll already running keeps the duration it started
	 * with.
	 */
	public void setmDuration(int duration) {
		mDuration = duration;
	}
}
