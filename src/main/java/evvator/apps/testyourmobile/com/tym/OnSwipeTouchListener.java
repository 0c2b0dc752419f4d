/*
 * Every touch event goes to a GestureDetector. Its inner listener measures each fling and calls
 * one of the four swipe hooks, so a subclass only overrides the hooks it needs.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a fling into onSwipeUp, onSwipeDown, onSwipeLeft or onSwipeRight, by
 * its longer axis. Each callback does nothing unless overridden.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * The shortest distance, in pixels along the dominant axis, that a fling must cover to count
     * as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * The lowest fling speed on the dominant axis, in pixels per second as GestureDetector reports
     * it, that counts as a swipe.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view sees this event as consumed only when the detector returns true for it.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        // Taking the down event keeps the rest of the gesture coming to this view.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // Horizontal wins only when it is strictly larger, so a tie goes to the vertical
            // branch. Example: a fling from (100,100) to (300,150) gives diffX 200 and diffY 50,
            // so with velocityX above 100 it calls onSwipeRight.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeDown();
                } else {
                    onSwipeUp();
                }
                return true;
            }
            // The fling was too short or too slow on its dominant axis, so no hook runs and the
            // fling is left unconsumed.
            return false;
        }
    }
}
