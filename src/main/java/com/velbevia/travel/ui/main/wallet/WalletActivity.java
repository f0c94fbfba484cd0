/*
 * Shows the signed-in member's wallet balance with a paged list of cash movements, and offers
 * top-up and cash-out actions. On creation and on each new intent, getData requests the balance
 * and the first page of records. All server replies come back through responseSuccess, which tells
 * them apart by the request tag: the balance reply redraws the bold total, the cash-out reply
 * shows a notice, and a list reply is merged into the adapter. The pull-refresh base class is tied
 * to the list endpoint in initViewListen and calls getListData for later pages.
 */
package com.velbevia.travel.ui.main.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.CommonRecycleAdapter;
import com.velbevia.travel.adapter.ViewHolder;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.apibeen.CashFlowRequest;
import com.velbevia.travel.core.entity.apibeen.CashFlowResponse;
import com.velbevia.travel.core.entity.apibeen.WalletResponse;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BasePullRefreshActivity;
import com.velbevia.travel.ui.widget.recycleview.AutoLoadMoreRecyclerViewNew;
import com.velbevia.travel.core.config.ConfigApi;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class WalletActivity extends BasePullRefreshActivity {

    private TextView tv_balance, balance_money_out, balance_money_in;
    private AutoLoadMoreRecyclerViewNew rv_wallet_record;
    private SwipeRefreshLayout swipeRefreshLayout;
    private User user;
    /**
     * Backing list shared with myBalanceAdapter, which updates it through refreshData.
     */
    private List<CashFlowResponse> myList = new ArrayList<>();
    private CommonRecycleAdapter<CashFlowResponse> myBalanceAdapter;
    /**
     * Last balance received; stays null until the balance reply arrives, and getCashOut relies on
     * that to refuse cash-out before then.
     */
    private WalletResponse walletResponse;
    private View view_balance_list_top_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet);

        super.onCreate(savedInstanceState);
        initViewListen();
        initData();
        getData();
    }

    private void initViewListen() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        balance_money_out = (TextView) findViewById(R.id.balance_money_out);
        balance_money_in = (TextView) findViewById(R.id.balance_money_in);
        rv_wallet_record = (AutoLoadMoreRecyclerViewNew) findViewById(R.id.rv_wallet_record);
        view_balance_list_top_line = findViewById(R.id.view_balance_list_top_line);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        balance_money_out.setOnClickListener(this);
        balance_money_in.setOnClickListener(this);

        // The top line is given the activity as its listener too, though onClick here handles only
        // the two balance buttons.
        view_balance_list_top_line.setOnClickListener(this);
        //上拉刷新
        initSwipeRefreshParams(swipeRefreshLayout, rv_wallet_record, ConfigApi.API_GET_WALLET_CASH_LIST, LinearLayoutManager.VERTICAL, false);

        myBalanceAdapter = new CommonRecycleAdapter<CashFlowResponse>(mContext, R.layout.list_item_balance, myList) {
            @Override
            public void convert(ViewHolder holder, CashFlowResponse cashFlowResponse) {
                holder.setText(R.id.tv_balance_type, cashFlowResponse.getTitle());
                holder.setText(R.id.tv_balance_details_time, TimeUtils.getFormatTimeFromTimestamp(cashFlowResponse.getCreateTime(), "yyyy-MM-dd HH:mm"));
                // The cash type arrives as a string and is parsed as a number: 0 marks money going
                // out and gets "- ¥", any other value gets "+ ¥", so an amount of 50 with type 0
                // reads "- ¥50".
                int type = Integer.parseInt(cashFlowResponse.getCashType());
                String amountTag = type == 0 ? "- ¥" : "+ ¥";
                holder.setText(R.id.tv_balance_money_amount, getSb(amountTag + cashFlowResponse.getAmount()));
            }
        };
        rv_wallet_record.setAdapter(myBalanceAdapter);
    }

    private void initData() {
        user = MyApplication.getCurrentUser();
    }

    /**
     * Fills the pay_amount format string with the wallet amount and bolds the result; only called
     * once walletResponse is known to be non-null.
     */
    private void setData() {
        tv_balance.setText(getSb(String.format(getString(R.string.pay_amount), walletResponse.getAmout())));
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        if (ConfigApi.API_GET_WALLET.equals(request.tag())) {
            JSONObject jsonObject = JSON.parseObject(strResult);
            // The wallet sits under the "wallet" key of the reply; if that key is missing the
            // result is null and the balance text is left as it was.
            walletResponse = JSON.parseObject(jsonObject.getString("wallet"), WalletResponse.class);
            if (walletResponse != null) {
                setData();
            }
        } else if (ConfigApi.API_POST_GET_CASH_OUT.equals(request.tag())) {
            showToast(R.string.wallet_get_cash_out_remind);
        } else if (ConfigApi.API_GET_WALLET_CASH_LIST.equals(request.tag())) {
            List<CashFlowResponse> list = JSON.parseArray(strResult, CashFlowResponse.class);
            // An empty or missing page is ignored, so the rows already shown stay in place.
            if (list != null && list.size() > 0) {
                // The adapter takes the refresh type of the last request from the list view, so it
                // knows whether to replace the rows or append them.
                myBalanceAdapter.refreshData(list, rv_wallet_record.getRefreshTypeLast());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch below only adds the two wallet
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.balance_money_in:
                doActivity(OrderRechargeActivity.class);
                break;
            case R.id.balance_money_out:
                getCashOut();
                break;
        }
    }

    /**
     * 提现
     */
    private void getCashOut(){
        // Cash-out is requested only when a balance has been loaded and is above zero; otherwise
        // the empty-balance notice is shown.
        if(walletResponse!=null && walletResponse.getAmout()>0){
            HttpParams httpParams = new HttpParams();
            httpParams.put("memberId", user.getUserId());
            postDataServer(ConfigApi.API_POST_GET_CASH_OUT, httpParams);
        }else{
            showToast(R.string.wallet_cash_out_empty);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for this already running activity reloads the balance and the first page,
        // so changes made elsewhere appear.
        getData();
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("memberId", MyApplication.getCurrentUser().getUserId());
        getDataServer(ConfigApi.API_GET_WALLET, httpParams, R.string.loading_data_wallet);
        //余额明细
        getListData(1);
    }

    /**
     * 分页加载余额明细
     */
    @Override
    protected void getListData(int refreshType) {
        super.getListData(refreshType);
        CashFlowRequest cashFlowRequest = new CashFlowRequest();
        cashFlowRequest.setMemberId(user.getUserId());
        // The adapter picks a record id from its current rows according to the refresh type, read
        // through the "getCashFlowId" getter, so each page request names a position in the list
        // already shown.
        cashFlowRequest.setId(myBalanceAdapter.getRecordIdRefresh(refreshType, "getCashFlowId"));
        // Each page asks for at most 10 records.
        cashFlowRequest.setNum(10);
        cashFlowRequest.setRefreshType(refreshType);
        getDataServer(ConfigApi.API_GET_WALLET_CASH_LIST, cashFlowRequest);
    }

    /**
     * Wraps the text in a span that makes every character bold; used for the balance and for each
     * row amount.
     */
    public SpannableString getSb(String strSb) {
        SpannableString spannableString = new SpannableString(strSb);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
