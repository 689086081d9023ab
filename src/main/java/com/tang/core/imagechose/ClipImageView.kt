/*
 * Draws a bitmap scaled to cover a centred crop frame, shades everything outside that frame, and
 * cuts out the framed part on request. layoutFrame recomputes the frame and the image matrix from
 * the current view size and ratios on every onDraw and every clipImage, so the cut always matches
 * what is shown. The ratio, radius and bitmap setters only store values and redraw. Until the view
 * has been laid out, layoutFrame fails and nothing is drawn or cut.
 */
package com.tang.core.imagechose

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 裁剪控件：居中显示图片，上面是宽高比为 widthRatio:heightRatio 的裁剪框，clipImage() 返回框内的图片
 */
class ClipImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var bitmap: Bitmap? = null
    private var widthRatio = 1
    private var heightRatio = 1
    private var radius = 0f
    private val imageMatrix = Matrix()
    private val frame = RectF()
    /**
     * Black with alpha 0x99; toInt is needed because the literal exceeds Int range as a Long.
     */
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        // A 2 dp frame border, converted to pixels by the screen density.
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setWidthRatio(ratio: Int) {
        // Clamped to at least 1 so layoutFrame never divides by zero; setHeightRatio does the
        // same.
        widthRatio = ratio.coerceAtLeast(1)
        invalidate()
    }

    fun setHeightRatio(ratio: Int) {
        heightRatio = ratio.coerceAtLeast(1)
        invalidate()
    }

    /** 裁剪框画成圆角 */
    fun setRadius() {
        // Corners become 8 dp; there is no way back to square corners except a new view.
        radius = 8 * resources.displayMetrics.density
        invalidate()
    }

    fun setBitmapData(bitmap: Bitmap?) {
        this.bitmap = bitmap
        invalidate()
    }

    /** 框内的图片；没有图片或控件尚未布局时为 null */
    fun clipImage(): Bitmap? {
        val bmp = bitmap ?: return null
        if (!layoutFrame(bmp)) return null
        val inverse = Matrix()
        // The inverse maps view coordinates back to bitmap pixels, e.g. with scale 0.64 and offset
        // (-140, 80) the frame (180, 80, 820, 720) becomes (500, 0, 1500, 1000).
        imageMatrix.invert(inverse)
        val src = RectF(frame)
        inverse.mapRect(src)
        // Clamping keeps the rectangle inside the bitmap despite float rounding: left and top stay
        // in range, and width and height stay at least 1 and never run past the right or bottom
        // edge.
        val left = src.left.toInt().coerceIn(0, bmp.width - 1)
        val top = src.top.toInt().coerceIn(0, bmp.height - 1)
        val w = src.width().toInt().coerceIn(1, bmp.width - left)
        val h = src.height().toInt().coerceIn(1, bmp.height - top)
        return Bitmap.createBitmap(bmp, left, top, w, h)
    }

    /** 图片等比缩放使裁剪框铺满图片（框取控件的 80%） */
    private fun layoutFrame(bmp: Bitmap): Boolean {
        // Width and height are 0 before layout, which is why callers get null or no drawing then.
        if (width == 0 || height == 0) return false
        val maxW = width * 0.8f
        val maxH = height * 0.8f
        var fw = maxW
        // The frame starts at 80% of the view's width and is shrunk to fit 80% of its height: a
        // 1000x800 view at 1:1 gives 800x800, which exceeds 640, so the frame becomes 640x640.
        var fh = fw * heightRatio / widthRatio
        if (fh > maxH) {
            fh = maxH
            fw = fh * widthRatio / heightRatio
        }
        frame.set((width - fw) / 2, (height - fh) / 2, (width + fw) / 2, (height + fh) / 2)
        // The larger scale makes the image cover the frame on both axes: a 2000x1000 bitmap in a
        // 640x640 frame takes max(0.32, 0.64) = 0.64, i.e. 1280x640.
        val scale = maxOf(fw / bmp.width, fh / bmp.height)
        imageMatrix.setScale(scale, scale)
        // Centres the scaled image in the view, e.g. offset ((1000-1280)/2, (800-640)/2) = (-140,
        // 80), so frame and image share a centre.
        imageMatrix.postTranslate((width - bmp.width * scale) / 2, (height - bmp.height * scale) / 2)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        if (!layoutFrame(bmp)) return
        canvas.drawBitmap(bmp, imageMatrix, null)
        val hole = Path().apply { addRoundRect(frame, radius, radius, Path.Direction.CW) }
        canvas.save()
        // Clipping out the rounded frame shades only the area around it; restore ends the clip so
        // the border below is drawn over the frame's edge too.
        canvas.clipOutPath(hole)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shadePaint)
        canvas.restore()
        canvas.drawRoundRect(frame, radius, radius, framePaint)
    }
}
