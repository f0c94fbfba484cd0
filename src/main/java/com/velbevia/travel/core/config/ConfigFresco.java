/*
 * Builds the Fresco image pipeline configuration once and returns that same instance on every
 * later call, plus two helpers for rounded or circular drawee hierarchies. The pipeline gets a
 * bitmap memory cache capped at a quarter of the heap limit. It also gets a main disk cache on
 * external storage and a small-image disk cache in the app cache directory, each with smaller caps
 * for low and very low disk space.
 */
package com.velbevia.travel.core.config;

import android.content.Context;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class ConfigFresco {
    //内存缓存
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of Runtime.maxMemory, read once at class load; e.g. a 256 MB heap limit gives 64
     * MB, used both for the cache and for its eviction queue.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    //磁盘缓存,放在External中
    public static final int MAX_DISK_CACHE_SIZE = 50 * ByteConstants.MB * 4;
    /**
     * Main disk cache caps are 50 * MB * 4 = 200 MB normally, 30 MB on low and 10 MB on very low
     * disk space. ByteConstants.MB is 1024 * 1024, so 200 MB is 209715200 bytes and fits in an
     * int.
     */
    public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * ByteConstants.MB;
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * ByteConstants.MB;

    //小图磁盘缓存
    public static final int MAX_SMALL_DISK_CACHE_SIZE = 20 * ByteConstants.MB;
    /**
     * Small-image cache caps are 20, 10 and 5 MB for normal, low and very low disk space.
     */
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10 * ByteConstants.MB;
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5 * ByteConstants.MB;

    /**
     * Each directory name is relative to its cache's own base path: external storage for the main
     * cache and the app cache directory for the small one.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "hzTravel/cache/image/imagepipeline_cache";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "hzTravel/cache/image/imagepipeline_cache";

    /**
     * Filled by the first getImagePipelineConfig call; the context passed on later calls is not
     * used.
     */
    private static ImagePipelineConfig sImagePipelineConfig;

    /**
     * Private constructor: only static members are used.
     */
    private ConfigFresco() {
    }

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        if (sImagePipelineConfig == null) {
            sImagePipelineConfig = configureCaches(context);
        }
        return sImagePipelineConfig;
    }

    private static ImagePipelineConfig configureCaches(
            Context context) {
        //内存缓存提供者
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                ConfigFresco.MAX_MEMORY_CACHE_SIZE,                // Max total size of elements in the cache
                Integer.MAX_VALUE,                      // Max entries in the cache
                ConfigFresco.MAX_MEMORY_CACHE_SIZE,                // Max total size of elements in eviction queue
                Integer.MAX_VALUE,                      // Max length of eviction queue
                Integer.MAX_VALUE);                     // Max cache entry size
        // The supplier returns one fixed params object on every call, so the memory caps never
        // change after startup.
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        //设置小图种缓存配置
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())//缓存图片基路径
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)//文件夹名
                .setMaxCacheSize(ConfigFresco.MAX_SMALL_DISK_CACHE_SIZE)//默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(ConfigFresco.MAX_SMALL_DISK_LOW_CACHE_SIZE)//缓存的最大大小,使用设备时低磁盘空间
                .setMaxCacheSizeOnVeryLowDiskSpace(ConfigFresco.MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)//缓存的最大大小,当设备极低磁盘空间
                .build();

        //设置主缓存配置
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())//缓存图片基路径
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)//文件夹名
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)//默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)//缓存的最大大小,使用设备时低磁盘空间
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)//缓存的最大大小,当设备极低磁盘空间
                .build();

        //构建
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)//downsampling的时候，也就是把图片变小的时候，可以开启这个downsampling，这样会更省内存。
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig);

        // Downsampling is enabled so images can be decoded smaller than their source, and the two
        // disk configs are attached as main and small-image caches.
        return configBuilder.build();
    }


    /**
     * 获得圆角的弧度
     */
    public static RoundingParams getRoundingParams() {

        // Rounds every corner with a radius of 7 pixels.
        return RoundingParams.fromCornersRadius(7f);
    }

    /**
     * 获得圆形，带进度条
     */
    public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context) {
        // Circle-cropped hierarchy with a progress bar shown while the image loads. Each call
        // builds a new hierarchy because Fresco does not let one hierarchy be shared between
        // views.
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setProgressBarImage(new ProgressBarDrawable())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
    }
}
