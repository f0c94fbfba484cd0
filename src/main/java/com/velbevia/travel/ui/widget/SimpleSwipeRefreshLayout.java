/*
 * Lets a chosen inner view, rather than the direct child, decide whether a pull-down starts a
 * refresh.
 */
package com.velbevia.travel.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 以指定的列表判断能否下拉刷新的SwipeRefreshLayout
 */
public class SimpleSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewGroup viewGroup;

    public SimpleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        if (viewGroup != null) {
            // Direction -1 asks whether that view can still scroll up; a refresh is allowed only
            // once it is at its top.
            return ViewCompat.canScrollVertically(viewGroup, -1);
        }
        return super.canChildScrollUp();
    }
}
