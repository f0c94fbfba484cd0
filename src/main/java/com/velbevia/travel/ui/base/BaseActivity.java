/*
 * Base screen that gives subclasses shared action bar helpers, a loading dialog, a message handler
 * and JSON HTTP requests sent through OkHttpUtils. onCreate loads the current user, looks up
 * optional action bar views by id, and wires the back button. Each of those views may be null, so
 * every helper checks for null first. The get and post helpers can show the loading dialog,
 * serialize objects to JSON under one key, and tag each request with its URL. MyJsonObjectCallback
 * reads the status, msg and result fields of the reply and routes them to responseSuccess or
 * responseFailed, which subclasses override; onDestroy closes the dialog, drops pending handler
 * messages and cancels the last tagged request.
 */
package com.velbevia.travel.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.library.common.activity.HzlActivity;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.core.https.callback.BaseJsonObjectCallback;
import com.velbevia.travel.ui.interf.DownLoadFileListen;
import com.velbevia.travel.utils.DialogUtil;
import com.velbevia.travel.utils.PublicUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BaseActivity extends HzlActivity implements View.OnClickListener {
    /**
     * Message id that myHandler routes to handleVerifyCode, in addition to passing it to
     * handleMyMessage.
     */
    public static final int HANDLE_MSG_VERIFY_CODE = 101;
    /**
     * Holds the URL of the most recent get or post request; onDestroy cancels only requests
     * carrying this tag.
     */
    public String apiTag = "";//实例化当前类的api
    /**
     * Stays null when getCurrentUser throws, because init swallows the exception.
     */
    public User myUser;
    ImageButton imgbtnBack;
    ImageView ivActionbarRight;
    private TextView mProDialogTv;
    private Dialog mProgressDialog;
    RelativeLayout rlActionbar;
    View viewActionbar;
    TextView txtTitile;
    /**
     * Message passed to responseFailed when the response body is empty or cannot be parsed and no
     * server msg was read.
     */
    private String requestFaiedDefMsg = "";
    /**
     * Default cancel-on-touch-outside setting used by showProgressDialog(int).
     */
    private boolean dialogFlag = true;// 是否可以点击屏幕取消

    // 接收一个消息的handler

    public void handleMyMessage(Message msg) {

    }

    private Dialog contactUsDialog;//联系我们Dialog
    private String contactUsPhoneNum;//联系我们拨打的号码


    /**
     * Created as a field with no Looper argument, so it binds to the looper of the thread
     * constructing the activity. Every message first goes to handleMyMessage;
     * HANDLE_MSG_VERIFY_CODE then also triggers handleVerifyCode.
     */
    public final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMyMessage(msg);
            switch (msg.what) {
                case HANDLE_MSG_VERIFY_CODE:
                    handleVerifyCode();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBaseView must run before initBaseListen, because the back listener is attached to
        // the button that initBaseView looks up.
        init();
        initBaseView();
        initBaseListen();
    }

    private void init() {
        apiTag = "";
        try {
            // Any exception here is printed and ignored, so subclasses must handle a null myUser.
            myUser = MyApplication.getCurrentUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initBaseListen() {
        // Screens whose layout has no back button get no listener and no error.
        if (imgbtnBack != null) {
            imgbtnBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickBack();
                }
            });
        }
    }

    private void initBaseView() {
        txtTitile = (TextView) findViewById(R.id.tv_my_actionBar_title);
        imgbtnBack = (ImageButton) findViewById(R.id.btn_back);
        ivActionbarRight = (ImageView) findViewById(R.id.iv_actionbar_right);
        viewActionbar = findViewById(R.id.view_actionbar_my_title);
        rlActionbar = (RelativeLayout) findViewById(R.id.rl_actionbar_my_title_view);
        // Pushes the activity's own title into the custom title view through the setTitle override
        // below.
        setTitle(getTitle());
    }


    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and delegates to the CharSequence overload.
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle is not called here, so only the custom title view changes; without that
        // view the call does nothing.
        if (txtTitile != null) {
            txtTitile.setText(title);
        }
    }

    @Override
    public void setTitleColor(int textColor) {
        // Unlike setTitle, this also calls super, so both the window title color and the custom
        // title view change.
        super.setTitleColor(textColor);
        if (txtTitile != null) {
            txtTitile.setTextColor(textColor);
        }
    }

    public void setIvActionbarRight() {
        // Passing 0 makes the right icon visible and clickable but keeps its current background.
        setIvActionbarRight(0);
    }

    public void setIvActionbarRight(int drawableId) {
        if (ivActionbarRight != null) {
            ivActionbarRight.setVisibility(View.VISIBLE);
            // A drawableId of 0 skips setBackgroundResource, leaving the background from the
            // layout.
            if (drawableId != 0) {
                ivActionbarRight.setBackgroundResource(drawableId);
            }
            // Each call installs a new listener, and every click is forwarded to onClickRight for
            // subclasses to override.
            ivActionbarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRight();
                }
            });
        }
    }

    public void setActionbarBackground(int colorId) {
        if (rlActionbar != null) {
            // colorId is a color resource id that getColor resolves, not a packed color value.
            rlActionbar.setBackgroundColor(getResources().getColor(colorId));
        }
    }

    public void setViewActionVisibility(boolean visibility) {
        if (viewActionbar != null) {
            // false uses GONE, so the view also stops taking layout space.
            viewActionbar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setActionbarBackRes(int resId) {
        if (imgbtnBack != null) {
            imgbtnBack.setBackgroundResource(resId);
        }

    }

    /**
     * actionbar 的按钮事件回调
     */

    public void onClickRight() {
    }

    public void clickBack() {
        // Default back behaviour closes the screen; subclasses override it to intercept the back
        // button.
        finish();
    }

    public void handleVerifyCode() {

    }

    /**
     * 请求数据，加上加载中提示语
     *
     * @param apiType
     * @param params
     * @param proDialogMsg
     */
    public void postDataServer(String apiType, HttpParams params, int proDialogMsg) {
        // The dialog is closed by the base responseSuccess(String, Request) and responseFailed, so
        // overrides of those must call super or the dialog stays up.
        showProgressDialog(proDialogMsg);
        postDataServer(apiType, params);
    }

    /**
     * 请求数据，不加上加载中提示语
     *
     * @param apiType
     * @param params
     */
    public void postDataServer(String apiType, HttpParams params) {
        // Overwrites the previous tag, so onDestroy cancels only the latest request. Because the
        // tag is the URL, concurrent calls to the same URL share one tag.
        apiTag = apiType;
        OkHttpUtils.post(apiType).params(params).tag(apiType).execute(new MyJsonObjectCallback());
    }

    /**
     * 请求数据，加上加载中提示语
     *
     * @param apiType
     * @param params
     * @param proDialogMsg
     */
    public void getDataServer(String apiType, HttpParams params, int proDialogMsg) {
        showProgressDialog(proDialogMsg);
        getDataServer(apiType, params);
    }

    /**
     * 请求数据，不加上加载中提示语
     *
     * @param apiType
     * @param params
     */
    public void getDataServer(String apiType, HttpParams params) {
        // Logs the serialized params before sending.
        Log.v("HttpParams", JSON.toJSONString(params));
        apiTag = apiType;
        OkHttpUtils.get(apiType).params(params).tag(apiType).execute(new MyJsonObjectCallback());
    }

    /**
     * 请求数据，不加上加载中提示语
     *
     * @param apiType
     * @param object
     */
    public void getDataServer(String apiType, Object object) {
        HttpParams httpParams = new HttpParams();
        // The whole object becomes one JSON string parameter under JSON_REQUEST_KEY, rather than
        // one parameter per field.
        httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(object));
        Log.v("JSON_CLASS", JSON.toJSONString(object));
        getDataServer(apiType, httpParams);
    }

    /**
     * 请求数据，加上加载中提示语
     *
     * @param apiType
     * @param object
     * @param proDialogMsg
     */
    public void getDataServer(String apiType, Object object, int proDialogMsg) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(object));
        Log.v("JSON_CLASS", JSON.toJSONString(object));
        getDataServer(apiType, httpParams, proDialogMsg);
    }

    /**
     * 请求数据，不加上加载中提示语
     *
     * @param apiType
     * @param object
     */
    public void postDataServer(String apiType, Object object) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(object));
        Log.v("JSON_CLASS", JSON.toJSONString(object));
        postDataServer(apiType, httpParams);
    }

    /**
     * 请求数据，加上加载中提示语
     *
     * @param apiType
     * @param object
     * @param proDialogMsg
     */
    public void postDataServer(String apiType, Object object, int proDialogMsg) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(object));
        Log.v("JSON_CLASS", JSON.toJSONString(object));
        postDataServer(apiType, httpParams, proDialogMsg);
    }

    public void downloadFile(String downUrl, String destFileDir, String destFileName, DownLoadFileListen downLoadFileListen) {
        // Tagged with the download URL but not stored in apiTag, so onDestroy does not cancel
        // downloads.
        OkHttpUtils.get(downUrl).tag(downUrl).execute(new DownloadFileCallBack(destFileDir, destFileName, downLoadFileListen));
    }

    //load请求成功返回数据
    public void responseSuccess(String strResult, Request request) {
        // Base success handling only closes the loading dialog; it is called before the status
        // overload.
        closeProgressDialog();
    }

    //load请求成功返回数据,根据status来处理不同业务
    public void responseSuccess(String strResult, Request request, int status) {

    }

    //load请求失败
    public void responseFailed(String requestFaiedMsg, Request request) {
        // The dialog is closed before the toast, so the failure message is shown with no loading
        // overlay.
        closeProgressDialog();
        showToast(requestFaiedMsg);
    }

    @Override
    public void onClick(View v) {
    }

    public void sendMessage(int what) {
        // obtainMessage takes a Message from the shared pool, with only what set.
        myHandler.sendMessage(myHandler.obtainMessage(what));
    }

    public void sendMessageDelayed(int what, long delayedTime) {
        // Delayed messages still pending when the screen is destroyed are removed in onDestroy.
        myHandler.sendMessageDelayed(myHandler.obtainMessage(what), delayedTime);
    }


    protected void showProgressDialog(CharSequence message, boolean dialogFlag) {
        // The dialog and its text view are built once and reused; later calls only update the text
        // and the cancel flag.
        if (mProgressDialog == null) {
            Random random = new Random();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.acl_loading_dialog, null);
            // Applies the app font to the inflated views before they are placed in the dialog.
            MyApplication.getInstance().applyFont(contentView);
            LinearLayout dialogView = (LinearLayout) contentView.findViewById(R.id.dialog_view);
            ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.img);

            // The starting progress is a random value from 10 to 8009.
            progressBar.setProgress(random.nextInt(8000) + 10);
            mProDialogTv = (TextView) contentView.findViewById(R.id.tipTextView);


            mProgressDialog = new Dialog(mContext, R.style.acl_loading_dialog);
            mProgressDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT

            ));
        }
        if (mProDialogTv != null) {
            mProDialogTv.setText(message);
        }
        mProgressDialog.show();
        // The cancel flag is applied on every call, so a later call with a different flag changes
        // it for the reused dialog.
        mProgressDialog.setCanceledOnTouchOutside(dialogFlag);
    }

    protected void showProgressDialog(int message, boolean dialogFlag) {
        showProgressDialog(getString(message), dialogFlag);
    }

    protected void showProgressDialog(int message) {
        showProgressDialog(message, dialogFlag);
    }

    protected void closeProgressDialog() {
        // Safe to call before the dialog was ever created or while it is hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeProgressDialog();
        // A null token removes every pending message and runnable, so delayed messages never reach
        // a destroyed screen.
        myHandler.removeCallbacksAndMessages(null);
        // Skipped when no request was made, since apiTag is reset to empty in init.
        if (!TextUtils.isEmpty(apiTag)) {
            OkHttpUtils.getInstance().cancelTag(apiTag);//取消网络请求
        }
    }


    /**
     * 切换软键盘显示状态
     */
    public void hideShowSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard: it shows it if hidden and hides it if shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Hides the keyboard using the decor view's window token, so no focused view is needed.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.isActive()) {
            // 如果开启
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    protected void scrollViewToTopBottom(final NestedScrollView nestedScrollView, final int direction) {
        // post queues the scroll behind work already waiting on the view's queue, such as layout,
        // so fullScroll sees the measured content. direction is a View focus constant such as
        // FOCUS_UP or FOCUS_DOWN.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.fullScroll(direction);
            }
        });
    }

    /**
     * 联系我们弹框
     */
    public void contactUs(final String phoneNum) {
        // The dialog and its button handlers are created once and reused on later calls; the number
        // dialled is the one of the latest call.
        contactUsPhoneNum = phoneNum;
        if (contactUsDialog == null) {
            contactUsDialog = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_contact_us);
            Button btnCall = (Button) contactUsDialog.findViewById(R.id.btn_dialog_contact_us_call);
            Button btnCallCancel = (Button) contactUsDialog.findViewById(R.id.btn_dialog_contact_us_cancel);
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactUsDialog.dismiss();
                    PublicUtil.getInstance().call(mContext, contactUsPhoneNum);
                }
            });
            btnCallCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactUsDialog.dismiss();
                }
            });
        }
        contactUsDialog.show();
    }


    /**
     * Turns the JSON reply into calls to responseSuccess and responseFailed. Its onBefore and
     * parseNetworkResponse only delegate to the base callback.
     */
    private class MyJsonObjectCallback extends BaseJsonObjectCallback {
        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
        }

        @Override
        public com.alibaba.fastjson.JSONObject parseNetworkResponse(Response response) {
            return super.parseNetworkResponse(response);
        }

        @Override
        public void onError(boolean isFromCache, okhttp3.Call call, @Nullable okhttp3.Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            try {
                // With no exception or no exception message, responseFailed receives an empty
                // string.
                String result = "";
                if (e != null && e.getMessage() != null) {
                    result = e.getMessage().toString();
                }
                // Any exception thrown by responseFailed, including one from a subclass override,
                // is printed and dropped.
                responseFailed(result, call.request());
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public void onResponse(boolean isFromCache, com.alibaba.fastjson.JSONObject jsonObject, Request request, @Nullable okhttp3.Response response) {
            super.onResponse(isFromCache, jsonObject, request, response);
            int status;
            String msg = "";
            try {
                String responseData = response.body().string();
                // An empty body goes straight to the failure path with the default message.
                if (TextUtils.isEmpty(responseData)) {
                    responseFailed(requestFaiedDefMsg, request);
                } else {
                    com.alibaba.fastjson.JSONObject jsonOb = JSONObject.parseObject(responseData);
                    msg = jsonOb.getString("msg");
                    status = jsonOb.getInteger("status");
                    try {
                        String strResult = jsonOb.getString("result");
                        // Any status other than RESULT_FALED counts as success and calls both
                        // responseSuccess overloads in order. A status that is neither
                        // RESULT_SUCCESS nor RESULT_FALED also shows msg as a toast, so the server
                        // can attach a notice to a successful reply.
                        if (status != ConfigApi.RESULT_FALED) {
                            responseSuccess(strResult, request);
                            responseSuccess(strResult, request, status);
                            if (status != ConfigApi.RESULT_SUCCESS) {
                                showToast(msg);
                            }
                        } else {
                            // For RESULT_FALED, the server's msg becomes the failure text.
                            responseFailed(msg, request);
                        }
                    } catch (Exception e) {
                        // An exception thrown inside either success handler also ends here, so a
                        // subclass can receive responseFailed after responseSuccess already ran.
                        e.printStackTrace();
                        responseFailed(msg, request);
                    }
                }
            } catch (Exception e) {
                // A body without status, or one that parses to null, also ends here.
                // Uses the server msg if it was read before the error, otherwise the default.
                responseFailed(!TextUtils.isEmpty(msg) ? msg : requestFaiedDefMsg, request);
                e.printStackTrace();
            }
        }
    }


    //下载文件的回调
    private class DownloadFileCallBack extends FileCallback {
        /**
         * Receives every stage of the download, from onBefore to success, progress or failure.
         */
        DownLoadFileListen downLoadFileListen;

        public DownloadFileCallBack(String destFileDir, String destFileName, DownLoadFileListen downLoadFileListen) {
            super(destFileDir, destFileName);
            this.downLoadFileListen = downLoadFileListen;
        }

        @Override
        public void onBefore(BaseRequest request) {
            // Forwards to the listener without calling super.
            downLoadFileListen.onBefore(request);
        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, okhttp3.Response response) {
            // The success toast is shown before the listener gets the downloaded file.
            showToast(R.string.down_load_apk_success);
            downLoadFileListen.onDownloadSuccess(isFromCache, file, request, response);

        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            // Every progress callback is printed to standard output before being forwarded.
            System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            downLoadFileListen.onDownloadProgress(currentSize, totalSize, progress, networkSpeed);
        }

        @Override
        public void onError(boolean isFromCache, okhttp3.Call call, @Nullable okhttp3.Response response, @Nullable Exception e) {
            // The failure toast is shown before the listener gets the error details.
            super.onError(isFromCache, call, response, e);
            showToast(R.string.down_load_apk_failed);
            downLoadFileListen.onDownloadFailed(isFromCache, call, response, e);
        }
    }
}
