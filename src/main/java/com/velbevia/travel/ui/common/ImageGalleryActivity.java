/*
 * Shows a swipeable pager of images described by a JSON array in the "json" extra, opening at the
 * index given in the "position" extra. Each page is a TravelFileItem served by
 * ImageGalleryPageAdapter. On every page change, onPageSelected rewrites the caption and an
 * "n/count" label from travelFileItems and count, which initData fills.
 */
package com.velbevia.travel.ui.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velbevia.library.common.widget.GalleryViewPage;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.ImageGalleryPageAdapter;
import com.velbevia.travel.core.entity.TravelFileItem;
import com.velbevia.travel.ui.base.BaseActivity;

import java.util.List;

public class ImageGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private GalleryViewPage vpImageGallery;
    private TextView tvImageDescription;
    private TextView tvImagePosition;
    /**
     * Falls back to the first image when the "position" extra is absent.
     */
    private int defaultCurrPosition = 0;
    /**
     * Size of travelFileItems, kept for the "n/count" label.
     */
    private int count;

    private ImageGalleryPageAdapter galleryPageAdapter;
    private List<TravelFileItem> travelFileItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist while the base class
        // sets up.
        setContentView(R.layout.activity_image_gallery);
        super.onCreate(savedInstanceState);
        // 初始化 控件、监听事件
        this.initViewListen();
        this.initData();
    }

    private void initViewListen() {
        vpImageGallery = (GalleryViewPage) findViewById(R.id.vp_image_gallery);
        tvImageDescription = (TextView) findViewById(R.id.tv_image_description);
        tvImagePosition = (TextView) findViewById(R.id.tv_image_position);
        vpImageGallery.setOnPageChangeListener(this);

    }

    private void initData() {

        String json = getIntent().getStringExtra("json");
        travelFileItems = JSON.parseArray(json, TravelFileItem.class);
        defaultCurrPosition = getIntent().getIntExtra("position", 0);
        // With a null or empty list the pager gets no adapter and both labels stay blank.
        if (travelFileItems != null && !travelFileItems.isEmpty()) {

            this.count = travelFileItems.size();

            galleryPageAdapter = new ImageGalleryPageAdapter(travelFileItems, mContext);

            vpImageGallery.setAdapter(galleryPageAdapter);

            vpImageGallery.setCurrentItem(defaultCurrPosition);

            tvImageDescription.setText(travelFileItems.get(defaultCurrPosition).getDescription());

            // The int addition runs before string concatenation, so position 2 of 5 items shows
            // "3/5" rather than "21/5".
            tvImagePosition.setText(defaultCurrPosition + 1 + "/" + count);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Relies on travelFileItems, which is always set when pages exist, because the adapter is
        // only attached to a non-empty list.
        tvImageDescription.setText(travelFileItems.get(position).getDescription());
        tvImagePosition.setText(position + 1 + "/" + count);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
