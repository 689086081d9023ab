/*
 * Routes tagged log messages to the native camera log through JCameraLog.writeLog, with logI, logW
 * and logE each passing their own integer level code (1, 2 and 3) and only ever forwarding
 * non-null arguments.
 */
package com.evsalor.control.core;

import android.util.Log;

import com.evsalor.control.core.jni.JCameraLog;

public class CoreLogger {

    public static void logW(String tag, String msg) {
        if (null != tag && null != msg) {
            // Only reached when both tag and msg are non-null, so the native writer never receives
            // a null string.
            JCameraLog.writeLog(2, tag, msg);
        } else {
            // On a null argument nothing is written natively; both values go to the platform error
            // log instead, with "null" printed in place of the missing one.
            Log.e("control app", "tag = " + (tag == null ? "null" : tag));
            Log.e("control app", "tag = " + (msg == null ? "null" : msg));
        }
    }

    public static void logI(String tag, String msg) {
        if (null != tag && null != msg) {
            JCameraLog.writeLog(1, tag, msg);
        } else {
            Log.e("control app", "tag = " + (tag == null ? "null" : tag));
            Log.e("control app", "tag = " + (msg == null ? "null" : msg));
        }
    }

    public static void logE(String tag, String msg) {
        if (null != tag && null != msg) {
            JCameraLog.writeLog(3, tag, msg);
        } else {
            Log.e("control app", "tag = " + (tag == null ? "null" : tag));
            Log.e("control app", "tag = " + (msg == null ? "null" : msg));
        }
    }
}
