/*
 * Binds grouped device lists. Each DeviceGroup row shows its group_name and holds a nested
 * ProfileListAdapter filled with that group's equipments. Taps on nested rows go out through the
 * click callback given to the constructor.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.main.R
import com.tang.main.data_dalvalin.DeviceGroup
import com.tang.main.data_dalvalin.EquipmentBean

class ProfileGroupAdapter(val click: (EquipmentBean?) -> Unit) :
    BaseQuickAdapter<DeviceGroup, QuickViewHolder>() {


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DeviceGroup?) {
        holder.setText(R.id.tv_title, item?.group_name)
        val rvList = holder.getView<RecyclerView>(R.id.rv_list)
        // Every bind creates a new nested adapter and layout manager and puts them on the
        // RecyclerView. This replaces whatever a recycled holder was showing, at the cost of an
        // allocation on each bind.
        val adapter = ProfileListAdapter()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.submitList(item?.equipments)
        // The lambda's adapter, position and item hide the outer ones. Only the EquipmentBean at
        // the tapped position in the nested list reaches click.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            click.invoke(item)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_profile_list_group, parent)
    }

}
