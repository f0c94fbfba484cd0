package com.velbevia.library.common.widget.photodraweeview;

import android.view.View;

/**
 * Reports a tap on the view together with the x and y values of the touch.
 */
public interface OnViewTapListener {

    /**
     * @param view The View the user tapped.
     * @param x    点击的x坐标值
     * @param y    点击的y坐标值
     */
    void onViewTap(View view, float x, float y);

}
