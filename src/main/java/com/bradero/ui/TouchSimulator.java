/*
 * Fakes a horizontal swipe: it feeds a listener a synthetic down at (x, y) and an up one
 * view-width to the right or left, 20 ms later, then recycles both events. No move events are
 * sent. When viewAffected is the swiped list, a SwipeDismissTouchListener sees a delta of the full
 * width, which passes its half-width test.
 */
package com.bradero.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class TouchSimulator {

	private static MotionEvent createDownEvent(final float x, final float y, long time) {
		// The event time is 20 ms after the down time, and the meta state is 0.
		return MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_DOWN, x, y, 0);
	}

	private static MotionEvent createUpEvent(final float x, final float y, long time) {
		return MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y, 0);
	}

	public static void swipeRight(final float x, final float y, View viewAffected, View.OnTouchListener listener) {
		long startingTime = SystemClock.uptimeMillis();
		MotionEvent startEvent = createDownEvent(x, y, startingTime);
		
		final float toX = x + viewAffected.getWidth();
		MotionEvent endEvent = createUpEvent(toX, y, startingTime + 20);

		listener.onTouch(viewAffected, startEvent);
		listener.onTouch(viewAffected, endEvent);

		startEvent.recycle();
		endEvent.recycle();
	}
	
	public static void swipeLeft(final float x, final float y, View viewAffected, View.OnTouchListener listener) {
		long startingTime = SystemClock.uptimeMillis();
		MotionEvent startEvent = createDownEvent(x, y, startingTime);
		
		final float toX = x - viewAffected.getWidth();
		MotionEvent endEvent = createUpEvent(toX, y, startingTime + 20);

		listener.onTouch(viewAffected, startEvent);
		listener.onTouch(viewAffected, endEvent);

		startEvent.recycle();
		endEvent.recycle();
	}

}
