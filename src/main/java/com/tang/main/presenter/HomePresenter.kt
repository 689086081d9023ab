/*
 * Presenter for the home fragment. It fetches banners and the app version, sends every saved
 * device's firmware details for an update check, and decides whether the recording screen can
 * open. Network calls go through RxSchedulers and report through the view or a callback.
 */
package com.tang.main.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.common.extensions.subscribeOf
import com.tang.common.http.RxSchedulers
import com.tang.core.constants.DeviceManege
import com.tang.main.MyRetrofit
import com.tang.main.activity.HomeFragment
import com.tang.main.data_dalvalin.AppVersionBean
import com.tang.main.data_dalvalin.form.CheckOtaForm
import com.tang.main.data_dalvalin.form.CheckOtaListForm
import com.tang.main.device.HisCam
import com.tang.main.device.YizhiCam
import com.tang.utils.utils.log.LogUtil

/**
 * 首页：轮播图、安装包版本、已添加设备的ota信息、进入录像界面
 */
class HomePresenter<T> : BasePresenter<UniversalModel, HomeFragment<T>>() {

    private val TAG = "HomePresenter"

    override fun getModel() = UniversalModel()

    override fun onDataStart() {
    }

    fun initPresenter() {}

    fun getBanner() {
        // Failures are only logged. An empty or null banner list leaves the view untouched.
        MyRetrofit.createNew.banner.compose(RxSchedulers.compose()).subscribeOf({
            LogUtil.e(TAG, "getBanner fail:${it.message}")
        }, success = {
            if (!it.list.isNullOrEmpty()) mIView?.refreshBanner(it.list)
        })
    }

    fun getAppVersion(back: (isSuccess: Boolean, bean: AppVersionBean?) -> Unit) {
        // Any error reports false with no bean.
        MyRetrofit.createNew.appVersion.compose(RxSchedulers.compose()).subscribeOf({
            back(false, null)
        }, success = {
            back(true, it)
        })
    }

    fun checkOta() {
        val list = DeviceManege.getDeviceList()
        // With no saved devices, no request is sent.
        if (list.isNullOrEmpty()) return
        val form = CheckOtaListForm(list.map {
            // One entry per saved device, carrying its id, model, OTA version, firmware version
            // and sp.
            CheckOtaForm(it.fetchDeviceId(), it.model, it.otaVersion, it.firmwareVersion, it.sp)
        })
        // The result goes to the view. A failure is only logged.
        MyRetrofit.createNew.checkOta(form).compose(RxSchedulers.compose()).subscribeOf({
            LogUtil.e(TAG, "checkOta fail:${it.message}")
        }, success = {
            mIView?.setOtaBean(it)
        })
    }

    /**
     * 一指、His设备进入录像界面前需先注册，其余设备直接进入
     */
    fun enterRecorder(back: (Boolean) -> Unit) {
        val context = mIView?.myContext
        // Provider 3 builds a YizhiCam and provider 4 a HisCam, a fresh one per call. Any other
        // provider, or no current device, gets true at once.
        when (DeviceManege.getNowDevice()?.deviceProvider) {
            3 -> YizhiCam(context, mIView).enterRecorder(back)
            4 -> HisCam(context, mIView).enterRecorder(back)
            else -> back(true)
        }
    }
}
