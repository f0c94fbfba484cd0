/*
 * Turns a typed top-up amount into a recharge order and hands that order to the payment screen. A
 * click on the confirm button reads and checks the amount, then posts a recharge request for the
 * signed-in member. When the server answers, the returned order number and amount due are packed
 * into an OrderPayInfo and passed to WXPayEntryActivity. The only request this screen sends is the
 * recharge post, so every successful response is read as that order.
 */
package com.velbevia.travel.ui.main.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.OrderPayInfo;
import com.velbevia.travel.core.entity.apibeen.RechargeRequest;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.wxapi.WXPayEntryActivity;
import com.velbevia.travel.core.config.ConfigApi;

import okhttp3.Request;

public class OrderRechargeActivity extends BaseActivity {

    private EditText etOrderRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_recharge);
        super.onCreate(savedInstanceState);
        etOrderRecharge = (EditText) findViewById(R.id.et_order_recharge);

        findViewById(R.id.btn_confirm_recharge).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_recharge:
                String strAmount = etOrderRecharge.getText().toString().trim();
                // An empty field becomes "0" so it reaches the amount check below and shows the
                // error toast rather than being posted.
                if (TextUtils.isEmpty(strAmount)) {
                    strAmount = "0";
                }
                int amount = Integer.parseInt(strAmount);
                // Only a positive whole number is sent; zero and negative amounts show the
                // recharge error instead.
                if (amount > 0) {
                    RechargeRequest rechargeRequest = new RechargeRequest();
                    rechargeRequest.setAmount(amount);
                    rechargeRequest.setMemberId(MyApplication.getCurrentUser().getUserId());
                    postDataServer(ConfigApi.API_POST_PAY_ORDER_RECHARGE, rechargeRequest, R.string.loading_data_recharge_confirm);
                } else {
                    showToast(R.string.error_recharge_amount);
                }
                break;
        }
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // The response is expected to be a JSON object with "orderNum" and "needPayAmount"; the
        // amount to pay comes from the server, not from the typed value.
        JSONObject object = JSON.parseObject(strResult);
        OrderPayInfo orderPayInfo = new OrderPayInfo();
        orderPayInfo.setOrderNum(object.getString("orderNum"));
        orderPayInfo.setPayAmount(object.getDouble("needPayAmount"));
        orderPayInfo.setOrderPayExplanation(getString(R.string.pay_recharge_explanation));
        // Order type 0 is set for every order this screen creates.
        orderPayInfo.setOrderType(0);

        Bundle bundle = new Bundle();
        // The payment screen reads the order from the extras under the key "been".
        bundle.putSerializable("been", orderPayInfo);
        doActivity(WXPayEntryActivity.class, bundle);
    }
}
