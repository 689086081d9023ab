/*
 * Binds each CarPopData to an item_car row: the text view shows the model name, a right-side icon
 * marks the selected entry, and the text color separates entries with data from those without.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.main.R
import com.tang.main.data_dalvalin.CarPopData
import com.tang.utils.utils.ui.UIUtils

class CarAdapter : BaseQuickAdapter<CarPopData, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CarPopData?) {
        holder.setText(R.id.tv_content, item?.carModelStr)
        // The icon shows only for a non-null item whose isSelect is true, so a null item always
        // hides it.
        holder.setVisible(R.id.iv_right, item != null && item.isSelect)
        // A null item, or one without data, falls to the else branch and gets the light
        // color_E6E6E6 text.
        if (item != null && item.hasData) {
            holder.setTextColor(
                R.id.tv_content,
                UIUtils.getColor(context, com.tang.res.R.color.color_333333)
            )
        } else {
            holder.setTextColor(
                R.id.tv_content,
                UIUtils.getColor(context, com.tang.res.R.color.color_E6E6E6)
            )
        }
    }
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_car, parent)
    }
}
