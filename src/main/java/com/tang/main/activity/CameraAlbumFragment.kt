/*
 * Shows AllFile items in a four-column grid through CameraAlbumAdapter, with an empty-state view
 * when there is nothing to show. Items arrive through setData, which either submits them at once
 * or leaves a needRefresh flag in the arguments so that initAdapter submits them once the view
 * exists. In select mode, a tap toggles an item's selection, with at most 10 items selected, and
 * the selected content items are reported through OnCountChange. Otherwise, a tap stores the
 * content items as JSON in KVUtils under a random key and opens FileDetailActivity with that key
 * and the tapped position. submitList and notifyItemChanged both defer their adapter updates with
 * post, and they skip the update while the fragment is detached or the list is laying out.
 */
package com.tang.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.google.gson.Gson
import com.tang.common.base.BaseFragment
import com.tang.common.utils.KVUtils
import com.tang.core.data_cam.AllFile
import com.tang.core.dialog.PSMsgDialog
import com.tang.main.adapter.CameraAlbumAdapter
import com.tang.main.databinding.FragmentDeviceFileBinding
import com.tang.main.view.LastGapDecoration
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil

import java.util.UUID

class CameraAlbumFragment : BaseFragment<FragmentDeviceFileBinding>() {
    /**
     * Set through setOnCountChange and called by updateSelect after each selection toggle.
     */
    private var onCountChange: CameraAlbumFragment.OnCountChange? = null
    private var fileType: Int? = 0
    private var isLocal: Boolean = false
    /**
     * Source for submitList and for the detail screen; it is submitted as a fresh copy made by
     * toList, so the adapter gets a snapshot.
     */
    var list: java.util.ArrayList<AllFile>? = null
    var mAdapter: CameraAlbumAdapter? = null
    /**
     * Rebuilt from the adapter items on each updateSelect, and its size drives the 10-item cap.
     */
    private val selectList = ArrayList<AllFile>()

    // 定义一个标志位，表示是否正在更新列表
    private var isUpdating = false

    /**
     * Built on the first tap that hits the cap; if no activity is attached at that moment it is
     * null, and lazy keeps that null.
     */
    private val upperLimitDialog by lazy {
        activity?.let {
            PSMsgDialog(it).setTitle(getString(R.string.Alert)).setMsg(getString(R.string.upper_limit)).setSingle(getString(R.string.ok))
        }
    }

