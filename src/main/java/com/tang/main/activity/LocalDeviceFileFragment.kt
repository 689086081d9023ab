/*
 * Shows local files in three pages (videos, pictures and urgent-event files) behind a tab strip,
 * and runs a selection mode for sharing, editing and deleting files. The three lists are assigned
 * from outside and pushed into the pages by setDataAndNotify. Each page reports its current
 * selection back through onCountChange, which keeps selectList, the title count and the bottom bar
 * in step. selectUi switches between browsing and selecting. A title drop-down picks a car model
 * entry and posts RefreshData. EventBus events edit the lists in place, and delayRefreshBean makes
 * onResume leave selection mode once the user is back on this screen.
 */
package com.tang.main.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.RotateDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tang.common.base.BaseFragment
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.KVUtils
import com.tang.common.utils.LocaleTimeUtil
import com.tang.common.utils.ToastUtils
import com.tang.core.data_cam.AddLocalFileEvent
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.DelayRefreshBean
import com.tang.core.data_cam.DelayRefreshEvent
import com.tang.core.data_cam.MainTabEvent
import com.tang.core.data_cam.RefreshData
import com.tang.core.data_cam.RemoveFileEvent
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.FileUtils
import com.tang.core.viewpager.ViewPagerAAdapter
import com.tang.main.data_dalvalin.CarPopData
import com.tang.main.databinding.FragmentCamAlbumBinding
import com.tang.main.utils.CamFileUtils
import com.tang.main.utils.FileReadGpsUtil
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils

import java.io.File
import java.io.Serializable
import java.text.MessageFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SelectCarPopupWindow

class LocalDeviceFileFragment : BaseFragment<FragmentCamAlbumBinding>(), CameraAlbumFragment.OnCountChange {
    /**
     * Tracks whether the title drop-down arrow is in its turned state; only rotateDrawableEnd
     * flips it, and showTvRight hides the selection toggle while it is true.
     */
    private var isExpanded = false
    private var isAllSelect = false
    private var isShowSelect = false
    /**
     * Replaced by the list a page passes to onCountChange, so it is the same object that page
     * holds; clearing it here also empties the page's list.
     */
    private var selectList = ArrayList<AllFile>()
    private var selectCarPopupWindow: SelectCarPopupWindow? = null
    /**
     * Page 0's data; picList feeds page 1 and urgentList feeds page 2, matching the order in
     * setDataAndNotify and getFragment.
     */
    var videoList: ArrayList<AllFile>? = null
    var picList: ArrayList<AllFile>? = null
    var urgentList: ArrayList<AllFile>? = null
    private val dataTitle = ArrayList<String>()
    private val fragments = ArrayList<CameraAlbumFragment>()
    private val requestCodeDeleteImage = 3232
    private val requestCodeShare = 3231
    /**
     * Index of the visible page, from 0 to 2. It is updated from the tab tag in onTabSelected and
     * used to pick the page for every selection action.
     */
    var nowShowPage = 0
    var selectCarPopData : CarPopData? = null
    /**
     * Set by the edit flow and by removal and delay events; onResume reads it, resets it and
     * leaves selection mode.
     */
    private val delayRefreshBean = DelayRefreshBean(isNeedRefresh = false)

    override fun getViewBinding(): FragmentCamAlbumBinding {
        return FragmentCamAlbumBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        mBinding.ivRight.setImageResource(R.mipmap.ic_r_uncheck)
        mBinding.tvLeft.text = getString(R.string.select_all)
        mBinding.tvShare.visibility = View.VISIBLE
        mBinding.tvEdit.visibility = View.VISIBLE
        mBinding.tvDelete.visibility = View.VISIBLE
        mBinding.tvLoad.visibility = View.GONE
    }



    override fun initView(view: View) {
        super.initView(view)
        initEventBus()
        tabLayout()
        initListener()

        // The popup's callback runs when an entry is chosen or the popup closes. It always turns
        // the arrow back, but it only stores the entry and posts RefreshData when the data is
        // non-null.
        selectCarPopupWindow = SelectCarPopupWindow(layoutInflater).apply {
            initView { data->
                rotateDrawableEnd(mBinding.tvTitle)
                data?.let {
                    selectCarPopData = it
                    mBinding.tvCarMode.text = selectCarPopData?.carModelStr
                    EventBus.getDefault().post(RefreshData())
                }
            }
        }
    }

