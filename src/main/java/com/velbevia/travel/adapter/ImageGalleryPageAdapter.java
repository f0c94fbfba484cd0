/*
 * Pager adapter that builds one Fresco image view per page. It loads each item's picture URL under
 * ConfigApi.PICTURE_PATH and scales the image to fit whole inside the page.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.TravelFileItem;

import java.util.List;

/**
 * 图片浏览：每页一张完整显示的图片
 */
public class ImageGalleryPageAdapter extends PagerAdapter {

    private List<TravelFileItem> travelFileItems;
    private Context context;

    public ImageGalleryPageAdapter(List<TravelFileItem> travelFileItems, Context context) {
        this.travelFileItems = travelFileItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return travelFileItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView sdv = new SimpleDraweeView(context);
        sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The item's URL is appended to the base path, so it must be relative to that path.
        sdv.setImageURI(Uri.parse(ConfigApi.PICTURE_PATH + travelFileItems.get(position).getPictureUrl()));
        container.addView(sdv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return sdv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view pairs with the addView in instantiateItem. Nothing is cached, so a
        // page that is revisited is rebuilt and its image loaded again.
        container.removeView((View) object);
    }
}
