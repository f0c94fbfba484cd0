/*
 * Shows the payment summary for a carpool tour sign-up, read from an OrderPayInfo that the intent
 * carries under "been". The summary holds the per-person cost, the entry fee, the wallet balance
 * and the amount still to pay. Confirm opens WXPayEntryActivity with the same extras.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbevia.travel.R;
import com.velbevia.travel.core.entity.OrderPayInfo;
import com.velbevia.travel.core.entity.apibeen.EnlistResponse;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.wxapi.WXPayEntryActivity;

/**
 * 拼车游报名缴费页
 */
public class CarpoolTourSignCostActivity extends BaseActivity {
    private TextView tvCarpoolSignPercostMen, tvCarpoolSignCost, tvCarpoolSignWalletBalance, tvCarpoolSignPay;
    private OrderPayInfo orderPayInfo;
    private EnlistResponse enlistResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_carpool_tour_sign_cost);
        super.onCreate(savedInstanceState);
        initViewListen();
        initData();
    }

    private void initViewListen() {
        tvCarpoolSignPercostMen = (TextView) findViewById(R.id.tv_carpool_sign_percost_men);
        tvCarpoolSignCost = (TextView) findViewById(R.id.tv_carpool_sign_cost);
        tvCarpoolSignWalletBalance = (TextView) findViewById(R.id.tv_carpool_sign_wallet_balance);
        tvCarpoolSignPay = (TextView) findViewById(R.id.tv_carpool_sign_pay);
        findViewById(R.id.btn_carpool_tour_sign_cost_confirm).setOnClickListener(this);
    }

    private void initData() {
        // The intent must carry an OrderPayInfo under "been". initData reads its EnlistResponse
        // without a null check.
        orderPayInfo = (OrderPayInfo) getIntent().getSerializableExtra("been");
        enlistResponse = orderPayInfo.getEnlistResponse();

        //数据都是服务器返回的
        tvCarpoolSignPercostMen.setText(getString(R.string.money_mark) + enlistResponse.getPerCost() + "/人x" + enlistResponse.getCnt() + "人");
        tvCarpoolSignCost.setText(String.format(getString(R.string.carpool_tour_per_capita_money), enlistResponse.getEntryFee()));
        tvCarpoolSignWalletBalance.setText(String.format(getString(R.string.carpool_tour_per_capita_money), enlistResponse.getAmount()));
        tvCarpoolSignPay.setText(String.format(getString(R.string.carpool_tour_per_capita_money), enlistResponse.getNeedPayAmount()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_carpool_tour_sign_cost_confirm:
                // Passes the received extras on unchanged, so the pay screen gets the same "been"
                // object.
                doActivity(WXPayEntryActivity.class, getIntent().getExtras()); //缴费
                break;
        }
    }

}
