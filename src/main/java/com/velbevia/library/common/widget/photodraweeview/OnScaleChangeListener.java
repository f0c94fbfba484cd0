package com.velbevia.library.common.widget.photodraweeview;

/**
 * Interface definition for a callback to be invoked when the scale changes
 * 当比例改变或者触发在图像上面执行缩放操作时的回调接口
 */
public interface OnScaleChangeListener {

    /**
     * A callback to receive the new scale factor of the Photo.
     * 在双指移动时，缩放比例时的回调（两指距离变小，图片缩放比例就变小）
     *
     * @param scaleFactor 当前图片对比原图的比例
     * @param focusX      缩放时焦点的X坐标
     * @param focusY      缩放时焦点的Y坐标
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
