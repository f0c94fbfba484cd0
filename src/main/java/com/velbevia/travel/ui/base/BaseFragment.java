/*
 * Base fragment that sends GET and POST requests through OkHttpUtils and routes each reply to
 * responseSuccess or responseFailed for subclasses to override. Each request is tagged with its
 * endpoint, which is also kept in apiTag so onDestroy can cancel it; the Object overloads send the
 * entity as one fastjson string, and the overloads taking a message id first show a shared loading
 * dialog. MyJsonObjectCallback reads the reply's status, msg and result fields, and both response
 * methods close the dialog. It also relays handler messages to handleMyMessage and offers keyboard
 * show and hide helpers.
 */
package com.velbevia.travel.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.library.application.BaseApplication;
import com.velbevia.library.common.fragment.HzlFragment;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.https.callback.BaseJsonObjectCallback;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fragment 父类
 */
public class BaseFragment extends HzlFragment implements View.OnClickListener {

    /**
     * Text view of the loading dialog, reused for every later message.
     */
    private TextView mProDialogTv;
    /**
     * Built on the first showProgressDialog and reused afterwards.
     */
    private Dialog mProgressDialog;

    /**
     * Endpoint of the latest request; each request method overwrites it, so onDestroy cancels only
     * that endpoint's requests.
     */
    public String apiTag = ""; //接口标签
    /**
     * Message handed to responseFailed when the body is empty or unreadable and no server msg was
     * read.
     */
    private String requestFaiedDefMsg = ""; //服务器接口默认信息提示
    /**
     * Cancel-on-touch-outside setting used by showProgressDialog(int).
     */
    private boolean dialogFlag = true;//默认生成可以关闭取消

    /**
     * Called for every message myHandler receives; override it to act on the what values sent with
     * sendMessage.
     */
    public void handleMyMessage(Message msg) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /****************************************网络服务处理信息*************************************************************************************/
    /**
     * Post请求接口数据，带Dialog
     *
     * @param handType        接口类型，对于Urls类
     * @param params          参数
     * @param proDialogMsg     正在加载的Dialog提示
     */
    public void postDataServer(String handType, HttpParams params, int proDialogMsg) {
        // The dialog is shown before the request starts and is closed by responseSuccess or
        // responseFailed; an override that skips the super call leaves it open.
        showProgressDialog(proDialogMsg);
        postDataServer(handType, params);
    }

    /**
     * Post请求接口数据，不带Dialog
     *
     * @param handType  接口类型，对于Urls类
     */
    public void postDataServer(final String handType, final HttpParams params) {
        // The request tag equals the endpoint, which is how BasePullRefreshFragment recognises its
        // list replies and how onDestroy cancels them.
        apiTag = handType;
        OkHttpUtils.post(handType).params(params).tag(handType).execute(new MyJsonObjectCallback());
    }

    /**
     * Get请求接口数据，带Dialog
     *
     * @param handType        接口类型，对于Urls类
     * @param params          参数
     * @param proDialogMsg     正在加载的Dialog提示
     */
    public void getDataServer(String handType, HttpParams params, int proDialogMsg) {
        showProgressDialog(proDialogMsg);
        getDataServer(handType, params);
    }

    /**
     * Get请求接口数据,不带Dialog
     *
     * @param handType 接口类型，对于Urls类
     */
    public void getDataServer(final String handType, final HttpParams params) {
        apiTag = handType;//获取接口
        OkHttpUtils.get(handType).params(params).tag(handType).execute(new MyJsonObjectCallback());
    }


