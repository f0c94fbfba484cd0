/*
 * Contract for turning touch events into a transform Matrix for a zoomable image within given view
 * and image bounds. Each new matrix is reported through a Listener, and the controller can be
 * enabled or disabled.
 */
package com.velbevia.library.common.widget.zoomviewfresco;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface ZoomableController {
    interface Listener {
        public void onTransformChanged(Matrix newTransform);
    }

    void setListener(Listener listener);

    void setViewBounds(RectF viewAbsoluteBounds);

    void setImageBounds(RectF imageRelativeBounds);

    boolean onTouchEvent(MotionEvent motionEvent);

    boolean isIdentity();

    float getScaleFactor();

    Matrix getTransform();

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
