/*
 * Shows an order's amount and explanation and, when the pay button is pressed, asks the server for
 * that order's WeChat payment parameters and launches WeChat Pay with them. The order arrives as
 * the intent's "been" extra. onClick sends a request tagged API_GET_ORDER_PAY_INFO, and
 * responseSuccess copies the JSON reply into a PayReq. WeChat's verdict comes back through
 * handleIntent to onResp, which on success opens the screen that matches the order type and
 * finishes this one. On failure it only shows a toast, so the user can press pay again.
 */
package com.velbevia.travel.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.model.HttpParams;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.ListItemPayTypeAdapter;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.OrderPayInfo;
import com.velbevia.travel.core.entity.PayTypeInfo;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourPersonalDetailActivity;
import com.velbevia.travel.ui.main.order.OrderDetailCtActivity;
import com.velbevia.travel.ui.main.wallet.WalletActivity;

import okhttp3.Request;

/**
 * 支付页面：显示金额和说明，向服务器取订单的支付参数后调起微信支付，微信的结果回到onResp
 * orderType：0 充值，1 拼车报名，2 包车订单
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; handleIntent, sendReq and onNewIntent all go through it afterwards.
     */
    private IWXAPI api;
    /**
     * Null when the intent has no "been" extra; then no amount is shown, the pay button does
     * nothing and onResp reports failure.
     */
    private OrderPayInfo orderPayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wx_pay_entry);
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // An intent from WeChat that starts this activity reaches onResp here straight away.
        api.handleIntent(getIntent(), this);
        orderPayInfo = (OrderPayInfo) getIntent().getSerializableExtra("been");
        if (orderPayInfo != null) {
            ((TextView) findViewById(R.id.tv_pay_explanation)).setText(orderPayInfo.getOrderPayExplanation());
            ((TextView) findViewById(R.id.tv_pay_amount)).setText(String.format(getString(R.string.money_amount), orderPayInfo.getPayAmount()));
        }
        // Only one payment type is offered, passed to the adapter with true as its third argument.
        PayTypeInfo weixinPay = new PayTypeInfo(R.string.pay_type_weixin, R.drawable.ic_pay_weixin, true);
        ((ListView) findViewById(R.id.lv_pay_type)).setAdapter(new ListItemPayTypeAdapter(mContext, new PayTypeInfo[]{weixinPay}));
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A WeChat reply delivered to an instance that already exists arrives here rather than in
        // onCreate, and is dispatched the same way.
        api.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views, or with no order loaded, send nothing.
        if (v.getId() == R.id.btn_pay && orderPayInfo != null) {
            HttpParams params = new HttpParams();
            params.put("orderNum", orderPayInfo.getOrderNum());
            params.put("orderType", String.valueOf(orderPayInfo.getOrderType()));
            params.put("memberId", myUser.getUserId());
            // The reply comes back through responseSuccess, which recognises it because this API
            // constant is the request tag.
            getDataServer(ConfigApi.API_GET_ORDER_PAY_INFO, params, R.string.pay_getting_pay_info);
        }
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        if (ConfigApi.API_GET_ORDER_PAY_INFO.equals(request.tag())) {
            // Each lower-case key of the reply is copied one-for-one into the matching PayReq
            // field.
            JSONObject payInfo = JSON.parseObject(strResult);
            PayReq req = new PayReq();
            req.appId = payInfo.getString("appid");
            req.partnerId = payInfo.getString("partnerid");
            req.prepayId = payInfo.getString("prepayid");
            req.packageValue = payInfo.getString("package");
            req.nonceStr = payInfo.getString("noncestr");
            req.timeStamp = payInfo.getString("timestamp");
            req.sign = payInfo.getString("sign");
            // 没有安装微信时调不起支付，订单保持未支付
            if (!api.sendReq(req)) {
                showToast(R.string.pay_weixin_failed);
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 微信支付的结果：成功后回到等待的页面，否则提示没有支付
     */
    @Override
    public void onResp(BaseResp resp) {
        // Responses of other WeChat command types are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) return;
        // A cancelled or failed payment leaves the user on this page with a toast.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || orderPayInfo == null) {
            showToast(R.string.pay_weixin_failed);
            return;
        }
        showToast(R.string.pay_success);
        Intent intent;
        // Order type 1 opens the carpool detail by record id and type 0 opens the wallet; any
        // other value, such as 2, opens the charter order detail by order number.
        if (orderPayInfo.getOrderType() == 1) {
            intent = new Intent(mContext, CarpoolTourPersonalDetailActivity.class);
            intent.putExtra("ID", orderPayInfo.getRecordId());
        } else if (orderPayInfo.getOrderType() == 0) {
            intent = new Intent(mContext, WalletActivity.class);
        } else {
            intent = new Intent(mContext, OrderDetailCtActivity.class);
            intent.putExtra("order_number", orderPayInfo.getOrderNum());
        }
        // CLEAR_TOP with SINGLE_TOP reuses an instance of the target that is already in the task
        // and drops the screens above it; finish then closes this page either way.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
