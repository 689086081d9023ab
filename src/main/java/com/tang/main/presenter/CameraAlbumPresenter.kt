/*
 * Presenter for the camera album screen. It creates the device through CamUtils and forwards mode
 * switching, file listing, deletion and card checks to it. canFinish guards the screen while a
 * playback-mode switch is in flight.
 */
package com.tang.main.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.XMLFile
import com.tang.main.activity.CameraAlbumActivity
import com.tang.main.device.CamUtils
import com.tang.main.device.Camera

/**
 * 相机相册：进出回放模式、文件列表、删除、检测 TF 卡
 */
class CameraAlbumPresenter<T> : BasePresenter<UniversalModel, CameraAlbumActivity<T>>() {
    /**
     * Null until initPresenter(), so every call before that does nothing or reports false.
     */
    private var camDevice: Camera? = null

    /** 切换回放模式期间不能退出 */
    var canFinish = true

    override fun getModel(): UniversalModel = UniversalModel()

    override fun onDataStart() {
    }

    fun initPresenter() {
        camDevice = CamUtils.newCamera(mIView, mIView)
    }

    fun modeChangePlayback(isEnter: Boolean, back: (Boolean) -> Unit) {
        // 厂商 2 无需切换回放模式（其余厂商的相机各自实现）
        if (DeviceManege.nowDevice?.deviceProvider == 2) return back(true)
        // With no camera device, the switch reports false at once and canFinish stays true.
        val cam = camDevice ?: return back(false)
        // Stays false until the camera calls back. A callback that never arrives keeps it false.
        canFinish = false
        cam.modeChangePlayback(isEnter) {
            canFinish = true
            back(it)
        }
    }

    fun getFileList() {
        // The completion callback is ignored here, so any list result must reach the screen
        // another way.
        camDevice?.getFileList {}
    }

    fun deleteFile(file: XMLFile?) {
        // Prefers the iCatch file; falls back to fpath. When both are null, nothing is deleted.
        camDevice?.deleteFile(file?.iCatchFile ?: file?.fpath ?: return) // iCatch: the file as ICatchCam reads it
    }

    fun checkTFCard(back: (Boolean) -> Unit) {
        // With no device, back(false) runs immediately.
        camDevice?.checkTFCard(back) ?: back(false)
    }

    fun deactivate() {
        camDevice?.deactivate()
    }
}
