// Replacement of DKPlayer 3.3.7's PlayerUtils (own code): the app's fork added getScreenHeight(Context), which the
// served class lacks; this class shadows the served one, so it keeps the members the served dkplayer classes call
// (dp2px, getCurrentSystemTime, getNetworkType, getScreenWidth, getSnapshot, getStatusBarHeightPortrait, isEdge,
// scanForActivity, stringForTime) beside those the app calls.
package xyz.doikki.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PlayerUtils {
    public static final int NO_NETWORK = 0;
    public static final int NETWORK_CLOSED = 1;
    public static final int NETWORK_ETHERNET = 2;
    public static final int NETWORK_WIFI = 3;
    public static final int NETWORK_MOBILE = 4;
    public static final int NETWORK_UNKNOWN = -1;

    private PlayerUtils() {
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static double getStatusBarHeightPortrait(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return hasNavigationBar(context) ? dimen(context, "navigation_bar_height") : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getScreenWidth(Context context, boolean isIncludeNav) {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        return isIncludeNav ? w + getNavigationBarHeight(context) : w;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** True when the touch starts within 40dp of the screen's left or right edge. */
    public static boolean isEdge(Context context, MotionEvent e) {
        int edge = dp2px(context, 40);
        return e.getRawX() < edge || e.getRawX() > getScreenWidth(context, true) - edge;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return NO_NETWORK;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) return NO_NETWORK;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET: return NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI: return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE: return NETWORK_MOBILE;
            default: return NETWORK_UNKNOWN;
        }
    }

    public static String getCurrentSystemTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** Milliseconds as m:ss or h:mm:ss. */
    public static String stringForTime(int timeMs) {
        int total = timeMs / 1000;
        int s = total % 60, m = (total / 60) % 60, h = total / 3600;
        return h > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    public static <T> List<T> getSnapshot(Collection<T> other) {
        return new ArrayList<>(other);
    }
}
