/*
 * Turns touch gestures on ViewImage's image view into actions. A double tap toggles between scale
 * 1 and 2, a drag pans only while zoomed in, a confirmed single tap refreshes the controls and
 * schedules their hiding, and a fling may turn the page. Every handler returns true, so every
 * gesture is reported as consumed.
 */
package cn.seldenex.hmanga;

import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handles single-tap, fling paging, scroll panning, and double-tap zoom.
 */
class ViewImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ViewImage viewImage;

    ViewImageGestureListener(ViewImage viewImage) {
        this.viewImage = viewImage;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Any scale above 1 resets to 1; otherwise the image zooms to 2, centred on the tap point.
        if (viewImage.imageView.getCurrentScale() > 1.0F) {
            viewImage.imageView.zoomTo(1.0F);
            return true;
        } else {
            viewImage.imageView.zoomAndCenterOn(2.0F, e.getX(), e.getY());
            return true;
        }
    }

    /**
     * When the swipe preference is on and the image is not zoomed, a horizontal fling
     * of more than 120px at over 150px/s turns the page forward or back.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean swipeEnabled = PreferenceManager.getDefaultSharedPreferences(viewImage.getBaseContext()).getBoolean(viewImage.getString(R.string.pref_swipe), false);
        // Exact equality works because pinch zoom in ViewImageScaleListener snaps any scale below
        // 1.15 to exactly 1.
        if (swipeEnabled && viewImage.imageView.getCurrentScale() == 1.0F) {
            // A leftward swipe makes e1 minus e2 positive, so a swipe from x 400 to x 200 gives
            // 200 and moves one page forward. The second check mirrors this for rightward swipes.
            float deltaX = e1.getX() - e2.getX();
            if (deltaX > ViewImage.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > ViewImage.SWIPE_THRESHOLD_VELOCITY) {
                viewImage.navigateBy(1);
                return true;
            }

            deltaX = e2.getX() - e1.getX();
            if (deltaX > ViewImage.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > ViewImage.SWIPE_THRESHOLD_VELOCITY) {
                viewImage.navigateBy(-1);
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (viewImage.imageView.getCurrentScale() > 1.0F) {
            // onScroll distances are the previous position minus the current one, so negating them
            // moves the image with the finger.
            viewImage.imageView.panBy(-distanceX, -distanceY);
            return true;
        } else {
            return true;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        viewImage.scheduleHide();
        viewImage.refreshControls();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
