/*
 * Runs a camera's live preview screen. It picks a device driver from the current device's provider
 * code and passes the view's actions on to that driver. initPresenter must run before any other
 * call, because it reads the current device and builds camDevice. Most actions report false
 * through their callback when there is no driver; the rest do nothing. jumpNextPage decides, for
 * each provider, how long to wait and whether recording must be stopped and later recovered before
 * the page changes.
 */
package com.tang.main.presenter

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.main.activity.PreviewActivity
import com.tang.main.device.CamBaseCallBack
import com.tang.main.device.Camera
import com.tang.main.device.HisCam
import com.tang.main.device.ICatchCam
import com.tang.main.device.MStarCam
import com.tang.main.device.NvtCam
import com.tang.main.device.YizhiCam
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils

/**
 * Des: 直播拍摄Presenter
 */
class PreviewPresenter<T> : BasePresenter<UniversalModel,PreviewActivity<T>>() {
    /**
     * Null until initPresenter runs, or when the provider code has no driver, so every call
     * through it uses a safe call.
     */
    var camDevice: Camera?=null
    var cameraInfo: CameraInfo? =null
    /**
     * Never assigned in this class. jumpNextPage measures the time since it: with showTime 10000
     * and a current time of 12000, the gap of 2000 ms is under the 3000 ms limit.
     */
    var showTime = 0L
    /**
     * Set to true when changeRecording starts a toggle and back to false only inside the driver's
     * callback, so it stays true if that callback never fires.
     */
    var isRecordingTag = false //是否正在开启关闭录制
    override fun getModel(): UniversalModel = UniversalModel()

    override fun onDataStart() {
    }

    fun initPresenter() {
        cameraInfo = DeviceManege.getNowDevice()
        camDevice = getDevice()
    }

    /**
     * Maps provider codes 0 to 4 to drivers. The view is cast to both Context and CamBaseCallBack,
     * so it must implement both or the cast throws ClassCastException.
     */
    private fun getDevice(): Camera? = when (DeviceManege.getNowDevice()?.deviceProvider) {
        0 -> NvtCam(mIView as Context, mIView as CamBaseCallBack)
        1 -> MStarCam(mIView as Context, mIView as CamBaseCallBack)
        2 -> ICatchCam(mIView as Context, mIView as CamBaseCallBack)
        3 -> YizhiCam(mIView as Context, mIView as CamBaseCallBack)
        4 -> HisCam(mIView as Context, mIView as CamBaseCallBack)
        else -> null
    }


    fun initPlayer() { camDevice?.initPlayer() }

    fun changeModeAndStartLive(back: (Boolean) -> Unit) {
        camDevice?.changeModeAndStartLive(mIView?.getPlayerWidth(), mIView?.getPlayerHeight(), back)
    }




    fun yiZhiRepay(back: (Boolean) -> Unit) { camDevice?.repay(back) }

    /**
     * The order depends on the device. Provider 2 toggles recording, refreshes the UI and never
     * calls back. Provider 0 with sp "WANHUI" toggles first and then reports the status result.
     * All others query status first and then report the toggle result.
     */
    fun recoverRecAndDeviceStatus(isOpen: Boolean, back: (Boolean) -> Unit) {
        if (DeviceManege.getNowDevice()?.deviceProvider == 2) {
            changeRecording(isOpen) { mIView?.refreshUiAndHide(true) }
            return
        }
        if (DeviceManege.getCameraInfo()?.deviceProvider == 0
            && DeviceManege.getCameraInfo()?.sp == "WANHUI"
        ) {
            changeRecording(isOpen) { getDeviceStatus { back(it) } }
            return
        }
        getDeviceStatus {
            changeRecording(isOpen) { back(it) }
        }
    }

    fun enterRecorder() { camDevice?.enterRecorder {} }


    fun exitRecorder() { camDevice?.exitRecorder {} }


