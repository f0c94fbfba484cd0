package com.velbevia.travel.ui.interf;

import android.support.annotation.Nullable;

import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callbacks for an okhttputils file download, from the start of the request through progress to
 * success or failure.
 */
public interface DownLoadFileListen {

    /**
     * 网络请求发起时
     *
     * @param request 网络请求类 okHttpUtils的对象
     */
    void onBefore(BaseRequest request);

    /**
     * 文件下载进度
     *
     * @param currentSize 当前进度
     * @param totalSize   总进度
     * @param progress    百分比
     * @param networkSpeed 下载速度
     */
    void onDownloadProgress(long currentSize, long totalSize, float progress, long networkSpeed);

    /**
     * 文件下载完成
     *
     * @param isFromCache 是否来自缓存
     * @param file        返回的文件
     * @param request     请求
     * @param response    返回
     */
    void onDownloadSuccess(boolean isFromCache, File file, Request request, Response response);

    /**
     * 下载失败
     *
     * @param isErrorOnCache 是否为缓存出错
     * @param call           请求
     * @param response       返回
     * @param e              错误原因
     */
    void onDownloadFailed(boolean isErrorOnCache, Call call, @Nullable Response response, @Nullable Exception e);
}
