/*
 * Draws a crop frame over an image area: everything outside rectF is dimmed and rectF is outlined
 * in white. A touch within 24 dp of a corner drags that corner while the opposite corner stays
 * fixed, and a touch elsewhere inside the frame moves the whole frame. Call initScreenW_H before
 * initRatio so the frame is fitted to the image area; until a positive area is set, the view's own
 * size is used.
 */
package com.tang.main.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.hypot

/** 裁剪框：在图片区域内拖动整体或拖动四角缩放，设了比例（宽/高）时保持该比例；rectF 为本 View 坐标内的裁剪区 */
class DragScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val rectF = RectF()
    private var areaW = 0
    private var areaH = 0
    private var ratio: Float? = null
    private var touched = -1 // 0 左上 1 右上 2 左下 3 右下 4 整体移动
    private var lastX = 0f
    private var lastY = 0f
    private val density = resources.displayMetrics.density
    private val framePaint = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 2 * density }
    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }

    private val areaWidth get() = (if (areaW > 0) areaW else width).toFloat()
    private val areaHeight get() = (if (areaH > 0) areaH else height).toFloat()

    fun initScreenW_H(h: Int, w: Int) {
        areaH = h
        areaW = w
    }

    /** 按比例放最大居中裁剪框，null 为自由裁剪（整张图） */
    fun initRatio(ratio: Float?) {
        this.ratio = ratio
        val w = areaWidth
        val h = areaHeight
        var cw = w
        var ch = h
        if (ratio != null && h > 0) {
            // Example: an area of 1000x500 with ratio 1 gives 1000/500 = 2, which is more than 1,
            // so the width shrinks to 500 and the frame is 500x500 from x 250 to 750.
            if (w / h > ratio) cw = h * ratio else ch = w / ratio
        }
        rectF.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), rectF.top, maskPaint)
        canvas.drawRect(0f, rectF.bottom, width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(0f, rectF.top, rectF.left, rectF.bottom, maskPaint)
        canvas.drawRect(rectF.right, rectF.top, width.toFloat(), rectF.bottom, maskPaint)
        canvas.drawRect(rectF, framePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val corners = listOf(rectF.left to rectF.top, rectF.right to rectF.top, rectF.left to rectF.bottom, rectF.right to rectF.bottom)
                // Corners are tried in list order, so when the frame is small enough that two
                // corners are in reach, the earlier one wins.
                touched = corners.indexOfFirst { hypot(it.first - event.x, it.second - event.y) < 24 * density }
                if (touched < 0 && rectF.contains(event.x, event.y)) touched = 4
                lastX = event.x
                lastY = event.y
                // Returning false lets a touch outside the frame pass to views below; returning
                // true is what brings the later MOVE events here.
                return touched >= 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (touched == 4) {
                    // Each step is clamped so the frame stops at the area's edges; for example,
                    // with left at 10, a drag of -30 moves the frame only -10.
                    rectF.offset((event.x - lastX).coerceIn(-rectF.left, areaWidth - rectF.right),
                        (event.y - lastY).coerceIn(-rectF.top, areaHeight - rectF.bottom))
                } else if (touched >= 0) {
                    resize(event.x, event.y)
                }
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touched = -1
        }
        return true
    }

    /** 对角固定，被拖的角移到 (x, y) */
    private fun resize(x: Float, y: Float) {
        // An even index is a left corner and an index below 2 is a top corner; for example, 3
        // gives neither, so the fixed corner is the top-left one.
        val left = touched % 2 == 0
        val top = touched < 2
        val fx = if (left) rectF.right else rectF.left
        val fy = if (top) rectF.bottom else rectF.top
        val min = 48 * density
        // The width is the distance from the fixed corner to the clamped finger, never less than
        // 48 dp; with a ratio set, the height follows from the width and vertical finger motion is
        // ignored.
        val w = abs(x.coerceIn(0f, areaWidth) - fx).coerceAtLeast(min)
        val h = ratio?.let { w / it } ?: abs(y.coerceIn(0f, areaHeight) - fy).coerceAtLeast(min)
        val l = if (left) fx - w else fx
        val t = if (top) fy - h else fy
        // A result that would cross an edge is dropped whole and the frame keeps its last size,
        // which can happen when the ratio-derived height does not fit.
        if (l < 0 || t < 0 || l + w > areaWidth || t + h > areaHeight) return
        rectF.set(l, t, l + w, t + h)
    }
}
