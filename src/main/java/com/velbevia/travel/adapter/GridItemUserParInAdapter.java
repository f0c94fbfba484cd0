/*
 * Binds enlisted members to a grid of avatar cells. Each cell shows the member's picture, loaded
 * from ConfigApi.PICTURE_PATH plus the avatar path, along with the member name. It also shows a
 * sign-up count when cnt exceeds 1, and a call icon that is hidden on the cell whose memberId
 * matches the user fetched from MyApplication at construction. setData replaces the rows and
 * recomputes isHasOneSignMore before notifying, so getView reads a flag that matches the current
 * data. Rows are recycled through a ViewHolder stored as each cell's tag.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.EnlistItem;
import com.velbevia.travel.core.greendao.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 参团的用户头像列表的adapter适配器
 */
public class GridItemUserParInAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<EnlistItem> objects = new ArrayList<>();
    /**
     * Read once in the constructor and compared against each item's memberId in initializeViews.
     */
    private User user;
    /**
     * Set by setData when any item of the current data has cnt above 1; while true, rows with cnt
     * of 1 or less keep the sign-count view's space (invisible), otherwise it is gone.
     */
    private boolean isHasOneSignMore = false;

    public GridItemUserParInAdapter(Context context) {
        this.user = MyApplication.getCurrentUser();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public GridItemUserParInAdapter(Context context, List<EnlistItem> data) {
        this.user = MyApplication.getCurrentUser();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The given list becomes the backing list itself, so a later setData clears and refills
        // that same list object.
        this.objects = data;
    }

    @Override
    public int getCount() {

        return objects.size();
    }

    @Override
    public EnlistItem getItem(int position) {

        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Only a freshly inflated cell builds a ViewHolder. A recycled convertView already carries
        // one in its tag, which is why the cast below works on both paths.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.grid_item_user_par_in, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        initializeViews(this.getItem(position), (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(EnlistItem object, ViewHolder holder) {

        // Aspect ratio 1 keeps the avatar square, with height following width.
        holder.sdvCtPersonalDetailParInHeader.setAspectRatio(1f);
        holder.sdvCtPersonalDetailParInHeader
                .setImageURI(Uri.parse(ConfigApi.PICTURE_PATH + object.getAvatar()));
        holder.tvCtPersonalDetailParInName.setText(object.getMemberName());
        int signNum = object.getCnt();
        // For example, cnt 3 shows the count through the carpool_tour_par_sign_num format. cnt 1
        // hides the view, keeping its space only when another row in the data has a count, so
        // those cells lay out like the ones that show one.
        if (signNum > 1) {
            holder.tvCtPersonalDetailSignNum
                    .setText(String.format(context.getString(R.string.carpool_tour_par_sign_num),
                            signNum));
            holder.tvCtPersonalDetailSignNum.setVisibility(View.VISIBLE);
        } else {
            holder.tvCtPersonalDetailSignNum.setVisibility(isHasOneSignMore ? View.INVISIBLE : View.GONE);
        }


        // Both branches set visibility explicitly, so a recycled cell never keeps the icon state
        // of the member it showed before.
        if(object.getMemberId().equals(user.getUserId())) {
            holder.ivItemParInCall.setVisibility(View.INVISIBLE);
        } else {
            holder.ivItemParInCall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null leaves the current rows untouched. Otherwise the contents are replaced and
     * isHasOneSignMore is set again from them: true if any item's cnt exceeds 1.
     */
    public void setData(List<EnlistItem> userList) {

        if (userList != null) {
            objects.clear();
            objects.addAll(userList);
            // Cleared before the scan so data with no count above 1 does not inherit true from
            // earlier data.
            isHasOneSignMore = false;
            int count = userList.size();
            for (int i = 0; i < count; i++) {
                if (userList.get(i).getCnt() > 1) {
                    isHasOneSignMore = true;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the cell's views once per inflation and applies the app font to the whole cell at
     * that moment.
     */
    protected class ViewHolder {

        private SimpleDraweeView sdvCtPersonalDetailParInHeader;
        private TextView tvCtPersonalDetailParInName;
        private TextView tvCtPersonalDetailSignNum;

        private ImageView ivItemParInCall;

        public ViewHolder(View view) {

            sdvCtPersonalDetailParInHeader = (SimpleDraweeView) view.findViewById(R.id.sdv_ct_personal_detail_par_in_header);
            tvCtPersonalDetailParInName = (TextView) view.findViewById(R.id.tv_ct_personal_detail_par_in_name);
            tvCtPersonalDetailSignNum = (TextView) view.findViewById(R.id.tv_ct_personal_detail_sign_num);
            ivItemParInCall = (ImageView) view.findViewById(R.id.iv_item_par_in_call);
            MyApplication.applyFont(view);
        }
    }
}
