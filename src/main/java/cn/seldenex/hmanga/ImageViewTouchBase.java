/*
 * Displays a bitmap through a matrix built from two parts: baseMatrix fits and centres the bitmap
 * in the view, enlarging it at most 3x, and suppMatrix holds the user's zoom and pan on top of
 * that. Zoom and pan methods change only suppMatrix, then push the combined matrix to the view
 * with setImageMatrix, and most of them call center to pull the image back into place.
 * setBitmapAndReset needs a laid-out view, so before layout it parks itself for onLayout to run,
 * and onLayout also refits baseMatrix on every layout. Scales from getCurrentScale are relative to
 * the fitted size, so 1 means the fitted image.
 */
package cn.seldenex.hmanga;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * Base view class.
 */
abstract class ImageViewTouchBase extends ImageView {

    /**
     * Fit-to-view transform, rebuilt from the bitmap and view size by computeBaseMatrix.
     */
    protected Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; its X scale is the current zoom level.
     */
    protected Matrix suppMatrix = new Matrix();
    /**
     * Reused by every getImageViewMatrix call, so a caller that keeps the returned matrix sees it
     * change on the next call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array shared by getMatrixValue, so reads must not interleave across threads.
     */
    private final float[] matrixValues = new float[9];
    protected Bitmap bitmap = null;
    /**
     * Upper zoom limit for suppMatrix, recomputed in setBitmapAndReset from getMaxScale.
     */
    float maxScale;
    /**
     * Layout width and height recorded by onLayout; -1 until the first layout.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    static final float ZOOM_STEP = 1.25F;
    /**
     * Bound to the thread that constructs the view; animateZoom posts its frames here.
     */
    protected Handler handler = new Handler();


