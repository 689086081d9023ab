/*
 * Adds a 120 dp bottom gap under the items in the last row of a CameraAlbumAdapter grid. Rows are
 * counted only from the last non-content item onward, with 4 columns assumed.
 */
package com.tang.main.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tang.common.GlobalApplication
import com.tang.main.adapter.CameraAlbumAdapter
import com.tang.utils.utils.ui.UIUtils

class LastGapDecoration : RecyclerView.ItemDecoration() {
    val spanCount = 4

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // For any other adapter the method returns early, and the offsets stay as the superclass
        // left them.
        val adapter = (parent.adapter as? CameraAlbumAdapter) ?: return
        if(position >= adapter.items.size) return
        // This is -1 when every item is content, so the whole list then counts as one block.
        var nearestHeaderPosition = adapter.items.indexOfLast { !it.isContent() }


        val realTotalCount = adapter.items.size - nearestHeaderPosition - 1
        val realIndex = position - nearestHeaderPosition - 1


        // Example: 13 items with the header at index 2 gives 10 content items. 10 % 4 = 2, and 10
        // / 4 * 4 = 8, so real indices 8 and 9 (positions 11 and 12) get the gap. With 8 content
        // items, the last 4 get it.
        if (position > nearestHeaderPosition && (
                (realTotalCount % spanCount == 0 && realTotalCount - realIndex <= spanCount) ||
                (realTotalCount % spanCount != 0 && (realTotalCount < 4 ||
                        realIndex >= realTotalCount / spanCount * spanCount)))
        ) {
            // 该View在最后一行，底部留出间隙
            outRect.bottom = UIUtils.dip2px(GlobalApplication.getContext(), 120)
        } else {
            // Every other item is given no bottom gap.
            outRect.bottom = 0
        }
    }

    private fun isLastRow(position: Int, itemCount: Int, spanCount: Int, lastRowCount: Int): Boolean {
        if (lastRowCount != 0 && position > (itemCount / spanCount) * spanCount) {
            // 特殊处理，如果有空格，且该View在最后一行，其实例为true
            return true
        }
        // 普通处理，根据几何算该View是否在最后一行
        return position / spanCount == kotlin.math.ceil(itemCount.toDouble() / spanCount).toInt() - 1
    }
}
