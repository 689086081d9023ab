/*
 * Shows a submitted list of PermissionInfoData as title and description rows. ListAdapter diffs
 * each new list against the last one through Diff, so only rows that changed are bound again.
 */
package com.tang.common.permission

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tang.common.R

/** Rows of item_permission_info: why each requested permission is needed. */
class PermissionInfoAdapter : ListAdapter<PermissionInfoData, PermissionInfoAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once for each inflated row, so binding only sets text.
         */
        val title: TextView = view.findViewById(R.id.tv_title)
        val content: TextView = view.findViewById(R.id.tv_desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_permission_info, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        holder.content.text = item.content
    }

    private object Diff : DiffUtil.ItemCallback<PermissionInfoData>() {
        /**
         * Rows match by title alone, so two entries with the same title count as one item. A row
         * whose content changed under the same title is rebound in place.
         */
        override fun areItemsTheSame(oldItem: PermissionInfoData, newItem: PermissionInfoData) = oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: PermissionInfoData, newItem: PermissionInfoData) = oldItem == newItem
    }
}
