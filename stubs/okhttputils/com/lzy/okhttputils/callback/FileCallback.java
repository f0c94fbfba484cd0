// Stands in for the okhttputils library (com.lzy.okhttputils, not served), on okhttp3.
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** 把响应体边下边写到 destFileDir/destFileName，进度（0..1）和速度（字节/秒）回调到主线程 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File file = new File(destFileDir, destFileName);
        file.getParentFile().mkdirs();
        final long total = response.body().contentLength();
        final long start = System.currentTimeMillis();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
                current += len;
                final long size = current;
                final long speed = size * 1000 / Math.max(1, System.currentTimeMillis() - start);
                OkHttpUtils.getInstance().getDelivery().post(() ->
                        downloadProgress(size, total, total > 0 ? (float) size / total : 0, speed));
            }
        }
        return file;
    }
}
