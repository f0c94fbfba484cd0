/*
 * Fetches the signed-in member's orders and lists them. onCreate sends the list request with the
 * member id, and responseSuccess binds the parsed orders to the list. A tap stores the row
 * position and opens OrderDetailCtActivity for that order number. When that screen returns
 * NORMAL_JUMP_REQ_A, onActivityResult passes the returned status for the stored row to the
 * adapter.
 */
package com.velbevia.travel.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.ListItemOrderAdapter;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.TourisOrderDetail;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

import okhttp3.Request;

/**
 * Lists the signed-in member's orders. Opening one waits for NORMAL_JUMP_REQ_A to refresh that row's
 * status.
 */
public class OrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private User user;
    private ListView lvOrderList;
    private HttpParams httpParams;
    /**
     * The row last opened; onActivityResult updates the status of this row.
     */
    private int selectPosition;
    private ListItemOrderAdapter orderListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_ct_list);
        super.onCreate(savedInstanceState);
        lvOrderList = (ListView) findViewById(R.id.lv_order_list);
        lvOrderList.setOnItemClickListener(this);

        // 订单列表数据的网络请求
        initOrderListData();
    }

    private void initOrderListData() {
        // getCurrentUser must return a user here, or reading its id throws.
        user = MyApplication.getCurrentUser();
        httpParams = new HttpParams();
        httpParams.put("memberId",user.getUserId());
        getDataServer(ConfigApi.API_GET_ORDER_CT_LIST, httpParams, R.string.order_ct_list_loading);

    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // Every reply is parsed as a JSON array of orders, and a new adapter replaces the old one.
        List<TourisOrderDetail>orderList = JSONArray.parseArray(strResult, TourisOrderDetail.class);
        orderListAdapter = new ListItemOrderAdapter(mContext,orderList);
        lvOrderList.setAdapter(orderListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        selectPosition = position;
        Bundle bundle = new Bundle();
        bundle.putString("order_number", ((TourisOrderDetail)parent.getAdapter().getItem(position)).getOrderNum());
        // The request code here does not matter for the refresh, because onActivityResult checks
        // only the result code.
        doActivity(OrderDetailCtActivity.class, bundle, ConfigCode.NORMAL_JUMP_REQ_A);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NORMAL_JUMP_REQ_A matches the code OrderDetailCtActivity sets along with "order_status"; any other
        // result code leaves the row unchanged.
        if(resultCode == ConfigCode.NORMAL_JUMP_REQ_A){
            // The extras must carry "order_status", for example "-1" after the order was cancelled
            // on the detail screen.
            String status = data.getExtras().getString("order_status");
            orderListAdapter.refreshStatus(selectPosition, status);

        }
    }
}
