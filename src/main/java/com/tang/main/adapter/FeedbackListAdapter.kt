/*
 * Binds FeedbackDetail entries to item_feedback_list rows that show the category title, content
 * and publish time.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.main.R
import com.tang.main.data_dalvalin.FeedbackDetail

class FeedbackListAdapter : BaseQuickAdapter<FeedbackDetail, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FeedbackDetail?) {
        holder.setText(R.id.tv_name, item?.category_title)
        holder.setText(R.id.tv_content, item?.content)
        holder.setText(R.id.tv_time, item?.publish_time)
        // setGone runs on every bind with either value, so the time view is hidden for a null or
        // empty publish_time and shown again for a reused row that has one.
        holder.setGone(R.id.tv_time, item?.publish_time.isNullOrEmpty())
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_feedback_list, parent)
    }
}
