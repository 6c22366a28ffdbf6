/*
 * Turns taps on the right compound drawable into a callback: onTouchEvent checks each lifted
 * finger against the drawable's horizontal span and, on a hit, calls the listener and consumes the
 * event instead of passing it to the text field.
 */
package com.pririren.hsmart.home.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText whose right compound drawable answers taps: a touch released on it calls the
 * DrawableRightListener.
 */
public class XEditText extends EditText {

	private DrawableRightListener drawableRightListener;

	public XEditText(Context context) {
		super(context);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.drawableRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && drawableRightListener != null) {
			// Index 2 of getCompoundDrawables is the right-hand drawable.
			Drawable right = getCompoundDrawables()[2];
			// Only x is tested: a release anywhere from the drawable's left edge to the view's
			// right edge counts. For a 300-px-wide field with 20 px right padding and a 48-px
			// icon, x of 232 and up hits.
			if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
				drawableRightListener.onDrawableRightClick(this);
				return true;
			}
		}
		// A miss, any other action or a null listener falls through to normal text handling.
		return super.onTouchEvent(event);
	}

	public interface DrawableRightListener {
		void onDrawableRightClick(XEditText view);
	}
}
