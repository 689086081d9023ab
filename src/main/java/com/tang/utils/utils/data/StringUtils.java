/*
 * Null-safe empty checks where null and zero length both count as empty, plus a boolean read from
 * the private "config" preferences that defaults to false.
 */
package com.tang.utils.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

public class StringUtils {

    public static boolean isNotEmptyString(String str) {
        return  (str != null && str.length() > 0);
    }


    public static boolean isEmptyString(String str) {
        return  (str == null || str.length() <= 0);
    }

    public static boolean getBoolean(Context context,String name) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean(name, false);
    }

}
