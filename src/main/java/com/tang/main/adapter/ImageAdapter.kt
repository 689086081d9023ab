/*
 * Binds a list of Int items, handing each one to MKImageLoad as the image source for the row's
 * iv_img in item_image.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.main.R
import com.tang.utils.utils.image.MKImageLoad

class ImageAdapter : BaseQuickAdapter<Int, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Int?) {
        // Binding does nothing but this load. A null item is passed to the loader as it is.
        MKImageLoad.loadImage(context, item, holder.getView<ImageView>(R.id.iv_img))
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_image, parent)
    }

}
