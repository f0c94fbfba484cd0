/*
 * Lets the signed-in user set a new password by means of a verification code. initView fills the
 * phone field from the current user. A tap on the code view runs getVerifyCode, which requests a
 * code of type VERIFY_CODE_MODIFY_PSD. A tap on submit runs submit, which checks all three fields
 * through verify before posting the phone, code and new password. responseSuccess shows the
 * success toast only for the password-change request.
 */
package com.velbevia.travel.ui.main.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevia.library.common.utils.StringUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseVerCodeActivity;
import com.velbevia.travel.utils.PublicUtil;
import com.velbevia.travel.core.config.ConfigApi;
import com.lzy.okhttputils.model.HttpParams;

import okhttp3.Request;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseVerCodeActivity {

    private EditText et_modify_password_phone_number,
            et_modify_password_verify_code,
            et_modify_password_new;
    private TextView tv_get_verify_code, tv_submit;

    /**
     * Holds the current user, read once in initView; only its phone number is used, to prefill the
     * phone field.
     */
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_password);
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        et_modify_password_phone_number = (EditText) findViewById(R.id.et_modify_password_phone_number);
        et_modify_password_verify_code = (EditText) findViewById(R.id.et_modify_password_verify_code);
        tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
        et_modify_password_new = (EditText) findViewById(R.id.et_modify_password_new);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_get_verify_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        user = MyApplication.getCurrentUser();
        // submit and getVerifyCode read the field's text at click time, not the stored user's
        // phone number.
        et_modify_password_phone_number.setText(user.getPhone_number());
    }

    private void submit(){
        String strPhoneNum = et_modify_password_phone_number.getText().toString().trim();
        String strVerifyCode = et_modify_password_verify_code.getText().toString().trim();
        String strNewPassword = et_modify_password_new.getText().toString().trim();
        // Nothing is sent unless verify passes; verify has already shown the toast for the first
        // field that failed.
        if(verify(strPhoneNum, strVerifyCode, strNewPassword)) {
            HttpParams submitParams = new HttpParams();
            submitParams.put("mobile", strPhoneNum);
            submitParams.put("verifyCode", strVerifyCode);
            submitParams.put("newPassword", strNewPassword);
            postDataServer(ConfigApi.API_MODIFY_PASSWORD, submitParams, R.string.modify_password_modifying);
        }
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // Only a request whose tag equals API_MODIFY_PASSWORD shows the success toast; any other
        // successful response gets just the base-class handling.
        if(ConfigApi.API_MODIFY_PASSWORD.equals(request.tag())){
            showToast(R.string.modify_password_modify_success);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_get_verify_code:
                getVerifyCode();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }
    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        //获取手机号码
        String strPhoneNum = et_modify_password_phone_number.getText().toString().trim();
        // These are the same phone checks as the first two steps of verify, so an empty or
        // malformed number never requests a code.
        if (StringUtils.isEmpty(strPhoneNum)) {
            showToast(R.string.error_empty_phone_number);
        } else if (!PublicUtil.getInstance().isPhoneNumberVaild(strPhoneNum)) {
            showToast(R.string.error_phone_number);
        } else {
            //准备上传参数
            HttpParams params = new HttpParams();
            params.put("mobile", strPhoneNum);
            params.put("codeType", ConfigApi.VERIFY_CODE_MODIFY_PSD);
            getDataServer(ConfigApi.API_GET_VERIFY_CODE, params);
            // txtVerifyCode is made unclickable right after the request is issued, so it cannot be
            // tapped again until something re-enables it.
            txtVerifyCode.setClickable(false);
        }
    }

    /**
     * 验证输入数据
     */
    private Boolean  verify(String strPhoneNum,String strVerifyCode,String strNewPassword){
        // Checks run in a fixed order and stop at the first failure, which shows its own toast:
        // empty phone, invalid phone, empty code, empty password, then password length. For
        // example, a valid phone with an empty code shows the empty-code toast and returns false
        // without looking at the password.
        boolean valid = false;
        if (StringUtils.isEmpty(strPhoneNum)) {
            showToast(R.string.error_empty_phone_number);
        }else if(!PublicUtil.getInstance().isPhoneNumberVaild(strPhoneNum)){
            showToast(R.string.error_phone_number);
        }else if(StringUtils.isEmpty(strVerifyCode)){
            showToast(R.string.error_empty_verify_code);
        }else if(TextUtils.isEmpty(strNewPassword)){
            showToast(R.string.error_empty_password_new);
        }else if(!PublicUtil.getInstance().isPasswordLengthValid(strNewPassword)){
            showToast(R.string.error_password_length);
        }else{
            valid = true;
        }
        return valid;
    }
}
