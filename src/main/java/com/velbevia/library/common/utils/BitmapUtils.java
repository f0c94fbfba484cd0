/*
 * Image helpers: JPEG re-encoding under a size cap, PNG encoding to bytes, and a synchronous read
 * from Fresco's main disk cache. getBitmapFromFresco chains them: it decodes the cached file,
 * scales it, then passes it to compressImage.
 */
package com.velbevia.library.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * 按质量压缩到不超过maxKb（质量最低10）
     */
    public static Bitmap compressImage(Bitmap image, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops 100, 90, ... down to 10, so there are at most ten encodes. Size is floored
        // to whole KB, so 1,500 bytes counts as 1. At quality 10 the output is kept even if it is
        // still too big.
        while (baos.size() / 1024 > maxKb && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The result has the same pixel size as the input; only the encoded quality changed, and
        // JPEG drops any transparency.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes only after compress, since a recycled bitmap can no longer be
            // encoded.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 从Fresco磁盘缓存同步取图，缩放到width*height并压缩到maxKb；未缓存时返回null
     */
    public static Bitmap getBitmapFromFresco(String url, Context context, int width, int height, int maxKb) {
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(
                DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), context));
        if (!(resource instanceof FileBinaryResource)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(((FileBinaryResource) resource).getFile().getPath());
        // Scaling ignores aspect ratio; a file that cannot be decoded also yields null.
        return bitmap == null ? null : compressImage(Bitmap.createScaledBitmap(bitmap, width, height, true), maxKb);
    }
}
