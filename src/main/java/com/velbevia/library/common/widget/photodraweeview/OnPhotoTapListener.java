package com.velbevia.library.common.widget.photodraweeview;

import android.view.View;

/**
 * Tap positions are relative to the drawable's width and height, not to the view's pixels.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the of the Drawable, as percentage of the Drawable width.
     * @param y    - where the user tapped from the top of the Drawable, as percentage of the Drawable height.
     */
    void onPhotoTap(View view, float x, float y);

}
