/*
 * Renders a route's stops as a vertical timeline list. refreshData copies the supplied stops into
 * the adapter's own list and redraws. getView inflates or reuses a row and caches its views in a
 * ViewHolder tag, then initializeViews fills the texts and picks the timeline icon by row
 * position. Empty names, times and descriptions hide their views instead of leaving blank space.
 * The icon choice compares the position with getCount, so first, middle and last rows are decided
 * against the list held at bind time.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.TravelRoutesItem;

import java.util.ArrayList;
import java.util.List;

public class ListItemCarpoolTourSightsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Owned list that refreshData refills; it starts empty, so the list shows no rows until data
     * arrives.
     */
    private List<TravelRoutesItem> objects = new ArrayList<TravelRoutesItem>();
    private boolean isIntroduction = false;

    public ListItemCarpoolTourSightsAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public ListItemCarpoolTourSightsAdapter(Context context, boolean isIntroduction) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.isIntroduction = isIntroduction;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public TravelRoutesItem getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so only a fresh inflation pays for the findViewById lookups; a recycled
        // view keeps its holder in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_carpool_tour_sights, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    /**
     * Each field sets both visibility and text, because a recycled row may still carry the
     * previous stop's hidden or filled state.
     */
    private void initializeViews(TravelRoutesItem object, ViewHolder holder, int position) {
        String name = object.getName();
        if (TextUtils.isEmpty(name)) {
            holder.tvCarpoolTourItemSightsName.setVisibility(View.GONE);
        } else {
            holder.tvCarpoolTourItemSightsName.setVisibility(View.VISIBLE);
            holder.tvCarpoolTourItemSightsName.setText(name);
        }
        String time = object.getTimeDesc();
        // Triple equals signs in the description become line breaks, so "Gate===Hall" shows as two
        // lines; the emptiness check below runs on the converted text.
        String description = object.getDescription().replace("===", "\n");
        if (TextUtils.isEmpty(time)) {
            holder.tvCarpoolTourItemTime.setVisibility(View.GONE);
        } else {
            holder.tvCarpoolTourItemTime.setVisibility(View.VISIBLE);
            holder.tvCarpoolTourItemTime.setText(object.getTimeDesc());
        }
        if (TextUtils.isEmpty(description)) {
            holder.tvCarpoolTourItemSightsDescription.setVisibility(View.GONE);
        } else {
            holder.tvCarpoolTourItemSightsDescription.setVisibility(View.VISIBLE);
            holder.tvCarpoolTourItemSightsDescription.setText(description);
        }
        // The icon's margins are rewritten in every branch, since a recycled row could otherwise
        // keep the first or last row's offsets.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivSightsIcon.getLayoutParams();
        // With a single stop, position 0 is also the last position and this branch wins, so that
        // row gets the start icon and only the top margin.
        if (position == 0) {
            holder.ivSightsIcon.setBackgroundResource(R.drawable.ic_address_line_start);
            // The start icon takes the content block's top margin, so its top lines up with where
            // the row's content begins.
            layoutParams.topMargin = ((LinearLayout.LayoutParams) holder.llContent.getLayoutParams()).topMargin;
            layoutParams.bottomMargin = 0;
        } else if (position == getCount() - 1) {
            holder.ivSightsIcon.setBackgroundResource(R.drawable.ic_address_line_end);
            layoutParams.topMargin = 0;
            // The end icon takes the description's bottom margin, so the line stops level with the
            // bottom spacing of the last text.
            layoutParams.bottomMargin = ((LinearLayout.LayoutParams) holder.tvCarpoolTourItemSightsDescription.getLayoutParams()).bottomMargin;
        } else {
            holder.ivSightsIcon.setBackgroundResource(R.drawable.ic_sights_line);
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        // Reassigning the params applies the changed margins to the view.
        holder.ivSightsIcon.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the current items, so a reloaded route shows its stops once. Null is ignored
     * without a redraw, while an empty list still triggers one.
     */
    public void refreshData(List<TravelRoutesItem> objects) {
        if (objects != null) {
            this.objects.clear();
            int last = objects.size();
            // Copying element by element keeps this adapter's list separate from the caller's, so
            // later changes to the passed list don't show until the next refresh.
            for (int i = 0; i < last; i++) {
                this.objects.add(objects.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views, looked up once per inflation; the font is applied to the row at the
     * same time.
     */
    protected class ViewHolder {
        private TextView tvCarpoolTourItemSightsName;
        private TextView tvCarpoolTourItemSightsDescription;
        private TextView tvCarpoolTourItemTime;
        private ImageView ivSightsIcon;
        private LinearLayout llContent;

        public ViewHolder(View view) {
            this.tvCarpoolTourItemSightsName = (TextView) view
                    .findViewById(R.id.tv_carpool_tour_item_sights_name);
            this.tvCarpoolTourItemSightsDescription = (TextView) view
                    .findViewById(R.id.tv_carpool_tour_item_sights_description);
            this.tvCarpoolTourItemTime = (TextView) view
                    .findViewById(R.id.tv_carpool_tour_item_time);
            this.ivSightsIcon = (ImageView) view.findViewById(R.id.iv_sights_icon);
            this.llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            MyApplication.applyFont(view);
        }
    }
}
