// Stands in for the okhttputils library (com.lzy.okhttputils, not served), on okhttp3.
package com.lzy.okhttputils.request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** 有文件参数时用 multipart/form-data，否则 application/x-www-form-urlencoded */
public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder builder() {
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : params.fileParamsMap.entrySet()) {
                // This stub sends each file part as application/octet-stream, unlike the library,
                // which guesses the type from the file name.
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file.getValue()));
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}
