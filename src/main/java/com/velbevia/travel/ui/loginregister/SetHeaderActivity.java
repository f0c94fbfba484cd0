/*
 * Lets the user pick a header image right after login or registration. The dialog and the upload
 * belong to BaseSetHeaderActivity, which calls uploadHeaderSuccess when the upload succeeds.
 */
package com.velbevia.travel.ui.loginregister;

import android.os.Bundle;
import android.view.View;

import com.velbevia.travel.R;
import com.velbevia.travel.ui.base.BaseSetHeaderActivity;
import com.velbevia.travel.ui.main.MainNewActivity;

/**
 * 注册后设置头像，上传成功后进入首页
 */
public class SetHeaderActivity extends BaseSetHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_header);
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_set_header_choose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_set_header_choose) {
            showHeaderDialog();
        }
    }

    @Override
    public void uploadHeaderSuccess(String url) {
        // Finishing keeps Back on the home screen from returning to this page.
        doActivity(MainNewActivity.class);
        finish();
    }
}
