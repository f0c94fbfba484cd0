/*
 * Lists AMap place search results as rows of a title and a composed address. The adapter keeps the
 * list given to its constructor; setData clears and refills that same list object, then redraws.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ListItemSightsSearchAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Replaced in the constructor by the caller's list, so this initial empty list is discarded.
     */
    private List<PoiItem> sightsList = new ArrayList<>();

    public ListItemSightsSearchAdapter(Context context, List<PoiItem> sightsList) {
        layoutInflater = LayoutInflater.from(context);
        this.sightsList = sightsList;
    }

    @Override
    public int getCount() {
        return sightsList.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return sightsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_sights_search, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(PoiItem object, ViewHolder holder) {
        holder.tvItemSightsName.setText(object.getTitle());
        // The address row joins the province, city, getAdName and snippet values directly, with no
        // separators between them.
        holder.tvItemSightsAddr.setText(object.getProvinceName()+object.getCityName()+object.getAdName()+object.getSnippet());
    }

    /**
     * Refills the list held since construction, which is the caller's list object, so the caller
     * sees the new contents as well; the new items are added by reference.
     */
    public void setData(List<PoiItem> sightsList) {
        this.sightsList.clear();
        this.sightsList.addAll(sightsList);
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        private TextView tvItemSightsName;
        private TextView tvItemSightsAddr;

        public ViewHolder(View view) {
            this.tvItemSightsName = (TextView) view
                    .findViewById(R.id.tv_item_sights_name);
            this.tvItemSightsAddr = (TextView) view
                    .findViewById(R.id.tv_item_sights_addr);
            MyApplication.applyFont(view);
        }
    }
}
