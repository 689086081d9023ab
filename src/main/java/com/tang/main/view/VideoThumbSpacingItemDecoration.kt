/*
 * Pads a thumbnail strip: the item at adapter position 0 gets offset on its left, the item at
 * count - 1 gets it on its right, and all others get none. count has to match the adapter's size
 * for the end padding to land on the last item.
 */
package com.tang.main.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 缩略图条：首项左侧、末项右侧留出 offset，使首尾缩略图可滚到裁剪框两端 */
class VideoThumbSpacingItemDecoration(private val offset: Int, private val count: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) offset else 0
        outRect.right = if (position == count - 1) offset else 0
    }
}
