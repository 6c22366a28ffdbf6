package com.pririren.hsmart.home.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab bar under the pages: child i is the tab of page i. Tapping a tab shows its page, and the
 * current page's tab is selected and its label shown in the title view.
 */
public class ComplexPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private TextView titleView;

	public ComplexPageIndicator(Context context) {
		super(context);
	}

	public ComplexPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		for (int i = 0; i < getChildCount(); i++) {
			final int page = i;
			getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
		}
		onPageSelected(pager.getCurrentItem());
	}

	public void setTitleTextView(TextView tv) {
		titleView = tv;
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
		if (titleView != null && getChildAt(position) instanceof TextView) {
			titleView.setText(((TextView) getChildAt(position)).getText());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
