/*
 * Shows the invite-prizes screen and reacts to taps on its three share views. initView registers
 * the activity as their click listener, and onClick dispatches by view id to shareWeixin, shareSMS
 * or shareWeixinCircle.
 */
package com.velbevia.travel.ui.main.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbevia.travel.R;
import com.velbevia.travel.ui.base.BaseActivity;

/**
 * 邀请奖励
 */
public class InvitePrizesActivity extends BaseActivity {

    private TextView tv_share_weixin, tv_share_sms, tv_share_weixin_circle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the share views exist when initView looks
        // them up afterward.
        setContentView(R.layout.activity_invite_prizes);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_share_weixin = (TextView) findViewById(R.id.tv_share_weixin);
        tv_share_sms = (TextView) findViewById(R.id.tv_share_sms);
        tv_share_weixin_circle = (TextView) findViewById(R.id.tv_share_weixin_circle);
        tv_share_weixin.setOnClickListener(this);
        tv_share_sms.setOnClickListener(this);
        tv_share_weixin_circle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every tap. Ids other than the three share views match no
        // case and are ignored here.
        switch (v.getId()) {
            case R.id.tv_share_weixin:
                shareWeixin();
                break;
            case R.id.tv_share_sms:
                shareSMS();
                break;
            case R.id.tv_share_weixin_circle:
                shareWeixinCircle();
                break;
        }
    }

    private void shareWeixin() {
    }

    private void shareSMS() {
    }

    private void shareWeixinCircle() {
    }
}
