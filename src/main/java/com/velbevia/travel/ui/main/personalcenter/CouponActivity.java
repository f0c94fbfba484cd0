/*
 * Shows the member's coupons in a list and redeems a typed coupon code. After a successful
 * redemption the field is cleared and the list is fetched again, so the new coupon appears without
 * leaving the screen. Responses are told apart by request tag.
 */
package com.velbevia.travel.ui.main.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.model.HttpParams;
import com.velbevia.library.common.utils.StringUtils;
import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.CommonAdapter;
import com.velbevia.travel.adapter.ViewHolder;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.ui.base.BaseActivity;

import okhttp3.Request;

/**
 * 我的优惠券：列表和兑换码兑换
 */
public class CouponActivity extends BaseActivity {
    private EditText etCouponCode;
    private CommonAdapter<JSONObject> couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon);
        super.onCreate(savedInstanceState);
        etCouponCode = (EditText) findViewById(R.id.et_coupon_code);
        findViewById(R.id.btn_coupon_exchange).setOnClickListener(this);
        // Each row shows the name, the amount through the money_amount format string, and the end
        // time as a yyyy-MM-dd date; fastjson's getLongValue yields 0 when endTime is missing.
        couponAdapter = new CommonAdapter<JSONObject>(mContext, R.layout.list_item_coupon) {
            @Override
            public void convert(ViewHolder holder, JSONObject coupon) {
                holder.setText(R.id.tv_coupon_name, coupon.getString("couponName"));
                holder.setText(R.id.tv_coupon_amount, String.format(getString(R.string.money_amount), coupon.getDouble("amount")));
                holder.setText(R.id.tv_coupon_end_time, String.format(getString(R.string.coupon_end_time),
                        TimeUtils.getFormatTimeFromTimestamp(coupon.getLongValue("endTime"), "yyyy-MM-dd")));
            }
        };
        ((ListView) findViewById(R.id.lv_coupon)).setAdapter(couponAdapter);
        // The list is requested once here and again after each successful exchange.
        getCouponList();
    }

    /**
     * Asks for the current member's coupons; the answer arrives in responseSuccess tagged
     * API_COUPON_LIST.
     */
    private void getCouponList() {
        HttpParams params = new HttpParams();
        params.put("memberId", myUser.getUserId());
        getDataServer(ConfigApi.API_COUPON_LIST, params, R.string.loading_data);
    }

    @Override
    public void onClick(View v) {
        // Only the exchange button gets this listener here, so the handler doesn't check the view
        // id.
        String strCode = etCouponCode.getText().toString().trim();
        if (StringUtils.isEmpty(strCode)) {
            showToast(R.string.coupon_code_empty);
        } else {
            HttpParams params = new HttpParams();
            params.put("memberId", myUser.getUserId());
            params.put("couponCode", strCode);
            postDataServer(ConfigApi.API_COUPON_EXCHANGE, params, R.string.coupon_exchanging);
        }
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        if (ConfigApi.API_COUPON_LIST.equals(request.tag())) {
            // The response's couponList field is parsed as an array of JSON objects and replaces
            // the adapter's data.
            couponAdapter.resetData(JSON.parseArray(JSON.parseObject(strResult).getString("couponList"), JSONObject.class));
        } else if (ConfigApi.API_COUPON_EXCHANGE.equals(request.tag())) {
            showToast(R.string.coupon_exchange_success);
            etCouponCode.setText("");
            // Reloading keeps the list in step with the server after a redemption.
            getCouponList();
        }
    }
}
