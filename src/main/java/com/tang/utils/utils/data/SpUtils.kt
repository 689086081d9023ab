/*
 * Saves and reads boolean flags in the private SharedPreferences file "sp_utils".
 */
package com.tang.utils.utils.data

import android.content.Context

/** Small flags in the app's plain SharedPreferences file "sp_utils". */
object SpUtils {
    private fun sp(context: Context) = context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE)

    fun saveBoolean(context: Context, key: String, value: Boolean) {
        // apply writes to disk in the background; a getBoolean right after still sees the new
        // value from memory.
        sp(context).edit().putBoolean(key, value).apply()
    }

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean = sp(context).getBoolean(key, defValue)
}
