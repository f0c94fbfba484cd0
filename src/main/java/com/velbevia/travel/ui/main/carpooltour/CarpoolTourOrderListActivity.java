/*
 * Lists the current user's carpool orders in a recycler view with pull-to-refresh and load-more.
 * onCreate sets the layout, wires the adapter, loads the user and requests the first batch with
 * refresh type 1. initData must run before getListData because the request reads user. getListData
 * anchors each request on the id of the first or last item already in the adapter, and
 * responseSuccess parses the reply and passes the rows back to that same adapter.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.CommonRecycleAdapter;
import com.velbevia.travel.adapter.ViewHolder;
import com.velbevia.travel.adapter.interf.OnItemClickListener;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.apibeen.CarTravelListRequest;
import com.velbevia.travel.core.entity.apibeen.CarTravelListResponse;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BasePullRefreshActivity;
import com.velbevia.travel.ui.widget.SimpleSwipeRefreshLayout;
import com.velbevia.travel.ui.widget.recycleview.AutoLoadMoreRecyclerViewNew;
import com.velbevia.travel.core.config.ConfigApi;

import java.util.List;

import okhttp3.Request;

/**
 * 说明: 拼车列表
 */
public class CarpoolTourOrderListActivity extends BasePullRefreshActivity {
  private SimpleSwipeRefreshLayout swipeRefreshLayout;
  private AutoLoadMoreRecyclerViewNew rvCarpoolTourOrder;
  private CommonRecycleAdapter<CarTravelListResponse> commonAdapter;
  private User user;
  /**
   * Indexed by order status + 1, so status -1 maps to the first entry and 4 to the last; valid
   * statuses run from -1 to 4.
   */
  private int[] statusId = {
      R.string.carpool_order_detail_status_failed,
      R.string.carpool_order_detail_status_preparing,
      R.string.carpool_order_detail_status_success,
      R.string.carpool_order_detail_status_car_done,
      R.string.carpool_tour_in_progress,
      R.string.order_detail_status_finish
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_carpool_tour_order_list);
    super.onCreate(savedInstanceState);
    initViewListen();
    initData();
    showProgressDialog(R.string.loading_data_order_list);
    getListData(1);
  }

  private void initData() {
    setTitle(R.string.carpool_tour_list_sights);
    user = MyApplication.getCurrentUser();
  }

  private void initViewListen() {
    swipeRefreshLayout = (SimpleSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    rvCarpoolTourOrder = (AutoLoadMoreRecyclerViewNew) findViewById(R.id.lv_carpool_tour_order);
    swipeRefreshLayout.setViewGroup(rvCarpoolTourOrder);
    // The API constant passed here is the same tag that responseSuccess matches against.
    initSwipeRefreshParams(swipeRefreshLayout,
        rvCarpoolTourOrder,
        ConfigApi.API_GET_CARPOOL_ORDER_LIST,
        1,
        false);

    commonAdapter = new CommonRecycleAdapter<CarTravelListResponse>(
        mContext, R.layout.list_item_carpool_tour_order) {
      @Override
      public void convert(ViewHolder holder, CarTravelListResponse carTravelListResponse) {
        holder.setText(R.id.tv_item_order_title, carTravelListResponse.getTitle());
        //发起或参与
        holder.setText(R.id.tv_status_par, ("1".equals(carTravelListResponse.getIsLaunchOrPartin())) ?
            getString(R.string.carpool_tour_par_status_sponsor) : getString(R.string.carpool_tour_par_status_in));
        //订单状态
        int statusCar = Integer.parseInt(carTravelListResponse.getStatus());
        // The status must be a numeric string for parseInt. Status 1 and above get a filled blue
        // badge with white text, while 0 and -1 get an outlined badge with blue text.
        if (statusCar >= 1) {
          holder.setTextBackgroundRes(R.id.tv_status_order, R.drawable.sp_semicircle_all_blue);
          holder.setTextColor(R.id.tv_status_order, Color.WHITE);
        } else {
          holder.setTextBackgroundRes(R.id.tv_status_order, R.drawable.sp_semicircle_blue_stroke);
          holder.setTextColor(R.id.tv_status_order, getResources().getColor(R.color.colorBlue));
        }
        // Example: status "2" gives index 3, the car-done string, shown on a filled badge.
        holder.setText(R.id.tv_status_order, getString(statusId[statusCar + 1]));
        //订单号 金额 开始时间
        holder.setText(R.id.tv_item_order_number
            , String.format(getString(R.string.order_list_order_number), carTravelListResponse.getOrderNum()));
        holder.setText(R.id.tv_item_order_amount_real,
            String.format(getString(R.string.money_amount), carTravelListResponse.getAmount()));
        holder.setText(R.id.tv_item_order_start_date
            , String.format(getString(R.string.order_list_start_date)
                , TimeUtils.getFormatTimeFromTimestamp(carTravelListResponse.getDepartureTime(), "MM月dd日 HH:mm")));
        //拼车类别
        holder.setText(R.id.tv_item_order_type,
            ("1".equals(carTravelListResponse.getTravelType())) ? getString(R.string.main_carpool_tour)
                : getString(R.string.main_car_tour));
      }
    };
    rvCarpoolTourOrder.setAdapter(commonAdapter);
    commonAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(ViewGroup parent, View view, Object o, int position) {
        Bundle bundle = new Bundle();
        CarTravelListResponse bean = (CarTravelListResponse) o;
        // The detail screen gets the travel id under the key "ID", not the record id that
        // getListData uses for paging.
        bundle.putString("ID", bean.getTravelId());
        doActivity(CarpoolOrderDetailActivity.class, bundle);
      }

      @Override
      public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
        // Returning false leaves long clicks unhandled.
        return false;
      }
    });
  }

  @Override
  protected void getListData(int refreshType) {
    super.getListData(refreshType);
    String recordId;
    int count = commonAdapter.getItemCount();

    // Refresh type 1 anchors on the first item's id; any other type anchors on the last item's id
    // to fetch the next batch. With an empty adapter the anchor is an empty string in both cases.
    if (refreshType == 1) {
      if (count > 0) {
        recordId = commonAdapter.getItem(0).getId();
      } else {
        recordId = "";
      }
    } else {
      if (count > 0) {
        recordId = commonAdapter.getItem(count - 1).getId();
      } else {
        recordId = "";
      }
    }
    CarTravelListRequest listRequest = new CarTravelListRequest();
    listRequest.setId(recordId);
    listRequest.setMemberId(user.getUserId());
    // Requests 10 records per call.
    listRequest.setNum(10);
    listRequest.setRefreshType(refreshType);
    getDataServer(ConfigApi.API_GET_CARPOOL_ORDER_LIST, listRequest);
  }

  @Override
  public void responseSuccess(String strResult, Request request) {
    super.responseSuccess(strResult, request);
    // Only responses whose request tag equals the order-list API constant are handled here; super
    // has already handled every response.
    if (ConfigApi.API_GET_CARPOOL_ORDER_LIST.equals(request.tag())) {
      JSONObject obj = JSON.parseObject(strResult);
      List<CarTravelListResponse> travelList =
          JSON.parseArray(
              obj.getString("carTravelListResponse"),
              CarTravelListResponse.class);
      // A null or empty list leaves the adapter unchanged. Otherwise the rows are passed in
      // together with the refresh type the recycler view last recorded.
      if (travelList != null && !travelList.isEmpty()) {
        commonAdapter.refreshData(travelList, rvCarpoolTourOrder.getRefreshTypeLast());
      }
    }
  }
}
