package com.tang.utils.utils.image

import android.graphics.Bitmap
import android.graphics.Color

object BitmapUtils {
    /** True when a grid of sampled pixels is all transparent or all black (no picture yet). */
    fun isBitmapEmpty(bitmap: Bitmap): Boolean {
        val stepX = maxOf(1, bitmap.width / 10)
        val stepY = maxOf(1, bitmap.height / 10)
        for (x in 0 until bitmap.width step stepX) {
            for (y in 0 until bitmap.height step stepY) {
                val p = bitmap.getPixel(x, y)
                if (Color.alpha(p) != 0 && (Color.red(p) or Color.green(p) or Color.blue(p)) != 0) return false
            }
        }
        return true
    }
}
