/*
 * Builds a dialog_progress dialog whose image is an animation resource and ties that animation to
 * the dialog's life: show starts it after the window appears, and dismiss stops it before the
 * window goes.
 */
package com.pririren.hsmart.home.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.hsmart.home.R;

/**
 * A small dialog that runs a frame animation beside its message while it shows.
 */
public class CustomProgressDialog extends Dialog {

	private AnimationDrawable animation;

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context);
		setContentView(R.layout.dialog_progress);
		// A touch outside the dialog does not close it.
		setCanceledOnTouchOutside(false);
		ImageView iv = (ImageView) findViewById(R.id.iv_progress);
		iv.setImageResource(animRes);
		// The cast requires animRes to be a frame-animation drawable; any other resource fails
		// here with a ClassCastException.
		animation = (AnimationDrawable) iv.getDrawable();
		((TextView) findViewById(R.id.tv_progress_msg)).setText(message);
	}

	@Override
	public void show() {
		super.show();
		animation.start();
	}

	@Override
	public void dismiss() {
		// Stopped before dismissing so no frames keep running for a dialog no longer shown.
		animation.stop();
		super.dismiss();
	}
}
