/*
 * Runs the register screen on top of LoginActivity's setup. LoginActivity.onCreate loads
 * activity_login_register through getLayoutId and attaches click listeners, including the register
 * and to-login buttons. This onClick handles clicks alone and never calls the parent's, but the
 * register reply is still handled by LoginActivity.responseSuccess through the API_REGISTER tag.
 */
package com.velbevia.travel.ui.loginregister;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lzy.okhttputils.model.HttpParams;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigApi;

/**
 * 注册页面：手机号、短信验证码、密码；已有账号可以去登录
 */
public class LoginRegisterActivity extends LoginActivity {
    /**
     * These fields hide LoginActivity's private fields of the same names; only this class's
     * methods read them.
     */
    private EditText etPhone, etVerifyCode, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first because it sets the register layout that these lookups
        // search.
        super.onCreate(savedInstanceState);
        etPhone = (EditText) findViewById(R.id.et_register_phone_number);
        etVerifyCode = (EditText) findViewById(R.id.et_register_verify_code);
        etPassword = (EditText) findViewById(R.id.et_register_password);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_register;
    }

    @Override
    public void onClick(View v) {
        String strPhone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                if (checkPhone(strPhone)) {
                    getVerifyCode(strPhone, ConfigApi.VERIFY_CODE_REGISTER);
                }
                break;
            case R.id.btn_register:
                String strCode = etVerifyCode.getText().toString().trim();
                String strPassword = etPassword.getText().toString().trim();
                if (checkPhone(strPhone) && checkCodePassword(strCode, strPassword)) {
                    HttpParams params = new HttpParams();
                    params.put("mobile", strPhone);
                    params.put("verifyCode", strCode);
                    params.put("password", strPassword);
                    // The password goes under "password", not "newPassword", since this request
                    // creates the account.
                    postDataServer(ConfigApi.API_REGISTER, params, R.string.register_registering);
                }
                break;
            case R.id.tv_register_to_login:
                doActivity(LoginActivity.class);
                finish();
                break;
        }
    }
}
