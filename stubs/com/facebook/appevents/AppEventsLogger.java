/*
 * Stand-in for the Facebook core SDK's AppEventsLogger: app events are sent to Facebook's servers,
 * which this host must not reach. Holds only activateApp, which the app calls at start; it sends nothing.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    @Deprecated
    public static void activateApp(Application application) {
    }
}
