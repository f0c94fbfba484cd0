/*
 * Fragment version of the pull-to-refresh base: it sets up the auto-loading list, sends its
 * load-more requests to getListData, and ends the list's loading state when replies arrive.
 * Because BaseFragment tags each request with its endpoint, a success ends loading only for the
 * endpoint given to initSwipeRefreshParams, while any failure ends it.
 */
package com.velbevia.travel.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.velbevia.travel.R;
import com.velbevia.travel.ui.widget.recycleview.AutoLoadMoreRecyclerViewNew;
import com.velbevia.travel.ui.widget.recycleview.DividerItemDecoration;

import okhttp3.Request;

/**
 * Fragment+SwipeRefresh+RecycleView
 * 刷新必须继承当前类，自动回调刷新方法
 * 防止出现正在加载的提示没有关闭现象
 *
 */
public class BasePullRefreshFragment extends BaseFragment {
    private AutoLoadMoreRecyclerViewNew loadMoreRecyclerView;
    /**
     * Endpoint compared with each reply's request tag; empty until initSwipeRefreshParams sets it.
     */
    private String GET_LIST_DATA_API = ""; //分页访问数据来源
    /**
     *  初始化下拉刷新控件
     * @param swipeRefreshLayout  SwipeRefresh控件
     * @param recyclerView  RecycleView控件
     * @param strListDataApi  分页访问数据来源
     * @param direction  LinearLayoutManager.VERTICAL
     * @param isLoadImage  true 表示支持图片处理
     */
    public void initSwipeRefreshParams(SwipeRefreshLayout swipeRefreshLayout,
                                       AutoLoadMoreRecyclerViewNew recyclerView,
                                       String strListDataApi,
                                       int direction,
                                       boolean isLoadImage){
        GET_LIST_DATA_API = strListDataApi;
        this.loadMoreRecyclerView = recyclerView;
        // Not reversed; the divider below uses the same direction.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,direction,false);
        loadMoreRecyclerView.setLayoutManager(linearLayoutManager);
        loadMoreRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,direction, R.dimen.line_view_small_height, getResources().getColor(R.color.colorLine)));
        // Each load-more request reaches getListData with the refresh type (1 a pull, 0 the end of
        // the list); subclasses override getListData to fetch that page.
        loadMoreRecyclerView.setOnLoadMoreListen(new AutoLoadMoreRecyclerViewNew.onLoadMoreListener() {
            @Override
            public void loadMore(int refreshType) {
                getListData(refreshType);
            }
        }, swipeRefreshLayout,isLoadImage);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // initSwipeRefreshParams must have run before replies come in, or loadMoreRecyclerView is
        // null here and in responseFailed.
        if (GET_LIST_DATA_API.equals(request.tag())) {
            loadMoreRecyclerView.setLoading(false);
        }
    }

    @Override
    public void responseFailed(String requestFailedMsg, Request request) {
        super.responseFailed(requestFailedMsg, request);
        // Ended for every failure, list request or not, so a failed list page does not stay in
        // loading.
        loadMoreRecyclerView.setLoading(false);
    }

    /**
     * 刷新列表数据接口
     * @param refreshType
     */
    protected void getListData(int refreshType){

    }
}
