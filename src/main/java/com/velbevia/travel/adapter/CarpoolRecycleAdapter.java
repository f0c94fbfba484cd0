/*
 * Binds each CarpoolTravelListResponse to a list row that has two alternative layouts: a full ad
 * image when dataType parses to 2, or a trip card otherwise. Each branch sets the visibility of
 * both containers so a recycled row never keeps the other layout showing. Clicks open detail
 * screens through BaseActivity.doActivity, which requires mContext to be a BaseActivity, or start
 * H5Activity directly for ads of other types.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelListResponse;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.common.H5Activity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourPersonalDetailActivity;
import com.velbevia.travel.ui.main.carpooltour.CptThemeLineIntroductionActivity;
import com.velbevia.travel.utils.PublicUtil;

public class CarpoolRecycleAdapter extends CommonRecycleAdapter<CarpoolTravelListResponse> {

    public CarpoolRecycleAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Called for each bound row. dataType, isTop and status are passed to Integer.parseInt, so a
     * null or non-numeric value throws NumberFormatException.
     */
    @SuppressWarnings("ResourceType")
    @Override
    public void convert(ViewHolder holder, final CarpoolTravelListResponse carpoolTravel) {
        //type数据类型：2、广告数据，其他、接口数据
        if (Integer.parseInt(carpoolTravel.getDataType()) == 2) {
            holder.setVisible(R.id.sdv_list_item_carpool_tour_ad, true);
            holder.setAspectRatio(R.id.sdv_list_item_carpool_tour_ad, 1.33f);
            // Image URLs are the PICTURE_PATH prefix concatenated with the relative path from the
            // item.
            holder.setSdvImageUri(R.id.sdv_list_item_carpool_tour_ad, ConfigApi.PICTURE_PATH + carpoolTravel.getCoverPictureUrl());
            holder.setVisible(R.id.ll_carpool_list_item_no_ad, false);
            // The ad type is captured as final so the click listener can branch on it later.
            final String type = carpoolTravel.getDataAdType();
            holder.setOnClickListener(R.id.sdv_list_item_carpool_tour_ad, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ads put businessId under "ID" for every target, including the H5 branch
                    // where the key is also present.
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", carpoolTravel.getBusinessId());
                    //1、拼车游详情；2、主题线路；其他、外链
                    if ("1".equals(type)) {
                        ((BaseActivity) mContext).doActivity(CarpoolTourPersonalDetailActivity.class, bundle);
                    } else if ("2".equals(type)) {
                        ((BaseActivity) mContext).doActivity(CptThemeLineIntroductionActivity.class, bundle);
                    } else {
                        // External links pass an empty title and the item's h5Url, and start
                        // H5Activity with startActivity instead of doActivity.
                        bundle.putString("h5Title", "");
                        bundle.putString("h5Url", carpoolTravel.getH5Url());
                        Intent intent = new Intent(mContext, H5Activity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.ll_carpool_list_item_no_ad, true);
            holder.setVisible(R.id.sdv_list_item_carpool_tour_ad, false);

            // Cover and avatar both take the same PICTURE_PATH prefix as the ad image.
            String themeUrl = ConfigApi.PICTURE_PATH + carpoolTravel.getCoverPictureUrl();
            String headerUrl = ConfigApi.PICTURE_PATH + carpoolTravel.getAvatar();
            //封面
            holder.setAspectRatio(R.id.sdv_list_item_carpool_tour_theme, 1f);
            holder.setSdvImageUri(R.id.sdv_list_item_carpool_tour_theme, themeUrl);
            //标题
            holder.setText(R.id.tv_li_carpool_tour_title_content, carpoolTravel.getTitle());
            //头像
            holder.setAspectRatio(R.id.sdv_list_item_carpool_tour_header, 1f);  //高宽比
            // The avatar is requested at the same pixel size for width and height, taken from one
            // dimension resource.
            holder.setSdvController(R.id.sdv_list_item_carpool_tour_header, headerUrl,
                    mContext.getResources().getDimensionPixelSize(R.dimen.img_header_width_height_list_item),
                    mContext.getResources().getDimensionPixelSize(R.dimen.img_header_width_height_list_item));
            //是否推荐
            if (Integer.parseInt(carpoolTravel.getIsTop()) == 1) {
                // Only isTop equal to 1 shows the badge. Both cases set visibility explicitly so a
                // recycled row drops a stale badge.
                holder.setVisible(R.id.tv_li_carpool_tour_top, true);
            } else {
                holder.setVisible(R.id.tv_li_carpool_tour_top, false);
            }
            //头像旁边的名字
            holder.setText(R.id.tv_li_carpool_tour_name, carpoolTravel.getMemberName());
            //出发绑定时间
            String timeStart;
            int status = Integer.parseInt(carpoolTravel.getStatus());
            // A status of 1 or higher replaces the departure time with the sign-up-ended string.
            // Status 0 shows the departure time formatted by TimeUtils.getTwoLineDay.
            if (status >= 1) {
                timeStart = mContext.getString(R.string.carpool_tour_sign_end_already);
            } else {
                timeStart = TimeUtils.getTwoLineDay(carpoolTravel.getDepartureTime());
            }
            holder.setText(R.id.tv_li_carpool_tour_time_start, timeStart);
            //出发位置
            holder.setText(R.id.tv_li_carpool_tour_address_start, String.format(mContext.getString(R.string.carpool_tour_address_start), carpoolTravel.getStartPlace()));
            //返回位置
            holder.setText(R.id.tv_li_carpool_tour_address_end, String.format(mContext.getString(R.string.carpool_tour_address_end), carpoolTravel.getEndPlace()));
            //游玩地
            holder.setText(R.id.tv_li_carpool_tour_sights, String.format(mContext.getString(R.string.carpool_tour_sights), carpoolTravel.getPlayPlace()));
            //是否可部分报名
            if ("1".equals(carpoolTravel.getIsPart())) {
                // The comparison is on the string "1", so a null isPart simply hides the label.
                holder.setVisible(R.id.tv_li_carpool_tour_status, true);
            } else {
                holder.setVisible(R.id.tv_li_carpool_tour_status, false);
            }
            //地区（例：四川，重庆）
            holder.setText(R.id.tv_li_carpool_tour_area, carpoolTravel.getArea());
            //价格
            String strMoney = String.format(mContext.getString(R.string.carpool_tour_money_per), "" + carpoolTravel.getPerCost());
            // getSb receives the range 0 to length−3, so a 10-character price string gets 0..7 and
            // its last three characters fall outside. It also receives 16 and holo_red_light.
            SpannableString spMoney = PublicUtil.getInstance().getSb(strMoney, 0, strMoney.length() - 3, 16, mContext.getResources().getColor(android.R.color.holo_red_light));
            String strMen = String.format(mContext.getString(R.string.carpool_tour_men), "" + carpoolTravel.getNeedPeople());
            // The people string gets the range 3 to length−1, so an 8-character string gets 3..7.
            SpannableString men = PublicUtil.getInstance().getSb(strMen, 3, strMen.length() - 1, 16, mContext.getResources().getColor(android.R.color.holo_red_light));
            holder.setText(R.id.tv_li_carpool_tour_money, spMoney);
            holder.setText(R.id.tv_li_carpool_tour_men, men);
            //卡片事件
            holder.setOnClickListener(R.id.card_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bdPersonalDetail = new Bundle();
                    // The card passes travelId under "ID", whereas the ad image passes businessId
                    // under the same key.
                    bdPersonalDetail.putString("ID", carpoolTravel.getTravelId());
                    ((BaseActivity) mContext).doActivity(CarpoolTourPersonalDetailActivity.class, bdPersonalDetail);
                }
            });
        }
    }
}
