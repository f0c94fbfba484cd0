package com.velbevia.travel.ui.widget.wheelView;

/**
 * Wheel refresh listener interface.
 */
public interface OnWheelRefreshListener {
    /**
     * Callback method to be invoked when the wheel is refreshed
     * @param content the refreshed content
     */
	void OnWheelRefresh(String content);
}
