// Stands in for the okhttputils library (com.lzy.okhttputils, not served), on okhttp3.
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected HttpParams params = new HttpParams();
    private Object tag;

    protected BaseRequest(String url) {
        this.url = url;
        this.tag = url;
    }

    public R params(HttpParams params) {
        if (params != null) this.params = params;
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** 由子类生成带 url、方法和参数的请求 */
    protected abstract Request.Builder builder();

    /** 回调都在主线程；HTTP 错误码和解析异常带着 response 进 onError，I/O 失败时 response 为 null */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Request.Builder builder = builder().tag(tag);
        for (Map.Entry<String, String> header : utils.getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // This stub reads and writes no cache, so isFromCache is always false, unlike the library,
        // whose requests can be served from its cache according to the cache mode.
        utils.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) utils.getDelivery().post(() -> callback.onError(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    T t = callback.parseNetworkResponse(response);
                    utils.getDelivery().post(() -> callback.onResponse(false, t, call.request(), response));
                } catch (Exception e) {
                    response.close();
                    utils.getDelivery().post(() -> callback.onError(false, call, response, e));
                }
            }
        });
    }
}
