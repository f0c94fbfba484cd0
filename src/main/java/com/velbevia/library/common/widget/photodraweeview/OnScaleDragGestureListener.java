package com.velbevia.library.common.widget.photodraweeview;

/**
 * Gesture callbacks: onDrag for moves, onFling for fast swipes, and onScale for pinch steps.
 */
public interface OnScaleDragGestureListener {
    /**
     * 拖拽回调接口
     *
     * @param dx 改变图片x坐标位置
     * @param dy 改变图片y坐标位置
     */
    void onDrag(float dx, float dy);

    /**
     * 快速滑动回调接口
     *
     * @param startX
     * @param startY
     * @param velocityX
     * @param velocityY
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * 缩放回调接口
     *
     * @param scaleFactor
     * @param focusX
     * @param focusY
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * Takes no arguments; it only marks the end of a pinch that was reported through onScale.
     */
    void onScaleEnd();
}
