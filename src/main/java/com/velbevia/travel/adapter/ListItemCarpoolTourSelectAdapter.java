/*
 * Lists travel templates for selection. Each row shows a square cover image, the title, and up to
 * three price labels that pair a per-person cost with a car type name. addData inserts a page at
 * the front when optionType is 1 and at the end otherwise, and resetData replaces the contents.
 * getRecordId returns the travelTemplateId at the same edge that addData uses for the matching
 * option. Every change ends in notifyDataSetChanged, after which getView rebinds recycled rows
 * through their ViewHolder.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.TravelTemplatePriceItem;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelTemplateResponse;
import com.velbevia.travel.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游的列表的适配器
 */
public class ListItemCarpoolTourSelectAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Owned by the adapter and never reassigned; addData and resetData only copy elements into it.
     */
    private List<CarpoolTravelTemplateResponse> objects = new ArrayList<>();

    public ListItemCarpoolTourSelectAdapter(Context context) {

        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {

        return objects.size();
    }

    public CarpoolTravelTemplateResponse getItem(int position) {

        return objects.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Only a newly inflated row builds a ViewHolder; recycled rows reuse the one in their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_carpool_tour_select, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        initializeViews(this.getItem(position), (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(CarpoolTravelTemplateResponse object, ViewHolder holder) {

        // Aspect ratio 1 keeps the cover square at the view's width.
        holder.sdvItemCarpoolTourSelect.setAspectRatio(1f);
        holder.sdvItemCarpoolTourSelect.setImageURI(Uri.parse(ConfigApi.PICTURE_PATH
                + object.getCoverPictureUrl()));
        holder.tvItemCtSelectTitle.setText(object.getTitle());

        List<TravelTemplatePriceItem> priceList = object.getTravelTemplatePriceItems();
        // Up to three price entries fill fixed slots in order; entries past index 2 fall to the
        // default branch and are not shown. Slots without an entry are hidden, so a recycled row
        // shows none of its previous tour's prices.
        holder.tvItemCtSelectPriceCartOne.setVisibility(View.GONE);
        holder.tvItemCtSelectPriceCartTwo.setVisibility(View.GONE);
        holder.tvItemCtSelectPriceCartThree.setVisibility(View.GONE);
        if (priceList != null && priceList.size() > 0) {
            int count = priceList.size();
            TravelTemplatePriceItem carTypePrice;
            String perCostPrice;
            SpannableString spPesCostPrice;
            for (int i = 0; i < count; i++) {
                carTypePrice = priceList.get(i);
                // Each label has two lines: the formatted per-person cost, a newline, then the car
                // name.
                perCostPrice = String.format(context.getString(
                                R.string.carpool_tour_money_no_danwei), carTypePrice.getPerCost())
                        + "\n" + carTypePrice.getWhatCarName();
                // The range is 0 to length−5 of the whole label, and because the label ends with
                // the car name, its end point moves with that name's length. A 12-character label
                // gives 0 to 7.
                spPesCostPrice = PublicUtil.getInstance().getSbWithColor(
                        perCostPrice, 0, perCostPrice.length() - 5, R.color.colorBlack, context
                );
                switch (i) {
                    case 0:
                        holder.tvItemCtSelectPriceCartOne.setText(spPesCostPrice);
                        holder.tvItemCtSelectPriceCartOne.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        holder.tvItemCtSelectPriceCartTwo.setText(spPesCostPrice);
                        holder.tvItemCtSelectPriceCartTwo.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.tvItemCtSelectPriceCartThree.setText(spPesCostPrice);
                        holder.tvItemCtSelectPriceCartThree.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    public void addData(List<CarpoolTravelTemplateResponse> objects, int optionType) {


        if (objects != null) {
            // optionType 1 inserts the new page before the current first row while keeping the
            // page's own order; any other value appends it. Null changes nothing and skips the
            // notify.
            if (optionType == 1) {
                this.objects.addAll(0, objects);
            } else {
                this.objects.addAll(objects);
            }

            notifyDataSetChanged();
        }
    }

    public void resetData(List<CarpoolTravelTemplateResponse> list) {

        // A null list keeps the current rows; an empty list clears them and still notifies.
        if (list != null) {
            objects.clear();
            this.objects.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * refreshType 1 yields the first row's travelTemplateId and any other value yields the last
     * row's. An empty list gives an empty string either way. For rows with ids A, B, C, type 1
     * returns A and type 2 returns C.
     */
    public String getRecordId(int refreshType) {
        String recordId;
        if (refreshType == 1) {
            if (this.getCount() > 0) {//下拉刷新
                recordId = this.getItem(0).getTravelTemplateId();
            } else {
                recordId = "";
            }
        } else {
            if (this.getCount() > 0) {//上拉刷新
                recordId = this.getItem(this.getCount() - 1).getTravelTemplateId();
            } else {
                recordId = "";
            }
        }

        return recordId;
    }

    /**
     * Built once per inflated row; applies the app font to that row when created.
     */
    protected class ViewHolder {

        private SimpleDraweeView sdvItemCarpoolTourSelect;
        private TextView tvItemCtSelectTitle;
        private TextView tvItemCtSelectPriceCartOne;
        private TextView tvItemCtSelectPriceCartTwo;
        private TextView tvItemCtSelectPriceCartThree;

        public ViewHolder(View view) {

            sdvItemCarpoolTourSelect = (SimpleDraweeView) view.findViewById(R.id.sdv_item_carpool_tour_select);
            tvItemCtSelectTitle = (TextView) view.findViewById(R.id.tv_item_ct_select_title);
            tvItemCtSelectPriceCartOne = (TextView) view.findViewById(R.id.tv_item_ct_select_price_cart_one);
            tvItemCtSelectPriceCartTwo = (TextView) view.findViewById(R.id.tv_item_ct_select_price_cart_two);
            tvItemCtSelectPriceCartThree = (TextView) view.findViewById(R.id.tv_item_ct_select_price_cart_three);
            MyApplication.applyFont(view);
        }
    }
}
