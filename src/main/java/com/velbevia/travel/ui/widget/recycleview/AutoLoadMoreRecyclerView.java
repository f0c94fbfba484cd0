/*
 * Adapts a no-argument load-more callback to the parent list's typed listener.
 */
package com.velbevia.travel.ui.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有上拉加载更多的列表，下拉刷新由调用方另行处理
 */
public class AutoLoadMoreRecyclerView extends AutoLoadMoreRecyclerViewNew {

    public AutoLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(final onLoadMoreListener loadMoreListener) {
        // The type argument from the parent is dropped; null and false are passed for the parent's
        // other two parameters.
        setOnLoadMoreListen(new AutoLoadMoreRecyclerViewNew.onLoadMoreListener() {
            @Override
            public void loadMore(int type) {
                loadMoreListener.loadMore();
            }
        }, null, false);
    }

    /**
     * 上拉加载更多的回调接口
     */
    public interface onLoadMoreListener {
        void loadMore();
    }
}
