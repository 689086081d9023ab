/*
 * Activity base for Dagger Android injection. Each subclass names where the activity injector
 * comes from.
 */
package com.tang.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import dagger.android.HasActivityInjector;

/** AppCompatActivity that injects itself through the activity injector the subclass names. */
public abstract class DaggerBaseAppCompatActivity extends AppCompatActivity {

    public abstract HasActivityInjector getActivityInjector();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before `super.onCreate`, so injected fields are ready before the activity
        // is created.
        getActivityInjector().activityInjector().inject(this);
        super.onCreate(savedInstanceState);
    }
}
