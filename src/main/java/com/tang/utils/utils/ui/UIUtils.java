/*
 * Static helpers that read Android resources and display metrics: colors by resource id,
 * dp-to-pixel conversion and screen size in pixels, mostly from a passed context.
 */
package com.tang.utils.utils.ui;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.tang.utils.utils.GlobalUtilsHolder;

public class UIUtils {

    public static Resources getResources() {
        return GlobalUtilsHolder.INSTANCE.requireContext().getResources();
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 3 dip at density 1.5
        // is 4.5 + 0.5 = 5.0, giving 5.
        return (int) (dip * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
