/*
 * Round three-button control split into 120° sectors: 1 on top, 2 on the right and 3 on the left,
 * each with a one-character label and grey divider lines from the centre. onTouchEvent maps the
 * touch position to a sector id in selectButton, and onDraw highlights that sector. On release,
 * the id goes to the OnItemClickListener before the selection is cleared.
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

public class WindowControl extends View{


	private Paint paint;
	private Context context;
	private int radius;//圆的半径
	private int selectButton = -1;
	private OnItemClickListener listener;

	public WindowControl(Context context) {
		this(context, null);
	}
	public WindowControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);		
	}
	public WindowControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);		
	}
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		listener=onItemClickListener;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {

		radius = getWidth()/2;
		//画右边扇形
		if(selectButton == 2){
			paint.setColor(0xffCA332B);
		}else{
			paint.setColor(Color.WHITE);
		}
		paint.setStyle(Style.FILL);
		RectF rf = new RectF(0, 0, radius*2, radius*2);
		// With angles running clockwise from 3 o'clock, -30° to 90° is the right sector, 90° to
		// 210° the left, and 210° to 330° the top.
		canvas.drawArc(rf, -30, 120, true, paint);
		
		//画左边扇形
		if(selectButton == 3){
			paint.setColor(0xffCA332B);
		}else{
			paint.setColor(Color.WHITE);
		}
		paint.setStyle(Style.FILL);
		RectF rfLeft = new RectF(0, 0, radius*2, radius*2);
		canvas.drawArc(rfLeft, 90, 120, true, paint);
		
		//画上边扇形
		if(selectButton == 1){
			paint.setColor(0xffCA332B);
		}else{
			paint.setColor(Color.WHITE);
		}
		paint.setStyle(Style.FILL );
		RectF rfUp = new RectF(0, 0, radius*2, radius*2);
		canvas.drawArc(rfUp, 210, 120, true, paint);
		
		//写字
		paint.setTextSize(30);
		Rect rect = new Rect();
		// The bounds of one glyph are measured once and reused to center all three labels, at (r,
		// r/2), (1.4r, 1.2r) and (0.6r, 1.2r).
		paint.getTextBounds("开", 0, 1, rect);
		if(selectButton == 1){
			paint.setColor(Color.WHITE);
		}else{
			paint.setColor(0xff777777);
		}
		canvas.drawText("开", radius-(rect.right - rect.left)/2, radius/2+(rect.bottom - rect.top)/2, paint);
		if(selectButton == 2){
			paint.setColor(Color.WHITE);
		}else{
			paint.setColor(0xff777777);
		}
		canvas.drawText("停", radius*7/5-(rect.right - rect.left)/2, radius*6/5+(rect.bottom - rect.top)/2, paint);	
		if(selectButton == 3){
			paint.setColor(Color.WHITE);
		}else{
			paint.setColor(0xff777777);
		}	
		canvas.drawText("闭", radius*3/5-(rect.right - rect.left)/2, radius*6/5+(rect.bottom - rect.top)/2, paint);	
		
		paint.setStrokeWidth(1);
		paint.setColor(0xffa0a0a0);
		// The dividers lie on the sector borders at 210°, 330° and 90°, each 0.8r long: 0.3072 = 1
		// - 0.8·cos30° and 0.6 = 1 - 0.8·sin30°.
		float line1[] = {radius,radius,(int)(0.3072*radius),(int)(0.6*radius)};
		canvas.drawLines(line1, paint);
		
		float line2[] = {radius,radius,(int)(1.6928*radius),(int)(0.6*radius)};
		canvas.drawLines(line2, paint);
		
		float line3[] = {radius,radius,radius,(int)(1.8*radius)};
		canvas.drawLines(line3, paint);
		//画圆环
		paint.setColor(0xff777777);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(radius, radius, radius-2,paint);
		
		super.onDraw(canvas);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x =event.getX();
		float y =event.getY();
		//上半部分的左右边界：radius*(1 ∓ cos30°)
		if(x > radius*0.134 && x<radius*1.866 && y<radius){
			// Inside the top band, the border with a side sector is the 30° line from the centre,
			// tested as rise greater than run times tan30° (0.577). At (1.5r, 0.9r), 0.1r is not
			// above 0.289r, so the touch selects 2.
			if(x > radius){
				if((radius-y) > ((x-radius)*0.577)){
					selectButton = 1;
				}else{
					selectButton = 2;
				}
			}else{
				if((radius-y) > ((radius-x)*0.577)){
					selectButton = 1;
				}else{
					selectButton = 3;
				}
			}

		}else{
			// Every other touch, including one outside the circle, goes to 2 or 3 by its side of
			// the centre, and x exactly r goes to 3; so every event sets 1, 2 or 3.
			if(x-radius>0){
				System.out.println("点击了右边");
				selectButton = 2;
			}else{
				selectButton = 3;
				System.out.println("点击了左边");
			}
			
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The listener therefore receives 1, 2 or 3, taken from the up event's position before
			// the selection is cleared.
			if(listener != null){
				listener.onItemClick(selectButton);
			}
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
	
	public interface OnItemClickListener {  
        void onItemClick(int position);  
    }  
}
