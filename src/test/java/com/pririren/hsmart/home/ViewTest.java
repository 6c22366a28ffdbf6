/*
 * Renders the custom views into bitmaps and feeds them synthetic touches, then checks listener
 * calls, internal selection state and pixel colours. Every test that touches a view draws it
 * first, so the view has its size when events arrive.
 */
package com.pririren.hsmart.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pririren.hsmart.home.ui.view.BrokenLineChart;
import com.pririren.hsmart.home.ui.view.CircleControl;
import com.pririren.hsmart.home.ui.view.ConciseSwitch;
import com.pririren.hsmart.home.ui.view.WindowControl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas calls write real pixels, which the getPixel checks read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewTest extends AppTestCase {

    /** Lays the view out at size x size and draws it. */
    private static Bitmap draw(View view, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        // Calling layout after measure sets the bounds, so getWidth and getHeight return size
        // inside onDraw.
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Calling onTouchEvent directly skips dispatchTouchEvent, so only the view's own touch
        // handling runs.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void switchCallsItsListenerOnReleaseAndDrawsItsState() {
        ConciseSwitch power = new ConciseSwitch(RuntimeEnvironment.getApplication());
        List<View> clicks = new ArrayList<>();
        power.setCustomClickListener(clicks::add);
        // Pixel (50, 80) of the 100-pixel square is sampled before any touch and again after
        // changeState(true); the two samples must differ, and the on colour must be exactly
        // 0xffCA332B.
        int off = draw(power, 100).getPixel(50, 80);
        // No click is counted on ACTION_DOWN; the listener receives the view once ACTION_UP
        // arrives.
        send(power, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(0, clicks.size());
        send(power, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(1, clicks.size());
        power.changeState(true);
        int on = draw(power, 100).getPixel(50, 80);
        assertNotEquals(off, on);
        assertEquals(0xffCA332B, on);
    }

    @Test
    public void windowControlReportsOpenStopAndClose() {
        WindowControl window = new WindowControl(RuntimeEnvironment.getApplication());
        List<Integer> chosen = new ArrayList<>();
        window.setOnItemClickListener(chosen::add);
        draw(window, 200);
        // Releases at the top centre, right edge and left edge of the 200-pixel square must report
        // items 1, 2 and 3 in that order, and the later ACTION_DOWN must add nothing.
        send(window, MotionEvent.ACTION_UP, 100, 20);
        send(window, MotionEvent.ACTION_UP, 190, 120);
        send(window, MotionEvent.ACTION_UP, 10, 120);
        send(window, MotionEvent.ACTION_DOWN, 100, 20);
        assertEquals(List.of(1, 2, 3), chosen);
        assertEquals(0xffCA332B, draw(window, 200).getPixel(60, 50));
    }

    @Test
    public void circleControlHighlightsTheTouchedDirectionUntilRelease() throws Exception {
        CircleControl circle = new CircleControl(RuntimeEnvironment.getApplication());
        draw(circle, 200);
        send(circle, MotionEvent.ACTION_DOWN, 110, 20);
        // The expected selectButton values are 1 for a press near the top, 2 after moving right, 0
        // at the centre and -1 after release.
        assertEquals(1, (int) field(circle, "selectButton"));
        send(circle, MotionEvent.ACTION_MOVE, 180, 110);
        assertEquals(2, (int) field(circle, "selectButton"));
        send(circle, MotionEvent.ACTION_MOVE, 100, 100);
        assertEquals(0, (int) field(circle, "selectButton"));
        send(circle, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(-1, (int) field(circle, "selectButton"));
    }

    @Test
    public void lineChartDrawsItsLine() {
        Bitmap chart = draw(new BrokenLineChart(RuntimeEnvironment.getApplication()), 400);
        int painted = 0;
        // All 160,000 pixels are checked. A newly created ARGB_8888 bitmap is all zeros, so any
        // non-zero pixel was painted by the chart.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                painted += chart.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        assertNotEquals(0, painted);
    }
}
