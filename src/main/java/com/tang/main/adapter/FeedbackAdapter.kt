/*
 * Binds each Feedback entry to an item_feedback row whose single text view shows the title_en
 * field; no other field of the entry and no click handling is set up here.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.main.R
import com.tang.main.data_dalvalin.Feedback

class FeedbackAdapter : BaseQuickAdapter<Feedback, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Feedback?) {
        holder.setText(R.id.tv_name, item?.title_en)
    }
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_feedback, parent)
    }
}
