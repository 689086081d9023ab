/*
 * Stand-in for the Facebook core SDK's FacebookSdk (com.facebook.android:facebook-core): the real SDK
 * fetches its app settings from Facebook's servers when initialised, which this host must not reach.
 * Holds only what the app calls: sdkInitialize, which records the application context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    @Deprecated
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
