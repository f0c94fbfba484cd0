/*
 * Shows one carpool order: getData asks the server for it, sending the logged-in member's id and
 * the travel id taken from the intent extra "ID". responseSuccess parses the JSON reply into
 * orderDetail, and setData fills every view from it. The numeric status decides which progress
 * steps get a check icon and orange text. Tapping another participant in the grid, or the
 * contact-driver button, opens one bottom call dialog that is built lazily and reused; the field
 * callUser tells its call button whom to dial. Pull-to-refresh is enabled only while the page is
 * scrolled to the top, and it re-requests the order only until one load has succeeded.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.GridItemUserParInAdapter;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.EnlistItem;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelDetailResponse;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.main.personalcenter.FeedbackActivity;
import com.velbevia.travel.ui.widget.MyGridView;
import com.velbevia.travel.utils.DialogUtil;
import com.velbevia.travel.utils.PublicUtil;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The activity is its own refresh listener, and it is also the click listener for the views in
 * initViewListen. setOnClickListener(this) compiles, so BaseActivity must already make it a
 * View.OnClickListener, and the onClick override below handles those clicks.
 */
public class CarpoolOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView nestedScrollView;

    /**
     * llHideShow is set to GONE at the start of every setData call.
     */
    private LinearLayout llOrderDetailStatus;
    private LinearLayout llHideShow;

    /**
     * These step labels form a progress row. setData adds a check icon above a label and turns its
     * text orange once the order's status has reached that step.
     */
    private TextView tvOrderDetailStatusSubmit;
    private TextView tvOrderDetailStatusPayed;
    private TextView tvOrderDetailStatusCar;
    private TextView tvOrderDetailStatusInProgress;
    private TextView tvOrderDetailStatusFinish;
    private TextView tvOrderDetailStatusCancel;
    private TextView tvCarpoolOrderDetailStatus;
    private TextView tvCarpoolOrderDetailStatusTime;
    private TextView tvCarpoolOrderDetailStatusNext;

    /**
     * Only statuses -1, 0 and 1 hide this block; statuses 2 to 4 leave it as the layout inflates
     * it.
     */
    private LinearLayout llContactsSuggestions;
    private TextView tvCarpoolOrderNumber;
    private TextView tvCarpoolOrderCost;
    private TextView tvCarpoolOrderTitle;

    private CardView cardView;
    private SimpleDraweeView sdvCarpoolTourTheme;
    private TextView tvCarpoolTourTimeStart;
    private TextView tvCarpoolTourAddressStart;
    private TextView tvCarpoolTourAddressEnd;
    private TextView tvCarpoolTourSights;
    private TextView tvCarpoolTourMoney;
    private TextView tvCarpoolTourMen;
    private TextView tvCarpoolOrderDetailParNum;
    private MyGridView gvCarpoolOrderDetailParIn;
    /**
     * Starts as an empty list. setData replaces it only when the response carries a non-empty
     * list, so an empty or null list keeps whatever was shown before.
     */
    private List<EnlistItem> userParInList = new ArrayList<>();
    private GridItemUserParInAdapter userParInAdapter;

    // 电话的窗口
    private Dialog dialogCall;
    /**
     * These four views belong to dialogCall. They stay null until showCall builds the dialog the
     * first time, and are then reused for every later call.
     */
    private SimpleDraweeView sdvCallHeader;
    private TextView tvCallTitle;
    private Button btnCallCancel;
    private ImageView ivCall;
    // 当前要拨打电话的人
    private EnlistItem callUser;

    // 状态
    private boolean isRefreshSuccess = false;
    /**
     * Read once when the activity object is created. getData sends its id, and the grid click
     * compares against it to skip the member's own entry.
     */
    private User user = MyApplication.getCurrentUser();
    private CarpoolTravelDetailResponse orderDetail;
    /**
     * initData overwrites this default with the "ID" intent extra; getStringExtra returns null
     * when that extra is absent.
     */
    private String recordId = "";
    /**
     * Null until setData runs. It is rebuilt from the driver's name and mobile on each load, and
     * showCall uses it for the contact-driver button.
     */
    private EnlistItem carDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before super.onCreate, so any view lookup made during the base
        // class's onCreate finds this content view.
        setContentView(R.layout.activity_carpool_order_detail);
        super.onCreate(savedInstanceState);
        initViewListen();
        showProgressDialog(R.string.loading_data_order_detail);
        // initData must run before getData, because getData sends recordId as the travelId
        // parameter.
        initData();
        getData();
    }

    private void initViewListen() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        llOrderDetailStatus = (LinearLayout) findViewById(R.id.ll_order_detail_status);
        llHideShow = (LinearLayout) findViewById(R.id.ll_hide_show);

        tvOrderDetailStatusSubmit = (TextView) findViewById(R.id.tv_order_detail_status_submit);
        tvOrderDetailStatusPayed = (TextView) findViewById(R.id.tv_order_detail_status_payed);
        tvOrderDetailStatusCar = (TextView) findViewById(R.id.tv_order_detail_status_car);
        tvOrderDetailStatusInProgress = (TextView) findViewById(R.id.tv_order_detail_status_in_progress);
        tvOrderDetailStatusFinish = (TextView) findViewById(R.id.tv_order_detail_status_finish);
        tvOrderDetailStatusCancel = (TextView) findViewById(R.id.tv_order_detail_status_cancel);
        tvCarpoolOrderDetailStatus = (TextView) findViewById(R.id.tv_carpool_order_detail_status);
        tvCarpoolOrderDetailStatusTime = (TextView) findViewById(R.id.tv_carpool_order_detail_status_time);
        tvCarpoolOrderDetailStatusNext = (TextView) findViewById(R.id.tv_carpool_order_detail_status_next);

        llContactsSuggestions = (LinearLayout) findViewById(R.id.ll_contacts_suggestions);
        tvCarpoolOrderNumber = (TextView) findViewById(R.id.tv_carpool_order_number);
        tvCarpoolOrderCost = (TextView) findViewById(R.id.tv_carpool_order_cost);
        tvCarpoolOrderTitle = (TextView) findViewById(R.id.tv_carpool_order_title);

        cardView = (CardView) findViewById(R.id.card_view);
        sdvCarpoolTourTheme = (SimpleDraweeView) findViewById(R.id.sdv_carpool_tour_theme);
        tvCarpoolTourTimeStart = (TextView) findViewById(R.id.tv_carpool_tour_time_start);
        tvCarpoolTourAddressStart = (TextView) findViewById(R.id.tv_carpool_tour_address_start);
        tvCarpoolTourAddressEnd = (TextView) findViewById(R.id.tv_carpool_tour_address_end);
        tvCarpoolTourSights = (TextView) findViewById(R.id.tv_carpool_tour_sights);
        tvCarpoolTourMoney = (TextView) findViewById(R.id.tv_carpool_tour_money);
        tvCarpoolTourMen = (TextView) findViewById(R.id.tv_carpool_tour_men);
        tvCarpoolOrderDetailParNum = (TextView) findViewById(R.id.tv_carpool_order_detail_par_num);
        gvCarpoolOrderDetailParIn = (MyGridView) findViewById(R.id.gv_carpool_order_detail_par_in);

        // Both text views and the card route to onClick below, which switches on the view id.
        findViewById(R.id.tv_carpool_order_detail_contacts_car).setOnClickListener(this);
        findViewById(R.id.tv_carpool_order_detail_suggestions).setOnClickListener(this);
        cardView.setOnClickListener(this);

        setIvActionbarRight();
        setTitle(R.string.title_order_detail_carpool);

        userParInAdapter = new GridItemUserParInAdapter(mContext);
        gvCarpoolOrderDetailParIn.setAdapter(userParInAdapter);
        // Tapping an entry opens the call dialog for that participant. The member's own entry is
        // ignored, so nobody is offered a call to themselves.
        gvCarpoolOrderDetailParIn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EnlistItem enlistItem = (EnlistItem) parent.getAdapter().getItem(position);
                if (!enlistItem.getMemberId().equals(user.getUserId())) {
                    showCall(enlistItem);
                }
            }
        });
        // 增加刷新功能
        swipeRefreshLayout.setOnRefreshListener(this);
        PublicUtil.getInstance().setSwipeRefreshLayout(mContext, swipeRefreshLayout);
        // Swipe-to-refresh is enabled only at scrollY 0. With content scrolled down, a downward
        // drag scrolls the page back up instead of starting a refresh.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

            }
        });
    }

    private void initData() {
        recordId = getIntent().getStringExtra("ID");
    }

    /**
     * The reply comes back through responseSuccess, which recognises it by comparing request.tag()
     * with the same API constant passed here.
     */
    public void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("memberId", user.getUserId());
        httpParams.put("travelId", recordId);
        getDataServer(ConfigApi.API_GET_CARPOOL_ORDER_DETAIL, httpParams);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // Replies for any other tag pass through to the base class only.
        if (ConfigApi.API_GET_CARPOOL_ORDER_DETAIL.equals(request.tag())) {
            orderDetail = JSON.parseObject(strResult, CarpoolTravelDetailResponse.class);
            // If parsing yields null, nothing on screen changes and isRefreshSuccess stays false,
            // so the next pull calls getData again.
            if (orderDetail != null) {
                isRefreshSuccess = true;
                setData();
            }
        }
    }

    /**
     * Requires orderDetail to be non-null; responseSuccess calls it only after that check.
     */
    public void setData() {
        llHideShow.setVisibility(View.GONE);
        // 设置状态
        int status = Integer.parseInt(orderDetail.getStatus());
        // The status string must be numeric, since Integer.parseInt throws otherwise. -1 means
        // failed: only the submit and cancel steps stay visible. For 1 to 4, each value checks one
        // more step: 1 checks payed; 2 adds car; 3 adds in progress; 4 adds finish. For example,
        // status 3 checks payed, car and in progress and leaves finish as the layout had it. Any
        // other value matches no branch, so only the shared fields below are filled.
        if (status == -1) {// 失败
            tvCarpoolOrderDetailStatus.setText(getString(R.string.carpool_order_detail_status_failed));
            tvCarpoolOrderDetailStatusTime.setText(TimeUtils.getFormatTimeFromTimestamp(orderDetail.getFailureTime(),
                    "yyyy-MM-dd HH:mm"));
            tvOrderDetailStatusPayed.setVisibility(View.GONE);
            tvOrderDetailStatusCar.setVisibility(View.GONE);
            tvOrderDetailStatusInProgress.setVisibility(View.GONE);
            tvOrderDetailStatusFinish.setVisibility(View.GONE);
            tvOrderDetailStatusSubmit.setVisibility(View.VISIBLE);
            tvOrderDetailStatusCancel.setVisibility(View.VISIBLE);
            tvCarpoolTourMen.setVisibility(View.VISIBLE);
            // 加底部联系车主的部分隐藏
            llContactsSuggestions.setVisibility(View.GONE);
        } else if (status == 0) {
            tvCarpoolOrderDetailStatus.setText(getString(R.string.carpool_order_detail_status_preparing));
            // This text does not last: the shared code after the status branches sets the same
            // view from orderDetail.getMsg() for every status.
            tvCarpoolOrderDetailStatusNext.setText(getString(R.string.carpool_order_detail_status_preparing));
            tvCarpoolOrderDetailStatusTime.setText(TimeUtils.getFormatTimeFromTimestamp(orderDetail.getTravelTime(),
                    "yyyy-MM-dd HH:mm"));
            tvOrderDetailStatusSubmit.setVisibility(View.VISIBLE);
            tvCarpoolTourMen.setVisibility(View.VISIBLE);
            // 加底部联系车主的部分隐藏
            llContactsSuggestions.setVisibility(View.GONE);
        } else if (status == 1) {
            llContactsSuggestions.setVisibility(View.GONE);
            tvCarpoolOrderDetailStatus.setText(getString(R.string.carpool_order_detail_status_success));
            tvCarpoolOrderDetailStatusTime.setText(TimeUtils.getFormatTimeFromTimestamp(orderDetail.getCarpoolTime(),
                    "yyyy-MM-dd HH:mm"));
            // The first argument slot of setCompoundDrawablesWithIntrinsicBounds is left, the
            // second is top, so the check icon is drawn above the label text.
            tvOrderDetailStatusPayed.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_checked), null, null);
            tvOrderDetailStatusPayed.setTextColor(getResources().getColor(R.color.colorOrange));
        } else if (status == 2) {
            tvCarpoolOrderDetailStatus.setText(getString(R.string.carpool_order_detail_status_car_done));
            tvCarpoolOrderDetailStatusTime.setText(TimeUtils.getFormatTimeFromTimestamp(orderDetail.getTravelTime(),
                    "yyyy-MM-dd HH:mm"));
            tvOrderDetailStatusPayed.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_checked), null, null);
            tvOrderDetailStatusCar.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_checked), null, null);
            tvOrderDetailStatusPayed.setTextColor(getResources().getColor(R.color.colorOrange));
            tvOrderDetailStatusCar.setTextColor(getResources().getColor(R.color.colorOrange));
        } else if (status == 3) {
            tvCarpoolOrderDetailStatus.setText(getString(R.string.carpool_order_detail_status_process_done));
            // Status 3 shows no timestamp; the time view is cleared instead.
            tvCarpoolOrderDetailStatusTime.setText("");
            tvOrderDetailStatusPayed.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_checked), null, null);
            tvOrderDetailStatusCar.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_checked), null, null);
            tvOrderDetailStatusInProgress
                    .setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_checked),
                            null, null);
            tvOrderDetailStatusPayed.setTextColor(getResources().getColor(R.color.colorOrange));
            tvOrderDetailStatusCar.setTextColor(getResources().getColor(R.color.colorOrange));
            tvOrderDetailStatusInProgress.setTextColor(getResources().getColor(R.color.colorOrange));
        } else if (status == 4) {
            tvCarpoolOrderDetailStatus.setText(getString(R.string.carpool_order_detail_status_finish_done));
            tvCarpoolOrderDetailStatusTime.setText(TimeUtils.getFormatTimeFromTimestamp(orderDetail.getFinishTime(),
                    "yyyy-MM-dd HH:mm"));
            tvOrderDetailStatusPayed.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_checked), null, null);
            tvOrderDetailStatusCar.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_checked), null, null);
            tvOrderDetailStatusInProgress
                    .setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_checked),
                            null, null);
            tvOrderDetailStatusFinish.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_checked), null, null);
            tvOrderDetailStatusPayed.setTextColor(getResources().getColor(R.color.colorOrange));
            tvOrderDetailStatusCar.setTextColor(getResources().getColor(R.color.colorOrange));
            tvOrderDetailStatusInProgress.setTextColor(getResources().getColor(R.color.colorOrange));
            tvOrderDetailStatusFinish.setTextColor(getResources().getColor(R.color.colorOrange));
        }

        // Runs for every status, replacing any text a status branch put in this view.
        tvCarpoolOrderDetailStatusNext.setText(orderDetail.getMsg());
        tvCarpoolOrderNumber.setText(String.format(getString(R.string.order_list_order_number), orderDetail
                .getOrderNum()));
        tvCarpoolOrderTitle.setText(orderDetail.getTitle());
        tvCarpoolTourTimeStart.setText(TimeUtils.getTwoLineDay(orderDetail.getDepartureTime()));
        tvCarpoolTourAddressStart.setText(String.format(getString(R.string.carpool_tour_address_start), orderDetail
                .getStartPlace()));
        tvCarpoolTourAddressEnd.setText(String.format(getString(R.string.carpool_tour_address_end), orderDetail
                .getEndPlace()));
        tvCarpoolTourSights.setText(String.format(getString(R.string.carpool_tour_sights), orderDetail.getPlayPlace()));
        // getAmount is parsed with Double.valueOf, so it must be a numeric string or this line
        // throws.
        tvCarpoolOrderCost.setText(String.format(getString(R.string.carpool_order_detail_cost), Double.valueOf
                (orderDetail
                        .getAmount())));
        String strMoney = String.format(getString(R.string.carpool_tour_money_per), orderDetail.getPerCost() + "");
        // The span given to getSb runs from index 0 up to three characters before the end. For a
        // 10-character string that is the range 0 to 7, leaving the last three characters outside
        // it.
        tvCarpoolTourMoney.setText(PublicUtil.getInstance().getSb(strMoney, 0, strMoney.length() - 3, 16,
                getResources()
                        .getColor
                                (android.R.color.holo_red_light)));
        // 人数
        int needPeople = orderDetail.getNeedPeople();
        // This check runs after the status branches. A needPeople of 0 therefore hides the view
        // even where status -1 or 0 just made it visible.
        if (needPeople == 0) {
            tvCarpoolTourMen.setVisibility(View.GONE);
        } else {
            String strMen = String.format(getString(R.string.carpool_tour_men), needPeople);
            // Here the span skips the first three characters and the last one. For a 12-character
            // string it runs from index 3 to 11.
            tvCarpoolTourMen.setText(PublicUtil.getInstance().getSb(strMen, 3, strMen.length() - 1, 16, getResources
                    ().getColor(android.R.color.holo_red_light)));
        }
        // 参团
        if (orderDetail.getEnlistItems() != null && !orderDetail.getEnlistItems().isEmpty()) {
            userParInList = orderDetail.getEnlistItems();
        }
        tvCarpoolOrderDetailParNum.setText(String.format(getString(R.string.carpool_tour_par_in_num), orderDetail
                .getPartPeople()));
        // 图片
        String imgUrl = orderDetail.getCoverPictureUrl();
        sdvCarpoolTourTheme.setAspectRatio(1.0f);
        // The cover image URI is PICTURE_PATH with the response's relative picture path appended.
        sdvCarpoolTourTheme.setImageURI(Uri.parse(ConfigApi.PICTURE_PATH + imgUrl));
        // The adapter receives the list kept above, which may be the previous list when the
        // response's list was empty.
        userParInAdapter.setData(userParInList);
        // 联系车主
        carDriver = new EnlistItem();
        // With an empty avatar, showCall builds the header image URI from PICTURE_PATH alone.
        carDriver.setAvatar("");
        carDriver.setMemberMobile(orderDetail.getDriverMobile());
        carDriver.setMemberName(orderDetail.getDriverName());
        // After filling the views, the scroll view is moved toward the top, so the status section
        // is in view after each load.
        scrollViewToTopBottom(nestedScrollView, View.FOCUS_UP);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Uses carDriver, which setData builds, so this button depends on a completed load.
            case R.id.tv_carpool_order_detail_contacts_car:// 联系车主
                showCall(carDriver);
                break;
            case R.id.tv_carpool_order_detail_suggestions:// 客服建议
                doActivity(FeedbackActivity.class);
                break;
            case R.id.card_view:
                Bundle bundle = new Bundle();
                // The whole response is handed on under the key "been". putSerializable requires
                // CarpoolTravelDetailResponse to be Serializable, and before a load orderDetail is
                // still null.
                bundle.putSerializable("been", orderDetail);
                doActivity(CarpoolTourPersonalDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * member is the person to call, not the logged-in member held in the field user.
     */
    private void showCall(final EnlistItem member) {
        // The title is formatted before the dialog exists, from the member passed in rather than
        // from callUser.
        String title = String.format(mContext.getString(R.string.ct_pd_call_able_title), member.getMemberName());
        // callUser must be set on every call. The call button's listener is attached only once,
        // when the dialog is first built, and reads this field each time. A listener that captured
        // member would keep dialing the first person shown.
        callUser = member;
        // 电话的窗口
        if (dialogCall == null) {
            dialogCall = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_ct_personal_detail_call, Gravity
                            .BOTTOM,
                    R.style.acl_loading_dialog, R.style.DialogAnimationStyle);
            sdvCallHeader = (SimpleDraweeView) dialogCall.findViewById(R.id.sdv_ct_personal_detail_header_call);
            tvCallTitle = (TextView) dialogCall.findViewById(R.id.tv_ct_pd_call_title);
            btnCallCancel = (Button) dialogCall.findViewById(R.id.btn_dialog_call_cancel);
            ivCall = (ImageView) dialogCall.findViewById(R.id.iv_call);
            btnCallCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCall.dismiss();
                }
            });
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the dial request, so it is gone whether or
                    // not the call starts.
                    dialogCall.dismiss();
                    PublicUtil.getInstance().call(mContext, callUser.getMemberMobile());
                }
            });
        }
        // Header image and title are reset on every show, because the reused dialog still holds
        // the previous person's values.
        sdvCallHeader.setAspectRatio(1.0f);
        sdvCallHeader.setImageURI(Uri.parse(ConfigApi.PICTURE_PATH + member.getAvatar()));
        tvCallTitle.setText(title);
        dialogCall.show();
    }

    // 刷新
    @Override
    public void onRefresh() {
        // Once any load has succeeded, a pull no longer sends a request; it only posts
        // HIDE_SWIPE_REFRESH_LAYOUT_M to stop the spinner after 200 ms. Until the first success, each pull retries getData.
        if (isRefreshSuccess) {
            myHandler.sendEmptyMessageDelayed(ConfigCode.HIDE_SWIPE_REFRESH_LAYOUT_M, 200);
        } else {
            getData();
        }
    }

    @Override
    public void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            // HIDE_SWIPE_REFRESH_LAYOUT_M is the delayed message posted by onRefresh. It only ends
            // the refresh animation.
            case ConfigCode.HIDE_SWIPE_REFRESH_LAYOUT_M:
                swipeRefreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // The right action-bar icon, enabled by setIvActionbarRight in initViewListen, passes the
        // contact-us phone string resource to contactUs.
        contactUs(getString(R.string.phone_num_contact_us));
    }

}