    /**
     * Get请求接口数据
     *
     * @param handType 接口类型，对于Urls类
     * @param object       业务实体类
     */
    public void getDataServer(final String handType, Object object) {
        // The whole entity goes out as one parameter under ConfigApi.JSON_REQUEST_KEY and is also
        // logged at verbose level.
        HttpParams httpParams = new HttpParams();
        httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(object));
        Log.v("JSON_CLASS", JSON.toJSONString(object));
        getDataServer(handType, httpParams);
    }

    /**
     * Get请求接口数据
     *
     * @param handType 接口类型，对于Urls类
     * @param object       业务实体类
     * @param proDialogMsg   正在加载的Dialog提示
     */
    public void getDataServer(final String handType, Object object, int proDialogMsg) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(object));
        Log.v("JSON_CLASS", JSON.toJSONString(object));
        getDataServer(handType, httpParams, proDialogMsg);
    }

    /**
     * POST请求接口数据
     *
     * @param handType 接口类型，对于Urls类
     * @param object       业务实体类
     */
    public void postDataServer(final String handType, Object object) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(object));
        Log.v("JSON_CLASS", JSON.toJSONString(object));
        postDataServer(handType, httpParams);
    }

    /**
     * POST请求接口数据
     *
     * @param handType 接口类型，对于Urls类
     * @param object       业务实体类
     * @param proDialogMsg   正在加载的Dialog提示
     */
    public void postDataServer(final String handType, Object object, int proDialogMsg) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(object));
        Log.v("JSON_CLASS", JSON.toJSONString(object));
        postDataServer(handType, httpParams, proDialogMsg);
    }

    /****************************************服务器请求回调信息接口*************************************************************************************/
    /**
     * 处理服务器请求并且请求成功调用该方法
     *
     * @param strResult 服务器返回的数据信息
     * @param request 服务器请求对象，信息包括Url
     */
    public void responseSuccess(String strResult, Request request) {
        // Overrides parse strResult and must call super, or the loading dialog stays open.
        closeProgressDialog();
    }

    /**
     * 处理服务器请求并且请求失败调用该方法
     *
     * @param requestFailedMsg 服务器返回的错误信息
     * @param request 服务器请求对象，信息包括Url
     */
    public void responseFailed(String requestFailedMsg, Request request) {
        closeProgressDialog();
        showToast(requestFailedMsg);//默认显示Toast返回内容，如需自定义处理，重载当前方法
    }
    /****************************************ProgresssDialog*************************************************************************************/

    /**
     * 显示ProgressDialog
     *
     * @param message    提示信息
     * @param dialogFlag 能否手动关闭dialog
     */
    protected void showProgressDialog(CharSequence message, boolean dialogFlag) {
        // The dialog is built only once; later calls just change the text, show it again and
        // update cancel-on-touch-outside.
        if (mProgressDialog == null) {
            Random random = new Random();
            //Init APPLICATION FONT
            View view = LayoutInflater.from(mContext).inflate(R.layout.acl_loading_dialog, null);
            MyApplication.getInstance();
            BaseApplication.applyFont(view);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.img);
            // Starts the progress bar at a random value from 10 to 8009.
            progressBar.setProgress(random.nextInt(8000) + 10);
            mProDialogTv = (TextView) view.findViewById(R.id.tipTextView);
            // Setup ProgressDialog
            mProgressDialog = new Dialog(mContext, R.style.acl_loading_dialog);
            // Uses the dialog_view layout found in the inflated view as the content, filling the
            // dialog.
            mProgressDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        }
        if (mProDialogTv != null) {
            mProDialogTv.setText(message);
        }
        mProgressDialog.show();
        mProgressDialog.setCanceledOnTouchOutside(dialogFlag);
    }

    /**
     * 显示ProgressDialog
     *
     * @param message    提示信息
     * @param dialogFlag 能否手动关闭dialog
     */
    protected void showProgressDialog(int message, boolean dialogFlag) {
        // Turns the string resource id into text.
        showProgressDialog(getString(message), dialogFlag);
    }

    /**
     * 显示ProgressDialog,使用默认的可关闭设置
     *
     * @param message 提示信息
     */
    protected void showProgressDialog(int message) {
        showProgressDialog(message, dialogFlag);
    }

    /**
     * 关闭ProgressDialog
     */
    protected void closeProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden, so both response
        // methods and onDestroy can call it freely.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 发送消息
     *
     * @param what
     */
    public void sendMessage(int what) {
        // Posts a message with only what set; it reaches handleMyMessage on myHandler's thread.
        myHandler.sendMessage(myHandler.obtainMessage(what));
    }

    /**
     * Built with the looper of the thread that constructs the fragment; every message goes to
     * handleMyMessage, and the switch has no cases.
     */
    public final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMyMessage(msg);
            switch (msg.what) {
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeProgressDialog();
        // Drops queued messages so handleMyMessage is not called after destroy.
        myHandler.removeCallbacksAndMessages(null);
        // Cancels only after at least one request was sent, since every request method sets
        // apiTag; requests are tagged with their endpoint, so the latest endpoint's are cancelled.
        if(!TextUtils.isEmpty(apiTag)) {
            OkHttpUtils.getInstance().cancelTag(apiTag);//默认如果不为空，则有服务器访问，则取消
        }
    }


    /**
     * toggleSoftInput flips the keyboard: shown becomes hidden and hidden becomes shown.
     */
    public void hideShowSoftInput(){
        ((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 隐藏或显示键盘
     * @param type :默认模板HIDE_NOT_ALWAYS
     */
    public void hideShowSoftInput(int type){
        ((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,type);
    }

    /**
     * 隐藏输入法键盘
     */
    public void hideSoftInputView(){
        // Hides only when the window's soft input mode is not exactly SOFT_INPUT_STATE_HIDDEN and
        // some view has focus, since the focused view's window token is needed.
        InputMethodManager manager = ((InputMethodManager)
                mContext.getSystemService(Activity.INPUT_METHOD_SERVICE));
        if(getActivity().getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            if (getActivity().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 默认回调，只处理服务器返回基础信息，不处理Result
     */
    private class MyJsonObjectCallback extends BaseJsonObjectCallback{
        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
        }

        @Override
        public JSONObject parseNetworkResponse(Response response) {
            return super.parseNetworkResponse(response);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            try {
                // With no exception or no message the failure text is empty; the try keeps an
                // exception thrown by a responseFailed override inside the callback.
                String result = "";
                if(e!=null && e.getMessage()!=null){
                    result = e.getMessage().toString();//获取异常错误信息
                }
                responseFailed(result, call.request());//处理默认报错信息
            }catch (Exception er){
                er.printStackTrace();
            }
        }

        @Override
        public void onResponse(boolean isFromCache, JSONObject jsonObject, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, jsonObject, request, response);
            String msg = "";
            try {
                // Reads the raw body text again and parses it here, rather than using the
                // jsonObject argument.
                String responseData = response.body().string();
                if(TextUtils.isEmpty(responseData)) {
                    responseFailed(requestFaiedDefMsg,request);
                }else {
                    JSONObject jsonOb = JSONObject.parseObject(responseData);
                    msg = jsonOb.getString("msg");
                    // getInteger returns an Integer, so a reply without status fails when unboxed
                    // and lands in the outer catch.
                    int status = jsonOb.getInteger("status");
                    try {
                        String strResult = "";
                        strResult = jsonOb.getString("result");
                        // Only a status equal to ConfigApi.RESULT_SUCCESS counts as success,
                        // passing the result text on; any other status reports the server msg.
                        if(status==ConfigApi.RESULT_SUCCESS){
                            responseSuccess(strResult, request);
                        }else {
                            responseFailed(msg, request);
                        }
                    }catch (Exception er){
                        er.printStackTrace();
                        responseFailed(msg, request);
                    }
                }
            } catch (Exception e) {
                // Reading the body, a body without status or one that parses to null end here; the
                // server msg is used if it was read, otherwise the default.
                responseFailed((TextUtils.isEmpty(msg)?requestFaiedDefMsg:msg),request);
                e.printStackTrace();
            }
        }
    }
}
