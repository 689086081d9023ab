package com.tang.main.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.core.constants.DeviceManege
import com.tang.main.activity.ChangeSsidPassActivity
import com.tang.main.device.Camera
import com.tang.main.device.HisCam
import com.tang.main.device.ICatchCam
import com.tang.main.device.MStarCam
import com.tang.main.device.NvtCam
import com.tang.main.device.YizhiCam

/**
 * 更改相机 Wi-Fi 密码（ChangeSsidPassActivity 使用）
 */
class ChangeSsidPresenter<T> : BasePresenter<UniversalModel, ChangeSsidPassActivity<T>>() {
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

    fun changePass(pass: String, back: (Boolean) -> Unit) {
        camDevice?.changePass(pass, back) ?: back(false)
    }
}
