/*
 * Pops a view in by setting it to 1.5 times its size, then shrinking it back to normal over 300
 * ms.
 */
package com.tang.main.utils

import android.view.View

/**
 * 拍照成功后相册缩略图的弹出动画
 */
object AnimateUtils {
    fun imgAnimate(view: View) {
        view.scaleX = 1.5f
        view.scaleY = 1.5f
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
    }
}
