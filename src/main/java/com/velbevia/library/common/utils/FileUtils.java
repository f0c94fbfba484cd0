/*
 * Static helpers that delete a file below the external storage root if it is present, and report
 * whether a full path exists.
 */
package com.velbevia.library.common.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * @描述：com.velbevia.library.common.utils.FileUtils.java
 */
public class FileUtils {
    /**
     * 删除指定文件
     * */
    public static void deleteFile(String fileName) {
        // The name is concatenated directly to the root path with no separator, so it must begin
        // with one: "/a.jpg" becomes root + "/a.jpg".
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e("getPictureDir:", e.getMessage());
        }
    }

    /**
     * 判断文件是否存在
     * */
    public static Boolean isExitFile(String fileNamePath) {
        // The result is a boxed Boolean, and it is false when the path does not exist.
        Boolean isExtit = false;
        File file = new File(fileNamePath);
        if (file.exists()) {
            isExtit = true;
        }
        return isExtit;
    }
}
