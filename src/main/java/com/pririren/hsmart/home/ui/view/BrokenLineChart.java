/*
 * Draws a line chart of the fixed temp series. On each draw, onDraw builds a LineChart helper
 * holding pixel offsets, 13 x labels and 8 y labels, then draws the axes, tick labels and dashed
 * grid, and finally the data polyline with a dot per sample. Both steps change the shared mPaint
 * (text size, color, style), and onDraw resets only the stroke width and color before each pass.
 */
package com.pririren.hsmart.home.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BrokenLineChart extends View {

	private Context context;
	private Paint mPaint;
	private Paint dashPaint;
	/**
	 * Thirteen samples, one per x label; drawLine reads exactly indexes 0 to 12.
	 */
	private int[] temp = new int[] { 15, 17, 20, 20, 25, 30, 27, 28, 25, 26, 20, 22, 15 };

	public BrokenLineChart(Context context) {
		this(context, null);
	}

	public BrokenLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

	}
	
	public BrokenLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

	}
    
    /**
     * The plot area is the view size minus xOffset or yOffset on each side; all coordinates are
     * pixels, with y growing downward.
     */
    class LineChart {

    	int[] x;
    	int[] y;
    	int[] value;
    	int startX;
    	int startY;
    	int contentWidth;
		int displayWidth;
    	int contentHeight;
		int displayHeight;
		int xOffset;
		int yOffset;
		int xMargin;
		int yMargin;
		int xStepWidth;
		int yStepHeight;
		
    	void createBaseChart(Canvas canvas, Paint paint){
    		
    		displayWidth = contentWidth - 2 * xOffset;
    		displayHeight = contentHeight -2 * yOffset;
    		
    		//画横长线
    		canvas.drawLine(xOffset, displayHeight + yOffset, displayWidth + xOffset, displayHeight + yOffset, paint);
    		
    		//画纵长线
    		canvas.drawLine(xOffset, displayHeight + yOffset, xOffset, yOffset ,paint);
    		
    		paint.setTextSize(20);
    		
    		//计算两条线上刻度的步长
    		xStepWidth = displayWidth / x.length;
    		// Steps divide by the label count, not count minus one. At height 400, displayHeight
    		// is 320 and the step is 40, so the top label (50) sits at 360 - 7*40 = 80, below the
    		// top edge at 40; x labels likewise end one step short of the axis end.
    		yStepHeight = displayHeight / y.length;
    		
    		//绘制横线上的数字
    		Rect rect = new Rect();
    		for(int i=0;i<x.length;i++){
    			paint.getTextBounds(String.valueOf(x[i]), 0, String.valueOf(x[i]).length(), rect);
    			// Each x label is centered on its tick and placed below the axis by yMargin plus
    			// its measured height.
    			canvas.drawText(String.valueOf(x[i]), xOffset+xStepWidth*i-(rect.right-rect.left)/2, yMargin+displayHeight+yOffset +(rect.bottom - rect.top), paint);
    		}
    		
    		//绘制纵线上的数字及纵线上的虚线
    		Path path = new Path();
    		dashPaint = new Paint();
    		dashPaint.setStyle(Paint.Style.STROKE);
    		dashPaint.setColor(0xc0CECECE);
    		dashPaint.setStrokeWidth(2);
    		PathEffect effects = new DashPathEffect(new float[]{12,5},0);
    		dashPaint.setPathEffect(effects);
    		for(int i=0;i<y.length;i++){
    			paint.getTextBounds(String.valueOf(y[i]), 0, String.valueOf(y[i]).length(), rect);
    			// Y labels are right-aligned xMargin left of the axis and vertically centered on
    			// their tick.
    			canvas.drawText(String.valueOf(y[i]), -xMargin+xOffset-(rect.right-rect.left), displayHeight+yOffset-yStepHeight*i+(rect.bottom - rect.top)/2, paint);
    			canvas.drawPoint(xOffset, displayHeight+yOffset-yStepHeight*i, paint);
    			// Index 0 is skipped because its grid line would lie on the x axis.
    			if(i>0){
    				path.reset();
    				path.moveTo(xOffset, displayHeight+yOffset-yStepHeight*i);
    				path.lineTo(displayWidth+xOffset, displayHeight+yOffset-yStepHeight*i);
    				canvas.drawPath(path, dashPaint);
    			}
    		}
    		
    		
    	}
    	void drawLine(Canvas canvas, Paint paint){
    		paint.setColor(0xffCA332B);
    		paint.setStyle(Paint.Style.FILL);
    		float fenA,fenB;
    		
    		for(int i=0;i<13;i++){
    			//求出百分位
    			fenA = (float)(value[i] - y[0]) / (y[y.length -1] - y[0]);
    			// The last sample has no successor, so only its dot is drawn.
    			if(i<12){
    				
    				fenB = (float)(value[i+1] - y[0]) / (y[y.length -1] - y[0]);
    				canvas.drawLine(xOffset +xStepWidth*i, displayHeight+yOffset-yStepHeight*fenA*(y.length-1),
    						xOffset +xStepWidth*(i+1), displayHeight+yOffset-yStepHeight*fenB*(y.length-1), paint);
    			}
    			canvas.drawCircle(xOffset +xStepWidth*i, displayHeight+yOffset-yStepHeight*fenA*(y.length-1), 5, paint);
    		}
    		
    	}
    }
	@Override
	protected void onDraw(Canvas canvas) {
		
		LineChart lineChart = new LineChart();
		lineChart.contentHeight = getHeight();
		lineChart.contentWidth = getWidth();
		lineChart.xOffset = 60;
		lineChart.yOffset = 40;
		lineChart.xMargin = 5;
		lineChart.yMargin = 5;
		lineChart.x = new int[] {0,2,4,6,8,10,12,14,16,18,20,22,24};
		lineChart.y = new int[] {-20,-10,0,10,20,30,40,50};
		lineChart.value = temp;
		
		mPaint.setStrokeWidth(1);//设置画笔粗细
		mPaint.setColor(0xff777777);
		
		lineChart.createBaseChart(canvas, mPaint);
		lineChart.drawLine(canvas, mPaint);
		
		super.onDraw(canvas);
	}

}
