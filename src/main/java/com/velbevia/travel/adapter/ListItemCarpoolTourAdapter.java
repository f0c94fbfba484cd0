/*
 * Feeds a list of carpool travel entries, each drawn either as a full-width advertisement image or
 * as a tour card depending on whether dataType is 2. Ad rows hide the card layout and route taps
 * by dataAdType to the theme-line introduction screen, the personal-detail screen or an H5 page.
 * Card rows fill in title, organizer avatar, departure time, places, participation status, price
 * and head count, and open the personal-detail screen on tap. Both in-app screens get a Bundle
 * whose "ID" key carries the entry's id. resetData replaces the list and refreshData appends a
 * page, each followed by notifyDataSetChanged so getView rebinds recycled rows through their
 * ViewHolder.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelListResponse;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourPersonalDetailActivity;
import com.velbevia.travel.ui.main.carpooltour.CptThemeLineIntroductionActivity;
import com.velbevia.travel.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游的列表的适配器
 */
public class ListItemCarpoolTourAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Owned by the adapter and never reassigned; resetData and refreshData copy elements into it.
     */
    private List<CarpoolTravelListResponse> objects = new ArrayList<>();

    public ListItemCarpoolTourAdapter(Context context) {

        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {

        return objects.size();
    }

    public CarpoolTravelListResponse getItem(int position) {

        return objects.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A ViewHolder is built only for a newly inflated row; recycled rows reuse the one stored
        // in their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_carpool_tour, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        initializeViews(this.getItem(position), (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(final CarpoolTravelListResponse carpoolTravel, ViewHolder holder) {

        // dataType is parsed as an int, so a null or non-numeric value throws
        // NumberFormatException here. The value 2 selects the advertisement layout and every other
        // number selects the tour card.
        if (Integer.parseInt(carpoolTravel.getDataType()) == 2) {

            // Each branch sets the visibility of both the ad image and the card layout, because a
            // recycled row may have shown the other kind.
            holder.sdvAdSimpleDraweeView.setVisibility(View.VISIBLE);
            // The ratio is width over height, so a 400 px wide ad comes out about 300 px tall.
            holder.sdvAdSimpleDraweeView.setAspectRatio(1.33f);
            holder.sdvAdSimpleDraweeView.setImageURI(Uri.parse(ConfigApi.PICTURE_PATH
                    + carpoolTravel.getCoverPictureUrl()));
            holder.llCarpoolTourNoAd.setVisibility(View.GONE);

            final String type = carpoolTravel.getDataAdType(); // 1-主题线路介绍, 2-拼车游详情, 其他-H5链接
            // A new listener is set on every bind, so it always captures this row's entry and type
            // rather than a recycled row's.
            holder.sdvAdSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // Ad rows put businessId under "ID", while card rows put travelId under the
                    // same key.
                    bundle.putString("ID", carpoolTravel.getBusinessId());
                    // Comparing from the literal lets a null type fall through to the H5 branch
                    // instead of throwing.
                    if ("1".equals(type)) {

                        ((BaseActivity) context).doActivity(CptThemeLineIntroductionActivity.class,
                                bundle);
                    } else if ("2".equals(type)) {

                        ((BaseActivity) context).doActivity(CarpoolTourPersonalDetailActivity.class,
                                bundle);
                    } else {
                        PublicUtil.getInstance().jumpToH5Activity(context, "",
                                carpoolTravel.getH5Url());
                    }
                }
            });

        } else {

            holder.llCarpoolTourNoAd.setVisibility(View.VISIBLE);
            holder.sdvAdSimpleDraweeView.setVisibility(View.GONE);

            // Both image addresses are the configured picture prefix joined with the relative path
            // carried by the entry.
            String themeUrl = ConfigApi.PICTURE_PATH + carpoolTravel.getCoverPictureUrl();
            String headerUrl = ConfigApi.PICTURE_PATH + carpoolTravel.getAvatar();

            // The avatar request asks the image pipeline to resize to a square whose width and
            // height are both the img_header_width_height_list_item dimension in pixels.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                    Uri.parse(headerUrl))
                    .setResizeOptions(new ResizeOptions(
                            context.getResources().getDimensionPixelSize(
                                    R.dimen.img_header_width_height_list_item),
                            context.getResources().getDimensionPixelSize(
                                    R.dimen.img_header_width_height_list_item)))
                    .build();

            // Handing over the view's current controller lets Fresco reuse it when the row is
            // recycled.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco
                    .newDraweeControllerBuilder()
                    .setOldController(holder.sdvListItemCarpoolTourHeader.getController())
                    .setImageRequest(imageRequest)
                    .build();

            holder.sdvListItemCarpoolTourTheme.setAspectRatio(1.33f);
            holder.sdvListItemCarpoolTourTheme.setImageURI(Uri.parse(themeUrl));

            // Parsed the same way as dataType, so non-numeric input throws. The value 1 picks the
            // line title, and every other number picks the theme title.
            int themeLineType = Integer.parseInt(carpoolTravel.getTravelType());

            if (themeLineType == 1) {
                holder.tvLiCarpoolTourTitle.setText(context.getString(R.string.carpool_tour_line_title));
            } else {
                holder.tvLiCarpoolTourTitle.setText(context.getString(R.string.carpool_tour_theme_title));
            }
            holder.tvLiCarpoolTourTitleContent.setText(carpoolTravel.getTitle());

            holder.sdvListItemCarpoolTourHeader.setAspectRatio(1f);
            // The avatar is set through this controller rather than setImageURI, so the resize
            // options above take effect.
            holder.sdvListItemCarpoolTourHeader.setController(controller);
            holder.tvLiCarpoolTourName.setText(carpoolTravel.getMemberName());

            holder.tvLiCarpoolTourTimeStart.setText(TimeUtils.getTwoLineDay(carpoolTravel.getDepartureTime()));

            holder.tvLiCarpoolTourAddressStart.setText(String.format(
                    context.getString(R.string.carpool_tour_address_start), carpoolTravel.getStartPlace()));
            holder.tvLiCarpoolTourAddressEnd.setText(String.format(
                    context.getString(R.string.carpool_tour_address_end), carpoolTravel.getEndPlace()));
            holder.tvLiCarpoolTourSights.setText(String.format(
                    context.getString(R.string.carpool_tour_sights), carpoolTravel.getPlayPlace()));

            // Only the exact string "1" shows the status label. Null or any other value hides it,
            // and the explicit GONE clears whatever a recycled row showed.
            if ("1".equals(carpoolTravel.getIsPart())) {
                holder.tvLiCarpoolTourStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvLiCarpoolTourStatus.setVisibility(View.GONE);
            }


            // Prepending "" turns perCost into its string form before it is placed in the
            // carpool_tour_money_per text.
            String strMoney = String.format(
                    context.getString(R.string.carpool_tour_money_per), "" +
                            carpoolTravel.getPerCost());
            // getSb gets the range 0 to length−3, which is every character but the last three of
            // the formatted text; a 9-character string gives 0 to 6. It also receives 16 and the
            // holo_red_light color.
            SpannableString spMoney = PublicUtil.getInstance().getSb(
                    strMoney,
                    0, strMoney.length() - 3, 16,
                    context.getResources().getColor(android.R.color.holo_red_light));
            holder.tvLiCarpoolTourMoney.setText(spMoney);

            String strMen = String.format(
                    context.getString(R.string.carpool_tour_men), "" +
                            carpoolTravel.getNeedPeople());
            // This range starts at 3 and stops one short of the end, so a 10-character string
            // gives 3 to 9. Both offsets count from the formatted string's ends, so they follow
            // the layout of the carpool_tour_men text.
            SpannableString men = PublicUtil.getInstance().getSb(strMen,
                    3, strMen.length() - 1, 16,
                    context.getResources().getColor(android.R.color.holo_red_light));
            holder.tvLiCarpoolTourMen.setText(men);

            // 跳转到跟团游玩详情
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bdPersonalDetail = new Bundle();
                    bdPersonalDetail.putString("ID", carpoolTravel.getTravelId());
                    ((BaseActivity) context).doActivity(
                            CarpoolTourPersonalDetailActivity.class, bdPersonalDetail);
                }
            });
        }
    }

    /**
     * A null list is ignored and the rows stay as they were. An empty list clears every row and
     * still notifies.
     */
    public void resetData(List<CarpoolTravelListResponse> list) {

        if (list != null) {
            objects.clear();
            for (int i = 0; i < list.size(); i++) {
                this.objects.add(list.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing rows. A null or empty page changes nothing and skips the notify,
     * so no rebind happens.
     */
    public void refreshData(List<CarpoolTravelListResponse> list) {

        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                this.objects.add(list.get(i));
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the views of both row kinds, since a recycled row can switch between ad and card on
     * rebind. It is built once per inflated row and applies the app font to that row.
     */
    protected class ViewHolder {

        private SimpleDraweeView sdvListItemCarpoolTourHeader;
        private TextView tvLiCarpoolTourStatus;
        private TextView tvLiCarpoolTourName;
        private TextView tvLiCarpoolTourTitle;
        private TextView tvLiCarpoolTourTitleContent;
        private CardView cardView;
        private SimpleDraweeView sdvListItemCarpoolTourTheme;
        private TextView tvLiCarpoolTourTimeStart;
        private TextView tvLiCarpoolTourAddressStart;
        private TextView tvLiCarpoolTourAddressEnd;
        private TextView tvLiCarpoolTourSights;
        private TextView tvLiCarpoolTourMoney;
        private TextView tvLiCarpoolTourMen;
        private SimpleDraweeView sdvAdSimpleDraweeView;

        private LinearLayout llCarpoolTourNoAd;

        public ViewHolder(View view) {

            sdvListItemCarpoolTourHeader = (SimpleDraweeView) view.findViewById(R.id.sdv_list_item_carpool_tour_header);
            tvLiCarpoolTourStatus = (TextView) view.findViewById(R.id.tv_li_carpool_tour_status);
            tvLiCarpoolTourName = (TextView) view.findViewById(R.id.tv_li_carpool_tour_name);
            tvLiCarpoolTourTitle = (TextView) view.findViewById(R.id.tv_li_carpool_tour_title);
            tvLiCarpoolTourTitleContent = (TextView) view.findViewById(R.id.tv_li_carpool_tour_title_content);
            cardView = (CardView) view.findViewById(R.id.card_view);
            sdvListItemCarpoolTourTheme = (SimpleDraweeView) view.findViewById(R.id.sdv_list_item_carpool_tour_theme);
            tvLiCarpoolTourTimeStart = (TextView) view.findViewById(R.id.tv_li_carpool_tour_time_start);
            tvLiCarpoolTourAddressStart = (TextView) view.findViewById(R.id.tv_li_carpool_tour_address_start);
            tvLiCarpoolTourAddressEnd = (TextView) view.findViewById(R.id.tv_li_carpool_tour_address_end);
            tvLiCarpoolTourSights = (TextView) view.findViewById(R.id.tv_li_carpool_tour_sights);
            tvLiCarpoolTourMoney = (TextView) view.findViewById(R.id.tv_li_carpool_tour_money);
            tvLiCarpoolTourMen = (TextView) view.findViewById(R.id.tv_li_carpool_tour_men);
            sdvAdSimpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sdv_list_item_carpool_tour_ad);
            llCarpoolTourNoAd = (LinearLayout) view.findViewById(R.id.ll_carpool_list_item_no_ad);
            MyApplication.applyFont(view);
        }
    }
}
