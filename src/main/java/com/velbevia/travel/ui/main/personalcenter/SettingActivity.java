/*
 * Routes each settings row to its action. Some rows open the change-phone, modify-password,
 * feedback or in-app agreement page, and others ask for confirmation before clearing the image
 * cache or logging out. The two confirmation dialogs are built on first use, kept in fields and
 * reused on later taps. Their button listeners carry out the actual cache clear or logout.
 */
package com.velbevia.travel.ui.main.personalcenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.common.H5Activity;
import com.velbevia.travel.utils.DialogUtil;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvSettingChangePhone, tvSettingModifyPassword, tvSettingCleanCache, tvSettingScore, tvUserPrivacy, tvSettingFeedback, tvSettingExitLogin;
    /**
     * Both start null and are created lazily by exitLogin and clearCache; once built, each is
     * shown again rather than rebuilt.
     */
    private Dialog dialogIsExitLogin, dialogIsClearCach;//退出登录、清理缓存确认框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout goes in before super.onCreate, and the seven row views are looked up and
        // given this activity as their click listener afterward.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
        tvSettingChangePhone = (TextView) findViewById(R.id.tv_setting_change_phone);
        tvSettingModifyPassword = (TextView) findViewById(R.id.tv_setting_modify_password);
        tvSettingCleanCache = (TextView) findViewById(R.id.tv_setting_clean_cache);
        tvSettingScore = (TextView) findViewById(R.id.tv_setting_score);
        tvUserPrivacy = (TextView) findViewById(R.id.tv_setting_user_privacy);
        tvSettingFeedback = (TextView) findViewById(R.id.tv_setting_feedback);
        tvSettingExitLogin = (TextView) findViewById(R.id.tv_setting_exit_login);
        tvSettingChangePhone.setOnClickListener(this);
        tvSettingModifyPassword.setOnClickListener(this);
        tvSettingCleanCache.setOnClickListener(this);
        tvSettingScore.setOnClickListener(this);
        tvUserPrivacy.setOnClickListener(this);
        tvSettingFeedback.setOnClickListener(this);
        tvSettingExitLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs for every tap before the switch; an id with no case reaches default
        // and does nothing here.
        switch (v.getId()) {
            case R.id.tv_setting_change_phone:
                changePhone();
                break;
            case R.id.tv_setting_modify_password:
                modifyPassword();
                break;
            case R.id.tv_setting_clean_cache:
                clearCache();
                break;
            case R.id.tv_setting_user_privacy:
                userPrivacy();
                break;
            case R.id.tv_setting_feedback:
                doActivity(FeedbackActivity.class);
                break;
            case R.id.tv_setting_exit_login:
                exitLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 更换手机
     */
    private void changePhone() {
        doActivity(ChangePhoneActivity.class);
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        doActivity(ModifyPasswordActivity.class);
    }

    /**
     * 用户隐私
     */
    private void userPrivacy() {
        // The title and agreement address go into a Bundle under the keys h5Title and h5Url, which
        // H5Activity receives through doActivity.
        Bundle bundle = new Bundle();
        bundle.putString("h5Title",getString(R.string.setting_user_privacy));
        bundle.putString("h5Url",ConfigApi.API_H5_AGREEMENT);
        doActivity(H5Activity.class, bundle);
    }

    /**
     * 退出登录
     */
    private void exitLogin() {
        // The null check builds the dialog only once. The listeners refer to the field, which is
        // already assigned by the time either button can be tapped.
        if (dialogIsExitLogin == null) {
            dialogIsExitLogin = DialogUtil.createCustomerDialog(mContext, R.string.dialog_title_default, R.string.setting_exit_login_remind,
                    R.string.confirm, R.string.cancel, R.layout.dialog_customer,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before MyApplication.exitLogin runs. Then
                            // overridePendingTransition sets the fade-in and zoom-exit animation
                            // for the transition that follows.
                            dialogIsExitLogin.dismiss();
                            MyApplication.exitLogin();
                            overridePendingTransition(android.R.anim.fade_in, R.anim.zoom_exit);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogIsExitLogin.dismiss();
                        }
                    });
        }
        dialogIsExitLogin.show();
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        if(dialogIsClearCach == null){
            dialogIsClearCach = DialogUtil.createCustomerDialog(mContext, R.string.dialog_title_default, R.string.setting_clean_cache_remind,
                    R.string.confirm, R.string.cancel, R.layout.dialog_customer,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fresco's clearCaches empties both its memory and disk image caches;
                            // the dialog is then dismissed and a done toast shown.
                            Fresco.getImagePipeline().clearCaches();/*清理缓存*/
                            dialogIsClearCach.dismiss();
                            showToast(R.string.setting_clean_cache_done);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogIsClearCach.dismiss();
                        }
                    });
        }
        // The dialog is shown on every tap, whether it was just built or reused from an earlier
        // one.
        dialogIsClearCach.show();
    }
}
