package com.tang.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/** Applies the app's language (LanguageSp) to contexts. */
public class LanguageUtil {

    /** The locale for a language tag such as "en" or "zh-CN" ("_" also accepted); empty = system locale. */
    public static Locale getLanguageLocale(String language) {
        if (TextUtils.isEmpty(language)) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Locale.forLanguageTag(language.replace('_', '-'));
    }

    public static Context attachBaseContext(Context context) {
        return attachBaseContext(context, LanguageSp.getLanguage(context));
    }

    /** A context whose resources use the given language. */
    public static Context attachBaseContext(Context context, String language) {
        Locale locale = getLanguageLocale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /** The language tag handed to web pages (hl=...). */
    public static String getH5Language(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }
}
