/*
 * Base FragmentActivity that registers each instance with the BaseApplication singleton when it is
 * created and applies the application's font to its whole window. It also offers toast and
 * navigation helpers. All four doActivity overloads end in the three-argument form. That form
 * builds an explicit Intent from mContext, adds the extras only when the bundle is non-null, and
 * uses a requestCode of 0 to mean a plain start.
 */
package com.velbevia.library.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.velbevia.library.application.BaseApplication;
import com.velbevia.library.common.utils.StringUtils;

/**
 * 基类activity
 */
public class HzlActivity extends FragmentActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first in onCreate, so every subclass is added to the application's
        // activity list before its own setup runs.
        BaseApplication.getInstance().addActivity(this);
        // doActivity builds its Intent from mContext, so navigation helpers must not be called
        // before this onCreate has run.
        mContext = this;
        // The font is applied to the decor view, so it reaches whatever the subclass has inflated
        // by this point.
        BaseApplication.applyFont(getWindow().getDecorView());
    }

    /**
     * 显示短时间Toast
     *
     * @param strToast toast内容
     */
    public void showToast(String strToast) {
        // Any string that StringUtils.isEmpty rejects produces no toast at all.
        if (!StringUtils.isEmpty(strToast)) {
            Toast.makeText(this, strToast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示短时间Toast
     *
     * @param StrId toast内容StrId
     */
    public void showToast(int StrId) {
        // The resource id is resolved first and then takes the same empty-string check as the
        // String overload.
        showToast(getString(StrId));
    }

    /**
     * 请求请求跳转
     *
     * @param activity 目标activity
     */
    public final void doActivity(Class<?> activity) {
        doActivity(activity, null, 0);
    }

    /**
     * 请求请求跳转
     *
     * @param activity    目标activity
     * @param requestCode 请求码
     */
    public final void doActivity(Class<?> activity, int requestCode) {
        doActivity(activity, null, requestCode);
    }

    /**
     * 请求请求跳转
     *
     * @param activity 目标activity
     * @param bundle   数据bundle
     */
    public final void doActivity(Class<?> activity, Bundle bundle) {
        doActivity(activity, bundle, 0);
    }

    /**
     * 请求请求跳转
     *
     * @param activity    目标activity
     * @param bundle      数据bundle
     * @param requestCode 请求码
     */
    public final void doActivity(Class<?> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Zero is reserved for a plain start, so doActivity(X, 0) acts like doActivity(X) and a
        // result can never be requested with code 0.
        if (requestCode == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

}
