package com.velbevia.travel.adapter.interf;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {

    /**
     * item点击
     *
     * @param parent
     * @param view
     * @param item
     * @param position
     */
    public void onItemClick(ViewGroup parent, View view, T item, int position);

    /**
     * item长按事件
     *
     * @param parent
     * @param view
     * @param item
     * @param position
     * @return
     */
    public boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
}
