// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.utils;

import com.xframe.core.vriables.DateStyle;
import com.xframe.core.vriables.Week;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String DateToString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static String DateToString(Date date, DateStyle style) {
        return DateToString(date, style.getValue());
    }

    public static Date StringToDate(String date, DateStyle style) {
        try {
            return new SimpleDateFormat(style.getValue()).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date addDay(Date date, int amount) {
        return add(date, Calendar.DATE, amount);
    }

    public static Date addMonth(Date date, int amount) {
        return add(date, Calendar.MONTH, amount);
    }

    /** Quartz cron firing once at the given second. */
    public static String cron(Date date) {
        return DateToString(date, "s m H d M ? yyyy");
    }

    public static int getSecond(Date date) {
        return get(date, Calendar.SECOND);
    }

    public static int getMinute(Date date) {
        return get(date, Calendar.MINUTE);
    }

    public static int getHour(Date date) {
        return get(date, Calendar.HOUR_OF_DAY);
    }

    public static int getDay(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    /** 0-based, like Calendar.MONTH. */
    public static int getMonth(Date date) {
        return get(date, Calendar.MONTH);
    }

    public static Week getWeek(Date date) {
        return Week.values()[(get(date, Calendar.DAY_OF_WEEK) + 5) % 7];
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    private static int get(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }
}
