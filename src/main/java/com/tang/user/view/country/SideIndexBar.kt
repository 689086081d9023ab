/*
 * Draws the letters A to Z stacked down the view and turns touches into letter callbacks. Each
 * letter owns an equal horizontal band of the height. Pressing or dragging reports the letter
 * under the finger, and any other action reports null so listeners can clear their state.
 */
package com.tang.user.view.country

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A-Z 侧边索引条：按下或滑动时回调所触字母，抬起时回调 null
 */
class SideIndexBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val letters = ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        // Scaled by the font scale, so the 11sp size follows the user's text-size setting.
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    var onIndexChanged: ((String?) -> Unit)? = null

    override fun onDraw(canvas: Canvas) {
        val itemHeight = height.toFloat() / letters.size
        // The baseline sits at 0.7 of each band's height so the glyph appears roughly centred in
        // its band.
        letters.forEachIndexed { i, s -> canvas.drawText(s, width / 2f, itemHeight * (i + 0.7f), paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Maps y to a band. For example, with height 520 and y 130: 130 / 520 * 26 = 6.5,
                // truncated to 6, which is "G". coerceIn keeps drags above or below the view on
                // "A" or "Z".
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                onIndexChanged?.invoke(letters[index])
            }
            else -> onIndexChanged?.invoke(null)
        }
        // Returning true claims the gesture so the move and up events keep arriving here.
        return true
    }
}
