/*
 * Shows one order and lets the user pay for it or cancel it. initData reads "order_number" and
 * "jump_to_home" from the extras and starts the detail request. responseSuccess tells the detail
 * reply and the cancel reply apart by request tag: the detail reply fills orderDetail and the
 * views, and the cancel reply updates the views and leaves. The pay button passes the loaded
 * amounts on to OrderPayActivity, and the cancel button asks for confirmation before posting the
 * cancel request. onNewIntent reloads the same screen for another order number.
 */
package com.velbevia.travel.ui.main.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.core.entity.OrderConditionInfoCt;
import com.velbevia.travel.core.entity.SightOrder;
import com.velbevia.travel.core.entity.TourisOrderDetail;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.main.MainActivity;
import com.velbevia.travel.utils.DialogUtil;
import com.velbevia.travel.utils.PublicUtil;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

import okhttp3.Request;

/**
 * Shows one order fetched by order number, with pay and cancel actions. Leaving always goes
 * through leaveToHomeOrCaller, which either opens MainActivity or hands the status back with result code
 * NORMAL_JUMP_REQ_A.
 */
public class OrderDetailCtActivity extends BaseActivity {
    private LinearLayout llOrderDetailStatus;
    private TextView tvOrderDetailStatusSubmit;
    private TextView tvOrderDetailStatusPayed;
    private TextView tvOrderDetailStatusCar;
    private TextView tvOrderDetailStatusInProgress;
    private TextView tvOrderDetailStatusFinish;
    private TextView tvOrderDetailStatusCancel;
    private TextView tvOrderDetailAmount;
    private TextView tvOrderDetailCost;
    private LinearLayout llOrderDetailPayCancel;
    private Button btnOrderDetailPay;
    private LinearLayout llOrderDetailCancelTime;
    private TextView tvOrderDetailCancelTime;
    private TextView tvOrderDetailContactsName;
    private TextView tvOrderDetailContactsPhone;
    private TextView tvOrderDetailOrderNumber;
    private TextView tvOrderDetailStartAddr;
    private TextView tvOrderDetailSights;
    private TextView tvOrderDetailStartDate;
    private TextView tvOrderDetailDays;
    private TextView tvOrderDetailMenNum;
    private ImageView imgOrderDetailCarType;
    /**
     * Built on the first cancel tap and reused on later taps.
     */
    private Dialog canceRemindDg;
    /**
     * Drawables for the car types, indexed by the whatCar value of the order, so only 0, 1 and 2
     * are valid.
     */
    private int[] carTypeIds;
    private boolean isJumpTohome = false;
    /**
     * Null until the first detail reply; pay, cancel-success handling and the result for the
     * caller all read it.
     */
    private TourisOrderDetail orderDetail;
    /**
     * Sent as "orderNum" both in the detail request and in the cancel request.
     */
    private String orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class runs with the content view
        // already in place.
        setContentView(R.layout.activity_order_detail_ct);
        super.onCreate(savedInstanceState);

