/*
 * Shows the amounts for a charter-tour order and opens the payment screen. It first shows the
 * amount and the need-to-pay figure from the passed order with a coupon of zero. It then asks the
 * server to settle the order and replaces all three figures with the reply. The pay button sends
 * the latest need-to-pay value to WXPayEntryActivity.
 */
package com.velbevia.travel.ui.main.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.model.HttpParams;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.OrderConditionInfoCt;
import com.velbevia.travel.core.entity.OrderPayInfo;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.wxapi.WXPayEntryActivity;

import okhttp3.Request;

/**
 * 包车游订单支付：向服务器结算金额，再进入支付页面
 */
public class OrderPayActivity extends BaseActivity {
    private OrderConditionInfoCt orderConditionInfo;
    private TextView tvAmount, tvCoupon, tvNeedPay;
    /**
     * Starts as the value from the intent and is overwritten by the settle reply, so a tap on pay
     * before the reply arrives uses the intent's figure.
     */
    private double needPayAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_pay);
        super.onCreate(savedInstanceState);
        orderConditionInfo = (OrderConditionInfoCt) getIntent().getSerializableExtra("order_condition_info");
        tvAmount = (TextView) findViewById(R.id.tv_order_pay_amount);
        tvCoupon = (TextView) findViewById(R.id.tv_order_pay_coupon);
        tvNeedPay = (TextView) findViewById(R.id.tv_order_pay_need_pay);
        findViewById(R.id.btn_order_pay).setOnClickListener(this);
        // Double.valueOf throws NumberFormatException if the order's amount strings are not
        // numbers.
        needPayAmount = Double.valueOf(orderConditionInfo.getNeedPayAmount());
        showAmounts(Double.valueOf(orderConditionInfo.getAmount()), 0, needPayAmount);
        HttpParams params = new HttpParams();
        params.put("orderNum", orderConditionInfo.getOrderNum());
        getDataServer(ConfigApi.API_GET_ORDER_CT_SETTLE, params, R.string.loading_data);
    }

    private void showAmounts(double amount, double couponAmount, double needPay) {
        // Each figure passes through the same money_amount format string, so all three lines are
        // formatted alike.
        tvAmount.setText(String.format(getString(R.string.money_amount), amount));
        tvCoupon.setText(String.format(getString(R.string.money_amount), couponAmount));
        tvNeedPay.setText(String.format(getString(R.string.money_amount), needPay));
    }

    @Override
    public void onClick(View v) {
        // No id check is needed, because the pay button is the only view with this listener.
        OrderPayInfo orderPayInfo = new OrderPayInfo();
        orderPayInfo.setOrderNum(orderConditionInfo.getOrderNum());
        orderPayInfo.setPayAmount(needPayAmount);
        orderPayInfo.setOrderPayExplanation(getString(R.string.order_pay_explanation));
        // Sends order type 2 as a fixed value.
        orderPayInfo.setOrderType(2);
        Bundle bundle = new Bundle();
        // WXPayEntryActivity receives the payment info under the key "been".
        bundle.putSerializable("been", orderPayInfo);
        doActivity(WXPayEntryActivity.class, bundle);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        if (ConfigApi.API_GET_ORDER_CT_SETTLE.equals(request.tag())) {
            JSONObject settle = JSON.parseObject(strResult);
            // fastjson's getDoubleValue returns 0 for a missing field, so a reply without
            // needPayAmount sets the amount to pay to 0.
            needPayAmount = settle.getDoubleValue("needPayAmount");
            showAmounts(settle.getDoubleValue("amount"), settle.getDoubleValue("couponAmount"), needPayAmount);
        }
    }
}