    companion object {
        /**
         * A null isLocal is stored as false; both values are read back in initData.
         */
        fun newInstance(fileType: Int, isLocal: Boolean? = false): CameraAlbumFragment {
            val args = Bundle()
            args.putInt("fileType", fileType)
            args.putBoolean("isLocal", isLocal ?: false)
            val fragment = CameraAlbumFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewBinding(): FragmentDeviceFileBinding {
        return FragmentDeviceFileBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        // Without arguments, fileType becomes null, not 0.
        fileType = arguments?.getInt("fileType", 0)
        isLocal = arguments?.getBoolean("isLocal", false) ?: false
    }

    override fun initView(view: View) {
        super.initView(view)
        initAdapter()
    }

    private fun initAdapter() {
        // With no context no adapter is made, so every later mAdapter?. call does nothing.
        if (myContext == null) {
            return
        }
        mAdapter = CameraAlbumAdapter().apply { isLocal = this@CameraAlbumFragment.isLocal }

        val layoutManager = QuickGridLayoutManager(myContext!!, 4)
        // Local lists get a trailing gap decoration and turn off the grid's measurement cache.
        if (isLocal) {
            mBinding.rvList.addItemDecoration(LastGapDecoration())
            layoutManager.isMeasurementCacheEnabled = false
        }
        mBinding.rvList.layoutManager = layoutManager

        val emptyView = LayoutInflater.from(myContext).inflate(R.layout.tang_page_empty, mBinding.rvList, false).apply {
            findViewById<TextView>(R.id.tv_content).text = getText(R.string.title_video_nodata)
        }
        mAdapter?.isStateViewEnable = true

        mAdapter?.stateView = emptyView

        mBinding.rvList.adapter = mAdapter

        // needRefresh is set by setData when data arrives before the fragment has a fragment
        // manager.
        if (arguments?.getBoolean("needRefresh") == true) submitList()

        mAdapter?.setOnItemClickListener { adapter, _, i ->
            myContext ?: return@setOnItemClickListener
            adapter.getItem(i)?.let {
                if (it.isContent()) {
                    if (mAdapter?.isShowSelect == true) {
                        // Once 10 items are selected, tapping an unselected item only shows the
                        // dialog, while tapping a selected item still deselects it.
                        if (selectList.size >= 10 && (it.file?.isSelect != true)) {
                            // Hides the left button so the dialog offers only the single OK
                            // button.
                            upperLimitDialog?.mBind?.btnLeft?.visibility = View.GONE
                            upperLimitDialog?.show()
                            return@setOnItemClickListener
                        }
                        // A null isSelect counts as false, so the first tap selects the item.
                        it.file?.isSelect = !(it.file?.isSelect ?: false)
                        notifyItemChanged(i)
                        updateSelect()
                    } else {
                        // The position sent is the index within the content-only list, not the
                        // adapter index i. For example, with one non-content item ahead, adapter
                        // item 3 becomes position 2. Items are matched with ==.
                        val itemList = list?.filter { file ->
                            file.isContent()
                        }
                        // A new random key on each tap gives each detail screen its own stored
                        // JSON.
                        val key = "showList_${UUID.randomUUID()}"
                        val mmkvValue = Gson().toJson(itemList)
                        KVUtils.get().putString(key, mmkvValue)
                        itemList?.forEachIndexed { index, item ->
                            if (it == item) {
                                startActivity(Intent().putExtra("position", index).putExtra("mmkvKey", key).putExtra("isLocal", isLocal).setClass(myContext!!, FileDetailActivity::class.java))
                                return@setOnItemClickListener
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The range check runs inside post because the item count can change before the posted block
     * runs; an index that is out of range is only logged.
     */
    fun notifyItemChanged(position: Int) {
        // 检查 Fragment 是否附加到 Activity
        if (!isAdded || isDetached) {
            LogUtil.e(TAG, "Fragment 未附加到 Activity，跳过操作")
            return
        }

        // 检查 Adapter 或 RecyclerView 状态
        if (mAdapter == null || mBinding.rvList.isComputingLayout) {
            LogUtil.e(TAG, "notifyItemChanged mAdapter is null or isComputingLayout: ${mBinding.rvList.isComputingLayout}")
            return
        }

        // 安全地获取当前 Adapter 项数量并更新
        mBinding.rvList.post {
            try {
                val itemCount = mAdapter?.itemCount ?: 0
                if (position >= 0 && position < itemCount) {
                    mAdapter?.notifyItemChanged(position)
                } else {
                    LogUtil.e(TAG, "item index out of range")
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "notifyItemChanged error: ${e.message}")
            }
        }
    }

    /**
     * Because isUpdating stays true until the posted block finishes, any call made in between is
     * dropped rather than queued.
     */
    fun submitList() {
        // 检查 Fragment 是否附加到 Activity
        if (!isAdded || isDetached) {
            LogUtil.e("CameraAlbumFragment", "Fragment 未附加到 Activity，跳过操作")
            return
        }

        // 检查是否正在更新或 RecyclerView 是否正在计算布局
        if (isUpdating || mBinding.rvList.isComputingLayout) {
            LogUtil.e(TAG, "submitList isUpdating: $isUpdating isComputingLayout: ${mBinding.rvList.isComputingLayout}")
            return
        }

        // 标记为正在更新
        isUpdating = true

        // 通过 post 方法将操作推迟到主线程
        mBinding.rvList.post {
            try {
                mAdapter?.submitList(list?.toList())
            } catch (e: Exception) {
                LogUtil.e(TAG, "submitList error: ${e.message}")
            } finally {
                // 更新完成后，标记为 false
                isUpdating = false
            }
        }
    }

    fun setOnCountChange(onCountChange: OnCountChange): CameraAlbumFragment {
        this.onCountChange = onCountChange
        return this
    }

    /**
     * Reads the adapter's current items, not list, so it reflects what was last submitted.
     */
    fun updateSelect() {

        selectList.clear()
        mAdapter?.items?.forEach {
            if (it.isContent() && it.file?.isSelect == true) {
                selectList.add(it)
            }
        }

        onCountChange?.onCountChange(selectList)
    }

    fun showDialog() {

        activity?.let {

        }

    }

    /**
     * Clears the flags on the adapter items and empties selectList; it does not call
     * notifyItemChanged or onCountChange.
     */
    fun cleanSelect() {
        selectList.clear()

        mAdapter?.items?.forEach {
            if (it.isContent() && it.file?.isSelect == true) {
                it.file?.isSelect = false

            }
        }
    }

    fun setData(list: ArrayList<AllFile>) {
        this.list = list

        // A null fragmentManager means the fragment is not yet attached, so submitting is put off
        // until initAdapter runs.
        if (fragmentManager == null) {
            arguments?.putBoolean("needRefresh", true)
        } else {
            submitList()
        }
    }

    fun setIsShowSelect(isShowSelect: Boolean) {

        // Resubmits the list so that the items render with or without their select state.
        mAdapter?.isShowSelect = isShowSelect
        submitList()
    }

    /**
     * Receives selectList itself, not a copy, so it is cleared and refilled on later updates.
     */
    interface OnCountChange {
        fun onCountChange(selectList: java.util.ArrayList<AllFile>)
    }

}
