/*
 * Turns each HTTP response body into a fastjson JSONObject for OkHttpUtils callbacks. OkHttp calls
 * parseNetworkResponse on its own thread, and the parsed object then reaches onResponse. The
 * default onResponse does nothing, so subclasses override it to act on the result.
 */
package com.velbevia.travel.core.https.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 把返回体解析成 JSONObject。用 peekBody 在 OkHttp 线程把整个返回体缓存下来而不读掉，
 * 子类在主线程的 onResponse 里还能再读 response.body().string()。
 */
public class BaseJsonObjectCallback extends AbsCallback<JSONObject> {
    @Override
    public JSONObject parseNetworkResponse(Response response) {
        try {
            return JSON.parseObject(response.peekBody(Long.MAX_VALUE).string());
        } catch (IOException e) {
            // Wraps the checked IOException that reading the body can raise, because this override
            // declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
    }
}
