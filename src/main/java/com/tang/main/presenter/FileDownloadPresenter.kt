/*
 * Presenter for the download screen. It asks the camera created via CamUtils for the GPS file
 * belonging to a downloaded video and returns that file's path.
 */
package com.tang.main.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.main.activity.FileDownloadActivity
import com.tang.main.device.CamUtils
import com.tang.main.device.Camera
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
        camDevice = CamUtils.newCamera(mIView, mIView)
    }

    fun loadGpsFile(filePath: String?, back: (String?) -> Unit) {
        // The path is posted to the UI thread. With no device, back(null) runs at once on the
        // caller's thread.
        camDevice?.loadGpsFile(filePath) { gpsPath, _ -> ThreadUtils.runOnUiThread { back(gpsPath) } } ?: back(null)
    }
}
