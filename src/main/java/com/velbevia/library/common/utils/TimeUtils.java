/*
 * Formats millisecond timestamps in the device time zone, and labels the time elapsed since a
 * timestamp.
 */
package com.velbevia.library.common.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，参数均为毫秒时间戳
 */
public class TimeUtils {

    public static String getFormatTimeFromTimestamp(long time, String pattern) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; Locale.CHINA makes
        // EEEE give Chinese weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 两行显示：第一行日期，第二行时间
     */
    public static String getTwoLineDay(long time) {
        return getFormatTimeFromTimestamp(time, "MM月dd日\nHH:mm");
    }

    /**
     * 星期几，如“星期一”
     */
    public static String getDayOfWeek(long time) {
        return getFormatTimeFromTimestamp(time, "EEEE");
    }

    /**
     * 距今多久：刚刚、x分钟前、x小时前、x天前，超过30天显示日期
     */
    public static String getTimeLongAgo(long time) {
        // Counts whole minutes, truncated. A future time goes negative and gives 刚刚. For example,
        // 150 minutes gives 2小时前, and 30 days or more gives the date.
        long minutes = (System.currentTimeMillis() - time) / DateUtils.MINUTE_IN_MILLIS;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return getFormatTimeFromTimestamp(time, "yyyy-MM-dd");
    }
}
