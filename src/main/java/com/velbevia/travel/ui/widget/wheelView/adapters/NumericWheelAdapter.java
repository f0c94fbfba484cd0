/*
 * Supplies the wheel's rows as consecutive integers, with index i showing minValue + i; for 1990
 * to 2020 there are 31 rows, and index 5 shows 1995.
 */
package com.velbevia.travel.ui.widget.wheelView.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数值滚轮adapter：条目为 minValue..maxValue（含两端）
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final int itemResource;
    private final int itemTextResource;

    /**
     * @param itemResource     条目布局
     * @param itemTextResource 条目布局中显示数值的TextView
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, int itemResource, int itemTextResource) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A passed-in view is reused as is, so it must come from the same layout and contain
            // the itemTextResource TextView.
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(itemTextResource);
        textView.setText(String.valueOf(minValue + index));
        // Runs on every bind, reused views included, so styles set by a subclass are applied each
        // time.
        configureTextView(textView);
        return convertView;
    }

    /**
     * 每个条目绘制前调用，子类在此设置文字样式
     */
    protected void configureTextView(TextView view) {
    }

    @Override
    public int getItemsCount() {
        // Both ends count; if maxValue is below minValue, the count is zero or negative.
        return maxValue - minValue + 1;
    }

    /**
     * 没有空条目布局
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 数值固定，不会通知数据变化
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
