package com.tang.common.utils

import android.os.Parcelable

/**
 * Keeps a large Parcelable in memory under a key, so it can be handed across activity recreation
 * without going through the size-limited saved-state Bundle.
 */
class BigDataUtil {
    companion object {
        private val store = HashMap<String, Parcelable>()

        fun putBigData(key: String, data: Parcelable) {
            store[key] = data
        }

        fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? = store[key]?.let { clazz.cast(it) }

        fun contains(key: String): Boolean = store.containsKey(key)

        fun cleanBigData(key: String) {
            store.remove(key)
        }
    }
}
