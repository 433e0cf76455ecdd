/*
 * Adds no behaviour to ImageViewTouchBase; the two constructors let it be created in code or
 * inflated from a layout with attributes.
 */
package cn.seldenex.hmanga;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable page view of the reader layout.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
