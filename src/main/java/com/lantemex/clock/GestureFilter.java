/*
 * Turns raw touch events into left or right swipe calls on a listener. The owner feeds events in
 * through onTouchEvent, and a platform GestureDetector calls back into this class's onFling.
 */
package com.lantemex.clock;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureFilter extends GestureDetector.SimpleOnGestureListener {

	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	private final GestureDetector detector;
	private final SimpleGestureListener listener;

	public GestureFilter(Activity activity, SimpleGestureListener listener) {
		this.detector = new GestureDetector(activity, this);
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float dx = e2.getX() - e1.getX();
		// A fling counts only if it moves at least 100 px sideways, at 100 px/s or faster, and
		// more sideways than up or down; e.g. dx -150 with dy 40 gives SWIPE_LEFT.
		if (Math.abs(dx) < SWIPE_MIN_DISTANCE
				|| Math.abs(velocityX) < SWIPE_MIN_VELOCITY
				|| Math.abs(dx) < Math.abs(e2.getY() - e1.getY()))
			return false;
		listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		return true;
	}

	public interface SimpleGestureListener {
		void onSwipe(int direction);
	}
}
