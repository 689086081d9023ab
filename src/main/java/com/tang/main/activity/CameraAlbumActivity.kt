/*
 * Shows a dash cam's files in three tabs (videos, images, urgent events) and lets the user select,
 * delete, download or copy them. On first resume the presenter switches the device into playback
 * mode and fetches the list. fileListBack marks files already downloaded or with cached
 * thumbnails, splits them into three date-headed lists and hands them to the fragments. Thumbnails
 * are then requested one at a time: getLoad issues one request, and each LoadPicEvent schedules
 * the next. Deletion walks selectList from its end, one deleteSuccess callback per file. Every
 * exit path goes through exitActivity, which leaves playback mode before the real finish.
 */
package com.tang.main.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.tang.common.base.mvp.BaseMVPActivity
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.AppManager
import com.tang.common.utils.KVUtils
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.CamFileChangeEvent
import com.tang.core.data_cam.DelayRefreshBean
import com.tang.core.data_cam.DelayRefreshEvent
import com.tang.core.data_cam.LoadPicEvent
import com.tang.core.data_cam.RemoveFileEvent
import com.tang.core.data_cam.SuccessivelyFinish
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.FileUtils
import com.tang.core.viewpager.ViewPagerAAdapter
import com.tang.main.databinding.ActivityCamAlbumBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.presenter.CameraAlbumPresenter
import com.tang.main.request.AloneRequest
import com.tang.main.utils.CamFileUtils
import com.tang.res.R
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.MessageFormat
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The presenter reports file lists and deletions back through CamBaseCallBack, and each tab
 * fragment reports its current selection through OnCountChange; T is only passed on to the
 * presenter.
 */
