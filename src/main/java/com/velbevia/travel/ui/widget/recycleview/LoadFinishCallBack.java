/*
 * Declares one callback method taking a single boolean flag, isDown.
 */
package com.velbevia.travel.ui.widget.recycleview;

/**
 * 加载完成的回调接口
 * 
 */

public interface LoadFinishCallBack {
	void loadFinish(boolean isDown);
}
