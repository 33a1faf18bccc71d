package com.qualerex.vip.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the bill list; bill times are unix seconds.
 */
public class TimeHelper {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String MONTH = "yyyy年MM月";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The current month as the header text, e.g. "2016年05月". */
    public static String getCurrentDate() {
        return format(MONTH, new Date());
    }

    /** Unix seconds (text) to milliseconds. */
    public static long getTimeInt(String seconds) {
        return Long.parseLong(seconds.trim()) * 1000;
    }

    /** Milliseconds to the month header text. */
    public static String getYearAndMonthstr(long millis) {
        return format(MONTH, new Date(millis));
    }

    /** Unix seconds (text) to a yyyyMM number, the same for all times in one month. */
    public static long getYearAndMoth(String seconds) {
        return Long.parseLong(format("yyyyMM", new Date(getTimeInt(seconds))));
    }

    /** Unix seconds to "yyyy-MM-dd HH:mm:ss". */
    public static String timestamp(Long seconds) {
        return format(FULL, new Date(seconds * 1000));
    }

    /** "yyyy-MM-dd HH:mm:ss" to {"MM-dd", "HH:mm"}. */
    public static String[] getBillTime(String time) throws ParseException {
        Date date = new SimpleDateFormat(FULL, Locale.CHINA).parse(time);
        return new String[]{format("MM-dd", date), format("HH:mm", date)};
    }
}
