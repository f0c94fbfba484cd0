/*
 * Binds a CarpoolTravelTemplateResponse to a selection row showing its cover image, its title and
 * up to three price slots. Each slot's text is the formatted per-person cost, a newline and the
 * car name, wrapped in a span coloured from a colour resource. Item i fills slot i+1.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.text.SpannableString;

import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.TravelTemplatePriceItem;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelTemplateResponse;
import com.velbevia.travel.utils.PublicUtil;

import java.util.List;

public class CtSelectRecycleAdapter extends CommonRecycleAdapter<CarpoolTravelTemplateResponse> {

    public CtSelectRecycleAdapter(Context context, int layoutId, List<CarpoolTravelTemplateResponse> datas) {
        super(context, layoutId, datas);
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void convert(ViewHolder holder, CarpoolTravelTemplateResponse carpoolTravelTemplateResponse) {
        // The cover is given an aspect ratio of 1, so it is drawn square.
        holder.setAspectRatio(R.id.sdv_item_carpool_tour_select, 1f); //设置图片宽高比例
        holder.setSdvImageUri(R.id.sdv_item_carpool_tour_select, ConfigApi.PICTURE_PATH + carpoolTravelTemplateResponse.getCoverPictureUrl());
        holder.setText(R.id.tv_item_ct_select_title, carpoolTravelTemplateResponse.getTitle());
        List<TravelTemplatePriceItem> priceList = carpoolTravelTemplateResponse.getTravelTemplatePriceItems();
        // Slots without a price item are hidden, so a recycled row shows none of its previous
        // template's prices.
        holder.setVisible(R.id.tv_item_ct_select_price_cart_one, false);
        holder.setVisible(R.id.tv_item_ct_select_price_cart_two, false);
        holder.setVisible(R.id.tv_item_ct_select_price_cart_three, false);
        // A null or empty list leaves all three slots in the hidden state set above.
        if (priceList != null && priceList.size() > 0) {
            int count = priceList.size();
            for (int i = 0; i < count; i++) {
                TravelTemplatePriceItem carTypePrice = priceList.get(i);
                // The cost is formatted with the carpool_tour_money_no_danwei string, and the car
                // name is placed on a second line.
                String perCostPrice = String.format(mContext.getString(R.string.carpool_tour_money_no_danwei), carTypePrice.getPerCost()) + "\n" + carTypePrice.getWhatCarName();
                // The span end is counted from the end of the whole string, so with a
                // four-character car name the excluded last five characters are exactly the
                // newline and the name. The colour is passed as a resource id together with the
                // application context.
                SpannableString spPesCostPrice = PublicUtil.getInstance().getSbWithColor(perCostPrice, 0, perCostPrice.length() - 5, R.color.colorBlack, mContext.getApplicationContext());

                // Items from index 3 onward are built but never shown; with two prices, slot three
                // stays hidden.
                switch (i) {
                    case 0: {
                        holder.setText(R.id.tv_item_ct_select_price_cart_one, spPesCostPrice);
                        holder.setVisible(R.id.tv_item_ct_select_price_cart_one, true);
                    }
                    break;
                    case 1: {
                        holder.setText(R.id.tv_item_ct_select_price_cart_two, spPesCostPrice);
                        holder.setVisible(R.id.tv_item_ct_select_price_cart_two, true);
                    }
                    break;
                    case 2: {
                        holder.setText(R.id.tv_item_ct_select_price_cart_three, spPesCostPrice);
                        holder.setVisible(R.id.tv_item_ct_select_price_cart_three, true);
                    }
                    break;
                }
            }
        }
    }
}
