/*
 * Groups unrelated helpers behind one lazily created instance: text spans, list height measuring,
 * input checks, countdown formatting, the avatar file on external storage, and intents for
 * dialing, cropping, installing and the in-app web page. The helpers keep no state of their own;
 * setHttpHeaders changes the shared OkHttpUtils client.
 */
package com.velbevia.travel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpHeaders;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.ui.common.H5Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 公共工具类
 */
public class PublicUtil {
    private static PublicUtil instance;

    public static PublicUtil getInstance() {
        // The instance is created on the first call, and later calls return the same one.
        if (instance == null) {
            instance = new PublicUtil();
        }
        return instance;
    }

    /**
     * 下拉刷新控件的颜色，不改动它的监听
     */
    public void setSwipeRefreshLayout(Context context, SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0xFF, 0x98, 0x00));
    }

    /**
     * 打开拨号界面
     */
    public void call(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, and the user places the call; NEW_TASK lets a
        // non-Activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //头像文件
    public static File getHeadImageFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "hzTravel/header");
        // mkdirs makes the folder when it is absent; the file itself may not exist yet.
        dir.mkdirs();
        return new File(dir, "header.jpg");
    }

    public static Uri getHeadImageUri() {
        return Uri.fromFile(getHeadImageFile());
    }

    /**
     * 把头像图片写入头像文件
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = getHeadImageFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // On a write error the trace is printed and the file is still returned, so callers
            // can't tell from the return value.
            e.printStackTrace();
        }
        return file;
    }

    public boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 调用系统裁剪，结果以130返回，图片放在"data"里
     */
    public void cropImage(Uri uri, Context context) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        ((Activity) context).startActivityForResult(intent, ConfigCode.RESIZE_PHOTO_CODE_REQ_A);
    }

    //整段加粗
    public SpannableString getSb(String str) {
        SpannableString sb = new SpannableString(str);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    //指定部分的字号
    public SpannableString getSb(String str, int start, int end, int textSize) {
        SpannableString sb = new SpannableString(str);
        // start and end are character indices with end exclusive, and true makes textSize dip:
        // getSb("¥25.00", 1, 3, 20) sets "25" to 20 dip.
        sb.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    //指定部分的字号和颜色
    public SpannableString getSb(String str, int start, int end, int textSize, int color) {
        // Reuses the size overload, then adds the colour over the same range.
        SpannableString sb = getSb(str, start, end, textSize);
        sb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    //指定部分的颜色（颜色资源）
    public SpannableString getSbWithColor(String str, int start, int end, int colorId, Context context) {
        SpannableString sb = new SpannableString(str);
        // colorId is a colour resource, resolved through the context's resources.
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * 设置全局请求头（如Authorization）
     */
    public void setHttpHeaders(HttpHeaders httpHeaders) {
        // The headers are added to OkHttpUtils' common headers, which that client adds to its
        // requests.
        OkHttpUtils.getInstance().addCommonHeaders(httpHeaders);
    }

    /**
     * 列表去掉最后n行后的高度
     */
    public int getListSpecifyHeight(ListView listView, int n) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return 0;
        int count = adapter.getCount() - n;
        int height = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) uses unspecified specs, giving each row its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        // Dividers count only between rows: five 50 px rows, a 1 px divider and n = 2 give 3 × 50
        // + 2 = 152. If n is at least the row count, the result is 0.
        return height + listView.getDividerHeight() * Math.max(count - 1, 0);
    }

    /**
     * 列表高度按全部行重新设置
     */
    public void resetListViewHeight(ListView listView) {
        if (listView.getAdapter() == null) return;
        // n = 0 sums all rows; requestLayout applies the new height.
        listView.getLayoutParams().height = getListSpecifyHeight(listView, 0);
        listView.requestLayout();
    }

    public boolean isPhoneNumberVaild(String phone) {
        // matches needs the whole string to fit: 11 digits, starting with 1, with a second digit
        // from 3 to 9.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public boolean isPasswordLengthValid(String password) {
        // Allows 6 to 16 characters, both ends included.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    public boolean isHasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    //微信请求的唯一标识
    public String buildTransaction(String type) {
        // A null type gives just the milliseconds.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 倒计时秒数转成 天 时:分:秒
     */
    public static String getCountDownTime(long seconds) {
        long day = seconds / 86400;
        // Hours come from the remainder after whole days, so they stay below 24: 90061 s gives 1
        // day and 3661 s, shown as 1天 01:01:01. Under a day, only the time part shows.
        String time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return day > 0 ? day + "天 " + time : time;
    }

    /**
     * 打开安装界面：只安装本应用的安装包（系统只允许与本应用签名相同的包覆盖安装），其它文件删除并返回 false
     */
    public boolean installApk(Context context, File file) {
        PackageInfo apk = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        // getPackageArchiveInfo returns null for a file that can't be parsed as a package; that
        // file, or one with another package name, is deleted.
        if (apk == null || !context.getPackageName().equals(apk.packageName)) {
            file.delete();
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public void jumpToH5Activity(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("h5Title", title);
        intent.putExtra("h5Url", url);
        // Only a non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //收费标准
    public void jumpToChargingRules(Context context) {
        // Opens the charging rules page with an empty title.
        jumpToH5Activity(context, "", ConfigApi.API_H5_RATERULES);
    }
}
