/*
 * Checks that WheelViewDateTime combines its year, month and day wheels into getDateTimeLong. The
 * day is clamped to the chosen month's length, the year wheel covers the current year plus ten,
 * and the month wheel wraps.
 */
package com.velbevia.travel.ui.widget;

import com.velbevia.travel.R;
import com.velbevia.travel.ui.widget.wheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewDateTimeTest {

    /**
     * Read once per test instance; year item 0 is this year, so an item index is an offset from
     * curYear.
     */
    private final int curYear = Calendar.getInstance().get(Calendar.YEAR);
    private WheelViewDateTime dateTime;
    private WheelView year, month, day;

    @Before
    public void setUp() {
        dateTime = new WheelViewDateTime(RuntimeEnvironment.getApplication(), null);
        year = (WheelView) dateTime.findViewById(R.id.wheel_year);
        month = (WheelView) dateTime.findViewById(R.id.wheel_month);
        day = (WheelView) dateTime.findViewById(R.id.wheel_day);
    }

    private void assertDate(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime.getDateTimeLong());
        // Compares one "y-m-d" string so a failure shows both dates; Calendar.MONTH counts from 0,
        // hence the +1.
        assertEquals(y + "-" + m + "-" + d, calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void daysFollowYearAndMonth() {
        // Finds the first leap year at or after curYear.
        int leap = curYear;
        while (!new GregorianCalendar().isLeapYear(leap)) {
            leap++;
        }
        // If curYear is a leap year, the following year cannot be, so common is always a non-leap
        // year.
        int common = new GregorianCalendar().isLeapYear(curYear) ? curYear + 1 : curYear;
        year.setCurrentItem(common - curYear);
        month.setCurrentItem(0);
        // Day index 30 is the 31st; moving to April then clamps it to the 30th and February to the
        // 28th.
        day.setCurrentItem(30);
        assertDate(common, 1, 31);
        month.setCurrentItem(3);
        assertDate(common, 4, 30);
        month.setCurrentItem(1);
        assertDate(common, 2, 28);
        year.setCurrentItem(leap - curYear);
        // Index 28 is the 29th, which exists only in a leap-year February.
        day.setCurrentItem(28);
        assertDate(leap, 2, 29);
    }

    @Test
    public void yearStaysInTheNextTenYearsAndMonthWraps() {
        year.setCurrentItem(10);
        // Index 10 is curYear+10; index 11 and later -1 fall outside the range and the year stays
        // at curYear+10.
        year.setCurrentItem(11);
        month.setCurrentItem(11);
        assertDate(curYear + 10, 12, day.getCurrentItem() + 1);
        year.setCurrentItem(-1);
        // Month index 12 wraps to January; the day is left at whatever index it holds, hence
        // day.getCurrentItem()+1.
        month.setCurrentItem(12);
        assertDate(curYear + 10, 1, day.getCurrentItem() + 1);
    }
}
