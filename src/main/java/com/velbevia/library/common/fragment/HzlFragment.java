/*
 * Base fragment with toast and activity-start helpers that use the Context saved in onAttach, so
 * they only work while the fragment is attached. Every doActivity overload funnels into the
 * three-argument form.
 */
package com.velbevia.library.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.velbevia.library.common.utils.StringUtils;

/**
 * 基类fragment
 */
public class HzlFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 显示短时间Toast
     */
    public void showToast(String strToast) {
        // Null, empty and whitespace-only text shows no toast at all.
        if (!StringUtils.isEmpty(strToast)) {
            Toast.makeText(mContext, strToast, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int strId) {
        showToast(getString(strId));
    }

    public final void doActivity(Class<?> activity) {
        doActivity(activity, null, 0);
    }

    public final void doActivity(Class<?> activity, int requestCode) {
        doActivity(activity, null, requestCode);
    }

    public final void doActivity(Class<?> activity, Bundle bundle) {
        doActivity(activity, bundle, 0);
    }

    /**
     * 请求跳转；带请求码时由fragment自己startActivityForResult，结果回到本fragment的onActivityResult
     */
    public final void doActivity(Class<?> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Request code 0 means a plain start, so 0 can never be used as a real request code here.
        if (requestCode == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }
}
