/*
 * Same single-text-row adapter as BaseListAdapter, except both lambdas also receive the row index,
 * so the text and the highlight can depend on position, e.g. marking index 0 as selected whatever
 * its value.
 */
package com.tang.core.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.core.R
import com.tang.utils.utils.ui.UIUtils

@Suppress("unused","UNCHECKED_CAST")
class IndexedListAdapter<T : Any>(private val itemContent: (Int,T) -> String, private val itemIsSelect: (Int,T) -> Boolean):
    BaseQuickAdapter<T, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: T?) {
        // The index comes from holder.adapterPosition rather than the position parameter, so it is
        // the holder's current adapter index.
        holder.getView<TextView>(R.id.tv_content).text = itemContent(holder.adapterPosition,(item as T))
        if((itemIsSelect(holder.adapterPosition,item))){
            holder.getView<TextView>(R.id.tv_content).setTextColor(UIUtils.getColor(context,com.tang.res.R.color.color_7468F2))
        }else{
            holder.getView<TextView>(R.id.tv_content).setTextColor(UIUtils.getColor(context,com.tang.res.R.color.color_333333))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_base_list,parent)
    }
}
