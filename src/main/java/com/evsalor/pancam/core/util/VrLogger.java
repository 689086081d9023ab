/*
 * Routes tagged log messages to the native panorama log through JPancamLog.writeLog, forwarding
 * only non-null arguments. The codes passed for info, warning and error are 1, 3 and 5, which
 * differ from the ones CoreLogger passes to its own writer.
 */
package com.evsalor.pancam.core.util;

import android.util.Log;

import com.evsalor.pancam.core.jni.JPancamLog;

public class VrLogger {

    public static void logI(String tag, String msg) {
        if (null != tag && null != msg) {
            JPancamLog.writeLog(1, tag, msg);
        } else {
            // A null tag or message is never passed to the native writer; both values are printed
            // to the platform error log, with "null" substituted for the missing one.
            Log.e("peng.tan", "tag = " + (tag == null ? "null" : tag));
            Log.e("peng.tan", "tag = " + (msg == null ? "null" : msg));
        }
    }

    public static void logW(String tag, String msg) {
        if (null != tag && null != msg) {
            JPancamLog.writeLog(3, tag, msg);
        } else {
            Log.e("peng.tan", "tag = " + (tag == null ? "null" : tag));
            Log.e("peng.tan", "tag = " + (msg == null ? "null" : msg));
        }
    }

    public static void logE(String tag, String msg) {
        if (null != tag && null != msg) {
            JPancamLog.writeLog(5, tag, msg);
        } else {
            Log.e("peng.tan", "tag = " + (tag == null ? "null" : tag));
            Log.e("peng.tan", "tag = " + (msg == null ? "null" : msg));
        }
    }
}
