/*
 * Shows the signed-in member's system messages in a pull-to-refresh list that loads ten records
 * per request. onViewCreated wires the views and adapter, reads the current user, then requests
 * the first page. getListData builds a MessageListRequest anchored on the first or last loaded
 * message id, and responseSuccess parses the reply's "messageList" array into the adapter. msgList
 * is the adapter's backing list, so it holds the rows shown and also supplies the paging anchors.
 * Tapping a row opens a web page or a carpool tour detail screen, depending on the message type.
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
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourPersonalDetailActivity;
import com.velbevia.travel.ui.widget.recycleview.AutoLoadMoreRecyclerViewNew;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 底层fragment  系统消息--系统
 */
public class SysMsgSysFragment extends BasePullRefreshFragment {

    //下拉刷新和上拉加载
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadMoreRecyclerViewNew rvSysMsgSys;

    //adapter搭建
    private CommonRecycleAdapter<MessageListResponse> msgSysAdapter;
    /**
     * Passed to the adapter in initAdapter; getListData reads its first and last entries to choose
     * the id sent as the paging anchor.
     */
    private List<MessageListResponse> msgList = new ArrayList<>();
    /**
     * One request object is reused for every page, and each call to getListData overwrites the
     * fields it sets.
     */
    MessageListRequest messageListRequest = new MessageListRequest();
    //user
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sys_msg_sys, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewListen(view);
        // The user must be read before getListData runs, because that method calls
        // user.getUserId() on it.
        user = MyApplication.getCurrentUser();
        showProgressDialog(R.string.loading_data_msg_sys);
        // Refresh type 1 with an empty list sends an empty id as the anchor.
        getListData(1);
    }

    /**
     * 初始化控件，添加监听
     */
    private void initViewListen(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        rvSysMsgSys = (AutoLoadMoreRecyclerViewNew) view.findViewById(R.id.rv_sys_msg_sys);
        // The same API constant is passed here and to getDataServer in getListData.
        initSwipeRefreshParams(swipeRefreshLayout, rvSysMsgSys, ConfigApi.API_GET_MESSAGE_SYS_LIST, LinearLayoutManager.VERTICAL, true);
        initAdapter();
    }

    /**
     * 适配器布局
     */
    private void initAdapter() {
        msgSysAdapter = new CommonRecycleAdapter<MessageListResponse>(mContext, R.layout.item_message_system, msgList) {
            @Override
            public void convert(ViewHolder holder, MessageListResponse messageListResponse) {
                holder.setText(R.id.tv_message_system_content, messageListResponse.getContent());
                holder.setText(R.id.tv_message_system_time,
                        TimeUtils.getFormatTimeFromTimestamp(messageListResponse.getCreateTime(), "yyyy-MM-dd HH:mm"));

                //如果图片地址为空时，隐藏Simple Drawee View
                String imageUrl = messageListResponse.getPictureUrl();
                // Messages without a picture hide the image view, so a recycled row never keeps a
                // picture from an earlier message.
                if (!TextUtils.isEmpty(imageUrl)) {
                    holder.setVisible(R.id.sdv_message_sys, true);
                    // With a ratio of 1.33 the image is about 1.33 times as wide as it is high.
                    holder.setAspectRatio(R.id.sdv_message_sys, 1.33F);
                    // The message's picture path is appended to PICTURE_PATH to form the image
                    // address.
                    holder.setSdvImageUri(R.id.sdv_message_sys, ConfigApi.PICTURE_PATH + imageUrl);
                }else {
                    holder.setVisible(R.id.sdv_message_sys, false);
                }
            }
        };
        msgSysAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                MessageListResponse messageListResponse = (MessageListResponse) o;
                // getType must hold a decimal integer string; any other value makes parseInt throw
                // NumberFormatException inside the click handler.
                int jumpType = Integer.parseInt(messageListResponse.getType());
                switch (jumpType) {
                    // Types 2 and 5 open H5Activity with an empty title and the message's h5url.
                    case 2://跳转H5页面
                    case 5:
                        Bundle bundle = new Bundle();
                        bundle.putString("h5Title", "");
                        bundle.putString("h5Url", messageListResponse.getH5url());
                        doActivity(H5Activity.class, bundle);
                        break;
                    case 3://跳转拼车游详情
                    case 6:
                        // Types 3 and 6 pass the business id under the key "ID" to the personal
                        // detail screen; every other type ignores the tap.
                        bundle = new Bundle();
                        bundle.putString("ID", messageListResponse.getBusinessId());
                        doActivity(CarpoolTourPersonalDetailActivity.class,bundle);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        rvSysMsgSys.setAdapter(msgSysAdapter);
    }

    @Override
    protected void getListData(int refreshType) {
        super.getListData(refreshType);
        // Recreates the list if the field is null, so the size() and get() calls below do not
        // fail.
        if (msgList == null) {
            msgList = new ArrayList<MessageListResponse>();
        }
        messageListRequest.setRefreshType(refreshType);
        messageListRequest.setNum(10);
        messageListRequest.setMemberId(user.getUserId());
        String recordId = "";
        int count = msgList.size();
        // Example: with loaded ids a, b, c in that order, refresh type 1 sends "a" (the first row)
        // and any other type sends "c" (the last row); an empty list sends "" in both cases.
        if (refreshType == 1) {
            if (msgList.size() > 0) {
                recordId = msgList.get(0).getMessageId();
            }
        } else {
            if (count > 0) {
                recordId = msgList.get(count - 1).getMessageId();
            }
        }
        messageListRequest.setId(recordId);
        // "2" selects the system category; SysMsgTourFragment sends "1" to the same endpoint.
        messageListRequest.setMessageType("2");
        getDataServer(ConfigApi.API_GET_MESSAGE_SYS_LIST, messageListRequest);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        JSONObject jsonObject = JSON.parseObject(strResult);
        List<MessageListResponse> listResponses = JSON.parseArray(jsonObject.getString("messageList"), MessageListResponse.class);
        // A missing or empty array returns early and leaves the current rows untouched.
        if (listResponses == null || listResponses.isEmpty()) {
                return;
        }
        // The new items go to refreshData together with the refresh type the list view recorded
        // last.
        msgSysAdapter.refreshData(listResponses,rvSysMsgSys.getRefreshTypeLast());
    }

}
