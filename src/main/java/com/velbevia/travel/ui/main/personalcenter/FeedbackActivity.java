/*
 * Collects free-text feedback and posts it, with the current user's id, to the feedback endpoint,
 * then confirms with a toast and closes once the server replies successfully. onCreate sets the
 * layout and wires the submit view. A tap goes through onClick to submitFeedback, which checks the
 * text and sends it. The server's answer comes back through responseSuccess.
 */
package com.velbevia.travel.ui.main.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.core.config.ConfigApi;
import com.lzy.okhttputils.model.HttpParams;

import okhttp3.Request;

public class FeedbackActivity  extends BaseActivity{

    private TextView tvSettingFeedbackSubmit;//反馈提交
    private EditText etSettingFeedback;//反馈内容
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate runs, and the views are looked up after
        // it.
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
        tvSettingFeedbackSubmit = (TextView)findViewById(R.id.tv_setting_feedback_submit);
        etSettingFeedback = (EditText) findViewById(R.id.et_setting_feedback);
        tvSettingFeedbackSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_setting_feedback_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        //获取输入文本
        String strFb = etSettingFeedback.getText().toString().trim();
        // Input is trimmed first, so text of only spaces, such as "   ", becomes empty and shows
        // the empty-content toast instead of being sent.
        if(!TextUtils.isEmpty(strFb)){
            //获取用户数据
            User user = MyApplication.getCurrentUser();
            //准备上传字段
            HttpParams httpParams = new HttpParams();
            httpParams.put("memberId",user.getUserId());
            httpParams.put("content",strFb);
            //上传数据
            postDataServer(ConfigApi.API_FEEDBACK,httpParams,R.string.setting_feedback_submit_in);
        }else{
            showToast(R.string.setting_feedback_error_empty);
        }
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        // Every successful response shows the success toast and finishes the screen, without
        // checking which request it answers.
        super.responseSuccess(strResult, request);
        showToast(R.string.setting_feedback_submit_success);
        finish();
    }
}
