/*
 * Row holder shared by the ListView and RecyclerView adapters. It wraps one inflated row, caches
 * child views by id on first lookup, and offers setters for text, visibility, click state and
 * Fresco images. The ListView path stores the holder in the row's tag, so a recycled convertView
 * yields the same holder. Both paths go through the constructor, which applies the app font to the
 * whole row. mPosition is written by get and by CommonRecycleAdapter.onBindViewHolder.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbevia.library.application.BaseApplication;

/**
 * 通用ViewHolder，ListView（CommonAdapter）与RecyclerView（CommonRecycleAdapter）共用
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps each view id to its child view. getView fills it lazily, so each id costs one
     * findViewById per holder.
     */
    private SparseArray<View> views = new SparseArray<>();
    int mPosition;

    public ViewHolder(View itemView) {
        super(itemView);
        // Runs once per inflated row, before any text is bound; a recycled row is not restyled.
        BaseApplication.applyFont(itemView);
    }

    /**
     * ListView用：convertView为空时新建并存入tag，否则复用tag中的holder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
            holder.itemView.setTag(holder);
        } else {
            // Any convertView passed here must have come from this method, since its tag is cast
            // to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mPosition = position;
        return holder;
    }

    /**
     * 当前绑定的位置
     */
    public int getmPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id missing from the row caches null, so it is looked up again each time and the
            // setter throws NullPointerException.
            views.put(viewId, view);
        }
        // This is an unchecked cast: a wrong view type for the id throws ClassCastException at the
        // caller's cast or assignment.
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextCommon(int viewId, String text) {
        setText(viewId, text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setTextColorCommon(int viewId, int color) {
        setTextColor(viewId, color);
    }

    public void setTextBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setButtonImageResource(int viewId, int resId) {
        // Sets the background, not the image content.
        getView(viewId).setBackgroundResource(resId);
    }

    public void setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they also give up their layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
    }

    public void setClickEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setAspectRatio(int viewId, float ratio) {
        ((SimpleDraweeView) getView(viewId)).setAspectRatio(ratio);
    }

    public void setSdvImageUri(int viewId, String url) {
        setImageFresco(viewId, Uri.parse(url));
    }

    public void setImageFresco(int viewId, Uri uri) {
        ((SimpleDraweeView) getView(viewId)).setImageURI(uri);
    }

    /**
     * 按width*height解码图片，复用旧controller
     */
    public void setSdvController(int viewId, String url, int width, int height) {
        SimpleDraweeView view = getView(viewId);
        // ResizeOptions lets Fresco decode at about width × height instead of full size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the old controller lets Fresco reuse it when the view is rebound.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController()).setImageRequest(imageRequest).build());
    }
}
