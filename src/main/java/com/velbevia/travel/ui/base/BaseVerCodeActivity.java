/*
 * Runs a 60-second countdown on the "get verification code" view after a verification code request
 * succeeds. responseSuccess for API_GET_VERIFY_CODE sends HANDLE_MSG_VERIFY_CODE, and
 * handleVerifyCode shows each tick and posts the same message again one second later until the
 * count runs out. countDown carries the count from one tick to the next, and the view stays
 * unclickable while it runs.
 */
package com.velbevia.travel.ui.base;

import android.os.Bundle;
import android.widget.TextView;

import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigApi;

import okhttp3.Request;

public class BaseVerCodeActivity extends BaseActivity {

    /**
     * Looked up in onCreate and null when the layout has no tv_get_verify_code, so every use below
     * checks for null first.
     */
    public TextView txtVerifyCode;                    // 获取验证码

    private static final int COUNT_DOWN_NUM = 60;  // 获取验证码倒计时
    /**
     * Shared across ticks and reset to COUNT_DOWN_NUM only when the count reaches zero.
     */
    private int countDown = COUNT_DOWN_NUM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
    }

    /**
     * 处理 验证码倒计时功能
     */
    @Override
    public void handleVerifyCode() {
        super.handleVerifyCode();
        if (txtVerifyCode != null) {
            // The count is decremented before it is shown, so the first value shown is 59. A
            // HANDLE_MSG_VERIFY_CODE message then ticks every 1000 ms. At 0 the count resets to
            // COUNT_DOWN_NUM and the view is enabled again.
            countDown--;
            if (countDown > 0) {
                txtVerifyCode.setText(countDown + getString(R.string.second));
                // Locks the view while the count runs, so a second code request cannot be started
                // mid-countdown.
                txtVerifyCode.setClickable(false);
                txtVerifyCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray));
                myHandler.sendMessageDelayed(myHandler.obtainMessage(HANDLE_MSG_VERIFY_CODE), 1000);
            } else {
                countDown = COUNT_DOWN_NUM;
                txtVerifyCode.setClickable(true);
                txtVerifyCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.sl_button_verify_code));
                txtVerifyCode.setText(getString(R.string.get_verify_code));
            }
        }
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        if (ConfigApi.API_GET_VERIFY_CODE.equals(request.tag())) {
            // The server response text is shown to the user as-is.
            showToast(strResult);
            // 发送倒计时消息
            sendMessage(HANDLE_MSG_VERIFY_CODE);
        }
    }

    @Override
    public void responseFailed(String requestFailedMsg, Request request) {
        super.responseFailed(requestFailedMsg, request);
        // Restores the view after any failed request, not just the code request; countDown itself
        // is left as it is.
        if (txtVerifyCode != null) {
            txtVerifyCode.setClickable(true);
            txtVerifyCode.setText(getString(R.string.get_verify_code));
        }
    }
}
