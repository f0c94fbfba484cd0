/*
 * Shows a single-choice list of cities with a check mark on the selected row. resetData replaces
 * the items and marks the first one selected, and refreshSelectStatus moves the mark to another
 * position. getView draws each row from the select flag stored on the item, so the selection lives
 * in the data objects rather than in the adapter.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.apibeen.CityTagResponse;

import java.util.ArrayList;
import java.util.List;

public class ListItemCtSelectCityAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CityTagResponse> objects = new ArrayList<CityTagResponse>();

    public ListItemCtSelectCityAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public CityTagResponse getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_ct_select_city, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(CityTagResponse object, ViewHolder holder) {
        holder.tvItemCtSelectCity.setText(object.getName());
        // Visibility is set in both branches because a recycled row may still show another city's
        // check mark.
        if (object.isSelect()) {
            holder.ivItemCtSelectCity.setVisibility(View.VISIBLE);
        } else {
            holder.ivItemCtSelectCity.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly the row at position ends up selected; a position outside 0 to count minus one, such
     * as -1, leaves every row unselected.
     */
    public void refreshSelectStatus(int position) {
        int last = getCount();
        for (int i = 0; i < last; i++) {
            objects.get(i).setSelect(i == position);
        }
        notifyDataSetChanged();
    }

    public void resetData(List<CityTagResponse> cities) {
        // Null or empty input is ignored, so the previous cities and their selection stay on
        // screen and no redraw happens.
        if (cities == null || cities.isEmpty()) {
            return;
        }
        objects.clear();
        // addAll shares the caller's objects, so the select flags written below are visible
        // through the caller's list too.
        objects.addAll(cities);
        int last = getCount();
        // With cities A, B and C, the loop leaves A selected and clears B and C.
        for (int i = 0; i < last; i++) {
            objects.get(i).setSelect(i == 0);
        }
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        private TextView tvItemCtSelectCity;
        private ImageView ivItemCtSelectCity;

        public ViewHolder(View view) {
            this.tvItemCtSelectCity = (TextView) view
                    .findViewById(R.id.tv_item_ct_select_city);
            this.ivItemCtSelectCity = (ImageView) view
                    .findViewById(R.id.iv_item_ct_select_city);
            MyApplication.applyFont(view);
        }
    }
}