    fun setDataAndNotify() {
        // Runs only once tabLayout has created all three pages; before that the lists are kept in
        // their fields, and tabLayout pushes them in. A null list reaches its page as an empty
        // list.
        if(fragments.size > 2){
            fragments[0].setData(videoList ?: ArrayList())
            fragments[1].setData(picList?: ArrayList())
            fragments[2].setData(urgentList ?: ArrayList())
            showTvRight()
        }
    }

    private fun initListener() {
        mBinding.ivRight.setOnClickListener {
            // The toggle shows only while the current page has files (see showTvRight), so
            // selection mode is never entered on an empty page.
            isShowSelect = !isShowSelect
            selectUi()
        }
        mBinding.tvLeft.setOnClickListener {
            // Marks every content entry on the current page, not on all pages. Header entries,
            // where isContent() is false, are skipped.
            isAllSelect = !isAllSelect
            if(isAllSelect) {
                mBinding.tvLeft.text = getString(R.string.album_fragment_select_file_un_select)
            }else{
                mBinding.tvLeft.text = getString(R.string.select_all)
            }
            getFragment(nowShowPage).mAdapter?.items?.forEach {
                if(it.isContent()){
                    it.file?.isSelect = isAllSelect
                }
            }
            getFragment(nowShowPage).submitList()
            getFragment(nowShowPage).updateSelect()
        }
        mBinding.tvDelete.setOnClickListener {
            // The Delete, Share and Edit buttons do nothing while the fragment has no context.
            if (myContext == null)
                return@setOnClickListener

            if (selectList.isEmpty()) {
                ToastUtils.showToast(getString(R.string.please_select_file_delete))
            } else {
                PSMsgDialog(myContext!!).setTitle(myContext?.getString(R.string.comm_confirm_delete) ?: "").setMsgGone(true)
                    .setBtnOkListener(ConfirmDeleteListener(this)).show()
            }
        }
        mBinding.tvShare.setOnClickListener {
            if (myContext == null)
                return@setOnClickListener

            // Shares the local paths of the selected files; entries whose path is null are
            // dropped. The result comes back in onActivityResult under requestCodeShare, which
            // leaves selection mode.
            FileUtils.shareFiles(requireActivity(), selectList.mapNotNull { it.file?.localPath },requestCodeShare)
        }
        mBinding.tvEdit.setOnClickListener {
            if (myContext == null)
                return@setOnClickListener

            if (selectList.isEmpty()) {
                ToastUtils.showToast(getString(R.string.please_select_file))
            } else {
                // Only the first selected file is edited; setBottomUi enables this button only
                // when exactly one file is selected. Type 1 opens the picture editor, and any
                // other type goes through the video path.
                if (selectList[0].file?.type?.equals(1) == true) {
                    startActivity(
                            Intent().putExtra("imgPath", selectList[0].file?.localPath)
                                    .putExtra("deviceId", selectList[0].file?.deviceId)
                                    .setClass(
                                            myContext!!,
                                            EditPicActivity::class.java
                                    )
                    )
                } else {
                    // GPS data is read first, and the video editor starts from the callback with
                    // that list. The delay flag is set there so that onResume leaves selection
                    // mode when the user comes back.
                    FileReadGpsUtil.readGpsInfo(myContext, selectList[0].file){ list->
                        myContext?.let { context->
                            startActivity(
                                Intent().putExtra("videoPath", selectList[0].file?.localPath)
                                    .putParcelableArrayListExtra("listGpsInfo", list)
                                    .putExtra("duration", selectList[0].file?.duration as Serializable?)
                                    .putExtra("time", selectList[0].file?.time)
                                    .putExtra("deviceId", selectList[0].file?.deviceId)
                                    .setClass(context, EditVideoActivity::class.java)
                            )
                            delayRefreshBean.isNeedRefresh = true
                        }
                    }
                }
            }
        }
        mBinding.tvTitle.setOnClickListener {
            // In selection mode the title shows the selected count and its arrow is removed, so
            // the drop-down stays closed.
            if (isShowSelect)
                return@setOnClickListener

            if(selectCarPopupWindow?.isShowing == true){
                selectCarPopupWindow?.dismiss()
                // Both branches turn the arrow, so each open or close flips isExpanded once.
                rotateDrawableEnd(mBinding.tvTitle)
            }else{
                selectCarPopupWindow?.showAsDropDown(mBinding.rlTitle)
                rotateDrawableEnd(mBinding.tvTitle)
            }
        }

    }

