/*
 * Shows a bottom-anchored list of the options in a SettingItemBean and reports which one was
 * tapped. setData stores the bean and its current status, then passes the options to the adapter.
 * The adapter colours the row whose value matches that status. Once the dialog is created, tapping
 * a row passes that option and the stored bean to onItemClick and dismisses the dialog. Cancelling
 * dismisses it without calling onItemClick.
 */
package com.jalnovia.device.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.tang.common.binding.adapter.holder.ViewBindingViewHolder
import com.tang.res.R
import com.jalnovia.device.bean.SettingItemBean
import com.jalnovia.device.databinding.DialogDeviceSettingsBinding
import com.jalnovia.device.databinding.ViewSettingOptionItemBinding
import com.jalnovia.lib.protocol.bean.Option

class DeviceSettingsDialog(context: Context, private val onItemClick: (Option?, SettingItemBean?) -> Unit) : Dialog(context) {

    private val binding: DialogDeviceSettingsBinding by lazy {
        // Inflates with the Activity's inflater, so the dialog must be built with an Activity
        // context or this cast throws on first access to binding.
        DialogDeviceSettingsBinding.inflate((context as Activity).layoutInflater)
    }


    private val adapter = object : BaseQuickAdapter<Option, ViewBindingViewHolder<ViewSettingOptionItemBinding>>() {
        override fun onBindViewHolder(
            holder: ViewBindingViewHolder<ViewSettingOptionItemBinding>,
            position: Int,
            item: Option?
        ) {
            // Rows are matched by value, not by object identity. If no bean was set,
            // selectedOption is null, so a row whose value is null is still highlighted.
            if (item?.value == selectedOption?.value) {
                holder.binding.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_7468F2))
            } else {
                holder.binding.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            }
            holder.binding.nameTv.text = item?.name
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): ViewBindingViewHolder<ViewSettingOptionItemBinding> {
            return ViewBindingViewHolder(
                ViewSettingOptionItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        }

    }

    private var selectedOption: Option? = null
    private var settingItemBean: SettingItemBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            // The sheet spans the full width and is only as tall as its content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }

        setContentView(binding.root)
        binding.cancelTv.setOnClickListener {
            dismiss()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Passes the adapter's item at the clicked position, which may be null, together with
        // whichever bean the last setData call stored.
        adapter.setOnItemClickListener { adapter, _, position ->
            val selected = adapter.getItem(position)
            onItemClick.invoke(selected, settingItemBean)
            dismiss()
        }
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.jalnovia.device.R.drawable.device_settings_divider_line
                    )!!
                )
            })
        binding.recyclerView.adapter = adapter
    }

    fun setData(settingItemBean: SettingItemBean?): DeviceSettingsDialog {
        // The status is stored before submitList, so rows bound from the new list are coloured
        // against this bean's status. The method returns this so calls can be chained.
        this.selectedOption = settingItemBean?.status
        this.settingItemBean = settingItemBean
        adapter.submitList(settingItemBean?.options)
        return this
    }
}
