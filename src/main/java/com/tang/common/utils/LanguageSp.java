package com.tang.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's language setting, kept in plain SharedPreferences (file "language") because it is read
 * in attachBaseContext, before MMKV is initialised. An empty language means: follow the system.
 */
public class LanguageSp {
    private static final String FILE = "language";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Before the application is attached (context null) the system language is followed. */
    public static String getLanguage(Context context) {
        return context == null ? "" : sp(context).getString("language", "");
    }

    public static void setLanguage(Context context, String language) {
        sp(context).edit().putString("language", language).apply();
    }

    public static void setTime(Context context, String time) {
        sp(context).edit().putString("time", time).apply();
    }
}
