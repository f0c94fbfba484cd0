/*
 * Shows the payment methods as a single-choice list, each row with a localized name, an icon to
 * the left of the name and a checked or unchecked marker. The array handed to the constructor is
 * the backing store. refreshSelect writes the selected flags straight into its PayTypeInfo objects
 * before redrawing, so the caller's array reflects the choice.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.PayTypeInfo;

public class ListItemPayTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Fixed-size backing array, so the row count never changes after construction.
     */
    private PayTypeInfo[] payTypeInfos;

    public ListItemPayTypeAdapter(Context context, PayTypeInfo[] payTypeInfos) {
        this.context = context;
        this.payTypeInfos = payTypeInfos;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return payTypeInfos.length;
    }

    @Override
    public PayTypeInfo getItem(int position) {
        return payTypeInfos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_pay_type, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(PayTypeInfo object, ViewHolder holder) {
        // The item carries resource ids, not text, so the name and icon are resolved from the
        // context on every bind.
        holder.tvListItemPayTypeName.setText(context.getString(object.getPayTypeNameId()));
        Drawable drawable = context.getResources().getDrawable(object.getPayTypeIconId());
        // Intrinsic bounds size the icon from the drawable itself, placed only at the start of the
        // text.
        holder.tvListItemPayTypeName.setCompoundDrawablesWithIntrinsicBounds(drawable,
                null, null, null);
        // Both branches set the marker so a reused row doesn't keep another method's check.
        if (object.isSelected()) {
            holder.ivListItemPayTypeSelect.setBackgroundResource(R.drawable.ic_checked);
        } else {
            holder.ivListItemPayTypeSelect.setBackgroundResource(R.drawable.ic_unchecked);
        }
    }

    /**
     * With three methods and selectPosition 1, items 0 and 2 are cleared and item 1 is set; a
     * position outside the array, such as -1, leaves none selected.
     */
    public void refreshSelect(int selectPosition) {
        int last = getCount();
        for (int i = 0; i < last; i++) {
            if (i != selectPosition) {
                payTypeInfos[i].setSelected(false);
            } else {
                payTypeInfos[i].setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    protected static class ViewHolder {
        private TextView tvListItemPayTypeName;
        private ImageView ivListItemPayTypeSelect;

        public ViewHolder(View view) {
            this.tvListItemPayTypeName = (TextView) view
                    .findViewById(R.id.tv_list_item_pay_type_name);
            this.ivListItemPayTypeSelect = (ImageView) view
                    .findViewById(R.id.iv_list_item_pay_type_select);
            MyApplication.applyFont(view);
        }
    }
}
