/*
 * Persists the login token and the crash time in KVUtils storage; the token property reads or
 * writes storage on every access and has no field of its own.
 */
package com.tang.core.utils

import com.tang.common.utils.KVUtils

/**
 * 登录令牌与闪退时间，存于KV
 */
object MUserManager {
    private const val KEY_TOKEN = "KEY_TOKEN"
    private const val KEY_CRASH_TIME = "KEY_CRASH_TIME"

    /**
     * JvmName stops these accessors from clashing on the JVM with the explicit
     * getToken()/setToken() below.
     */
    @get:JvmName("token")
    @set:JvmName("token")
    var token: String
        get() = KVUtils.get().getString(KEY_TOKEN, "") ?: ""
        set(value) {
            KVUtils.get().putString(KEY_TOKEN, value)
        }

    fun getToken(): String = token

    fun setToken(value: String) {
        token = value
    }

    fun setCrashTime(time: Long) {
        KVUtils.get().putString(KEY_CRASH_TIME, time.toString())
    }
}
