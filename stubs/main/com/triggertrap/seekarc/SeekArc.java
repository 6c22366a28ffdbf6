/*
 * Stand-in for the SeekArc widget library (not served by any registry): a circular slider. The arc
 * runs clockwise from the top round the whole circle; a touch sets the progress to the angle of
 * the touch point. The arc is drawn in the hue of each angle, so getCurrentColor() is the colour
 * under the thumb.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

    private static final int MAX = 100;
    private static final int ARC_WIDTH = 12;
    private int mProgress;
    private OnSeekArcChangeListener mListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekArc(Context context) {
        super(context);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
        mListener = l;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    /**
     * The hue of the thumb's angle, as an opaque RGB colour.
     */
    public int getCurrentColor() {
        return Color.HSVToColor(new float[] {360f * mProgress / MAX, 1f, 1f});
    }

    private void updateProgress(int progress, boolean fromUser) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        if (mListener != null) {
            mListener.onProgressChanged(this, mProgress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - ARC_WIDTH;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF arc = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ARC_WIDTH);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, -90, 360, false, paint);
        paint.setColor(getCurrentColor());
        canvas.drawArc(arc, -90, 360f * mProgress / MAX, false, paint);
        double angle = Math.toRadians(360.0 * mProgress / MAX - 90);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), ARC_WIDTH, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (mListener != null) {
                mListener.onStartTrackingTouch(this);
            }
            updateProgress(progressAt(event.getX(), event.getY()), true);
            break;
        case MotionEvent.ACTION_MOVE:
            updateProgress(progressAt(event.getX(), event.getY()), true);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            updateProgress(progressAt(event.getX(), event.getY()), true);
            if (mListener != null) {
                mListener.onStopTrackingTouch(this);
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Clockwise angle of the point from the top of the circle, as progress.
     */
    private int progressAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (angle < 0) {
            angle += 360;
        }
        return (int) Math.round(angle / 360 * MAX);
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }
}
