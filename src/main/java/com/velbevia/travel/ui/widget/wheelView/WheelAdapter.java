package com.velbevia.travel.ui.widget.wheelView;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /** 
     * 获取Adapter项
    */
    String getItem(int index);

    /** 
	 * 获取Adapter项目数
	*/
    int getItemsCount();
    
    /**
     * 返回条目的最大长度
     */
    int getMaximumLength();
}
