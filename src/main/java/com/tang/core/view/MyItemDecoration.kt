/*
 * Reserves dividerHeight pixels below every item and paints a rectangle of that height across the
 * list's padded width. The setters return this so calls can be chained. While the color resource
 * is 0, the paint keeps its default black.
 */
package com.tang.core.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** 列表分割线：颜色资源 + 高度（px） */
class MyItemDecoration : RecyclerView.ItemDecoration() {
    private var colorRes = 0
    private var dividerHeight = 1f
    private val paint = Paint()

    fun setColor(colorRes: Int): MyItemDecoration {
        this.colorRes = colorRes
        return this
    }

    fun setDividerHeight(height: Float): MyItemDecoration {
        dividerHeight = height
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Truncated to whole pixels: 1.5f reserves 1 px, while onDraw still paints 1.5 px.
        outRect.bottom = dividerHeight.toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Resolved again on every draw; a resource of 0 leaves the paint color unchanged.
        if (colorRes != 0) paint.color = ContextCompat.getColor(parent.context, colorRes)
        // Draws under each attached child, including the last one.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + dividerHeight, paint)
        }
    }
}
