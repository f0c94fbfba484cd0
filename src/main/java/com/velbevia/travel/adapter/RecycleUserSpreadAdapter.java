/*
 * Backs a grid of nearby people whose entries can be toggled in and out of a selection. setData
 * copies the given entries into the adapter's own list and clears every entry's select flag. Each
 * row shows a circular avatar, with a blue border 8 wide when selected and 0 otherwise, plus the
 * member name. A tap only reports the row position, stored as the view tag during binding, to the
 * registered listener. Flipping an entry is done through refreshSelectStatus, and isHasSelected
 * and getIsSelectUserList read the flags back.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.apibeen.NearPeopleResponse;

import java.util.ArrayList;
import java.util.List;

public class RecycleUserSpreadAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * The list is owned by the adapter, but its elements are the same objects passed to setData,
     * so changing a select flag here changes it for the caller too.
     */
    private List<NearPeopleResponse> objects = new ArrayList<>();
    /**
     * Stays null until setItemClickListener is called; onClick ignores taps while it is null.
     */
    private OnRecyclerViewItemClickListener itemClickListener = null;

    private Context context;
    private LayoutInflater layoutInflater;

    public RecycleUserSpreadAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater applies no layout params from a parent
        // to the row's root.
        View view = layoutInflater.inflate(R.layout.grid_item_user_spread, null);
        // One listener, the adapter itself, serves every row; rows are told apart by the position
        // tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new SpreadHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpreadHolder spreadHolder = (SpreadHolder) holder;
        // The tag is reset on every bind because a recycled view still carries the position it
        // showed before.
        spreadHolder.itemView.setTag(position);
        NearPeopleResponse nearPeople = getItem(position);
        boolean isSelected = nearPeople.isSelect();

        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());

        // Takes the RoundingParams object from the view's current hierarchy and changes it in
        // place before handing it to the new hierarchy built below.
        RoundingParams roundingParams = spreadHolder.sdvCtPersonalDetailSpreadHeader.getHierarchy().getRoundingParams();
        // Example: a selected entry gets a border 8.0 wide and an unselected one gets 0, so the
        // blue colour set below only shows on selected avatars.
        if (isSelected) {
            roundingParams.setBorderWidth(8.0f);
        } else {
            roundingParams.setBorderWidth(0);
        }
        roundingParams.setBorderColor(context.getResources().getColor(R.color.colorBlue));
        roundingParams.setRoundAsCircle(true);


        // A new hierarchy is built on every bind. Placeholder and failure both show the default
        // header icon fitted to center, the loaded avatar is focus-cropped, and images fade in
        // over 2000 ms.
        GenericDraweeHierarchy draweeHierarchy = builder
                .setRoundingParams(roundingParams)
                .setFadeDuration(2000)
                .setPlaceholderImage(context.getResources().getDrawable(
                        R.drawable.ic_header_default), ScalingUtils.ScaleType.FIT_CENTER)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setFailureImage(context.getResources().getDrawable(
                        R.drawable.ic_header_default), ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        spreadHolder.sdvCtPersonalDetailSpreadHeader.setHierarchy(draweeHierarchy);
        // Ratio 1 makes the height equal the width, so the round-as-circle setting gives a true
        // circle.
        spreadHolder.sdvCtPersonalDetailSpreadHeader.setAspectRatio(1);
        // No separator is inserted between PICTURE_PATH and the avatar value, so the avatar string
        // has to carry its own leading slash.
        spreadHolder.sdvCtPersonalDetailSpreadHeader.setImageURI(Uri.parse(ConfigApi.PICTURE_PATH + nearPeople.getAvatar()));
        spreadHolder.tvCtPersonalDetailSpreadName.setText(nearPeople.getMemberName());

    }

    @Override
    public void onClick(View v) {
        //回调
        if (itemClickListener != null) {
            // The tag was boxed from an int by setTag(position), and the cast unboxes it back to
            // the position of the last bind.
            itemClickListener.OnItemClick(v, (Integer) v.getTag());
        }
    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * A null list leaves the current data and flags untouched. Otherwise the contents are replaced
     * and every entry starts unselected; for example, three incoming entries with one selected all
     * come out unselected.
     */
    public void setData(List<NearPeopleResponse> spreadList) {
        if (spreadList != null) {
            objects.clear();
            objects.addAll(spreadList);
            int count = objects.size();
            for (int i = 0; i < count; i++) {
                objects.get(i).setSelect(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true at the first selected entry; an empty list, or one with no selected entry,
     * gives false.
     */
    public boolean isHasSelected() {
        boolean isHasSelected = false;
        int count = getItemCount();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                if (objects.get(i).isSelect()) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return isHasSelected;

    }

    public NearPeopleResponse getItem(int position) {
        return objects.get(position);
    }

    /**
     * Flips one flag, e.g. false to true, then rebinds every row so the border width follows. A
     * position outside the list throws from List.get.
     */
    public void refreshSelectStatus(int position) {
        NearPeopleResponse user = getItem(position);
        user.setSelect(!user.isSelect());
        notifyDataSetChanged();
    }

    /**
     * Builds a new list, in adapter order, of the same entry objects whose flag is set; it is
     * empty when none are selected.
     */
    public List<NearPeopleResponse> getIsSelectUserList() {
        List<NearPeopleResponse> selectList = new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).isSelect()) {
                selectList.add(getItem(i));
            }
        }
        return selectList;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public class SpreadHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdvCtPersonalDetailSpreadHeader;
        private TextView tvCtPersonalDetailSpreadName;

        public SpreadHolder(View view) {
            super(view);
            sdvCtPersonalDetailSpreadHeader = (SimpleDraweeView) view.findViewById(R.id.sdv_ct_personal_detail_spread_header);
            tvCtPersonalDetailSpreadName = (TextView) view.findViewById(R.id.tv_ct_personal_detail_spread_name);
            // Runs MyApplication.applyFont once, when the holder is created, rather than on every
            // bind.
            MyApplication.applyFont(view);
        }

    }

    /**
     * Row-tap callback; position is the value read from the tapped view's tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void OnItemClick(View view, int position);
    }

}
