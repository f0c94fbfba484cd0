/*
 * Runs the login screen, which has a login panel and a forgot-password panel swapped in place.
 * onClick validates input and sends requests through the base class's postDataServer or
 * getDataServer. responseSuccess tells replies apart by comparing request.tag() with the ConfigApi
 * constant used for the request. A login or register reply goes to loginSuccess, which replaces
 * the stored user and token rows, sets the application user and opens the next screen.
 * LoginRegisterActivity reuses this class through getLayoutId, the protected checks and
 * getVerifyCode.
 */
package com.velbevia.travel.ui.loginregister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.model.HttpParams;
import com.velbevia.library.common.utils.StringUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.RequestParams;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseVerCodeActivity;
import com.velbevia.travel.ui.main.MainNewActivity;
import com.velbevia.travel.utils.PublicUtil;

import okhttp3.Request;

/**
 * 登录页面，也可以用验证码重置忘记的密码
 */
public class LoginActivity extends BaseVerCodeActivity {
    private EditText etPhone, etPassword, etVerifyCode, etNewPassword;
    private View llLogin, llForgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Takes the layout from getLayoutId, so a subclass gets its own layout but keeps this
        // onCreate's setup.
        setContentView(getLayoutId());
        super.onCreate(savedInstanceState);
        etPhone = (EditText) findViewById(R.id.et_login_phone_number);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        etVerifyCode = (EditText) findViewById(R.id.et_login_verify_code);
        etNewPassword = (EditText) findViewById(R.id.et_login_password_new);
        llLogin = findViewById(R.id.ll_login);
        llForgetPassword = findViewById(R.id.ll_login_forget_password);
        // The list covers buttons from both the login and the register layouts; the null check
        // skips ids that the current layout lacks.
        for (int id : new int[]{R.id.btn_login, R.id.tv_login_forget_password, R.id.tv_login_to_register,
                R.id.tv_get_verify_code, R.id.btn_login_reset_password, R.id.tv_login_back_to_login,
                R.id.btn_register, R.id.tv_register_to_login}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    //注册页面沿用这里的检查和登录结果的处理，只换布局
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        // Read once for every case, since all actions except the panel switches need the phone
        // number.
        String strPhone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_login:
                String strPassword = etPassword.getText().toString().trim();
                if (checkPhone(strPhone)) {
                    if (TextUtils.isEmpty(strPassword)) {
                        showToast(R.string.login_error_empty_password);
                    } else {
                        HttpParams params = new HttpParams();
                        params.put("mobile", strPhone);
                        params.put("password", strPassword);
                        // The last argument is a string resource id that is passed to
                        // postDataServer with the request.
                        postDataServer(ConfigApi.API_LOGIN, params, R.string.login_logining);
                    }
                }
                break;
            case R.id.tv_login_forget_password:
            case R.id.tv_login_back_to_login:
                // Both links share this case; the id decides the direction, so the forget link
                // shows the reset panel and the back link restores the login panel and title.
                boolean toForget = v.getId() == R.id.tv_login_forget_password;
                llLogin.setVisibility(toForget ? View.GONE : View.VISIBLE);
                llForgetPassword.setVisibility(toForget ? View.VISIBLE : View.GONE);
                setTitle(toForget ? R.string.login_forget_password : R.string.label_login);
                break;
            case R.id.tv_login_to_register:
                doActivity(LoginRegisterActivity.class);
                // Finishing removes the login screen, so Back from the register page does not
                // return here.
                finish();
                break;
            case R.id.tv_get_verify_code:
                if (checkPhone(strPhone)) {
                    // Asks for a forgot-password code; the register page passes
                    // VERIFY_CODE_REGISTER instead.
                    getVerifyCode(strPhone, ConfigApi.VERIFY_CODE_FORGET_PSD);
                }
                break;
            case R.id.btn_login_reset_password:
                String strCode = etVerifyCode.getText().toString().trim();
                String strNewPassword = etNewPassword.getText().toString().trim();
                // Because of the short-circuit, the code and new password are checked only after
                // the phone passes, so the user sees one error toast at a time.
                if (checkPhone(strPhone) && checkCodePassword(strCode, strNewPassword)) {
                    HttpParams params = new HttpParams();
                    params.put("mobile", strPhone);
                    params.put("verifyCode", strCode);
                    params.put("newPassword", strNewPassword);
                    postDataServer(ConfigApi.API_RESET_PASSWORD, params, R.string.modify_password_modifying);
                }
                break;
        }
    }

    /**
     * 手机号为空或格式不对时提示
     */
    protected boolean checkPhone(String strPhone) {
        // Empty input is tested before the format, so a blank field gets the empty-number message,
        // and true is returned only when both checks pass.
        if (StringUtils.isEmpty(strPhone)) {
            showToast(R.string.error_empty_phone_number);
        } else if (!PublicUtil.getInstance().isPhoneNumberVaild(strPhone)) {
            showToast(R.string.error_phone_number);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 验证码和新密码的检查
     */
    protected boolean checkCodePassword(String strCode, String strPassword) {
        // The order decides which single toast appears: missing code, then missing password, then
        // invalid length.
        if (StringUtils.isEmpty(strCode)) {
            showToast(R.string.error_empty_verify_code);
        } else if (TextUtils.isEmpty(strPassword)) {
            showToast(R.string.error_empty_password_new);
        } else if (!PublicUtil.getInstance().isPasswordLengthValid(strPassword)) {
            showToast(R.string.error_password_length);
        } else {
            return true;
        }
        return false;
    }

    protected void getVerifyCode(String strPhone, String codeType) {
        HttpParams params = new HttpParams();
        params.put("mobile", strPhone);
        params.put("codeType", codeType);
        getDataServer(ConfigApi.API_GET_VERIFY_CODE, params);
        // Makes the inherited verify-code view unclickable once the request is sent, so repeat
        // taps do not send more requests.
        txtVerifyCode.setClickable(false);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        // The base handling runs first, and then the tag decides which follow-up applies here.
        super.responseSuccess(strResult, request);
        // Register replies take the same path as login replies, which is how LoginRegisterActivity
        // logs a new user in.
        if (ConfigApi.API_LOGIN.equals(request.tag()) || ConfigApi.API_REGISTER.equals(request.tag())) {
            loginSuccess(strResult);
        } else if (ConfigApi.API_RESET_PASSWORD.equals(request.tag())) {
            showToast(R.string.login_reset_password_success);
            etPassword.setText("");
            // Reuses the back-to-login branch of onClick to switch panels and restore the title
            // after the password field is cleared.
            onClick(findViewById(R.id.tv_login_back_to_login));
        }
    }

    /**
     * 保存登录的用户和令牌，然后和欢迎页一样跳转：没有头像去设置头像，否则进首页
     */
    private void loginSuccess(String strResult) {
        // Expects the user under a "member" object, and access_token, refresh_token and expires_in
        // at the top level of the reply.
        JSONObject result = JSON.parseObject(strResult);
        JSONObject member = result.getJSONObject("member");
        User user = new User();
        user.setUserId(member.getString("id"));
        user.setName(member.getString("name"));
        user.setPhone_number(member.getString("mobile"));
        user.setUser_header_url(member.getString("photo"));
        // Deletes before saving, so the table keeps no user from an earlier login beside this one;
        // the same is done for the tokens below.
        DbServiceGen.getInstance(User.class).deleteAll();
        DbServiceGen.getInstance(User.class).saveT(user);
        RequestParams requestParams = new RequestParams(user.getUserId(), ConfigApi.CLIENT_ID,
                result.getString("access_token"), result.getString("refresh_token"), result.getLong("expires_in"));
        DbServiceGen.getInstance(RequestParams.class).deleteAll();
        DbServiceGen.getInstance(RequestParams.class).saveT(requestParams);
        MyApplication.setUser(user);
        // A null or empty photo URL sends the user to SetHeaderActivity first; otherwise the user
        // goes straight to MainNewActivity.
        doActivity(TextUtils.isEmpty(user.getUser_header_url()) ? SetHeaderActivity.class : MainNewActivity.class);
        finish();
    }
}
