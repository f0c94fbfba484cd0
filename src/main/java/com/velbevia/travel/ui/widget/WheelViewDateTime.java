/*
 * Compound view of five wheels for choosing a date and time: year, month, day, hour and minute.
 * The year wheel covers the current year and the ten years after it, and the other wheels are
 * cyclic. Turning any wheel runs one shared listener, which first recounts the day wheel for the
 * chosen month, then copies every wheel position into the year to minute fields. It then reports
 * the formatted date and weekday to the refresh listener, if one is set. getDateTimeLong builds
 * the timestamp from those fields, and setDateTime moves the wheels to a given date.
 */
package com.velbevia.travel.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.ui.widget.wheelView.OnWheelChangedListener;
import com.velbevia.travel.ui.widget.wheelView.OnWheelRefreshListener;
import com.velbevia.travel.ui.widget.wheelView.WheelView;
import com.velbevia.travel.ui.widget.wheelView.adapters.NumericWheelAdapter;

import java.util.Calendar;

public class WheelViewDateTime extends LinearLayout {

    private final Context mContext;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private OnWheelRefreshListener onWheelRefreshListener;
    /**
     * Chosen values, kept by the change listener and setDateTime: year is the full year, month
     * runs from 1 to 12, day from 1, hour from 0 to 23 and minute from 0 to 59.
     */
    private int year, month, day, hour, minute;

    public WheelViewDateTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_date_time, this);
        initView(view, context);
    }

    private void initView(View view, Context context) {
        yearWheel = (WheelView) view.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) view.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) view.findViewById(R.id.wheel_day);
        hourWheel = (WheelView) view.findViewById(R.id.wheel_hour);
        minuteWheel = (WheelView) view.findViewById(R.id.wheel_minute);

        // 添加change事件
        final Calendar calendar = Calendar.getInstance();
        final int curYear = calendar.get(Calendar.YEAR);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Days are recounted before they are read, so a day past the end of the new month
                // is clamped first; the 31st becomes the 30th when April is chosen.
                updateDays(yearWheel, monthWheel, dayWheel);
                // Wheel positions are offsets: with the current year 2024, year item 2 gives 2026
                // and month item 0 gives January (1).
                year = curYear + yearWheel.getCurrentItem();
                month = monthWheel.getCurrentItem() + 1;
                day = dayWheel.getCurrentItem() + 1;
                hour = hourWheel.getCurrentItem();
                minute = minuteWheel.getCurrentItem();
                if (onWheelRefreshListener != null) {
                    onWheelRefreshListener.OnWheelRefresh(TimeUtils.getFormatTimeFromTimestamp(getDateTimeLong(), "yyyy-MM-dd HH:mm") + " " + TimeUtils.getDayOfWeek(getDateTimeLong()));
                }
            }
        };

        // 月
        int curMonth = calendar.get(Calendar.MONTH);
        monthWheel.setViewAdapter(new DateNumericAdapter(context, 1, 12, curMonth));
        monthWheel.addChangingListener(listener);
        monthWheel.setCyclic(true);

        // 年
        yearWheel.addChangingListener(listener);
        // The last argument is an index, so index 0, the current year, is shown highlighted.
        yearWheel.setViewAdapter(new DateNumericAdapter(context, curYear, curYear + 10, 0));

        // 日
        dayWheel.setCurrentItem(calendar.get(Calendar.DATE) - 1);
        dayWheel.addChangingListener(listener);
        updateDays(yearWheel, monthWheel, dayWheel);
        dayWheel.setCyclic(true);

        //时
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        hourWheel.setViewAdapter(new DateNumericAdapter(context, 0, 23, curHour));
        hourWheel.addChangingListener(listener);
        hourWheel.setCyclic(true);

        //分
        int curMinute = calendar.get(Calendar.MINUTE);
        minuteWheel.setViewAdapter(new DateNumericAdapter(context, 0, 59, curMinute));
        minuteWheel.addChangingListener(listener);
        minuteWheel.setCyclic(true);
    }

    // 适配日期
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DATE);
        // from the 1st, so that a short month isn't rolled into the next one on the 29th-31st
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The new adapter highlights today's day number in every month, since it is built from the
        // current date each time.
        day.setViewAdapter(new DateNumericAdapter(mContext, 1, maxDays, today - 1));
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    public Long getDateTimeLong() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so the stored 1-based month is lowered by one here.
        calendar.set(year, month - 1, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed, so the same choice always gives the same timestamp.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public void setDateTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;

        // Expects the full year and a 1-based month, and turns them into wheel offsets; a year
        // before the current one gives a negative offset.
        yearWheel.setCurrentItem(year - Calendar.getInstance().get(Calendar.YEAR));
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);

        yearWheel.invalidate();
        hourWheel.invalidate();
    }

    public OnWheelRefreshListener getOnWheelRefreshListener() {
        return onWheelRefreshListener;
    }

    public void setOnWheelRefreshListener(OnWheelRefreshListener onWheelRefreshListener) {
        this.onWheelRefreshListener = onWheelRefreshListener;
    }

    /**
     * 时间适配器
     */
    private class DateNumericAdapter extends NumericWheelAdapter {

        /**
         * Index of the entry being built, stored by getItem just before the base class styles it.
         */
        int currentItem;
        int currentValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue, R.layout.list_item_wheel_view, R.id.tv_wheel_name);
            this.currentValue = current;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Compares the entry's index, not its shown value, with the highlighted index; for the
            // month wheel, index 0 shows 1, so passing the zero-based current month highlights the
            // right month.
            if (currentItem == currentValue) {
                view.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Must be stored before calling the base getItem, because that call styles the text
            // view through configureTextView, which reads this field.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

    }

}