    /**
     * When there is no driver, this answers false without touching isRecordingTag.
     */
    fun changeRecording(isOpen: Boolean, back: (Boolean) -> Unit) {
        if (camDevice == null) {
            back.invoke(false)
            return
        }

        isRecordingTag = true
        camDevice?.changeRecording(isOpen, true) {
            //执行更换录制完成回调
            isRecordingTag = false
            back.invoke(it)
        }
    }

    fun getRecStatus(back: (Boolean) -> Unit) {
        if (camDevice == null) {
            back.invoke(false)
            return
        }
        camDevice?.getRecStatus(back)
    }

    /**
     * For provider 3, the caller gets its result before the lock-state query starts, and the lock
     * result is ignored.
     */
    fun getDeviceStatus(back: (Boolean) -> Unit) {
        if (camDevice == null) {
            back.invoke(false)
            return
        }
        camDevice?.getDeviceStatus {
            back(it)
            //一指设备额外查询录像加锁状态
            if (DeviceManege.getNowDevice()?.deviceProvider == 3) {
                camDevice?.getLockVideoStatus {}
            }
        }
    }

    fun checkCamInfoAndReplay(back: (Boolean) -> Unit) {
        if (camDevice == null) {
            back.invoke(false)
            return
        }
        camDevice?.checkCamInfoAndReplay(back)
    }

    fun getMenuItem(back: (Boolean) -> Unit) {
        if (camDevice == null) {
            back.invoke(false)
            return
        }
        camDevice?.getMenuItem { back(it) }
    }

    /**
     * Passes true (open) when isOpenMic is false or null, and false when it is true.
     */
    fun changeAudioPreview(back: (Boolean) -> Unit) {
        camDevice?.changeAudioPreview(isOpenMic() != true, back)
    }

    /**
     * A failure of the shutter sound is logged and the photo is still taken. The player releases
     * itself when playback completes. If the view is null, nothing happens and back is never
     * called.
     */
    fun takePhoto(back: (Boolean) -> Unit) {
        try {
            if (mIView == null) return
            try {
                MediaPlayer.create(mIView as Context, R.raw.snapshot)?.apply {
                    setOnCompletionListener { it.release() }
                    start()
                }
            } catch (e: Exception) {
                LogUtil.e("PreviewPresenter", e)
            }
            camDevice?.takePhoto(back)
        } catch (e: Exception) {
            LogUtil.e("PreviewPresenter", e)
            mIView?.hideLoadingDialog()
        }
    }

    fun flip(back: ((Boolean) -> Unit)?) {
        if (camDevice == null) {
            back?.invoke(false)
            return
        }
        camDevice?.flip(back) ?: back?.invoke(false)
    }


    /**
     * These return null when there is no driver. Callers compare with true or false explicitly, so
     * null matches neither.
     */
    fun isRecording() = camDevice?.isRecording()
    fun isOpenMic() = camDevice?.isOpenMic()