    public ImageViewTouchBase(Context context) {
        super(context);
        initScaleType();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    /**
     * The MATRIX scale type makes ImageView draw with the matrix from setImageMatrix instead of
     * its own fitting.
     */
    private void initScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    protected float getScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Scales uniformly by the smaller of the two axis ratios, each capped at 3, then centres.
     * Example: view 1080x1920 and bitmap 540x800 give ratios 2 and 2.4, so the scale is 2 and the
     * 1080x1600 image is shifted down by (1920 - 1600) / 2 = 160.
     */
    private void computeBaseMatrix(final Bitmap bitmap, final Matrix matrix) {
        // compute view, bitmap and matrix properties.
        final float viewW = getWidth();
        final float viewH = getHeight();
        final float bitmapW = bitmap.getWidth();
        final float bitmapH = bitmap.getHeight();

        // Reset first so the result does not depend on what the matrix held before.
        matrix.reset();
        final float widthScale = Math.min(viewW / bitmapW, 3.0f);
        final float heightScale = Math.min(viewH / bitmapH, 3.0f);
        final float scale = Math.min(widthScale, heightScale);

        matrix.postScale(scale, scale);
        matrix.postTranslate((viewW - (bitmapW * scale)) / 2F, (viewH - (bitmapH * scale)) / 2F);
    }

    public void clearImage() {
        setBitmapAndReset(null, true);
    }

    protected void zoomTo(final float scale) {
        final float viewW = getWidth();
        final float viewH = getHeight();

        zoomToPoint(scale, viewW / 2F, viewH / 2F);
    }

    protected void translateAndCenter(final float deltaX, final float deltaY) {
        translateBy(deltaX, deltaY);
        center(true, true);
    }

    /**
     * Clamps only the upper end, then multiplies suppMatrix by target over current around the
     * point; for example, current 2 and target 3 give a 1.5 step. It finishes with center, so the
     * focal point can drift when the image meets an edge.
     */
    protected void zoomToPoint(final float scale, final float pointX, final float pointY) {
        float targetScale = scale;
        if (scale > maxScale) {
            targetScale = maxScale;
        }

        final float delta = targetScale / getCurrentScale();
        suppMatrix.postScale(delta, delta, pointX, pointY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    protected float getCurrentScale() {
        return getScale(suppMatrix);
    }

    /**
     * Multiplies by the step around the view centre unless already at maxScale or without a
     * bitmap; it does not recentre afterwards.
     */
    protected void zoomBy(float scale) {
        if ((getCurrentScale() >= maxScale) || bitmap == null) {
            return;
        }
        final float w = getWidth();
        final float h = getHeight();

        suppMatrix.postScale(scale, scale, w / 2F, h / 2F);
        setImageMatrix(getImageViewMatrix());
    }

    protected void translateBy(final float deltaX, final float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Pans the given point to the view centre first, so the zoom around the centre that follows
     * keeps that point in the middle.
     */
    protected void zoomAndCenterOn(final float scale, final float pointX, final float pointY) {
        final float viewCenterX = (getWidth() / 2F);
        final float viewCenterY = (getHeight() / 2F);

        panBy(viewCenterX - pointX, viewCenterY - pointY);

        zoomToPoint(scale, viewCenterX, viewCenterY);
    }

    /**
     * postConcat applies suppMatrix after baseMatrix, so user zoom and pan act in view
     * coordinates.
     */
    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Interpolates the scale linearly on the handler: each frame measures elapsed time, calls
     * zoomToPoint and reposts itself until durationMs has passed. Elapsed time is capped at
     * durationMs, so the last frame lands exactly on finalScale; for example, going from 1 to 3
     * over 200 ms gives 0.01 per ms, so a frame at 50 ms zooms to 1.5.
     */
    protected void animateZoom(final float finalScale, final float focalX, final float focalY, final float durationMs) {
        final float incrementPerMs = (finalScale - getCurrentScale()) / durationMs;
        final float startScale = getCurrentScale();
        final long startTime = System.currentTimeMillis();

        handler.post(new Runnable() {
            @Override
            public void run() {
                final long now = System.currentTimeMillis();
                final float currentMs = Math.min(durationMs, now - startTime);
                final float target = startScale + (incrementPerMs * currentMs);

                zoomToPoint(target, focalX, focalY);
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * Tries the step on a copy first; if the result would drop below scale 1, suppMatrix snaps to
     * identity and any pan is lost. For example, current 1.2 divided by 1.25 gives 0.96, so it
     * resets to 1.
     */
    protected void zoomOutBy(float scale) {
        if (bitmap == null) {
            return;
        }
        final float w = getWidth();
        final float h = getHeight();

        final float cx = w / 2F;
        final float cy = h / 2F;

        final Matrix tempMatrix = new Matrix(suppMatrix);

        tempMatrix.postScale(1F / scale, 1F / scale, cx, cy);
        if (getScale(tempMatrix) < 1F) {
            suppMatrix.setScale(1F, 1F, cx, cy);
        } else {
            suppMatrix.postScale(1F / scale, 1F / scale, cx, cy);
        }
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /**
     * Unlike translateAndCenter, leaves the image wherever the pan puts it.
     */
    protected void panBy(float dx, float dy) {
        translateBy(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Works on the bitmap's bounds as mapped by the full matrix. Example: with view height 1000,
     * an image 800 high with top 50 gets deltaY 100 - 50 = 50, and an image 1500 high with top 20
     * gets -20.
     */
    protected void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        final Matrix m = getImageViewMatrix();
        final RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        final float height = rect.height();
        final float width = rect.width();

        float deltaX = 0F;
        // centre the image when smaller than the view, otherwise pull the nearer edge back to the border
        final float deltaY = vertical
                ? (height < getHeight())
                ? (getHeight() - height) / 2F - rect.top
                : (rect.top > 0F)
                ? -rect.top
                : (rect.bottom < getHeight())
                ? getHeight() - rect.bottom
                : 0F
                : 0F;

        if (horizontal) {
            final int viewW = getWidth();
            if (width < viewW) {
                deltaX = ((viewW - width) / 2F) - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewW) {
                deltaX = viewW - rect.right;
            }
        }

        translateBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Uses the view size recorded by onLayout. For example, a 2000x3000 bitmap in a 1000x1000 view
     * gives max(2, 3) * 4 = 12.
     */
    protected float getMaxScale() {
        if (null == bitmap) {
            return 1f;
        }
        // 最大缩放比例为 bitmap 与 view 尺寸之比的4倍
        float fitBmpSize = Math.max((float) bitmap.getWidth() / viewWidth, (float) bitmap.getHeight() / viewHeight);
        return fitBmpSize * 4;
    }

    /**
     * Before the view has a width the base matrix cannot be computed, so the call is stored and
     * replayed by onLayout, and only the latest such call is kept. Passing reset as false keeps
     * the current zoom and pan over the new bitmap.
     */
    public void setBitmapAndReset(final Bitmap bitmap, final boolean reset) {
        if (getWidth() <= 0) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    setBitmapAndReset(bitmap, reset);
                }
            };

            return;
        }

        if (bitmap != null) {
            computeBaseMatrix(bitmap, baseMatrix);
            setImageBitmap(bitmap);
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }

        if (reset) {
            suppMatrix.reset();
        }

        setImageMatrix(getImageViewMatrix());
        // 计算最大缩放系数 max=4*bmp/view
        maxScale = getMaxScale();

    }

    protected void zoomIn() {
        zoomBy(ZOOM_STEP);
    }

    protected void zoomOut() {
        zoomOutBy(ZOOM_STEP);
    }

    /**
     * Starts tracking the first back press so onKeyUp sees isTracking, and consumes that press;
     * repeats and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * A tracked, uncancelled back release while zoomed in zooms back to 1 and consumes the key;
     * otherwise the normal key handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()
                && getCurrentScale() > 1F) {
            zoomTo(1);
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * Deferred setBitmapAndReset call; onLayout runs it once and clears it.
     */
    private Runnable pendingRunnable = null;


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = right - left;
        viewHeight = bottom - top;

        // Cleared before running, so if the replayed call has to defer again, its new runnable is
        // not wiped.
        final Runnable pendingRunnable = this.pendingRunnable;
        if (pendingRunnable != null) {
            this.pendingRunnable = null;
            pendingRunnable.run();
        }

        // Refits the base on every layout so a size change keeps the fit, while suppMatrix keeps
        // the user's zoom and pan.
        if (bitmap != null) {
            computeBaseMatrix(bitmap, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Takes ownership of bitmaps: the previous one is recycled when a different one replaces it,
     * so callers must not draw it again.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        final Bitmap lastBitmap = this.bitmap;
        this.bitmap = bitmap;
        if (lastBitmap != null && lastBitmap != bitmap) {
            lastBitmap.recycle();
        }
    }
}
