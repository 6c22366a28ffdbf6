/*
 * Round toggle icon drawn as an open arc with a vertical stroke. onDraw fills the circle and uses
 * white marks while pressed or after changeState(true); otherwise it draws grey marks with no
 * fill. onTouchEvent tracks the press in isTouched and reports a tap to the CustomClickListener on
 * release; defaultState changes only through changeState.
 */
package com.pririren.hsmart.home.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ConciseSwitch extends View {
	
	private Paint paint;
	private Context context;
	boolean isTouched = false;
	boolean defaultState = false;
	private int radius;
	private CustomClickListener clickListener;
	
	public void setCustomClickListener(CustomClickListener clickListener) {  
        this.clickListener = clickListener;  
    }  
	
	public ConciseSwitch(Context context) {
		this(context, null);
	}
	public ConciseSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);		
	}
	public ConciseSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		//画圆环
		radius = getWidth()/2;
		if(isTouched || defaultState){
			paint.setColor(0xffCA332B);
			paint.setStyle(Style.FILL);
			canvas.drawCircle(radius,radius,radius - 2,paint);
		}
		
		
		if(isTouched || defaultState){
			paint.setColor(Color.WHITE);
		}else{
			paint.setColor(0xff777777);
		}
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawCircle(radius,radius,radius - 2,paint);
		

		RectF rf = new RectF();
		
		rf.left = radius/2;
		rf.top = radius/2;
		rf.right = radius*3/2;
		rf.bottom = radius*3/2;
		// Starting at -60° and sweeping 300° clockwise leaves a 60° gap centered at the top, where
		// the line from the centre to radius/3 passes.
		canvas.drawArc(rf, -60, 300, false, paint);

		//画线
		canvas.drawLine(radius, radius, radius, radius/3, paint);
		
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouched = true;
			break;
		// OnClick fires on every up event, whatever the finger position, and tapping does not flip
		// defaultState; cancel clears the press without a click.
		case MotionEvent.ACTION_UP:
			isTouched = false;
			if(clickListener != null){
				clickListener.OnClick(this);  
			}
			
			break;
		case MotionEvent.ACTION_CANCEL:
			isTouched = false;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}
	
	//改变状态的方法
	public void changeState(boolean isON){  
        
        defaultState = isON;  
        
        invalidate();  
    } 
	
	public interface CustomClickListener {  
		  
        public void OnClick(View v);  
  
    }
	
}
