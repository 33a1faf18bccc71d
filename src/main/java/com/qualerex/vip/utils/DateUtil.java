package com.qualerex.vip.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for voucher validity.
 */
public class DateUtil {

    /** Unix seconds (text) to "yyyy/MM/dd"; text that is not a number is returned as is. */
    public static String strTodateConnect(String seconds) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (RuntimeException e) {
            return seconds;
        }
    }

    /** True when date lies within [start, end]. */
    public static boolean compareDate(Date date, Date start, Date end) {
        return !date.before(start) && !date.after(end);
    }
}
