/*
 * Renders a content row of the settings list: onCreate inflates ViewSettingsItemBinding into a
 * holder, and onBind fills it from a SettingItemBean. A SwitchOption status shows a switch set
 * from isOpen, and any other status shows a text label and an icon. The isFirst and isLast flags
 * pick the background and divider, and switch clicks go to the onSwitchAction callback.
 */
package com.jalnovia.device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener
import com.tang.common.binding.adapter.holder.ViewBindingViewHolder
import com.jalnovia.device.R
import com.jalnovia.device.bean.SettingItemBean
import com.jalnovia.device.bean.SwitchOption
import com.jalnovia.device.databinding.ViewSettingsItemBinding
import com.jalnovia.lib.protocol.command.Cmd

/**
 * onSwitchAction receives the bound item, or null for a null item, each time that row's switch is
 * clicked.
 */
class ContentItemAdapterListener(
    private val onSwitchAction: (item: SettingItemBean?) -> Unit,
) : OnMultiItemAdapterListener<SettingItemBean, ViewBindingViewHolder<ViewSettingsItemBinding>> {

    /**
     * Creates a ViewHolder wrapping an inflated item binding
     *
     * @param context  A context
     * @param parent   The parent the item view is inflated into
     * @param viewType The item view type
     * @return ViewHolder instance
     */
    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): ViewBindingViewHolder<ViewSettingsItemBinding> {
        return ViewBindingViewHolder(
            ViewSettingsItemBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    /**
     * Binds the item to the ViewHolder
     *
     * @param holder   A ViewHolder
     * @param position The position of adapter
     * @param item     null is allowed
     */
    override fun onBind(
        holder: ViewBindingViewHolder<ViewSettingsItemBinding>, position: Int, item: SettingItemBean?
    ) {
        holder.binding.run {
            tvTitle.text = item?.title
            tvDesc.text = item?.subtitle
            // Hides the description when subtitle is null or empty; both branches run because
            // holders are reused for other items.
            if (item?.subtitle.isNullOrEmpty()) {
                tvDesc.visibility = View.GONE
            } else {
                tvDesc.visibility = View.VISIBLE
            }
            // The listener is replaced on every bind, so the lambda always captures the item now
            // bound to this holder.
            holder.binding.switchView.setOnClickListener {
                onSwitchAction.invoke(item)
            }
            // Both branches set every view's visibility explicitly, since a recycled holder may
            // still show a switch row or a text row.
            if (item?.status is SwitchOption) {
                holder.binding.switchView.visibility = View.VISIBLE
                holder.binding.statusTv.visibility = View.GONE
                holder.binding.statusIv.visibility = View.GONE
                holder.binding.switchView.isChecked = (item?.status as SwitchOption).isOpen
                holder.binding.statusTv.text = ""
            } else {
                holder.binding.switchView.visibility = View.GONE
                holder.binding.statusTv.visibility = View.VISIBLE
                // Only the firmware version row hides the icon; HDR rows keep the icon but clear
                // their text, and other rows show the status name.
                if (item?.cmd == Cmd.FIRMWARE_VERSION) {
                    holder.binding.statusIv.visibility = View.GONE
                } else {
                    holder.binding.statusIv.visibility = View.VISIBLE
                }
                if (item?.cmd == Cmd.HDR) {
                    holder.binding.statusTv.text = ""
                } else {
                    holder.binding.statusTv.text = item?.status?.name
                }
            }
            // Example: a one-item group has both flags and gets device_settings_item_bg with no
            // divider; a three-item group gets top, white, then bottom backgrounds, with dividers
            // after the first two.
            if (item?.isFirst == true && item?.isLast == true) {
                holder.binding.root.setBackgroundResource(R.drawable.device_settings_item_bg)
                holder.binding.divider.visibility = View.GONE
            } else if (item?.isFirst == true) {
                holder.binding.root.setBackgroundResource(R.drawable.device_settings_item_top_bg)
                holder.binding.divider.visibility = View.VISIBLE
            } else if (item?.isLast == true) {
                holder.binding.root.setBackgroundResource(R.drawable.device_settings_item_button_bg)
                holder.binding.divider.visibility = View.GONE
            } else {
                holder.binding.root.setBackgroundResource(android.R.color.white)
                holder.binding.divider.visibility = View.VISIBLE
            }
        }
    }
}
