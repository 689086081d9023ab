package com.tang.res;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the app and the cameras. The app's own file time is "yyyy/MM/dd HH:mm:ss"
 * (getSimpleDateFormat); camera file names and replies are converted into it with strToStr.
 */
public class TimeUtil {

    /** The app's file time, also the time of the cameras' GPS lines. */
    public static SimpleDateFormat getSimpleDateFormat() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    }

    public static SimpleDateFormat getSimpleDateFormat1() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static SimpleDateFormat getSimpleDateFormat1US() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /** Time at the start of a file name such as 20240101_120000.MP4. */
    public static SimpleDateFormat getSimpleDateFormat2() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    }

    /** Time inside a file name such as 2024_01_01_120000. */
    public static SimpleDateFormat getSimpleDateFormat2US() {
        return new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.US);
    }

    public static SimpleDateFormat getSimpleDateFormatAll() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public static SimpleDateFormat getSimpleDateFormatHMS() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    public static String getNowTime() {
        return getSimpleDateFormat().format(new Date());
    }

    public static long getNowTimeLong() {
        return System.currentTimeMillis();
    }

    /** Now as yyyyMMddHHmmss (US digits), for camera clocks and file names. */
    public static String getNowTimeToUs() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public static String getNowTimeYMD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getNowTimeYMDUS() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getNowTimeHMS() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getNowTimeYMDHMS() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The text re-written from one format to another, or null when it does not parse. */
    public static String strToStr(String time, SimpleDateFormat from, SimpleDateFormat to) {
        if (time == null) return null;
        try {
            return to.format(from.parse(time));
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date transferString2Date(String time) {
        try {
            return getSimpleDateFormat().parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isSameDay(Date date) {
        if (date == null) return false;
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the text is a file time in the app's format. */
    public static boolean isValidDateFormat(String time) {
        if (time == null) return false;
        SimpleDateFormat format = getSimpleDateFormat();
        format.setLenient(false);
        try {
            format.parse(time);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static Long convertToTimestamp(String time) {
        return convertToTimestamp(time, false);
    }

    /** Milliseconds of a file/GPS time in the app's format (read as UTC when utc), or null. */
    public static Long convertToTimestamp(String time, boolean utc) {
        if (time == null) return null;
        SimpleDateFormat format = getSimpleDateFormat();
        if (utc) format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isMoreThanOneSecond(Long time1, Long time2) {
        if (time1 == null || time2 == null) return true;
        return Math.abs(time1 - time2) >= 1000;
    }
}
