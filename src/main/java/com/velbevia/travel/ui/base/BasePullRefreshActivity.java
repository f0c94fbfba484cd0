/*
 * Activity base that wires a pull-to-refresh, auto-loading RecyclerView to getListData and ends
 * its loading state when replies arrive. initSwipeRefreshParams must run before any reply comes
 * back, since both response overrides use the recycler view it stores.
 */
package com.velbevia.travel.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.velbevia.travel.R;
import com.velbevia.travel.ui.widget.recycleview.AutoLoadMoreRecyclerViewNew;
import com.velbevia.travel.ui.widget.recycleview.DividerItemDecoration;

import okhttp3.Request;

/**
 * 此类只有SwipeRefresh+RecyclerView，并无顶部布局
 *
 */
public class BasePullRefreshActivity extends BaseActivity {
    private AutoLoadMoreRecyclerViewNew recyclerViewNew;
    /**
     * Tag of the list request; a success ends the loading state only when the request tag equals
     * it.
     */
    private String GET_LIST_DATA_API = ""; //分页访问数据来源
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化下拉刷新控件
     * @param swipeRefreshLayout
     * @param recyclerViewNew
     * @param strListDataApi  分页访问数据来源
     * @param direction  LinearLayoutManager.VERTICAL
     * @param isLoadImage  true 表示支持图片处理
     */
    public void initSwipeRefreshParams(SwipeRefreshLayout swipeRefreshLayout,
                                       AutoLoadMoreRecyclerViewNew recyclerViewNew,
                                       String strListDataApi,
                                       int direction,
                                       boolean isLoadImage){
        GET_LIST_DATA_API = strListDataApi;
        this.recyclerViewNew = recyclerViewNew;
        // Linear layout in the given direction, not reversed; the divider uses the same direction.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,direction,false);//false:true实现逻辑相反
        this.recyclerViewNew.setLayoutManager(linearLayoutManager);
        this.recyclerViewNew.addItemDecoration(new DividerItemDecoration(mContext,direction, R.dimen.line_view_small_height, getResources().getColor(R.color.colorLine)));
        // Each load-more request reaches getListData with the refresh type (1 a pull, 0 the end of
        // the list); subclasses override getListData to fetch that page.
        this.recyclerViewNew.setOnLoadMoreListen(new AutoLoadMoreRecyclerViewNew.onLoadMoreListener() {
            @Override
            public void loadMore(int refreshType) {
                getListData(refreshType);
            }
        }, swipeRefreshLayout,isLoadImage);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // Successful replies to other requests leave the list's loading state on.
        if (GET_LIST_DATA_API.equals(request.tag())) {
            recyclerViewNew.setLoading(false);
        }
    }

    @Override
    public void responseFailed(String requestFailedMsg, Request request) {
        super.responseFailed(requestFailedMsg, request);
        // Any failed request ends loading, whatever its endpoint.
        recyclerViewNew.setLoading(false);
    }

    /**
     * 列表数据
     * @param refreshType
     */
    protected void getListData(int refreshType){

    }
}
