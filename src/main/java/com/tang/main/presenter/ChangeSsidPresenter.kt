/*
 * Presenter for ChangeSsidPassActivity: builds the camera via CamUtils and forwards a new Wi-Fi
 * password to it.
 */
package com.tang.main.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.main.activity.ChangeSsidPassActivity
import com.tang.main.device.CamUtils
import com.tang.main.device.Camera

/**
 * 更改相机 Wi-Fi 密码（ChangeSsidPassActivity 使用）
 */
class ChangeSsidPresenter<T> : BasePresenter<UniversalModel, ChangeSsidPassActivity<T>>() {
    private var camDevice: Camera? = null

    override fun getModel(): UniversalModel = UniversalModel()

    override fun onDataStart() {
    }

    fun initPresenter() {
        camDevice = CamUtils.newCamera(mIView, mIView)
    }

    fun changePass(pass: String, back: (Boolean) -> Unit) {
        // Without a device from initPresenter(), back(false) runs synchronously.
        camDevice?.changePass(pass, back) ?: back(false)
    }
}
