/*
 * Gets the current process name directly on Android P and later; on older versions it looks for
 * this process id among the running app processes.
 */
package com.tang.core.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

object ProcessUtil {
    /**
     * 当前进程名
     */
    fun getCurrentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val pid = android.os.Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Null when the list is null or has no entry for this pid.
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
