package com.tang.common.injector.utils;

import android.app.Activity;
import android.app.Application;

import dagger.android.AndroidInjector;
import dagger.android.HasActivityInjector;

/**
 * The app's Dagger-Android entry point. The project declares no injected activities, so the
 * activity injector has nothing to inject.
 */
public class DaggerDelegate implements HasActivityInjector {
    private static DaggerDelegate instance;

    public static synchronized DaggerDelegate getInstance(Application application) {
        if (instance == null) {
            instance = new DaggerDelegate();
        }
        return instance;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activity -> { };
    }
}
