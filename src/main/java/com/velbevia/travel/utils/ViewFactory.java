/*
 * Builds a Fresco image view that loads the given URL; each call makes a fresh view, because a
 * view can sit in only one parent.
 */
package com.velbevia.travel.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 广告轮播页的图片视图
 */
public class ViewFactory {

    /**
     * 每次返回新的视图，同一地址可同时用于两页
     */
    public static ImageView getImageView(Context context, String url) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setImageURI(Uri.parse(url));
        return imageView;
    }
}
