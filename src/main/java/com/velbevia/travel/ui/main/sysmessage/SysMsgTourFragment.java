/*
 * Shows the member's carpool tour messages in a pull-to-refresh list. It requests ten records at a
 * time from the same message endpoint as SysMsgSysFragment, but with message type "1".
 * onViewCreated binds the views and adapter, loads the current user and requests the first page;
 * getListData anchors each request on the first or last loaded message id, and responseSuccess
 * feeds the parsed "messageList" array to the adapter. msgTourList backs the adapter and also
 * supplies those anchors. Rows show a square thumbnail, a relative time and a new-message badge,
 * and a tap opens a web page, the personal tour detail or the order detail, depending on the
 * message's type and read type.
 */
package com.velbevia.travel.ui.main.sysmessage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.apibeen.MessageListRequest;
import com.velbevia.travel.core.entity.apibeen.MessageListResponse;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BasePullRefreshFragment;
import com.velbevia.travel.ui.common.H5Activity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolOrderDetailActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourPersonalDetailActivity;
import com.velbevia.travel.ui.widget.recycleview.AutoLoadMoreRecyclerViewNew;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 底层fragment 系统消息--拼车游
 */
public class SysMsgTourFragment extends BasePullRefreshFragment {

    //下拉刷新和上拉加载
    private SwipeRefreshLayout swipeRefreshLayout;

    private AutoLoadMoreRecyclerViewNew rvSysMsgTour;
    private User user;

    //adapter搭建
    private CommonRecycleAdapter<MessageListResponse> msgTourSysAdapter;
    /**
     * Backing list shared with the adapter; its first and last entries give the paging anchor ids.
     */
    private List<MessageListResponse> msgTourList = new ArrayList<>();
    /**
     * Reused for every request; getListData resets each field it sends.
     */
    MessageListRequest messageListRequest = new MessageListRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sys_msg_tour, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewListen(view);
        // Must be set before getListData, which reads user.getUserId().
        user = MyApplication.getCurrentUser();
        showProgressDialog(R.string.loading_data_msg_tour);
        getListData(1);
    }

    private void initViewListen(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        rvSysMsgTour = (AutoLoadMoreRecyclerViewNew) view.findViewById(R.id.rv_sys_msg_tour);
        // Uses the same endpoint constant as the system tab; the two tabs differ only in the
        // message type set in getListData.
        initSwipeRefreshParams(swipeRefreshLayout, rvSysMsgTour, ConfigApi.API_GET_MESSAGE_SYS_LIST, LinearLayoutManager.VERTICAL, true);
        initAdapter();
    }

    /**
     * 适配器布局
     */
    private void initAdapter() {
        msgTourSysAdapter = new CommonRecycleAdapter<MessageListResponse>(mContext, R.layout.item_message_tour, msgTourList) {
            @Override
            public void convert(ViewHolder holder, MessageListResponse messageListResponse) {
                holder.setText(R.id.tv_message_tour_content, messageListResponse.getContent());
                // The prefix is added even when getPictureUrl is empty; the visibility check on
                // the next line tests the raw value instead.
                String imageUrl = ConfigApi.PICTURE_PATH + messageListResponse.getPictureUrl();
                // 没有图片的消息不显示图片
                holder.setVisible(R.id.sdv_message_tour, !TextUtils.isEmpty(messageListResponse.getPictureUrl()));
                // A ratio of 1.0 keeps the thumbnail square, which matches the equal width and
                // height passed below.
                holder.setAspectRatio(R.id.sdv_message_tour, 1.0F);
                // Width and height both come from the same dimension resource.
                holder.setSdvController(R.id.sdv_message_tour, imageUrl,
                        SysMsgTourFragment.this.getResources().getDimensionPixelOffset(R.dimen.img_sight_width_height_list_item),
                        SysMsgTourFragment.this.getResources().getDimensionPixelOffset(R.dimen.img_sight_width_height_list_item));
                // Shows the creation time relative to now, while the system tab shows a formatted
                // date.
                holder.setText(R.id.tv_message_tour_time, TimeUtils.getTimeLongAgo(messageListResponse.getCreateTime()));

                //isRead为1时显示新消息标识
                int isRead = Integer.parseInt(messageListResponse.getIsRead());
                // The badge visibility is set in both branches, so a recycled row does not keep
                // the previous message's state.
                if (isRead == 1) {
                    holder.setVisible(R.id.iv_sys_cartour_is_new,true);
                }else {
                    holder.setVisible(R.id.iv_sys_cartour_is_new,false);
                }
            }
        };
        msgTourSysAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                MessageListResponse messageListResponse = (MessageListResponse) o;
                // Types 2 and 5 open a web page and types 3 and 6 a detail screen; the switch has
                // no default, so any other value leaves the tap without effect.
                int jumpType = Integer.parseInt(messageListResponse.getType());
                switch (jumpType) {
                    case 2://跳转的是H5页面
                    case 5:
                        Bundle bundle = new Bundle();
                        bundle.putString("h5Title","");
                        bundle.putString("h5Url",messageListResponse.getH5url());
                        doActivity(H5Activity.class,bundle);
                        break;
                    case 3://跳转拼车游详情
                    case 6:
                        // readType is parsed only for types 3 and 6. A value of 1 opens the
                        // personal tour detail and any other number opens the order detail; both
                        // receive the business id under "ID".
                        int jumpDetail = Integer.parseInt(messageListResponse.getReadType());
                        bundle = new Bundle();
                        bundle.putString("ID",messageListResponse.getBusinessId());
                        if (jumpDetail==1){//拼车游个人详情
                            doActivity(CarpoolTourPersonalDetailActivity.class,bundle);
                        }else {//订单详情
                            doActivity(CarpoolOrderDetailActivity.class,bundle);
                        }
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        rvSysMsgTour.setAdapter(msgTourSysAdapter);
    }

    @Override
    protected void getListData(int refreshType) {
        super.getListData(refreshType);
        // Restores a list if the field is null, so the size() and get() calls below are valid.
        if (msgTourList == null) {
            msgTourList = new ArrayList<MessageListResponse>();
        }
        messageListRequest.setRefreshType(refreshType);
        messageListRequest.setNum(10);
        messageListRequest.setMemberId(user.getUserId());
        String recordId = "";
        int count = msgTourList.size();
        // Example: loaded ids x, y, z give "x" for refresh type 1 and "z" for any other type; an
        // empty list gives "".
        if (refreshType == 1) {
            if (msgTourList.size() > 0) {
                recordId = msgTourList.get(0).getMessageId();
            }
        } else {
            if (count > 0) {
                recordId = msgTourList.get(count - 1).getMessageId();
            }
        }
        messageListRequest.setId(recordId);
        // "1" selects carpool tour messages, while SysMsgSysFragment sends "2".
        messageListRequest.setMessageType("1");
        getDataServer(ConfigApi.API_GET_MESSAGE_SYS_LIST, messageListRequest);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        JSONObject jsonObject = JSON.parseObject(strResult);
        List<MessageListResponse> listResponses = JSON.parseArray(jsonObject.getString("messageList"), MessageListResponse.class);
        // A null or empty result ends here and keeps the rows already shown.
        if (listResponses == null || listResponses.isEmpty()) {
            return;
        }else {
            // Hands the new items to the adapter together with the refresh type the list view
            // recorded last.
            msgTourSysAdapter.refreshData(listResponses,rvSysMsgTour.getRefreshTypeLast());
        }
    }
}
