package com.tang.main.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.core.constants.DeviceManege
import com.tang.main.activity.FileDownloadActivity
import com.tang.main.device.Camera
import com.tang.main.device.HisCam
import com.tang.main.device.ICatchCam
import com.tang.main.device.MStarCam
import com.tang.main.device.NvtCam
import com.tang.main.device.YizhiCam
import com.tang.utils.utils.thread.ThreadUtils

/**
 * 文件下载：下载视频后按相机取 GPS 字幕文件
 */
class FileDownloadPresenter<T> : BasePresenter<UniversalModel, FileDownloadActivity<T>>() {
    private var camDevice: Camera? = null

    override fun getModel(): UniversalModel = UniversalModel()

    override fun onDataStart() {
    }

    fun initPresenter() {
        camDevice = when (DeviceManege.nowDevice?.deviceProvider) {
            0 -> NvtCam(mIView, mIView)
            1 -> MStarCam(mIView, mIView)
            2 -> ICatchCam(mIView, mIView)
            3 -> YizhiCam(mIView, mIView)
            4 -> HisCam(mIView, mIView)
            else -> null
        }
    }

    fun loadGpsFile(filePath: String?, back: (String?) -> Unit) {
        camDevice?.loadGpsFile(filePath) { gpsPath, _ -> ThreadUtils.runOnUiThread { back(gpsPath) } } ?: back(null)
    }
}
