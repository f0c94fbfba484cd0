package com.velbevia.travel.ui.widget.wheelView.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环视图adapter接口。应该由后代实现
 */
public interface WheelViewAdapter {
	
	 /** 
     * 获取Adapter项目
    */
    public View getItem(int index, View convertView, ViewGroup parent);

    /** 
	 * 获取Adapter项目数
	*/
    public int getItemsCount();

    /**
     * 获取空项目
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 注册一个数据集观察者
     *
     * @param observer 数据集观察者.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销一个数据集观察者
     *
     * @param observer 数据集观察者.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