    fun jumpNextPage(type: Int) {
        //判断当前是否处于录制状态，如果是，那么提示用户先停止录制
        if (DeviceManege.getNowDevice()?.deviceProvider == 2 && isRecording() ==true) {
            // Provider 2 may not leave the page while recording; the user is only shown a toast.
            ToastUtils.showToast(mIView?.getString(R.string.please_stop_recording_first))
            return
        }

        //切换页面时，若停止录像的时间距当前过近，则延迟再跳转下一页
        if (DeviceManege.getNowDevice()?.deviceProvider == 2
            && DeviceManege.getNowDevice()?.iCatchInfo?.lastStopRecordTime != null
            && ((System.currentTimeMillis()
                    - DeviceManege.getNowDevice()!!.iCatchInfo!!.lastStopRecordTime!!) < 1500)
        ) {
                // If recording stopped, say, 1000 ms ago (under 1500 ms), the jump waits 1500 ms
                // before switching to preview mode 2. Handler() posts on the calling thread's
                // looper.
                mIView?.showLoadingDialog()
            Handler().postDelayed({
                camDevice?.changePreviewMode(2) {
                    mIView?.showLoadingDialog()
                    mIView?.jumpNextPage(type, false)
                }
            }, 1500)
        }else if (DeviceManege.getNowDevice()?.deviceProvider == 2) {
            camDevice?.changePreviewMode(2) {
                mIView?.jumpNextPage(type, false)
            }
        }
        else {
            // This branch covers providers other than 2. The jump's second argument tells the next
            // page whether recording must be recovered.
            val nowTime = System.currentTimeMillis()
            //未在录制且刚进入本页面不久，不需要恢复录制，直接跳转
            if (isRecording() != true && nowTime - showTime < 3000) {
                // Provider 1 jumps 2000 ms later; the others jump at once.
                if (DeviceManege.getNowDevice()?.deviceProvider == 1) {
                    Handler().postDelayed(
                        { jumpNext(type, false) },
                        2000
                    )
                    return
                }
                jumpNext(type, false)
                return
            }
            mIView?.showLoadingDialog()
            // Provider 1, opened less than 3000 ms ago and recording, waits 2000 ms before
            // stopping the recording.
            if (DeviceManege.getNowDevice()?.deviceProvider == 1 && (nowTime - showTime < 3000)) {
                Handler().postDelayed({
                    changeRecording(false) {
                        if (!it) {
                            mIView?.hideLoadingDialog()
                            ToastUtils.showToast(
                                mIView?.getString(R.string.pause_recording)
                            )
                            return@changeRecording
                        }
                        jumpNext(type, true)
                    }
                }, 2000)
                return
            }
            // Provider 0 skips the stop when it already knows recording is off. A null recording
            // state with no driver falls through, and changeRecording then answers false, so the
            // toast is shown.
            if (DeviceManege.getNowDevice()?.deviceProvider == 0 && isRecording() == false) {
                jumpNext(type, true)
                return
            }
            // The page is left only after the stop succeeds. On failure the loading dialog is
            // hidden and the jump is abandoned.
            changeRecording(false) {
                if (!it) {
                    mIView?.hideLoadingDialog()
                    ToastUtils.showToast(
                        mIView?.getString(R.string.pause_recording)
                    )
                    return@changeRecording
                }
                jumpNext(type, true)
            }
        }

    }

    /**
     * Provider 2 waits 2000 ms on the UI thread. Provider 0 stops the live stream first; its cast
     * matches the NvtCam that getDevice creates for code 0. All other providers jump immediately.
     */
    private fun jumpNext(type: Int, isNeedRecoverRecord: Boolean) {
        when (DeviceManege.getNowDevice()?.deviceProvider) {
            2 -> ThreadUtils.runOnUiThread {
                Handler().postDelayed({
                    mIView?.jumpNextPage(type, isNeedRecoverRecord)
                }, 2000)
            }
            0 -> {
                (camDevice as NvtCam).startOrStopLive(false) {
                    mIView?.jumpNextPage(type, isNeedRecoverRecord)
                }
            }
            else -> mIView?.jumpNextPage(type, isNeedRecoverRecord)
        }
    }

    fun changeMultiCameras(source: String? = null, switchSuccessLocked: ((Boolean) -> Unit)?) {
        camDevice?.changeMultiCameras(source, switchSuccessLocked)
    }

    /**
     * When there is no driver, the optional callback gets false.
     */
    fun changeMemoryCardType(par: String, back: ((Boolean) -> Unit)? = null) {
        if (camDevice == null) {
            back?.invoke(false)
            return
        }
        camDevice?.changeMemoryCardType(par, back)
    }

    //执行镜像设置
    fun mirror() {
        camDevice?.mirror()
    }

    /**
     * The driver is deactivated after the base teardown, and only if one was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        //解注册
        camDevice?.deactivate()
    }


}