        // Views must be bound before initData, because the detail reply writes into them.
        initView();
        initData();
    }

    private void initView() {

        llOrderDetailStatus = (LinearLayout) findViewById(R.id.ll_order_detail_status);
        // 提交成功
        tvOrderDetailStatusSubmit = (TextView) findViewById(R.id.tv_order_detail_status_submit);
        // 支付成功
        tvOrderDetailStatusPayed = (TextView) findViewById(R.id.tv_order_detail_status_payed);
        // 分配车辆
        tvOrderDetailStatusCar = (TextView) findViewById(R.id.tv_order_detail_status_car);
        // 行程中
        tvOrderDetailStatusInProgress = (TextView) findViewById(R.id.tv_order_detail_status_in_progress);
        // 已完成
        tvOrderDetailStatusFinish = (TextView) findViewById(R.id.tv_order_detail_status_finish);
        // 已取消
        tvOrderDetailStatusCancel = (TextView) findViewById(R.id.tv_order_detail_status_cancel);

        // 总计TextView
        tvOrderDetailAmount = (TextView) findViewById(R.id.tv_order_detail_amount);
        // 费用明细
        tvOrderDetailCost = (TextView) findViewById(R.id.tv_order_detail_cost);
        // 计费标准
        findViewById(R.id.img_order_detail_pay_question).setOnClickListener(this);

        // 支付/取消 LinearLayout
        llOrderDetailPayCancel = (LinearLayout) findViewById(R.id.ll_order_detail_pay_cancel);
        // 支付按钮
        btnOrderDetailPay = (Button) findViewById(R.id.btn_order_detail_pay);
        findViewById(R.id.btn_order_detail_pay).setOnClickListener(this);
        // 取消订单按钮
        findViewById(R.id.btn_order_detail_cancel).setOnClickListener(this);

        // 订单已取消的时间
        llOrderDetailCancelTime = (LinearLayout) findViewById(R.id.ll_order_detail_cancel_time);
        tvOrderDetailCancelTime = (TextView) findViewById(R.id.tv_order_detail_cancel_time);

        // 订单详情View
        tvOrderDetailContactsName = (TextView) findViewById(R.id.tv_order_detail_contacts_name);
        tvOrderDetailContactsPhone = (TextView) findViewById(R.id.tv_order_detail_contacts_phone);
        tvOrderDetailOrderNumber = (TextView) findViewById(R.id.tv_order_detail_order_number);
        tvOrderDetailStartAddr = (TextView) findViewById(R.id.tv_order_detail_start_addr);
        tvOrderDetailSights = (TextView) findViewById(R.id.tv_order_detail_sights);
        tvOrderDetailStartDate = (TextView) findViewById(R.id.tv_order_detail_start_date);
        tvOrderDetailDays = (TextView) findViewById(R.id.tv_order_detail_days);
        tvOrderDetailMenNum = (TextView) findViewById(R.id.tv_order_detail_men_num);
        imgOrderDetailCarType = (ImageView) findViewById(R.id.img_order_detail_car_type);
    }

    private void initData() {
        carTypeIds = new int[]{
                R.drawable.ic_car_ss_selected,
                R.drawable.ic_car_sw_selected,
                R.drawable.ic_car_haohua_selected
        };

        Bundle bundle = getIntent().getExtras();
        // With no extras no request is sent, orderNumber stays null and the screen keeps its
        // layout defaults.
        if (null != bundle) {
            isJumpTohome = bundle.getBoolean("jump_to_home", false);
            orderNumber = bundle.getString("order_number");

            getOrderDetailData();
        }
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // Both requests land here; the request tag set by getDataServer or postDataServer selects
        // the branch.
        if (ConfigApi.API_ORDER_CT_CANCEL.equals(request.tag())) {
            showToast(R.string.order_detail_cancel_success);

            llOrderDetailStatus.setVisibility(View.GONE);
            llOrderDetailPayCancel.setVisibility(View.GONE);
            llOrderDetailCancelTime.setVisibility(View.VISIBLE);
            // The cancel time shown is the device's current time, not a time from the server.
            tvOrderDetailCancelTime.setText(TimeUtils.getFormatTimeFromTimestamp(System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm"));

            // Marked cancelled locally so leaveToHomeOrCaller reports "-1". orderDetail must already be
            // loaded here.
            orderDetail.setStatus("-1");
            // The screen leaves right after the cancel succeeds, so the caller gets status "-1" or
            // the user lands on MainActivity.
            leaveToHomeOrCaller();
        } else if (ConfigApi.API_GET_ORDER_CT_DETAIL.equals(request.tag())) {
            // 订单详情

            JSONObject objectDetail = JSON.parseObject(strResult);
            // The order is a nested JSON string under "orderDetail" in the reply, so it is parsed
            // twice.
            orderDetail = JSON.parseObject(objectDetail.getString("orderDetail"), TourisOrderDetail.class);
            // Status, isPay and isCancel arrive as strings; a value that is not an integer throws
            // here before any view changes.
            int status = Integer.parseInt(orderDetail.getStatus());
            int isPay = Integer.parseInt(orderDetail.getIsPay());
            int isCancel = Integer.parseInt(orderDetail.getIsCancel());
            double orderAmount = orderDetail.getAmount();
            Double needPayAmount = orderDetail.getNeedPayAmount();

            // Both -1 and -2 are shown as cancelled: every progress step after submit is hidden
            // and the cancelled step is shown.
            if (status == -1 || status == -2) {
                // 订单已取消
                tvOrderDetailCancelTime.setText(TimeUtils.getFormatTimeFromTimestamp(orderDetail.getCancelTime(),
                        "yyyy-MM-dd HH:mm"));

                tvOrderDetailStatusPayed.setVisibility(View.GONE);
                tvOrderDetailStatusCar.setVisibility(View.GONE);
                tvOrderDetailStatusInProgress.setVisibility(View.GONE);
                tvOrderDetailStatusFinish.setVisibility(View.GONE);
                tvOrderDetailStatusCancel.setVisibility(View.VISIBLE);
            } else if (status == 0) {//待支付
                llOrderDetailStatus.setVisibility(View.VISIBLE);
                llOrderDetailPayCancel.setVisibility(View.VISIBLE);
            } else if (status == 1) { //已支付
                // From status 1 on, the pay button is hidden but the cancel button stays.
                llOrderDetailPayCancel.setVisibility(View.VISIBLE);
                // 已支付
                tvOrderDetailStatusPayed.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);
                btnOrderDetailPay.setVisibility(View.GONE);
            } else if (status == 2) { //车辆已分配
                llOrderDetailPayCancel.setVisibility(View.VISIBLE);
                // 已支付
                tvOrderDetailStatusPayed.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);
                // 派车中
                tvOrderDetailStatusCar.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);
                btnOrderDetailPay.setVisibility(View.GONE);
            } else if (status == 3) {
                llOrderDetailPayCancel.setVisibility(View.VISIBLE);

                btnOrderDetailPay.setVisibility(View.GONE);
                // 已支付
                tvOrderDetailStatusPayed.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);
                // 派车中
                tvOrderDetailStatusCar.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);
                // 行程中
                tvOrderDetailStatusInProgress.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);
            } else if (status == 4) {
                // 已支付
                tvOrderDetailStatusPayed.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);
                // 派车中
                tvOrderDetailStatusCar.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);
                // 行程中
                tvOrderDetailStatusInProgress.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);

                // 已完成
                tvOrderDetailStatusFinish.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(R.drawable.ic_checked), null, null);
            }

            // The total is shown only when a coupon applies, for example coupon 5.0 shows the full
            // amount, while coupon 0.0 hides the total line.
            if (orderDetail.getCouponAmount() != 0.0) {
                tvOrderDetailAmount.setText(String.format(getString(R.string.order_pay_no_coupon), orderDetail.getAmount()));
            } else {
                tvOrderDetailAmount.setVisibility(View.GONE);
            }
            String strCost = String.format(getString(R.string.order_cost), needPayAmount);
            // The span passed to getSb covers the cost string from index 3 up to, but not
            // including, its last character.
            tvOrderDetailCost.setText(PublicUtil.getInstance().getSb(strCost, 3, strCost.length() - 1, 28));

            // 订单详情
            tvOrderDetailContactsName.setText(orderDetail.getName());
            tvOrderDetailContactsPhone.setText(orderDetail.getMobile());
            tvOrderDetailOrderNumber.setText(orderDetail.getOrderNum());
            tvOrderDetailStartAddr.setText(orderDetail.getArea() + "-" + orderDetail.getStartPlace());

            // Joins the route names with arrows, none after the last: A, B, C gives "A → B → C";
            // an empty list gives empty text.
            StringBuffer stringBuffer = new StringBuffer();
            List<SightOrder> sightsList = orderDetail.getTouristRoutes();
            int count = sightsList.size();
            for (int i = 0; i < count; i++) {
                if (i == count - 1) {
                    stringBuffer.append(sightsList.get(i).getName());
                } else {
                    stringBuffer.append(sightsList.get(i).getName() + " → ");
                }
            }
            tvOrderDetailSights.setText(stringBuffer);

            tvOrderDetailStartDate.setText(TimeUtils.getFormatTimeFromTimestamp(orderDetail.getDepartureTime(),
                    "yyyy-MM-dd HH:mm"));
            tvOrderDetailDays.setText("" + orderDetail.getDays());
            tvOrderDetailMenNum.setText("" + orderDetail.getCnt());
            // whatCar is parsed and used directly as the index into carTypeIds; values outside 0
            // to 2 throw.
            int carType = Integer.parseInt(orderDetail.getWhatCar());
            imgOrderDetailCarType.setBackgroundResource(carTypeIds[carType]);
        }
    }

    /**
     * Always finishes. With jump_to_home it opens MainActivity; otherwise it returns NORMAL_JUMP_REQ_A with
     * the current status in "order_status" once orderDetail has loaded, and no result before that.
     */
    private void leaveToHomeOrCaller() {
        // The flag comes only from the first intent; onNewIntent does not update it.
        if (isJumpTohome) {
            doActivity(MainActivity.class);
        } else {
            if (orderDetail != null) {
                Bundle bundle = new Bundle();
                bundle.putString("order_status", orderDetail.getStatus());
                setResult(ConfigCode.NORMAL_JUMP_REQ_A, new Intent().putExtras(bundle));
            }
        }

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the order number that the new intent carries.
        orderNumber = intent.getStringExtra("order_number");
        getOrderDetailData();
    }

    @Override
    public void clickBack() {
        // Toolbar back and system back both go through leaveToHomeOrCaller, so leaving always takes the
        // same home-or-result path.
        leaveToHomeOrCaller();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving is done only by leaveToHomeOrCaller, which finishes the
        // activity itself.
        leaveToHomeOrCaller();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_order_detail_pay_question://计费标准
                PublicUtil.getInstance().jumpToChargingRules(this);
                break;

            // Needs orderDetail loaded. The amounts pass on as strings, so a need-pay amount of
            // 120.0 becomes "120.0".
            case R.id.btn_order_detail_pay:
                Bundle bundle = new Bundle();
                OrderConditionInfoCt oConditInfoCt = new OrderConditionInfoCt();
                oConditInfoCt.setNeedPayAmount("" + orderDetail.getNeedPayAmount());
                oConditInfoCt.setAmount("" + orderDetail.getAmount());
                // The order number comes from the extras field, not from the loaded detail.
                oConditInfoCt.setOrderNum(orderNumber);
                bundle.putSerializable("order_condition_info", oConditInfoCt);
                doActivity(OrderPayActivity.class, bundle);
                break;

            case R.id.btn_order_detail_cancel:
                cancelOrder();
                break;

            default:
                break;
        }
    }

    /**
     * The dialog and its listeners are made once, so later taps reuse them and read orderNumber
     * when confirm is pressed.
     */
    private void cancelOrder() {
        if (null == canceRemindDg) {
            canceRemindDg = DialogUtil.createCustomerDialog(mContext, R.string.dialog_title_default,
                    R.string.dialog_cancel_order_content, R.string.dialog_cancel_order_wait, R.string
                            .dialog_cancel_order_confirm, R.layout.dialog_customer, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The wait button only closes the dialog; no request is sent.
                            canceRemindDg.dismiss();
                        }

                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            canceRemindDg.dismiss();

                            HttpParams httpParams = new HttpParams();
                            httpParams.put("orderNum", orderNumber);
                            // The reply comes back in responseSuccess under the
                            // API_ORDER_CT_CANCEL tag.
                            postDataServer(ConfigApi.API_ORDER_CT_CANCEL, httpParams,
                                    R.string.order_detail_cancel_doing);
                        }
                    });
            TextView tvDialogConfirm = (TextView) canceRemindDg.findViewById(R.id.tv_dialog_confirm);
            // The red confirm color is set once, when the dialog is created.
            tvDialogConfirm.setTextColor(getResources().getColor(R.color.colorRed));
        }
        canceRemindDg.show();
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetailData() {
        // Sends the GET tagged API_GET_ORDER_CT_DETAIL; responseSuccess fills the screen when the
        // reply arrives.
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderNum", orderNumber);
        getDataServer(ConfigApi.API_GET_ORDER_CT_DETAIL, httpParams, R.string.order_detail_loading);
    }
}