    fun setPopSelectData(list: ArrayList<CarPopData>?,index: Int? = 0) {
        // If the fragment is not attached yet, the call is retried after 50 ms with index + 1.
        // Retries stop at index 2, so a call that starts at 0 runs at most three times.
        if (myContext == null || !isAdded){
            if(index == null || index < 2){
                ThreadUtils.delay(50){
                    setPopSelectData(list,(index ?: 0) + 1)
                }
            }
            return
        }

        // If the remembered model is no longer in the new list, it is cleared and RefreshData is
        // posted. The method then returns without marking any entry or updating the popup.
        if (selectCarPopData != null && list != null && list.none { it.id == selectCarPopData?.id }) {
            selectCarPopData = null
            EventBus.getDefault().post(RefreshData())
            return
        }
        list?.forEach {
            // With nothing selected, the entry with id "0" becomes selected. Otherwise only the
            // entry matching the remembered id does. For example, with ids 0, 5, 7 and remembered
            // id 5, only 5 is marked.
            it.isSelect = if (selectCarPopData == null && it.id == "0") {//车型默认第一个选中
                true
            } else if (it.id == selectCarPopData?.id) {
                true
            } else {
                false
            }
            if (it.isSelect) {
                selectCarPopData = it
            }
        }
        // The fields are updated on the calling thread, but the text and popup data are set on the
        // UI thread.
        ThreadUtils.runOnUiThread {
            mBinding.tvCarMode.text = selectCarPopData?.carModelStr
            selectCarPopupWindow?.setData(list)
        }
    }


    private fun selectUi() {
        if(isShowSelect){
            mBinding.ivRight.setImageResource(R.mipmap.ic_r_check)
            mBinding.llBottom.visibility = View.VISIBLE
            // Page swiping is turned off and the tabs are hidden, so nowShowPage cannot change
            // while selection mode is on.
            mBinding.viewPager.isUserInputEnabled = false
            mBinding.tabLayout.visibility = View.GONE
            mBinding.tvLeft.visibility = View.VISIBLE
            mBinding.tvTitle.text = MessageFormat.format(getString(
                R.string.select_file_title),
                selectList.size
            )
            mBinding.tvTitle.setCompoundDrawablesRelative(null,null,null,null)
            // Tells other screens to hide their tab navigation while selection mode is on, and
            // MainTabEvent(true) restores it.
            EventBus.getDefault().post(MainTabEvent(false))
        }else{
            // Leaving selection mode drops the selection: the shared list is emptied, the page's
            // flags are cleared and the drop-down arrow comes back on the title.
            selectList.clear()
            mBinding.tvLeft.text = getString(R.string.select_all)
            getFragment(nowShowPage).cleanSelect()
            mBinding.ivRight.setImageResource(R.mipmap.ic_r_uncheck)
            mBinding.llBottom.visibility = View.GONE
            mBinding.viewPager.isUserInputEnabled = true
            mBinding.tabLayout.visibility = View.VISIBLE
            mBinding.tvLeft.visibility = View.GONE
            mBinding.tvTitle.text = getString(R.string.main_tab_album)
            ViewUtils.setRightDraw(mBinding.tvTitle,R.drawable.rotate_ic_r_down,5)
            EventBus.getDefault().post(MainTabEvent(true))
        }
        setBottomUi()
        getFragment(nowShowPage).setIsShowSelect(isShowSelect)
    }


    private fun tabLayout() {
        // Quits if the fragment is detached; the pages and titles are then never created, and
        // later calls that index fragments would fail.
        if(myContext == null || !isAdded){
            return
        }
        dataTitle.add(getString(R.string.video))
        dataTitle.add(getString(R.string.select_file_image_title))
        dataTitle.add(getString(R.string.tab_local_urgent_event))
        val adapter = ViewPagerAAdapter(requireActivity())

        // One page per type, 0, 1 and 2; each reports selection changes back to this fragment
        // through onCountChange.
        fragments.add(CameraAlbumFragment.newInstance(0,true).setOnCountChange(this))
        fragments.add(CameraAlbumFragment.newInstance(1,true).setOnCountChange(this))
        fragments.add(CameraAlbumFragment.newInstance(2,true).setOnCountChange(this))
        adapter.addFragmentList(fragments)

        // Data is pushed only when at least one of the three lists already has items; all three
        // branches make the same call.
        if(videoList != null && videoList!!.isNotEmpty()){
            setDataAndNotify()
        }else if(picList != null && picList!!.isNotEmpty()){
            setDataAndNotify()
        }else if(urgentList != null && urgentList!!.isNotEmpty()){
            setDataAndNotify()
        }

        mBinding.viewPager.adapter = adapter
        mBinding.viewPager.currentItem = nowShowPage   //当前显示的item

        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            if (myContext != null) {
                tab.customView = getTabView(position)
                // The tag holds the position as text; onTabSelected parses it back into
                // nowShowPage.
                tab.tag = position.toString()
            }
        }.attach() //必须写的方法，不然看不见效果

