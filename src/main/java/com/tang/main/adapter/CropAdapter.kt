/*
 * Binds CropBean entries to item_crop cells, each showing a label plus either an icon or a
 * rectangle sized to the crop's aspect ratio. Selection changes the label color, icon image and
 * rectangle outline together. Type 0 picks the icon, while any other type, or a null item, picks
 * the rectangle.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.core.data_cam.CropBean
import com.tang.main.R
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils

class CropAdapter : BaseQuickAdapter<CropBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CropBean?) {
        val itemIv = holder.getView<ImageView>(R.id.iv_img)
        val rectangle = holder.getView<TextView>(R.id.tv_img)
        val textView = holder.getView<TextView>(R.id.tv_name)
        textView.setText(item?.text)
        // A null item counts as unselected and gets the white styling.
        if (item?.isSelect == true) {
            textView.setTextColor(UIUtils.getColor(context, com.tang.res.R.color.color_999999))
            itemIv.setImageResource(com.tang.res.R.mipmap.tailoring_icon_free_pre)
            rectangle.setBackgroundResource(com.tang.res.R.drawable.shape_3rads_999999)
        } else {
            textView.setTextColor(UIUtils.getColor(context, com.tang.res.R.color.white))
            itemIv.setImageResource(com.tang.res.R.mipmap.tailoring_icon_free_nor)
            rectangle.setBackgroundResource(com.tang.res.R.drawable.shape_3rads_ffffff)
        }
        if (item?.type == 0) {
            itemIv.visibility = View.VISIBLE
            rectangle.visibility = View.GONE
        } else {
            itemIv.visibility = View.GONE
            rectangle.visibility = View.VISIBLE
            // A missing ratio becomes 0, which falls to the else branch and yields width 0 with
            // height 40.
            val ratio = item?.ratio ?: 0f
            // The longer side is fixed at 40 and the other side scaled from it: ratio 2.0 gives 40
            // by 20, and ratio 0.5 gives 20 by 40. Float results are truncated, so 40/3f becomes
            // 13.
            if (ratio > 1) {
                val width: Int = 40
                val height: Int = (width / (item?.ratio ?: 0f)).toInt()
                ViewUtils.setViewWithHeight(rectangle, width, height)
            } else {
                val height: Int = 40
                val width: Int = ((item?.ratio ?: 0f) * height).toInt()
                ViewUtils.setViewWithHeight(rectangle, width, height)
            }
        }
    }
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_crop, parent)
    }

}
