/*
 * Binds one device row in a group's nested list: it shows the name and loads an image picked in a
 * fixed order of priority.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.main.R
import com.tang.main.data_dalvalin.EquipmentBean
import com.tang.utils.utils.image.MKImageLoad

internal class ProfileListAdapter : BaseQuickAdapter<EquipmentBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: EquipmentBean?) {
        holder.setText(R.id.tv_device_name, item?.name)
        // The order is: a non-empty localImage, else a non-empty image, else imageMipmap. For
        // example, an empty localImage with a set image loads image, and imageMipmap is used only
        // when both strings are null or empty.
        if (!item?.localImage.isNullOrEmpty()) {
            MKImageLoad.loadImage(context, item?.localImage, holder.getView<ImageView>(R.id.iv_img))
        } else {
            if (!item?.image.isNullOrEmpty()) {
                MKImageLoad.loadImage(context, item?.image, holder.getView<ImageView>(R.id.iv_img))
            } else {
                MKImageLoad.loadImage(
                    context,
                    item?.imageMipmap,
                    holder.getView<ImageView>(R.id.iv_img)
                )
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // Rows are always inflated from item_profile_list, so viewType is ignored.
        return QuickViewHolder(R.layout.item_profile_list, parent)
    }
}
