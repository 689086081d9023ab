/*
 * Writes warning and error lines to one file per day under the app's files/log directory, and
 * gives device and app facts for reports. LogUtil feeds write, which appends a timestamped line to
 * the file named after the current date. Both write and getAppVersionName take the context from
 * GlobalUtilsHolder. So write silently does nothing before GlobalUtilsHolder.init, and
 * getAppVersionName returns an empty string then.
 */
package com.tang.utils.utils.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.tang.utils.utils.GlobalUtilsHolder;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log files (one per day under files/log, sent with feedback) and the device/app facts written
 * into reports.
 */
public class FileLog {

    public static String getLogDir(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        // Created on demand; an existing directory is left unchanged.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * synchronized so lines from different threads are appended whole and in order to the same
     * file.
     */
    static synchronized void write(String level, String tag, String msg) {
        Context context = GlobalUtilsHolder.INSTANCE.getContext();
        if (context == null) {
            return;
        }
        Date now = new Date();
        // Both formats use the device's default time zone, so a day's file follows local midnight.
        // Locale.US keeps the digits ASCII.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // Opened in append mode and closed after each line. Any I/O error drops the line rather
        // than reaching the caller.
        try (FileWriter writer = new FileWriter(new File(getLogDir(context), day + ".log"), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (Exception ignored) {
        }
    }

    public static String getDeviceNickName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAppVersionName() {
        Context context = GlobalUtilsHolder.INSTANCE.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
