/*
 * Custom view drawing a round direction pad: four 90° sectors (1 top, 2 right, 3 bottom, 4 left),
 * each with a chevron, plus a central OK disc, 0. onTouchEvent maps a touch to one of these ids in
 * selectButton, and onDraw fills that part with the highlight color and white marks, and the rest
 * white with grey marks. Up and cancel reset the selection to -1, so the highlight lasts only
 * while pressed, and no listener is notified.
 */
package com.pririren.hsmart.home.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleControl extends View{


	private Paint paint;
	private Context context;
	private int radius;//圆的半径
	/**
	 * -1 means nothing is pressed; 0 to 4 select the centre or a sector as drawn in onDraw.
	 */
	private int selectButton = -1;

	public CircleControl(Context context) {
		this(context, null);
	}
	public CircleControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);		
	}
	public CircleControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);		
	}
	@Override
	protected void onDraw(Canvas canvas) {

		// Geometry uses only the width, so a view taller than it is wide leaves its lower part
		// blank.
		radius = getWidth()/2;
		//画下边扇形
		if(selectButton == 3){
			paint.setColor(0xffCA332B);
		}else{
			paint.setColor(Color.WHITE);
		}
		paint.setStyle(Style.FILL);
		RectF rf = new RectF(0, 0, radius*2, radius*2);
		// Canvas angles run clockwise from 3 o'clock, so a 90° sweep from 45° covers the bottom
		// quarter, from 135° the left, from 225° the top and from 315° the right.
		canvas.drawArc(rf, 45, 90, true, paint);
		if(selectButton == 3){
			paint.setColor(Color.WHITE);
		}else{
			paint.setColor(0xff777777);
		}
		paint.setStrokeWidth(2);
		// Two segments form a downward chevron, from (0.8r, 1.7r) to (r, 1.9r) to (1.2r, 1.7r);
		// the other arrows rotate this shape.
		float ponitDown[] = {(int)(radius*0.8),(int)(radius*1.7),radius, (int)(radius*1.9),
				radius, (int)(radius*1.9), (int)(radius*1.2), (int)(radius*1.7) };
		canvas.drawLines(ponitDown, paint);
		
		//画左边扇形
		if(selectButton == 4){
			paint.setColor(0xffCA332B);
		}else{
			paint.setColor(Color.WHITE);
		}
		paint.setStyle(Style.FILL);
		RectF rfLeft = new RectF(0, 0, radius*2, radius*2);
		canvas.drawArc(rfLeft, 135, 90, true, paint);
		if(selectButton == 4){
			paint.setColor(Color.WHITE);
		}else{
			paint.setColor(0xff777777);
		}
		paint.setStrokeWidth(2);
		float ponitLeft[] = {(int)(radius*0.3),(int)(radius*0.8),(int)(radius*0.1), radius,
				(int)(radius*0.1),radius,(int)(radius*0.3),(int)(radius*1.2) };
		canvas.drawLines(ponitLeft, paint); 
		
		//画上边扇形
		if(selectButton == 1){
			paint.setColor(0xffCA332B);
		}else{
			paint.setColor(Color.WHITE);
		}
		paint.setStyle(Style.FILL );
		RectF rfUp = new RectF(0, 0, radius*2, radius*2);
		canvas.drawArc(rfUp, 225, 90, true, paint);
		if(selectButton == 1){
			paint.setColor(Color.WHITE);
		}else{
			paint.setColor(0xff777777);
		}
		paint.setStrokeWidth(2);
		float ponitUp[] = {(int)(radius*0.8),(int)(radius*0.3),radius, (int)(radius*0.1),
				radius, (int)(radius*0.1), (int)(radius*1.2), (int)(radius*0.3) };
		canvas.drawLines(ponitUp, paint);
		
		//画右边扇形
		if(selectButton == 2){
			paint.setColor(0xffCA332B);
		}else{
			paint.setColor(Color.WHITE);
		}
		paint.setStyle(Style.FILL);
		RectF rfRight = new RectF(0, 0, radius*2, radius*2);
		canvas.drawArc(rfRight, 315, 90, true, paint);
		if(selectButton == 2){
			paint.setColor(Color.WHITE);
		}else{
			paint.setColor(0xff777777);
		}
		paint.setStrokeWidth(2);
		float ponitRight[] = {(int)(radius*1.7),(int)(radius*0.8),(int)(radius*1.9), radius,
				(int)(radius*1.9), radius, (int)(radius*1.7), (int)(radius*1.2) };
		canvas.drawLines(ponitRight, paint);
		
		//画中心圆形
		if(selectButton == 0){
			paint.setColor(0xffCA332B);
		}else{
			paint.setColor(Color.WHITE);
		}
		paint.setStyle(Style.FILL);
		RectF rfI = new RectF((int)(radius*0.6), (int)(radius*0.6), (int)(radius*1.4), (int)(radius*1.4));
		canvas.drawArc(rfI, 0, 360, true, paint);
		//写字
		paint.setTextSize(40);
		Rect rect = new Rect();
		paint.getTextBounds("OK", 0, 2, rect);
		if(selectButton == 0){
			paint.setColor(Color.WHITE);
		}else{
			paint.setColor(0xff777777);
		}
		canvas.drawText("OK", radius-(rect.right - rect.left)/2, radius+(rect.bottom - rect.top)/2, paint);
		
		//画圆环
		paint.setStyle(Style.STROKE);
		// The inner ring keeps the OK text color, white when the centre is pressed. The outer ring
		// uses radius-2 so its 2 px stroke stays inside the view.
		paint.setStrokeWidth(2);
		canvas.drawCircle(radius, radius, (int)(radius*0.4),paint);
		paint.setColor(0xff777777);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawCircle(radius, radius, radius-2,paint);
		
		super.onDraw(canvas);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values; for example, 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x =event.getX()-radius;
		float y =event.getY()-radius;
		// Distance p from the centre separates the ring (0.4r, r] from the centre disc below 0.4r;
		// a touch beyond r, or exactly at 0.4r, keeps the previous selection.
		float p = (float)Math.sqrt( x*x + y*y );
		if(p > (radius * 0.4) && p<=radius){
			
			// Within a quadrant, comparing |x| with |y| puts the borders on the 45° diagonals of
			// the drawn sectors: x=30, y=-10 gives 30 > 10, so sector 2. A point exactly on an
			// axis matches no branch and keeps the previous value.
			if(x>0 && y<0){
				if(x > -y){
					selectButton = 2;
				}else{
					selectButton = 1;
				}
			}
			if(x<0 && y<0){
				if(x < y){
					selectButton = 4;
				}else{
					selectButton = 1;
				}
			}
			if(x<0 && y>0){
				if(-x > y){
					selectButton = 4;
				}else{
					selectButton = 3;
				}
			}
			if(x>0 && y>0){
				if(x > y){
					selectButton = 2;
				}else{
					selectButton = 3;
				}
			}
		}else if(p < (radius * 0.4)){
			selectButton = 0;
		}
		// Up and cancel clear the selection after it is computed, so the redraw drops the
		// highlight; returning true keeps move and up events coming.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			selectButton = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			selectButton = -1;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}
	
	
}
