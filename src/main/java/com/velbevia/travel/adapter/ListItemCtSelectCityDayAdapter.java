/*
 * Lists the day options for a chosen city, with the selected option on a white background and the
 * others on the line color. resetData loads new items and can reset the choice to the first one,
 * refreshSelectStatus moves the choice, and getIsSelectItem reads it back. All three work through
 * the select flag stored on each CityTagItem.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.CityTagItem;

import java.util.ArrayList;
import java.util.List;

public class ListItemCtSelectCityDayAdapter extends BaseAdapter {
    private List<CityTagItem> objects = new ArrayList<CityTagItem>();
    private Context context;
    private LayoutInflater layoutInflater;

    public ListItemCtSelectCityDayAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public CityTagItem getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_ct_select_city_day, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(CityTagItem object, ViewHolder holder) {
        holder.tvCarpoolTourSelectCityDay.setText(object.getName());
        // Both branches set the background so a reused row never keeps another item's highlight.
        if (object.isSelect()) {
            holder.tvCarpoolTourSelectCityDay.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvCarpoolTourSelectCityDay.setBackgroundColor(context.getResources().getColor(R.color.colorLine));
        }
    }

    /**
     * Marks only the given position; an out-of-range position clears every item.
     */
    public void refreshSelectStatus(int position) {
        int last = getCount();
        for (int i = 0; i < last; i++) {
            objects.get(i).setSelect(i == position);
        }
        notifyDataSetChanged();
    }

    public void resetData(List<CityTagItem> cityDayTypes, boolean resetStatus) {
        // Null empties the list and redraws, so the previous days disappear, whereas the city
        // adapter keeps its old data on null.
        if (cityDayTypes == null) {
            objects.clear();
            notifyDataSetChanged();
            return;
        }
        objects.clear();
        objects.addAll(cityDayTypes);
        int last = getCount();
        // With resetStatus false the items keep whatever select flags they arrived with; with
        // true, only the first day is selected.
        if (resetStatus) {
            for (int i = 0; i < last; i++) {
                objects.get(i).setSelect(i == 0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected item in list order. When none is selected, including an empty
     * list, it returns a new blank CityTagItem rather than null, so callers get an object even
     * without a choice.
     */
    public CityTagItem getIsSelectItem() {
        CityTagItem cityTagItem = new CityTagItem();
        int last = getCount();
        for (int i = 0; i < last; i++) {
            if (getItem(i).isSelect()) {
                cityTagItem = getItem(i);
                break;
            }
        }
        return cityTagItem;
    }

    protected class ViewHolder {
        private TextView tvCarpoolTourSelectCityDay;

        public ViewHolder(View view) {
            this.tvCarpoolTourSelectCityDay = (TextView) view
                    .findViewById(R.id.tv_carpool_tour_select_city_day);
            MyApplication.applyFont(view);
        }
    }
}
