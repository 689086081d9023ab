/*
 * Binds each list item to one text row, showing the string from itemContent and colouring it with
 * the highlight colour when itemIsSelect returns true, otherwise with the dark default colour;
 * BaseListDialog uses it for its rows.
 */
package com.tang.core.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.core.R
import com.tang.utils.utils.ui.UIUtils

class BaseListAdapter<T : Any>(private val itemContent: (T) -> String, private  val itemIsSelect: (T) -> Boolean):
    BaseQuickAdapter<T, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: T?) {
        // The cast is unchecked, so itemContent and itemIsSelect get the item exactly as the list
        // holds it.
        holder.getView<TextView>(R.id.tv_content).text = itemContent((item as T))
        if((itemIsSelect(item))){
            holder.getView<TextView>(R.id.tv_content).setTextColor(UIUtils.getColor(context,com.tang.res.R.color.color_7468F2))
        }else{
            holder.getView<TextView>(R.id.tv_content).setTextColor(UIUtils.getColor(context,com.tang.res.R.color.color_333333))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_base_list,parent)
    }
}
