/*
 * Collects a new phone number and the verification code sent to it, then submits both with the
 * member's id. One click handler serves both the get-code and submit buttons. When the change
 * response arrives, the new number is saved to the local User record through DbServiceGen and the
 * screen closes.
 */
package com.velbevia.travel.ui.main.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lzy.okhttputils.model.HttpParams;
import com.velbevia.library.common.utils.StringUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseVerCodeActivity;
import com.velbevia.travel.utils.PublicUtil;

import okhttp3.Request;

/**
 * 更换手机号：新手机号收验证码
 */
public class ChangePhoneActivity extends BaseVerCodeActivity {
    private EditText etPhone, etVerifyCode;
    private String strNewPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when the base class's
        // onCreate runs; txtVerifyCode is used here without being assigned in this class.
        setContentView(R.layout.activity_change_phone);
        super.onCreate(savedInstanceState);
        etPhone = (EditText) findViewById(R.id.et_change_phone_number);
        etVerifyCode = (EditText) findViewById(R.id.et_change_phone_verify_code);
        txtVerifyCode.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons go through the same phone checks first, so an empty or malformed number
        // blocks submitting as well as requesting a code.
        String strPhone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(strPhone)) {
            showToast(R.string.error_empty_phone_number);
        } else if (!PublicUtil.getInstance().isPhoneNumberVaild(strPhone)) {
            showToast(R.string.error_phone_number);
        } else if (v.getId() == R.id.tv_get_verify_code) {
            HttpParams params = new HttpParams();
            params.put("mobile", strPhone);
            params.put("codeType", ConfigApi.VERIFY_CODE_CHANGE_PHONENUM);
            getDataServer(ConfigApi.API_GET_VERIFY_CODE, params);
            // The get-code view is made unclickable right after the request so repeated taps don't
            // send more requests.
            txtVerifyCode.setClickable(false);
        } else if (StringUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
            showToast(R.string.error_empty_verify_code);
        } else {
            // The number is kept at submit time, so editing the field before the response arrives
            // doesn't change what gets saved.
            strNewPhone = strPhone;
            HttpParams params = new HttpParams();
            params.put("memberId", myUser.getUserId());
            params.put("mobile", strPhone);
            params.put("verifyCode", etVerifyCode.getText().toString().trim());
            postDataServer(ConfigApi.API_CHANGE_PHONE, params, R.string.change_phone_changing);
        }
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // Only the change response gets handling here beyond what super does.
        if (ConfigApi.API_CHANGE_PHONE.equals(request.tag())) {
            myUser.setPhone_number(strNewPhone);
            DbServiceGen.getInstance(User.class).saveT(myUser);
            showToast(R.string.change_phone_success);
            finish();
        }
    }
}
