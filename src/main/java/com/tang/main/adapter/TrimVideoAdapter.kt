/*
 * Shows a horizontal strip of thumbnail images, loading each item string with MKImageLoad and
 * showing a placeholder until it loads. Every thumbnail gets the same width: the value set through
 * setImageWidth, or 60 dp while that is still 0.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.main.R
import com.tang.utils.utils.image.MKImageLoad
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils

class TrimVideoAdapter: BaseQuickAdapter<String, QuickViewHolder>() {
    /**
     * Width in pixels; 0 means unset and selects the 60 dp fallback in onBindViewHolder.
     */
    var imgWidth = 0
    /**
     * 动态设置宽度资源都由外部传入
     */
    fun setImageWidth(imgWidth: Int) {
        // Does not notify the adapter, so only rows bound after this call use the new width.
        this.imgWidth = imgWidth
    }
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        if (imgWidth == 0) {
            ViewUtils.setViewWidth(holder.getView<ImageView>(R.id.thumb), UIUtils.dip2px(context, 60), false)
        } else {
            ViewUtils.setViewWidth(holder.getView<ImageView>(R.id.thumb), imgWidth, false)
        }
        MKImageLoad.loadImage(context, item, holder.getView<ImageView>(R.id.thumb), com.tang.res.R.mipmap.file_placehold)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.video_thumb_item_layout, parent)
    }
}
