/*
 * Binds filter choices, one FilterBean per row: its img resource fills iv_img, its text fills
 * tv_name, and isSelect switches the tv_img overlay and the label colour.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.main.R
import com.tang.main.data_cam.FilterBean
import com.tang.utils.utils.ui.UIUtils

class FilterAdapter : BaseQuickAdapter<FilterBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FilterBean?) {
        item?.let {
            holder.setImageResource(R.id.iv_img, it.img)
        }
        // tv_img shows only when isSelect is true. A null item counts as unselected and hides it.
        holder.setGone(R.id.tv_img, !(item?.isSelect ?: false))
        val tvName = holder.getView<TextView>(R.id.tv_name)
        tvName.text = item?.text
        // Selected labels get color_999999 and every other label gets white. Both branches set a
        // colour, so a recycled holder never keeps the old one.
        if (item?.isSelect == true) {
            tvName.setTextColor(UIUtils.getColor(context, com.tang.res.R.color.color_999999))
        } else {
            tvName.setTextColor(UIUtils.getColor(context, com.tang.res.R.color.white))
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_filter, parent)
    }

}
