package com.tang.main.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.XMLFile
import com.tang.main.activity.CameraAlbumActivity
import com.tang.main.device.Camera
import com.tang.main.device.HisCam
import com.tang.main.device.ICatchCam
import com.tang.main.device.MStarCam
import com.tang.main.device.NvtCam
import com.tang.main.device.YizhiCam

/**
 * 相机相册：进出回放模式、文件列表、删除、检测 TF 卡
 */
class CameraAlbumPresenter<T> : BasePresenter<UniversalModel, CameraAlbumActivity<T>>() {
    private var camDevice: Camera? = null

    /** 切换回放模式期间不能退出 */
    var canFinish = true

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

    fun modeChangePlayback(isEnter: Boolean, back: (Boolean) -> Unit) {
        val cam = camDevice ?: return back(false)
        canFinish = false
        cam.modeChangePlayback(isEnter) {
            canFinish = true
            back(it)
        }
    }

    fun getFileList() {
        camDevice?.getFileList {}
    }

    fun deleteFile(file: XMLFile?) {
        camDevice?.deleteFile(file?.iCatchFile ?: file?.fpath ?: return) // iCatch: the file as ICatchCam reads it
    }

    fun checkTFCard(back: (Boolean) -> Unit) {
        camDevice?.checkTFCard(back) ?: back(false)
    }

    fun deactivate() {
        camDevice?.deactivate()
    }
}
