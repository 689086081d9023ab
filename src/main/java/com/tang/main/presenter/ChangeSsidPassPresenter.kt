/*
 * Presenter for ChangeSsidActivity: builds the camera via CamUtils and forwards a new SSID to it,
 * reporting success through the callback.
 */
package com.tang.main.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.main.activity.ChangeSsidActivity
import com.tang.main.device.CamUtils
import com.tang.main.device.Camera

/**
 * 更改相机 Wi-Fi 名称（ChangeSsidActivity 使用）
 */
class ChangeSsidPassPresenter<T> : BasePresenter<UniversalModel, ChangeSsidActivity<T>>() {
    private var camDevice: Camera? = null

    override fun getModel(): UniversalModel = UniversalModel()

    override fun onDataStart() {
    }

    fun initPresenter() {
        camDevice = CamUtils.newCamera(mIView, mIView)
    }

    fun changeSsid(ssid: String, back: (Boolean) -> Unit) {
        // Without a device from initPresenter(), back(false) runs synchronously.
        camDevice?.changeSsid(ssid, back) ?: back(false)
    }
}
