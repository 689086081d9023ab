package com.tang.utils.utils.phone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import java.util.UUID

object AppUtils {

    /** A device id built from Build fields only (no permission needed); stable per device model and build. */
    fun getUniquePseudoID(context: Context?): String {
        val devIdShort = "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10
        val serial = Build.FINGERPRINT ?: "serial"
        return UUID(devIdShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
    }

    fun getVersionCode(context: Context?): Int {
        return try {
            val info = context!!.packageManager.getPackageInfo(context.packageName, 0)
            @Suppress("DEPRECATION")
            info.versionCode
        } catch (e: Exception) {
            0
        }
    }

    /** Starts the app's launcher screen in a new task and ends this process. */
    fun restartApp(activity: Activity?) {
        activity ?: return
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
        Process.killProcess(Process.myPid())
    }

    fun hindSoftInputWindow(activity: Activity?) {
        activity?.let { KeyboardUtil.hindSoftInputWindow(it) }
    }
}
