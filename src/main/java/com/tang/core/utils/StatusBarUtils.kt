/*
 * Paints the window's status bar black and clears only the light-status-bar flag, so the icons
 * draw light while the other UI flags stay as they were.
 */
package com.tang.core.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtils {
    /** 黑色状态栏，浅色图标 */
    fun setDarkStatusBar(activity: Activity) {
        val window = activity.window
        window.statusBarColor = Color.BLACK
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
