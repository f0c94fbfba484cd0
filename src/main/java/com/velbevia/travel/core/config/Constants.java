package com.velbevia.travel.core.config;

import android.os.Environment;

/**
 * 全局常量
 */
public class Constants {
    //新版本安装包的下载目录
    public static final String APK_SAVE_CHACH = Environment.getExternalStorageDirectory().getPath() + "/hzTravel/apk";
    //对话框宽度占屏幕宽度的比例
    public static final float DIALOG_WIDTH_SCALE = 0.8f;
}
