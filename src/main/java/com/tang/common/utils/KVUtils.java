/*
 * Holds one MMKV instance in a singleton, and every getter and setter goes straight to it. Until
 * init has run, mmkv is null and any read or write throws NullPointerException, so callers use
 * check() first when MMKV may not be ready.
 */
package com.tang.common.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * App-wide key-value store over MMKV's default instance. init(ctx) is called once MMKV.initialize
 * has run; check() tells whether that has happened.
 */
public class KVUtils {
    private static final KVUtils instance = new KVUtils();
    private MMKV mmkv;

    public static KVUtils get() {
        return instance;
    }

    public static boolean check() {
        return instance.mmkv != null;
    }

    public void init(Context context) {
        // Takes MMKV's default instance and does not use the context, so MMKV itself must already
        // be initialised.
        mmkv = MMKV.defaultMMKV();
    }

    public String getString(String key) {
        // The default is null, so a missing key reads as null.
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mmkv.encode(key, value);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    public byte[] getBytes(String key) {
        return mmkv.decodeBytes(key);
    }

    public boolean contains(String key) {
        return mmkv.containsKey(key);
    }

    public void remove(String key) {
        mmkv.removeValueForKey(key);
    }
}