class CameraAlbumActivity<T> : BaseMVPActivity<CameraAlbumPresenter<T>, ActivityCamAlbumBinding>(),
    CamBaseCallBack, CameraAlbumFragment.OnCountChange {


    /**
     * Index of the visible tab: 0 videos, 1 images, 2 urgent events, matching the order of
     * fragments and dataTitle. onTabSelected sets it from the tab tag.
     */
    var nowShowPage = 0

    /**
     * isShowSelect is true while selection mode is on. isAllSelect tracks whether every content
     * item of the current tab is selected, and onCountChange keeps it in line with the fragment.
     */
    private var isShowSelect = false
    private var isAllSelect = false
    lateinit var titleBinding: MainLayoutTitleBinding
    /**
     * Replaced by the fragment's own list in onCountChange, not copied. Deletion consumes it from
     * the last element backwards.
     */
    var selectList: ArrayList<AllFile> = ArrayList()

    /**
     * Shared request code for the download and copy screens; only a RESULT_OK for it clears the
     * selection.
     */
    private val loadPageCode = 320

    private val dataTitle: MutableList<String> = ArrayList()
    private val fragments: MutableList<CameraAlbumFragment> = ArrayList()
    /**
     * These three lists are rebuilt and reassigned in groupFiles, so code that keeps an old
     * reference sees stale data.
     */
    private var picList = arrayListOf<AllFile>()
    private var videoList = arrayListOf<AllFile>()
    private var urgentList = arrayListOf<AllFile>()

    private var aloneRequest: AloneRequest? = null
    /**
     * Outcome of the last getLoad: true when a thumbnail request was sent, null when no list had a
     * pending item or an exit is under way. Tab changes restart loading only when it is null.
     */
    var isLoadThumbnail: Boolean? = false

    /**
     * 本地原图文件列表
     */
    private val localFiles = CopyOnWriteArrayList<AllFile>()
    /**
     * Set by fileListBack, whether or not the fetch succeeded, so later resumes only continue
     * thumbnail loading and do not fetch again.
     */
    private var isAlreadyLoadDate = false
    /**
     * Its flag is raised by DelayRefreshEvent and RemoveFileEvent and consumed in onResume, which
     * then leaves selection mode.
     */
    private val delayRefreshBean = DelayRefreshBean()
    /**
     * Read from the intent, with -1 as the default. 10 selects the built-in storage title and
     * shows the copy button; 11 selects the external storage title.
     */
    private var moreMemoryCard: Int? = null

    override fun initPresenter(): BasePresenter<*, *> = CameraAlbumPresenter<T>()
    override fun getViewBinding() = ActivityCamAlbumBinding.inflate(layoutInflater)

    /**
     * The copy button appears only when moreMemoryCard is 10.
     */
    override fun initData() {
        super.initData()
        moreMemoryCard = intent.getIntExtra("moreMemoryCard", -1)
        if (moreMemoryCard != 10) {
            mBinding.tvCopy.visibility = View.GONE
        } else {
            mBinding.tvCopy.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the screen on while this activity is shown and binds the included title layout. The
     * left "select all" text only becomes visible in selection mode.
     */
    override fun initTitle() {
        super.initTitle()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        titleBinding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(com.tang.main.R.id.mainLayoutTitle))
        setBaseTitle()
        titleBinding.ivRight.setImageResource(R.mipmap.ic_r_uncheck)
        titleBinding.tvLeft.text = getString(R.string.select_all)
        titleBinding.tvLeft.setTextColor(UIUtils.getColor(mContext, R.color.color_666666))
    }

    /**
     * Combines the storage label with the current device's car model. Example: moreMemoryCard 11
     * with no car model gives the external storage title, plus a visible tvCarMode showing the
     * unknown car text. With no label and no model, the generic dash cam title is used.
     */
    private fun setBaseTitle() {
        //预览不同存储器的文件
        val lang = when (moreMemoryCard) {
            10 -> {
                getString(R.string.built_in_storage)
            }

            11 -> {
                getString(R.string.external_storage)
            }

            else -> {
                ""
            }
        }

        val carModel = DeviceManege.getNowDevice()?.carInfo?.carModel
        if (lang.isEmpty() && carModel.isNullOrEmpty()) {
            titleBinding.tvTitle.setText(R.string.dash_cam_file)
        } else if (lang.isEmpty() && !carModel.isNullOrEmpty()) {
            titleBinding.tvTitle.setText(carModel)
        } else if (lang.isNotEmpty() && carModel.isNullOrEmpty()) {
            titleBinding.tvTitle.text = lang
            titleBinding.tvCarMode.visibility = View.VISIBLE
            titleBinding.tvCarMode.setText(R.string.unknown_car)
        } else {
            titleBinding.tvTitle.text = lang
            titleBinding.tvCarMode.text = carModel
        }
    }

    /**
     * The presenter is set up before the tabs and listeners. The local download scan runs on the
     * IO dispatcher, and only when read permission is already granted. Back presses go to
     * exitActivity instead of finishing directly.
     */
    override fun initView() {
        super.initView()
        mPresenter.initPresenter()
        tabLayout()
        initListener()
        if (PermissionAspectJ.checkReadPermission(mContext))
            lifecycleScope.launch(Dispatchers.IO) {
                dealLocalFile()
            }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitActivity(false)
            }
        })
    }

    /**
     * True from onPause until the next onResume. While true, LoadPicEvent does not schedule the
     * next thumbnail request.
     */
    var stopLoadThumbnail = false
    /**
     * The first resume shows the loading dialog, switches the device to playback mode and fetches
     * the list in that call's callback. Later resumes only restart the thumbnail chain that
     * onPause halted.
     */
    override fun onResume() {
        super.onResume()
        stopLoadThumbnail = false
        if (!isAlreadyLoadDate) {
            showLoadingDialog(false)
            mPresenter.modeChangePlayback(true) {
                mPresenter.getFileList()
            }
        } else {
            getLoad()
        }
        if (delayRefreshBean.isNeedRefresh) {
            delayRefreshBean.isNeedRefresh = false
            isShowSelect = false
            selectUi()
        }
    }

    private fun initListener() {
        titleBinding.ivRight.setOnClickListener {
            isShowSelect = !isShowSelect
            selectUi()
        }
        // Sets isSelect on every content item of the current tab and skips date headers, then
        // redraws the list and the fragment's selection state.
        titleBinding.tvLeft.setOnClickListener {
            isAllSelect = !isAllSelect
            if (isAllSelect) {
                titleBinding.tvLeft.text =
                    getString(R.string.album_fragment_select_file_un_select)
            } else {
                titleBinding.tvLeft.text = getString(R.string.select_all)
            }
            getFragment(nowShowPage).mAdapter?.items?.forEach {
                if (it.isContent()) {
                    it.file?.isSelect = isAllSelect
                }
            }
            hideNotifyOrSubmitList(false)
            getFragment(nowShowPage).updateSelect()
        }

        // 删除
        mBinding.tvDelete.setOnClickListener {
            // Only the last selected file is deleted here. deleteSuccess removes it from
            // selectList and starts deleting the new last one, so the files go one after another.
            if (selectList.isEmpty()) {
                ToastUtils.showToast(getString(R.string.please_select_file_delete))
                return@setOnClickListener
            }
            val mNotifyDialog = PSMsgDialog(mContext)
            val str = mContext.getString(R.string.comm_confirm_delete)
            mNotifyDialog.setTitle(str)
                .setMsgGone(true)
                .setBtnOkListener {
                    showLoadingDialog(false)
                    // 开始删除
                    val deleteFile = selectList[selectList.size - 1].file
                    mPresenter.deleteFile(deleteFile)
                }.show()
        }

        // 下载
        mBinding.tvLoad.setOnClickListener {
            // Runs only once both storage permissions are granted.
            PermissionAspectJ().aroundJoinPoint(
                mContext,
                mContext.getString(R.string.read_save_permissions),
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE
            ) { isGrantedAllPermission ->
                if (isGrantedAllPermission) {
                    // Files whose downloadStatus is 2 count as already downloaded (loadLocalFile
                    // sets this), so they are left out.
                    val loadList = selectList.filter {
                        it.file?.downloadStatus != 2
                    }

                    if (loadList.isEmpty()) {
                        ToastUtils.showToast(getString(R.string.album_msg_select_undown_zero))
                    } else {
                        // The list is stored as JSON in KVUtils under a random key, and only that
                        // key travels in the intent; the receiving screen reads it back with the
                        // "mmkvKey" extra.
                        val key = "loadList_" + UUID.randomUUID()
                        KVUtils.get().putString(key, Gson().toJson(loadList))
                        startActivityForResult(
                            Intent().putExtra("mmkvKey", key)
                                .setClass(mContext, FileDownloadActivity::class.java),
                            loadPageCode
                        )
                    }
                }
            }
        }

        // Same handoff as download, using copyStatus and the copy screen. A presenter TF card
        // check must pass before the screen opens.
        mBinding.tvCopy.setOnClickListener {
            val copyList = selectList.filter {
                it.file?.copyStatus != 2
            }
            if (copyList.isEmpty()) {
                ToastUtils.showToast(getString(R.string.please_select_copy_files))
                return@setOnClickListener
            }
            mPresenter.checkTFCard {
                if (!it) {
                    ToastUtils.showToast(getString(R.string.memory_card_not_detected))
                    return@checkTFCard
                }
                val key = "copyList_" + UUID.randomUUID()
                KVUtils.get().putString(key, Gson().toJson(copyList))
                startActivityForResult(
                    Intent().putExtra("mmkvKey", key)
                        .setClass(mContext, FileCopyActivity::class.java),
                    loadPageCode
                )
            }
        }
    }


    /**
     * Entering selection mode shows the bottom bar, hides delete on the urgent tab, and disables
     * swiping, tabs and back, so the selection stays within one tab. Leaving clears the selection
     * and restores the normal title. In both cases the current fragment is told the new mode.
     */
    private fun selectUi() {
        if (isShowSelect) {
            titleBinding.ivRight.setImageResource(R.mipmap.ic_r_check)
            mBinding.llBottom.visibility = View.VISIBLE
            if (nowShowPage == 2) {
                mBinding.tvDelete.visibility = View.GONE
            } else {
                mBinding.tvDelete.visibility = View.VISIBLE
            }
            mBinding.viewPager.isUserInputEnabled = false
            mBinding.tabLayout.visibility = View.GONE
            titleBinding.back.visibility = View.GONE
            titleBinding.tvLeft.visibility = View.VISIBLE
            titleBinding.tvTitle.text =
                MessageFormat.format(getString(R.string.select_file_title), selectList.size)
            onCountChange(selectList)
        } else {
            selectList.clear()
            titleBinding.tvTitle.text = ""
            isAllSelect = false
            titleBinding.tvLeft.text = getString(R.string.select_all)
            getFragment(nowShowPage).cleanSelect()
            titleBinding.ivRight.setImageResource(R.mipmap.ic_r_uncheck)
            mBinding.llBottom.visibility = View.GONE
            mBinding.viewPager.isUserInputEnabled = true
            titleBinding.back.visibility = View.VISIBLE
            mBinding.tabLayout.visibility = View.VISIBLE
            titleBinding.tvLeft.visibility = View.GONE
            onCountChange(selectList)
            setBaseTitle()
        }
        getFragment(nowShowPage).setIsShowSelect(isShowSelect)
    }


    /**
     * Fragments 0 to 2 are created in the same order as dataTitle. Each tab's tag holds its
     * position as a string, which onTabSelected reads back into nowShowPage.
     */
    private fun tabLayout() {
        //初始化头
        dataTitle.apply {
            add(getString(R.string.video))
            add(getString(R.string.select_file_image_title))
            add(getString(R.string.tab_local_urgent_event))
        }
        val viewPagerAdapter = ViewPagerAAdapter(this)
        fragments.add(CameraAlbumFragment.newInstance(0).setOnCountChange(this))
        fragments.add(CameraAlbumFragment.newInstance(1).setOnCountChange(this))
        fragments.add(CameraAlbumFragment.newInstance(2).setOnCountChange(this))
        viewPagerAdapter.addFragmentList(fragments)

        // 设置适配器
        mBinding.viewPager.setAdapter(viewPagerAdapter)
        // 设置初始页面
        mBinding.viewPager.setCurrentItem(0)
        // Stops the pager from saving and restoring its own view state.
        mBinding.viewPager.setSaveEnabled(false)


        TabLayoutMediator(
            mBinding.tabLayout, mBinding.viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.customView = getTabView(position)
            tab.tag = position.toString()
        }.attach()

        mBinding.tabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                mContext, R.color.color_FF0000
            )
        )

        mBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The custom tab view's child 0 is the unselected text and child 1 is the selected
                // text, as built in getTabView.
                val customView = tab.customView as ViewGroup?
                val textView = customView?.getChildAt(0) as TextView?
                val textView2 = customView?.getChildAt(1) as TextView?
                textView?.visibility = View.GONE
                textView2?.visibility = View.VISIBLE
                nowShowPage = CoreUtils.toInt(tab.tag.toString())
                showTvRight()
                // Restarts thumbnail loading only if the last getLoad found nothing, because an
                // active chain continues on its own through LoadPicEvent.
                if (isLoadThumbnail == null) {
                    getLoad()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView as ViewGroup?
                val tvNo = customView!!.getChildAt(0) as TextView
                val tvCheck = customView.getChildAt(1) as TextView
                tvNo.visibility = View.VISIBLE
                tvCheck.visibility = View.GONE
            }
        })
    }

    /**
     * 设置底部标签显示
     */
    private fun getTabView(position: Int): View {
        val view = LayoutInflater.from(this@CameraAlbumActivity)
            .inflate(com.tang.main.R.layout.custom_tab_view, null)
        val tvNo = view.findViewById<TextView>(com.tang.main.R.id.text_no)
        val tvCheck = view.findViewById<TextView>(com.tang.main.R.id.text_check)
        tvNo.text = dataTitle[position]
        tvCheck.text = dataTitle[position]
        // If any title is longer than 7 characters, every tab uses the smaller 12/13 sizes;
        // otherwise all use 16/18, so the tabs stay the same size.
        if (dataTitle.any { it.length > 7 }) {
            tvNo.textSize = 12f
            tvCheck.textSize = 13f
        } else {
            tvNo.textSize = 16f
            tvCheck.textSize = 18f
        }

        // The first tab starts in the selected style to match the pager's initial page 0.
        if (position == 0) {
            tvCheck.visibility = View.VISIBLE
            tvNo.visibility = View.INVISIBLE
        }
        return view
    }


    override fun onPause() {
        super.onPause()
        stopLoadThumbnail = true
    }

    /**
     * 文件列表回调
     */
    override fun fileListBack(isSuccess: Boolean, list: ArrayList<AllFile>?) {
        LogUtil.i(TAG, "fileListBack:" + list?.size + "isUiThread：" + (Looper.myLooper() == Looper.getMainLooper()))
        isAlreadyLoadDate = true
        if (isSuccess) {
            //分类
            groupFiles(loadLocalThumbnail(loadLocalFile(list)))
            ThreadUtils.runOnUiThread {
                showTvRight()
                fragments[0].setData(videoList)
                fragments[1].setData(picList)
                fragments[2].setData(urgentList)
                getLoad()
            }
        }
        ThreadUtils.runOnUiThread { hideLoadingDialog() }
    }

    /**
     * For each locally downloaded file, finds the first content item with the same non-null fpath
     * and copies its local path and name onto it. It also sets downloadStatus 2, which the
     * download filter treats as done.
     */
    private fun loadLocalFile(list: ArrayList<AllFile>?): ArrayList<AllFile>? {
        localFiles.forEach {
            val find =
                list?.find { v -> v.isContent() && v.file?.fpath != null && it.file?.fpath != null && v.file?.fpath == it.file?.fpath }
            if (find != null) {
                find.file?.localPath = it.file?.localPath
                find.file?.localName = it.file?.localName
                find.file?.downloadStatus = 2
            }
        }
        return list
    }

    /**
     * Collects files from both thumbnail cache directories and matches on the name without
     * extension plus fIBmarkings. Example: name "clip01.mp4" with fIBmarkings "_1" matches a
     * cached "clip01_1.jpg", whose path becomes localThumbnail and whose item is marked as loaded.
     */
    private fun loadLocalThumbnail(list: ArrayList<AllFile>?): ArrayList<AllFile>? {
        val thumbnailFile = FileUtils.getThumbnailFile()
        val thumbnailFileTmp = FileUtils.getThumbnailFile(2)
        val files = ArrayList<File>()

        val fList = thumbnailFile?.listFiles()
        if (!fList.isNullOrEmpty()) {
            files.addAll(fList)
        }

        val fListTmp = thumbnailFileTmp?.listFiles()
        if (!fListTmp.isNullOrEmpty()) {
            files.addAll(fListTmp)
        }

        list?.forEach {
            if (it.isContent()) {
                val fName = it.file?.name?.substringBeforeLast(".") + it.file?.fIBmarkings
                val find = files.find { v -> v.name.substringBeforeLast(".") == fName }
                if (find != null) {
                    it.file?.localThumbnail = find.path
                    it.file?.isLoadThumbnail = true
                }
            }
        }
        return list
    }

    /**
     * Groups content items by file.type; date headers get the key null and are dropped. Type 0
     * goes to videos, 1 to images, and 2 and 3 both go to urgent.
     */
    private fun groupFiles(list: ArrayList<AllFile>?) {
        videoList.clear()
        picList.clear()
        urgentList.clear()
        val group = list?.groupBy {
            when {
                it.isContent() -> it.file?.type
                else -> null //标题栏
            }
        }
        if (!group?.get(0).isNullOrEmpty()) {
            videoList.addAll(group!![0]!!)
        }
        if (!group?.get(1).isNullOrEmpty()) {
            picList.addAll(group!![1]!!)
        }
        if (!group?.get(2).isNullOrEmpty()) {
            urgentList.addAll(group!![2]!!)
        }
        if (!group?.get(3).isNullOrEmpty()) {
            urgentList.addAll(group!![3]!!)
        }

        // Iterations 0 to 2 follow the same index mapping as getFileList.
        repeat(3) { it ->
            //文件按时间排序
            val fileList = getFileList(it)
            // sortedByDescending is stable, so files are ordered newest first, and files with the
            // same time stay in ascending fpath order from the first sort.
            fileList.sortedBy { it.file?.fpath }
                .sortedByDescending { it.file?.time }
                .apply {
                    val resultlist = ArrayList<AllFile>()
                    var dateStr: String
                    this.forEach { file ->
                        if (file.isContent()) {
                            // lastOrNull is always the previous content item or null, because a
                            // header is always followed at once by its file. Whenever
                            // CoreUtils.sameDay returns a non-empty string, that string becomes a
                            // new header item before the file.
                            resultlist.let { list2 ->
                                dateStr = CoreUtils.sameDay(
                                    this@CameraAlbumActivity,
                                    list2.lastOrNull()?.file?.time,
                                    file.file?.time
                                )
                                if (dateStr.isNotEmpty()) {
                                    list2.add(AllFile(dateStr))
                                }
                                list2.add(file)
                            }
                        }
                    }
                    when (it) {
                        0 -> {
                            videoList = resultlist
                        }

                        1 -> {
                            picList = resultlist
                        }

                        else -> {
                            urgentList = resultlist
                        }
                    }
                }
        }
    }

    /**
     * Any type other than 0 or 1 maps to the urgent list.
     */
    private fun getFileList(type: Int) = when (type) {
        0 -> {
            videoList
        }

        1 -> {
            picList
        }

        else -> {
            urgentList
        }
    }

    /**
     * Searches the current tab first, then the others in a fixed order. Example: on tab 1 it tries
     * images, then videos, then urgent. The result is true when one request was sent and null when
     * nothing is pending.
     */
    private fun getLoad() {
        isLoadThumbnail = when (nowShowPage) {
            0 -> {
                findLoad(videoList, 0) ?: findLoad(picList, 1) ?: findLoad(urgentList, 2)
            }
            1 -> {
                findLoad(picList, 1) ?: findLoad(videoList, 0) ?: findLoad(urgentList, 2)
            }
            else -> {
                findLoad(urgentList, 2) ?: findLoad(videoList, 0) ?: findLoad(picList, 1)
            }
        }
    }

    /**
     * Sends at most one request, for the first content item whose thumbnail is not yet loaded.
     * index counts header items, because it is the position in this list. It returns null, without
     * sending anything, once an exit is in progress.
     */
    private fun findLoad(list: ArrayList<AllFile>, type: Int): Boolean? {
        list.forEachIndexed { index, file ->
            if (file.isContent() && file.file?.isLoadThumbnail != true) {
                if (aloneRequest == null) {
                    aloneRequest = AloneRequest()
                }
                if (isProcessingExit) return null
                // When deviceProvider is 2, the request goes through getICatchImage rather than
                // getThumbnail.
                if (DeviceManege.getNowDevice()?.deviceProvider == 2) {
                    aloneRequest?.getICatchImage(file, type, index, true)
                    return true
                }
                // 此类设备的图片不单独请求缩略图
                if (DeviceManege.getNowDevice()?.deviceProvider == 1) {
                    // When deviceProvider is 1, images are marked as loaded with no request.
                    // return@forEachIndexed only skips to the next item, so the scan continues.
                    if (type == 1) {
                        file.file?.isLoadThumbnail = true
                        return@forEachIndexed
                    }
                }
                aloneRequest?.getThumbnail(file, type, index)
                return true
            }
        }
        return null
    }

    /**
     * Any type other than 0 or 1 returns the urgent fragment.
     */
    fun getFragment(type: Int): CameraAlbumFragment = when (type) {
        0 -> fragments[0]
        1 -> fragments[1]
        else -> fragments[2]
    }


    /**
     * The select icon appears only when the current tab's list is not empty; header items count
     * toward this.
     */
    private fun showTvRight() {
        if ((nowShowPage == 0 && videoList.isNotEmpty())
            || (nowShowPage == 1 && picList.isNotEmpty())
            || (nowShowPage == 2 && urgentList.isNotEmpty())
        ) {
            titleBinding.ivRight.visibility = View.VISIBLE
        } else {
            titleBinding.ivRight.visibility = View.GONE
        }
    }

    /**
     * Each thumbnail result schedules the next getLoad after a delay that depends on the device:
     * 100 ms when deviceProvider is 2, 0 ms when the model contains "f77" (ignoring case), and 50
     * ms otherwise. The delay is skipped while paused, and onResume restarts the chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: LoadPicEvent) {
        if (isFinishing || isDestroyed) {
            return
        }
        val delayMillis = when {
            DeviceManege.getNowDevice()?.deviceProvider == 2 -> {
                100L
            }

            DeviceManege.getNowDevice()?.model?.contains("f77", true) == true -> {
                0L
            }

            else -> {
                50L
            }
        }

        if (!stopLoadThumbnail) {
            ThreadUtils.delay(delayMillis) { getLoad() }
        }

        // Type 3 clears the local path and download state of the matching urgent item. The lookup
        // runs on the Default dispatcher and the redraw on Main. Other types redraw the single
        // item at event.index in the fragment for that type.
        if (event.type == 3) {
            // 重置紧急事件列表中对应文件的下载状态
            lifecycleScope.launch(Dispatchers.Default) {
                val item = getFragment(2).mAdapter?.items?.find {
                    it.file?.fpath == event.file?.file?.fpath
                }
                item?.file?.localPath = null
                item?.file?.downloadStatus = 0
                withContext(Dispatchers.Main) {
                    getFragment(2).submitList()
                }
            }
        } else {
            getFragment(event.type).notifyItemChanged(event.index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: CamFileChangeEvent) {
        // Only types 0 and 1 apply. The matching item in the current tab gets the new file object
        // in place, and no redraw happens here.
        if (event.type == 0 || event.type == 1) {
            val find = getFragment(nowShowPage).list?.find {
                it.isContent() && !event.file?.file?.fpath.isNullOrEmpty() && it.file?.fpath == event.file?.file?.fpath
            }
            find?.file = event.file?.file
        }
    }


    /**
     * 隐藏加载框并刷新当前列表
     */
    override fun hideNotifyOrSubmitList(isSubmit: Boolean) {
        // Both paths redraw the current tab. With isSubmit true it also re-enables thumbnail
        // loading and, after 100 ms, continues the chain and republishes the selection count.
        hideLoadingDialog()
        if (isSubmit) {
            getFragment(nowShowPage).submitList()
            stopLoadThumbnail = false
            ThreadUtils.delay(100) {
                getLoad()
                onCountChange(selectList)
            }
        } else {
            getFragment(nowShowPage).submitList()
        }
    }

    /**
     * 处理删除的文件
     */
    override fun deleteSuccess(path: String) {
        val fragment = getFragment(nowShowPage)
        // Posted to the RecyclerView so it runs on the main thread. Example: with A, B and C
        // selected, C is removed and B is deleted after 100 ms, then A. After the last one,
        // orphaned headers are removed, the list is redrawn and selection mode ends.
        fragment.mBinding?.rvList?.post {
            val idx = fragment.list?.indexOfFirst {
                it.isContent() && it.file?.fpath == path
            }
            if (idx != null && idx >= 0) {
                fragment.list?.removeAt(idx)
                selectList.removeLastOrNull()
                val fileBean = selectList.lastOrNull()?.file
                if (selectList.isNotEmpty() && fileBean != null) {
                    ThreadUtils.delay(100) {
                        mPresenter.deleteFile(fileBean)
                    }
                } else {
                    removeTitleWithoutOtherTypes(fragment.list)
                    hideNotifyOrSubmitList(true)
                    isShowSelect = false
                    selectUi()
                }
                if (selectList.isEmpty()) {
                    onCountChange(ArrayList())
                }
            } else {
                LogUtil.e(
                    TAG,
                    "删除失败，未找到删除项，path：$path list.size:${getFragment(nowShowPage).list?.size} nowShowPage:$nowShowPage"
                )
            }
        }

    }

    /**
     * 删除其后没有文件的标题
     */
    private fun removeTitleWithoutOtherTypes(lis: ArrayList<AllFile>?) {
        if (lis.isNullOrEmpty()) return
        var type: Boolean? = null
        // Walks backwards. type records whether the item just after the current one was a header
        // (true) or content (false), and stays null until a content item has been seen. A header
        // is removed when nothing follows it or another header follows it. Example: [H1, a, H2]
        // becomes [H1, a]; [H1, H2, b] becomes [H2, b].
        for (i in (lis.size - 1) downTo 0) {
            if (lis[i].isContent() || (type != null && type != true)) {
                type = !lis[i].isContent()
            } else {
                lis.removeAt(i)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: DelayRefreshEvent) {
        // Only raises the flag; onResume acts on it.
        delayRefreshBean.isNeedRefresh = true
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RemoveFileEvent) {
        delayRefreshBean.isNeedRefresh = true
        // Type 1 targets images, 2 urgent, and anything else videos. The last item with the given
        // fpath is removed, headers left empty are dropped, and the list is handed to the current
        // tab's fragment.
        when (event.type) {
            1 -> {
                val index = picList.indexOfLast {
                    it.file?.fpath == event.fpath
                }
                if (index >= 0) {
                    picList.removeAt(index)
                }
                removeTitleWithoutOtherTypes(picList)
                getFragment(nowShowPage).setData(picList)
            }

            2 -> {
                val index = urgentList.indexOfLast {
                    it.isContent() && it.file?.fpath == event.fpath
                }
                if (index >= 0) {
                    urgentList.removeAt(index)
                }
                removeTitleWithoutOtherTypes(urgentList)
                getFragment(nowShowPage).setData(urgentList)
            }

            else -> {
                val index = videoList.indexOfLast {
                    it.isContent() && it.file?.fpath == event.fpath
                }
                if (index >= 0) {
                    videoList.removeAt(index)
                }
                removeTitleWithoutOtherTypes(videoList)
                getFragment(nowShowPage).setData(videoList)
            }
        }
        hideNotifyOrSubmitList(false)
    }

    /**
     * 读取已下载到本地的文件
     */
    private fun dealLocalFile() {
        // Runs on the IO dispatcher from initView and fills localFiles, which loadLocalFile reads
        // when the file list arrives.
        val list = FileUtils.loadMediaForSDCard(this)
        var names = ""
        list?.forEach {
            val allFile = CamFileUtils.dealFileToAllFile(it)
            localFiles.add(allFile)
            names += allFile.file?.name
        }
        LogUtil.i(TAG, "已下载文件:$names")
    }

    // 清理缓存文件
    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag so a new instance of the screen fetches the list again.
        FileUtils.cleanOldCacheFiles()
        isAlreadyLoadDate = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return from download or copy clears the selection, but selection mode stays
        // on.
        if (requestCode == loadPageCode && resultCode == RESULT_OK) {
            selectList.clear()
            getFragment(nowShowPage).cleanSelect()
        }
    }

    /**
     * 已选择文件回调
     */
    override fun onCountChange(selectList: ArrayList<AllFile>) {
        // In selection mode (swiping disabled) the title shows the count; otherwise the normal
        // title is restored. An empty selection greys out and disables the download and delete
        // buttons.
        this.selectList = selectList
        if (mBinding.viewPager.isUserInputEnabled) {
            setBaseTitle()
        } else {
            titleBinding.tvTitle.text =
                MessageFormat.format(getString(R.string.select_file_title), selectList.size)
        }

        if (this.selectList.isEmpty()) {
            mBinding.tvLoad.setTextColor(
                UIUtils.getColor(
                    mContext, R.color.color_666666
                )
            )
            mBinding.tvDelete.setTextColor(
                UIUtils.getColor(
                    mContext, R.color.color_666666
                )
            )
            mBinding.tvLoad.isEnabled = false
            mBinding.tvDelete.isEnabled = false
            ViewUtils.setTopDraw(mBinding.tvLoad, R.mipmap.tab_btn_download_un, 0)
            ViewUtils.setTopDraw(mBinding.tvDelete, R.mipmap.icon_tab_btn_del_un, 0)
        } else {
            mBinding.tvLoad.setTextColor(
                UIUtils.getColor(
                    mContext, R.color.color_333333
                )
            )
            mBinding.tvDelete.setTextColor(
                UIUtils.getColor(
                    mContext, R.color.color_333333
                )
            )
            mBinding.tvLoad.isEnabled = true
            mBinding.tvDelete.isEnabled = true
            ViewUtils.setTopDraw(mBinding.tvLoad, R.mipmap.tab_btn_download_b, 6)
            ViewUtils.setTopDraw(mBinding.tvDelete, R.mipmap.tab_btn_del_off, 6)
        }

        // Brings isAllSelect in line with the fragment: any unselected content item clears it, and
        // none sets it. A tab with no content items therefore counts as fully selected, and a null
        // list changes nothing.
        val isNotAll = getFragment(nowShowPage).list?.any {
            it.isContent() && it.file?.isSelect == false
        }

        if (isNotAll == true && isAllSelect) {
            isAllSelect = false
            titleBinding.tvLeft.text = getString(R.string.select_all)
        }

        if (isNotAll == false && !isAllSelect) {
            isAllSelect = true
            titleBinding.tvLeft.text =
                getString(R.string.album_fragment_select_file_un_select)
        }
    }

    /**
     * 连续关闭连续界面
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.POSTING) // 提高优先级
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: SuccessivelyFinish) {
        // Delivered on the posting thread with raised priority. Walks the activity stack from the
        // top and finishes every activity above the first CameraAlbumActivity it meets, then exits
        // this instance with sendEvent set and stops.
        val activityStack = AppManager.getAppManager().activityStack
        for (i in activityStack.indices.reversed()) {
            val activity = activityStack[i]
            LogUtil.d("ActivityStack", "Activity: ${activity.javaClass.simpleName}")
            when (activity) {
                is CameraAlbumActivity<*> -> {
                    if (!isProcessingExit) {
                        exitActivity(true)
                    }
                    return
                }

                else -> {
                    activity.finish()
                }
            }
        }
    }

    /**
     * Once set, finish passes through to the real finish, findLoad stops sending requests and
     * repeated exitActivity calls are ignored.
     */
    private var isProcessingExit = false

    /**
     * Any finish before an exit has started is redirected to exitActivity, so playback mode is
     * turned off first. The second call, from exitActivity's callback, then reaches super.finish.
     */
    override fun finish() {
        if (!isProcessingExit) {
            //拦截用户部分回退方法
            exitActivity(false)
        } else {
            super.finish()
        }
    }

    private fun exitActivity(sendEvent: Boolean) {

        // Nothing happens while the presenter reports it cannot finish.
        if (!mPresenter.canFinish) {
            LogUtil.i(TAG, "canFinish:false")
            return
        }
        LogUtil.i(TAG, "exitActivity,sendEvent:$sendEvent${"isProcessingExit:$isProcessingExit"}")
        if (isProcessingExit) return
        // Set before the async mode change so that back presses or events during the wait do not
        // start a second exit.
        isProcessingExit = true
        showLoadingDialog()
        mPresenter.deactivate()
        // Only after the device leaves playback mode does this post SuccessivelyFinish, when asked
        // to, to continue closing the stack, and then finish.
        mPresenter.modeChangePlayback(false) {
            ThreadUtils.runOnUiThread {
                if (sendEvent) {
                    EventBus.getDefault().post(SuccessivelyFinish())
                }
                LogUtil.i(TAG, "finish")
                hideLoadingDialog()
                finish()
            }
        }
    }
}
