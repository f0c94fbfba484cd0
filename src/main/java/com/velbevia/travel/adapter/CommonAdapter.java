/*
 * Generic ListView adapter: getView reuses or inflates a row through ViewHolder.get, then hands it
 * and the item to the subclass's convert. Rows are recycled, so convert has to set every view it
 * touches.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView通用适配器，子类实现convert绑定每一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private Context context;
    private int layoutId;
    /**
     * With the three-argument constructor this is the caller's own list, so resetData clears and
     * refills that list too.
     */
    private List<T> datas;

    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.itemView;
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * 替换数据；null视为空列表，参数可以是适配器自己的列表
     */
    public void resetData(List<T> list) {
        // Copying first keeps the data when list is datas itself; clearing first would empty the
        // source before addAll.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        datas.clear();
        datas.addAll(copy);
        notifyDataSetChanged();
    }
}
