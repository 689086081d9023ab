package com.tang.utils.utils.log;

import android.util.Log;

/**
 * Log front for the whole app. init(isDebug): debug/info lines are printed only when isDebug is
 * true; warnings and errors are always printed and also appended to the day's file of FileLog.
 */
public class LogUtil {
    private static boolean isDebug = true;

    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        FileLog.write("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        FileLog.write("E", tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        FileLog.write("E", tag, msg + "\n" + Log.getStackTraceString(tr));
    }
}