        mBinding.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(myContext!!, R.color.color_FF0000))

        mBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each custom tab view holds two labels: child 0 is the unselected style and child
                // 1 is the selected style. Only one of them is visible at a time.
                val view = tab.customView as ViewGroup?
                val textNo = view?.getChildAt(0) as TextView
                val textheck = view.getChildAt(1) as TextView
                textNo.visibility = View.GONE
                textheck.visibility = View.VISIBLE
                nowShowPage = CoreUtils.toInt(tab.tag.toString())
                showTvRight()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val view = tab.customView as ViewGroup?
                val textNo = view?.getChildAt(0) as TextView
                val textheck = view.getChildAt(1) as TextView
                textNo.visibility = View.VISIBLE
                textheck.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }
    private fun getTabView(position: Int): View {
        val view = LayoutInflater.from(myContext!!).inflate(com.tang.main.R.layout.custom_tab_view, null)
        val textNo = view.findViewById(com.tang.main.R.id.text_no) as TextView
        val textheck = view.findViewById(com.tang.main.R.id.text_check) as TextView
        textNo.text = dataTitle[position]
        textheck.text = dataTitle[position]
        // If any title is longer than 7 characters, every tab uses the smaller sizes, so all tabs
        // match. The selected label is always larger than the unselected one.
        if(dataTitle.any { it.length > 7 }){
            textNo.textSize = 12.0f
            textheck.textSize = 13.0f
        }else{
            textNo.textSize = 16.0f
            textheck.textSize = 18.0f
        }

        // 默认选中第一个Tab
        if (position == 0) {
            textheck.visibility = View.VISIBLE
            textNo.visibility = View.GONE
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The flag is consumed once, so later resumes do not reset selection mode again.
        if(delayRefreshBean.isNeedRefresh){
            delayRefreshBean.isNeedRefresh = false
            isShowSelect = false
            selectUi()
        }
    }

    private fun getFragment(type: Int) : CameraAlbumFragment{
        // Any value other than 0 or 1 maps to the third page; the call needs tabLayout to have
        // filled fragments.
        return when (type) {
            0 -> fragments[0]
            1 -> fragments[1]
            else -> fragments[2]
        }
    }

    private fun showTvRight(){
        // The selection toggle shows only while the drop-down is closed and the current page's
        // list is non-empty. For example, page 1 with an empty picList hides it.
        if(!isExpanded && ((nowShowPage == 0 && !videoList.isNullOrEmpty())
            || (nowShowPage == 1 && !picList.isNullOrEmpty())
            || (nowShowPage == 2 && !urgentList.isNullOrEmpty())))
        {
            mBinding.ivRight.visibility = View.VISIBLE
        }else{
            mBinding.ivRight.visibility = View.GONE
        }
    }

    override fun onCountChange(selectList: ArrayList<AllFile>) {//选择的文件
        if (myContext == null)
            return

        // isNoSelect is true if any content entry on the current page is unselected. It is null
        // when the page has no list, and then neither branch changes the select-all label.
        val isNoSelect =  getFragment(nowShowPage).list?.any { it.isContent() && it.file?.let { file-> !file.isSelect } ?: false }
        if (isNoSelect == true && isAllSelect) {
            isAllSelect = false
            mBinding.tvLeft.text = myContext?.getString(R.string.select_all)
        }
        // The label follows selections made one by one: selecting the last unselected file
        // switches it to the unselect text.
        if (isNoSelect == false && !isAllSelect) {
            isAllSelect = true
            mBinding.tvLeft.text = myContext?.getString(R.string.album_fragment_select_file_un_select)
        }

        this.selectList = selectList
        mBinding.tvTitle.text = MessageFormat.format(getString(
            R.string.select_file_title),
            selectList.size
        )
        setBottomUi()
    }

    private fun setBottomUi(){
        // Delete is usable with one or more files, while Edit and Share need exactly one. For
        // example, with two files selected only Delete is enabled.
        if(selectList.isEmpty()){
            mBinding.tvLoad.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_666666))
            mBinding.tvDelete.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_666666))
        }else{
            mBinding.tvLoad.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_333333))
            mBinding.tvDelete.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_333333))
        }
        if (selectList.size == 1) {
            ViewUtils.setTopDraw(mBinding.tvEdit,com.tang.res.R.mipmap.ic_r_edit1_b,0)
            mBinding.tvEdit.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_333333))
            mBinding.tvEdit.isEnabled = true
        } else {
            ViewUtils.setTopDraw(mBinding.tvEdit,com.tang.res.R.mipmap.ic_r_edit1_g,0)
            mBinding.tvEdit.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_666666))
            mBinding.tvEdit.isEnabled = false
        }

        if (selectList.size == 1) {
            mBinding.tvShare.isEnabled = true
            ViewUtils.setTopDraw(mBinding.tvShare,com.tang.res.R.mipmap.ic_r_share1,0)
            mBinding.tvShare.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_333333))
        } else {
            mBinding.tvShare.isEnabled = false
            ViewUtils.setTopDraw(mBinding.tvShare,com.tang.res.R.mipmap.icon_share_unchecked,0)
            mBinding.tvShare.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_666666))
        }

        if (selectList.size > 0) {
            mBinding.tvDelete.isEnabled = true
            ViewUtils.setTopDraw(mBinding.tvDelete,com.tang.res.R.mipmap.tab_btn_del_off,0)
            mBinding.tvDelete.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_333333))
        } else {
            mBinding.tvDelete.isEnabled = false
            ViewUtils.setTopDraw(mBinding.tvDelete,com.tang.res.R.mipmap.icon_tab_btn_del_un,0)
            mBinding.tvDelete.setTextColor(UIUtils.getColor(myContext, com.tang.res.R.color.color_666666))
        }
    }


    /**
     * 删除选择的文件
     */
    fun deleteFile() {
        // On Android R and above, deletion goes through FileUtils with a request code. A
        // successful request is finished in onActivityResult with RESULT_OK. On older versions,
        // the write-storage permission is requested first, and the refresh happens directly in the
        // callback.
        if(myContext == null || !isAdded){
            return
        }
        //删除有安卓版本限制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val isSuccess = FileUtils.deleteFile(requireActivity(),selectList.mapNotNull { it.file?.localPath },requestCodeDeleteImage)
            // Only a false result is handled here; the refresh waits for the activity result.
            if (!isSuccess) {
                deleteFailDialog()
            }
        } else {
            PermissionAspectJ().aroundJoinPoint(
                    myContext,
                    myContext?.getString(R.string.delete_permission) ?: "",
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                // If the permission is denied, nothing happens and selection mode stays on.
                if (it) {
                    val isSuccess = FileUtils.deleteFile(requireActivity(),selectList.mapNotNull { it.file?.localPath },requestCodeDeleteImage)
                    if (!isSuccess) {
                        deleteFailDialog()
                    } else {
                        deleteFileRefreshUI()
                    }
                }
            }
        }
    }

    /**
     * 弹出删除失败弹窗
     */
    private fun deleteFailDialog() {
        if (myContext == null)
            return

        PSMsgDialog(myContext!!).setMsgGone(true)
                .setTitle(myContext?.getString(R.string.some_failed_delete) ?: "")
                .setBtnOkListener(DeleteFailOkListener()).show()
    }

    /**
     * 删除文件刷新界面
     */
    private fun deleteFileRefreshUI() {
        // Removal goes from the end of the selection to its start, and each call removes by
        // equality from the current page's list.
        for (i in selectList.size - 1 downTo 0) {
            getFragment(nowShowPage).list?.remove(selectList[i])
        }
        selectList.forEach {
            // Drops the key-value entries stored under each deleted file's local name.
            KVUtils.get().remove(it.file?.localName)
        }
        selectList.clear()
        // Removes date headers left with no files under them before the page is redrawn.
        removeTitleWithoutOtherTypes(getFragment(nowShowPage).list)
        getFragment(nowShowPage).submitList()

        isShowSelect = false
        selectUi()
    }
    private fun removeTitleWithoutOtherTypes(list: ArrayList<AllFile>?) {
        // Walks the list once with an iterator and removes each header that is not directly
        // followed by a content entry. For example, [H1, A, H2, H3, B] becomes [H1, A, H3, B], and
        // [H1, H2] becomes an empty list.
        if(list.isNullOrEmpty()){
            return
        }
        val it = list.listIterator()
        while (it.hasNext()) {
            val item = it.next()
            if (!item.isContent()) {
                // 后面紧跟的不是文件时移除该标题
                val hasOtherTypes = it.hasNext() && list[it.nextIndex()].isContent()
                if (!hasOtherTypes) {
                    it.remove()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A delete request counts only when the result is RESULT_OK. A share result leaves
        // selection mode whatever its result code.
        if (requestCode == requestCodeDeleteImage && resultCode == Activity.RESULT_OK) {
            deleteFileRefreshUI()
        } else if (requestCode == requestCodeShare) {
            isShowSelect = false
            selectUi()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: DelayRefreshEvent) {
        // Only sets the flag; the reset of selection mode waits for the next onResume.
        delayRefreshBean.isNeedRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: AddLocalFileEvent) {
        if (myContext == null)
            return

        val file = File(event.path)
        val allFile = CamFileUtils.dealFileToAllFile(file)
        try {
            // The file type picks the list: 0 is videos, 1 is pictures, any other value is urgent
            // files. A null type gives no list, so nothing is inserted.
            val list = when (allFile.file?.type) {
                null -> null
                0 -> videoList
                1 -> picList
                else -> urgentList
            }
            // If the list is empty or does not start with a header, the file goes first and a new
            // header with today's date goes above it. For example, [] becomes [today, file].
            if (list.isNullOrEmpty() || list[0].isContent()) {
                list?.add(0,allFile)
                list?.add(0, AllFile(LocaleTimeUtil.getNowTimeYMD(myContext!!)))
            }else{
                // If the top header is today's, the file is inserted just under it at index 1;
                // otherwise a new header for today is added above it.
                if(CoreUtils.isToday(myContext!!,list[0].titleStr)){
                    list.add(1,allFile)
                }else{
                    list.add(0,allFile)
                    list.add(0, AllFile(LocaleTimeUtil.getNowTimeYMD(myContext!!)))
                }
            }
            // A null type also falls to the else branch, so the urgent page is redrawn even though
            // nothing was added.
            when (allFile.file?.type) {
                0 -> getFragment(0).submitList()
                1 -> getFragment(1).submitList()
                else -> getFragment(2).submitList()
            }
        } catch (e: Exception) {
            // Any failure, such as a file that cannot be converted or a date that cannot be read,
            // is logged and the lists are left as they were at that point.
            LogUtil.e(TAG, "Error adding file: ${e.message}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RemoveFileEvent) {
        // The flag is set before removal, so coming back to this screen also leaves selection
        // mode.
        delayRefreshBean.isNeedRefresh = true
        when (event.type) {
            1 -> {
                // The last content entry with a matching local path is removed, then headers left
                // without files are pruned. Type 1 is pictures, 2 is urgent, and any other type is
                // videos.
                val index = picList?.withIndex()?.lastOrNull { (_,file)-> file.isContent() && file.file?.localPath == event.localPath }?.index
                index?.let { picList?.removeAt(it) }
                removeTitleWithoutOtherTypes(picList)
            }
            2 -> {
                val index = urgentList?.withIndex()?.lastOrNull { (_,file)-> file.isContent() && file.file?.localPath == event.localPath }?.index
                index?.let { urgentList?.removeAt(it) }
                removeTitleWithoutOtherTypes(urgentList)
            }
            else -> {
                val index = videoList?.withIndex()?.lastOrNull { (_,file)-> file.isContent() && file.file?.localPath == event.localPath }?.index
                index?.let { videoList?.removeAt(it) }
                removeTitleWithoutOtherTypes(videoList)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lists are dropped when the fragment is destroyed; setDataAndNotify and showTvRight
        // then treat them as empty.
        picList = null
        urgentList = null
        videoList = null
    }

    private fun rotateDrawableEnd(tvTitle: TextView) {
        (tvTitle.compoundDrawablesRelative[2] as? RotateDrawable)?.let {
            // Animates the end drawable's level over 300 ms, from 0 to 10000 when closed and from
            // 10000 to 0 when open, which turns a RotateDrawable across its full range.
            val objectCamAlbumAnimator = ObjectAnimator.ofInt(it, "level", if (isExpanded) 10000 else 0, if (isExpanded) 0 else 10000)
            objectCamAlbumAnimator.duration = 300
            objectCamAlbumAnimator.start()
        }

        // Flips even when the end drawable is not a RotateDrawable, so isExpanded follows the
        // number of calls, not what is drawn.
        isExpanded = !isExpanded
        showTvRight()
    }

}
