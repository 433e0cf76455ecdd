/*
 * Makes ZoomButtonsController's speed, enable and visibility setters do nothing, so code that sets
 * up zoom buttons can run under Robolectric; its other methods keep ShadowZoomButtonsController's
 * behaviour.
 */
package cn.seldenex.hmanga;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Robolectric's own shadow builds no zoom controls, so the controller's setters would fail on
 * them: here they keep nothing, as the controls are never shown under Robolectric.
 */
@Implements(ZoomButtonsController.class)
public class ZoomButtonsShadow extends ShadowZoomButtonsController {
    @Implementation
    protected void setZoomSpeed(long speed) {
    }

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }

    @Implementation
    protected void setVisible(boolean visible) {
    }
}
