/*
 * Formats how long ago a date was, using fixed 30-day months and 365-day years, so 61 days gives
 * 2月前 and 400 days gives 1年前.
 */
package a7808.com.zhifubao.utils;

import java.util.Date;

/**
 * 相对时间: 刚刚, N分钟前, N小时前, 昨天, N天前, N月前, N年前
 */
public class RelativeDateFormat {
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    public static String format(Date date) {
        long delta = System.currentTimeMillis() - date.getTime();
        // A future date gives a negative delta and so also returns 刚刚.
        if (delta < ONE_MINUTE) {
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        // Any delta from 24 to 48 hours is 昨天, whatever the calendar day.
        if (delta < 2 * ONE_DAY) {
            return "昨天";
        }
        long days = delta / ONE_DAY;
        if (days < 30) {
            return days + "天前";
        }
        if (days < 365) {
            return days / 30 + "月前";
        }
        return days / 365 + "年前";
    }
}
