/*
 * Shows the device's local photos and videos in a child LocalDeviceFileFragment, grouped by device
 * ("car model") and split into picture, urgent and video lists. Loading starts from onResume or
 * when the fragment is unhidden, but only while the Album tab is chosen. dealFile then scans
 * storage on an IO coroutine and rebuilds allLocalList only when file names change.
 * filterAndShowData applies the selected device filter, inserts date headers and hands the lists
 * to the child on the UI thread. getFrame then extracts missing video thumbnails one at a time
 * through FFmpegKitUtils. isLoad keeps these passes from overlapping, and isStop cuts them short
 * once the fragment is stopped.
 */
package com.tang.main.activity

import android.Manifest
import android.content.Intent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.tang.common.base.BaseFragment
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.KVUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.constants.FragmentTagEnum
import com.tang.core.constants.FragmentTagEnumHelper
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.RefreshData
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.FileUtils
import com.tang.main.R
import com.tang.main.data_dalvalin.CarPopData
import com.tang.main.databinding.FragmentAlbumBinding
import com.tang.main.utils.CamFileUtils
import com.tang.main.utils.rxffmpeg.FFmpegKitUtils
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlbumFragment : BaseFragment<FragmentAlbumBinding>() {
    /**
     * Created in initView and cancelled and dropped in onDestroy; getFrame does nothing while it
     * is null.
     */
    private var fFmpegKitUtils: FFmpegKitUtils? = null
    /**
     * Set by the first thumbnail extraction and never cleared, so every later getFrame pass that
     * finds nothing to extract still re-pushes the lists.
     */
    private var isLoadFrame = false
    /**
     * Set in onStop and cleared on resume or unhide; loadData, dealFile and getFrame check it and
     * stop early.
     */
    private var isStop = false
    override fun getViewBinding(): FragmentAlbumBinding {
        return FragmentAlbumBinding.inflate(layoutInflater)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        initEventBus()
        initFragment()
        fFmpegKitUtils = FFmpegKitUtils()
        fFmpegKitUtils?.initLog()
    }

    private var localDeviceFileFragment: LocalDeviceFileFragment? = null

    /**
     * The tag-based replace runs only while the reference is null, so repeated calls keep the same
     * child instance.
     */
    private fun initFragment() {
        if (localDeviceFileFragment == null) {
            localDeviceFileFragment = LocalDeviceFileFragment()
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.frame_layout,
                    localDeviceFileFragment!!,
                    "localDeviceFileFragment"
                )
                .commitAllowingStateLoss()
        }
    }

    /**
     * Guard against overlapping loads. It is set in loadData and cleared in setDataAndNotify's UI
     * callback, or by either early return in dealFile.
     */
    private var isLoad = false

    /**
     * Device filter entries last sent to the child; dealFile compares a fresh setPopData result
     * against it to detect device changes.
     */
    private var carList: ArrayList<CarPopData>? = null

    override fun onResume() {
        super.onResume()
        isStop = false
        if (FragmentTagEnumHelper.choseTab == FragmentTagEnum.Album) {
            loadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Fragment变为可见时的逻辑
            LogUtil.d(TAG, "Fragment is now visible")
            isStop = false
            if (FragmentTagEnumHelper.choseTab == FragmentTagEnum.Album) {
                loadData()
            }
        }
    }

    /**
     * The loading dialog and the permission request happen only on the first load.
     */
    private var isFirst = true
    
    private fun loadData() {
        if (isLoad) {
            return
        }
        if (getMyContext() == null || isStop) {
            return
        }
        isLoad = true
        if (isFirst) {
            showLoadingDialog()
        }
        // When permission is missing after the first load, the else branch still scans, and
        // loadMediaForSDCard then runs without the permission.
        if (!PermissionAspectJ.checkReadPermission(getMyContext()!!) && isFirst) {
            isFirst = false
            PermissionAspectJ().aroundJoinPoint(
                getMyContext(), getMyContext()?.getString(com.tang.res.R.string.pictures_videos_permission) ?: "",
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                lifecycleScope.launch(Dispatchers.IO) { dealFile() }
            }
        } else {
            isFirst = false
            lifecycleScope.launch(Dispatchers.IO) { dealFile() }
        }
    }

    /**
     * Called on an IO coroutine; shared state is guarded by locking allLocalList, which the
     * main-thread RefreshData handler locks too.
     */
    fun dealFile() {
        if (getMyContext() == null || isStop) {
            isLoad = false
            hideLoadingDialog()
            return
        }
        LogUtil.d(TAG, "开始加载本地相册音视频")
        val files = FileUtils.loadMediaForSDCard(getMyContext()!!)
        synchronized(allLocalList) {
        // On a change, the list is rebuilt from the localFiles snapshot that compareFiles has just
        // replaced.
        if (compareFiles(files)) {
            allLocalList.clear()
            localFiles?.forEach { file ->
                val aFile = CamFileUtils.dealFileToAllFile(file)
                if (aFile.isContent()) {
                    // Non-picture entries with no cached thumbnail are marked as not yet loaded,
                    // which is what getFrame selects on.
                    if (aFile.file?.type != 1) {
                        if (aFile.file?.localThumbnail.isNullOrEmpty()) {
                            aFile.file?.isLoadThumbnail = false
                        }
                    }
                }
                allLocalList.add(aFile)
            }
            if (allLocalList.size > 1) {
                allLocalList.sortByDescending { it.file?.time }
            }
            // 获取设备，判断显示哪些设备的数据
            carList = setPopData()
            filterAndShowData()
        } else {
            ThreadUtils.runOnUiThread { hideLoadingDialog() }
            // 测试设备 是否有车型
            val popList = setPopData()
            // Equal size plus equal sets means the device list is unchanged; with no file change
            // either, nothing is re-sent.
            if (carList?.size == popList.size && carList?.toSet() == popList.toSet()) {
                isLoad = false
                LogUtil.d(TAG,"没有文件更改")
                return
            }
            LogUtil.d(TAG,"文件没有更改，车型信息没有更改")
            carList = popList
            filterAndShowData()
        }
        }
    }

    /**
     * Device info changed, so the filter entries are rebuilt and the current lists are re-filtered
     * without rescanning storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RefreshData) {
        // 更改车型信息
        synchronized(allLocalList) {
            carList = setPopData()
            filterAndShowData()
        }
    }

    /**
     * Builds the filter entries. "0" (all) always comes first, then one entry per device that has
     * a car model, flagged by whether any local file carries its id. "1" (unknown) is appended
     * only when some device lacks a model, or some file's device id is null or unknown, and at
     * least one model entry exists. Example: device A with model X and device B without one gives
     * [all, X, unknown]. Only B gives [all].
     */
    private fun setPopData(): ArrayList<CarPopData> {
        var isAdd = false
        val popList = ArrayList<CarPopData>()
        val carInfos = DeviceManege.deviceList
        popList.add(CarPopData("0", getString(com.tang.res.R.string.all)))
        if (carInfos != null) {
            for (carInfo in carInfos) {
                if (carInfo.carInfo == null || carInfo.carInfo?.carModel.isNullOrEmpty()) {
                    isAdd = true
                    continue
                }
                val deviceId = carInfo.fetchDeviceId()
                popList.add(
                    CarPopData(
                        deviceId,
                        carInfo.carInfo?.carModel,
                        allLocalList.any { it.file?.deviceId != null && it.file?.deviceId == deviceId }
                    )
                )
            }
        }
        // With an empty allLocalList, all() on the empty list is true, so no unknown entry is
        // added unless a device lacks a model.
        if (!isAdd && allLocalList.map { it.file?.deviceId }
                .distinct().all {
                    it != null && carInfos?.any { s ->
                        it == s.fetchDeviceId()
                    } == true
                }) {
            return popList
        }
        if (popList.size > 1) {
            popList.add(CarPopData("1", getString(com.tang.res.R.string.unknown_car)))
        }
        return popList
    }

    private val allLocalList = ArrayList<AllFile>()

    private fun filterAndShowData() {
        val carInfos = DeviceManege.deviceList
        // 获取指定数据
        val filteredData = if (localDeviceFileFragment?.selectCarPopData != null) {
            when (localDeviceFileFragment?.selectCarPopData?.id) {
                "0" -> {
                    allLocalList
                }
                "1" -> {
                    // "Unknown" keeps files whose device id matches no device that has a non-empty
                    // car model, including files with a null id.
                    allLocalList.filter { file ->
                        !(carInfos?.any { info ->
                            (info.carInfo?.carModel?.isNotEmpty() ?: false) && info.fetchDeviceId() == file.file?.deviceId
                        } ?: false)
                    }
                }
                else -> {
                    allLocalList.filter { it.file?.deviceId == localDeviceFileFragment?.selectCarPopData?.id }
                }
            }
        } else {
            allLocalList
        }
        val picList = ArrayList<AllFile>()
        val videoList = ArrayList<AllFile>()
        val urgentList = ArrayList<AllFile>()
        filteredData.forEach {
            it.file?.isSelect = false
            // Type 1 goes to pictures and type 2 to urgent; every other type, null included, goes
            // to videos.
            val list = when (it.file?.type) {
                1 -> {
                    picList
                }
                2 -> {
                    urgentList
                }
                else -> {
                    videoList
                }
            }
            // The last element is always the previous file itself, so lastFile is the prior file's
            // time in this list, or null for the first file.
            val lastFile = list.lastOrNull()?.let { if (it.isContent()) it.file?.time else null }
            // 时间相同的，不添加前面的时间
            val sameDay = CoreUtils.sameDay(getMyContext(), lastFile, it.file?.time)
            // A header row is inserted only when sameDay returns a non-empty label for the
            // previous and current times.
            if (sameDay.isNotEmpty()) list.add(AllFile(sameDay))
            list.add(it)
        }
        setDataAndNotify(picList, videoList, urgentList)
        getFrame(picList, videoList, urgentList)
        hideLoadingDialog()
    }

    private fun setDataAndNotify(
        picList: ArrayList<AllFile>, videoList: ArrayList<AllFile>, urgentList: ArrayList<AllFile>
    ) {
        var delay: Long = 0
        // The child is recreated if needed, and the 100 ms delay gives its transaction time to run
        // before its lists are set.
        if (localDeviceFileFragment == null) {
            initFragment()
            delay = 100
        }
        ThreadUtils.runOnUiThread {
            ThreadUtils.delay(delay) {
                localDeviceFileFragment?.picList = picList
                localDeviceFileFragment?.videoList = videoList
                localDeviceFileFragment?.urgentList = urgentList
                localDeviceFileFragment?.setDataAndNotify()
                localDeviceFileFragment?.setPopSelectData(carList)
                isLoad = false
                hideLoadingDialog()
            }
        }
    }

    private var localFiles: List<File>? = null
    /**
     * Compares by file name only. Old {a,b} against new {b,c} returns true and stores the new
     * list. Renamed or changed content under the same names returns false. With no snapshot yet
     * and an empty scan, it returns false and localFiles stays null.
     */
    private fun compareFiles(newFiles: List<File>?): Boolean {
        val localFileNames = localFiles?.map { it.name }?.toSet() ?: setOf()
        val newFileNames = newFiles?.map { it.name }?.toSet() ?: setOf()
        val addedFiles = newFileNames - localFileNames
        val removedFiles = localFileNames - newFileNames
        if (addedFiles.isNotEmpty() || removedFiles.isNotEmpty()) {
            localFiles = newFiles
            return true
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }

    override fun onDestroy() {
        super.onDestroy()
        fFmpegKitUtils?.cancelAll()
        fFmpegKitUtils = null
    }

    /**
     * Extracts one thumbnail at a time, and each callback calls this again until no candidate is
     * left. Videos are tried before urgent files.
     */
    private fun getFrame(
        picList: ArrayList<AllFile>, videoList: ArrayList<AllFile>, urgentList: ArrayList<AllFile>
    ) {
        if (getMyContext() == null || isStop) {
            return
        }
        val allFile = videoList.firstOrNull {
            it.isContent() && it.file != null && it.file?.type != 1 && (it.file?.localThumbnail.isNullOrEmpty() == true) && it.file?.isLoadThumbnail == false
        } ?: urgentList.firstOrNull {
            it.isContent() && it.file != null && it.file?.type != 1 && (it.file?.localThumbnail.isNullOrEmpty() == true) && it.file?.isLoadThumbnail == false
        }
        if (allFile == null) {
            // Once no candidate is left, the lists are pushed again so the child shows the new
            // thumbnails.
            if (isLoadFrame) setDataAndNotify(picList, videoList, urgentList)
            return
        }
        isLoadFrame = true
        fFmpegKitUtils?.getFrame(true, allFile.file?.localPath, "00:00:00") { type, _, _, _, filePath ->
            when (type) {
                // Type 0 stores the frame path and caches the file's JSON in KVUtils under its
                // localName.
                0 -> {
                    allFile.file?.isLoadThumbnail = true
                    allFile.file?.localThumbnail = filePath
                    KVUtils.get().putString(allFile.file?.localName, Gson().toJson(allFile.file))
                    getFrame(picList, videoList, urgentList)
                }
                // Type 1 marks the entry as loaded with no thumbnail, so it is not picked again.
                1 -> {
                    allFile.file?.isLoadThumbnail = true
                    allFile.file?.localThumbnail = null
                    getFrame(picList, videoList, urgentList)
                }
                else -> {
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to every LocalDeviceFileFragment among the child fragments.
        childFragmentManager.fragments.forEach {
            if (it is LocalDeviceFileFragment) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}
