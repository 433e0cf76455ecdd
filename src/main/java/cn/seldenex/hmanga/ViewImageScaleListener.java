package cn.seldenex.hmanga;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom: the new scale is the current scale times the gesture factor,
 * at least 1 and snapped to 1 below 1.15.
 */
class ViewImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ViewImage viewImage;

    ViewImageScaleListener(ViewImage viewImage) {
        this.viewImage = viewImage;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float newScale = viewImage.imageView.getCurrentScale() * detector.getScaleFactor();
        newScale = Math.max(1.0F, newScale);
        // A scale of 1.1 snaps to 1.0, so a slight pinch cannot leave the image just off 1, which
        // would block fling paging.
        if (newScale < 1.15F) {
            newScale = 1.0F;
        }
        viewImage.imageView.zoomToPoint(newScale, detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
