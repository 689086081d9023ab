/*
 * Renders the section-title rows of the same multi-item settings list: onCreate inflates
 * ViewSettingTitleBinding, and onBind sets only the title text from a SettingItemBean.
 */
package com.jalnovia.device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener
import com.tang.common.binding.adapter.holder.ViewBindingViewHolder
import com.jalnovia.device.bean.SettingItemBean
import com.jalnovia.device.databinding.ViewSettingTitleBinding

/**
 * Unlike the content listener, it takes no callback and attaches no listeners.
 */
class TitleItemAdapterListener :
    OnMultiItemAdapterListener<SettingItemBean, ViewBindingViewHolder<ViewSettingTitleBinding>> {

    /**
     * Creates a ViewHolder wrapping an inflated title binding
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
    ): ViewBindingViewHolder<ViewSettingTitleBinding> {
        // Inflated with attachToParent false, so the adapter, not the inflater, adds the view to
        // the parent.
        return ViewBindingViewHolder(
            ViewSettingTitleBinding.inflate(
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
        holder: ViewBindingViewHolder<ViewSettingTitleBinding>, position: Int, item: SettingItemBean?
    ) {
        holder.binding.run {
            // A null item or a null title leaves the text empty; no other field of the bean is
            // read.
            titleTv.text = item?.title
        }
    }
}
