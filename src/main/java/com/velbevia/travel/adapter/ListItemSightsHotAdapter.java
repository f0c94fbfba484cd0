/*
 * ListView adapter over a fastjson JSONArray. It shows each element as text in one TextView of the
 * list_item_open_city row layout, with rows reused through ViewHolder.get.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.velbevia.travel.R;

/**
 * 热门景点（景点名的JSON数组）的adapter
 */
public class ListItemSightsHotAdapter extends BaseAdapter {

    private Context context;
    private JSONArray sights;

    public ListItemSightsHotAdapter(Context context, JSONArray sights) {
        this.context = context;
        this.sights = sights;
    }

    @Override
    public int getCount() {
        return sights.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element, while getView shows its string form taken from getString.
        return sights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.list_item_open_city, position);
        // getString turns a non-string element into its text; the array has no setter, so it can
        // only change by mutation.
        holder.setText(R.id.tv_open_city_name, sights.getString(position));
        return holder.itemView;
    }
}
