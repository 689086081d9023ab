/*
 * Polls the currently selected camera on a repeating timer and keeps its online state, counting
 * consecutive failed heartbeats. startHeartbeat builds a TimerHandler whose listener calls
 * sendHeartbeatToCamera, which picks a protocol-specific probe by deviceProvider and routes the
 * result to success, error or a caller's callback. error counts failures and, on the third in a
 * row, calls stopHeartbeat, which resets the Retrofit camera, marks the device offline, posts
 * events and may show a connection-failed dialog. isStart, errorCount and the companion's
 * formatSdCardIng flag and cached dialog are shared across these calls; heart is the single
 * instance.
 */
package com.tang.main.heartbeat

import com.tang.common.extensions.subscribeOf
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.AppManager
import com.tang.core.constants.Cmd
import com.tang.core.constants.Constants
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.DisconnectCam
import com.tang.core.data_cam.HeartbeatChangeEvent
import com.tang.core.dialog.BaseTipsDialog
import com.tang.core.dialog.BtnMsgSingleListener
import com.tang.core.utils.JumpUtil
import com.tang.main.MyRetrofit
import com.tang.main.activity.CameraAlbumActivity
import com.tang.main.activity.CameraSetActivity
import com.tang.main.activity.ChangeSsidActivity
import com.tang.main.activity.ChangeSsidPassActivity
import com.tang.main.activity.FileCopyActivity
import com.tang.main.activity.FileDetailActivity
import com.tang.main.activity.FileDownloadActivity
import com.tang.main.activity.PreviewActivity
import com.tang.main.device.CamUtils
import com.tang.main.device.HisUtils
import com.tang.main.device.MstarUtils
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import com.dalvalin.icatch.mycamera.CameraManager
import org.greenrobot.eventbus.EventBus

/**
 *
 * 心跳判断逻辑:
 *      连续失败超过2次视为断连
 */
class HeartbeatHandler {
    /**
     * Guards startHeartbeat and stopHeartbeat so repeated calls return early, and gates
     * sendHeartbeatToCamera so ticks arriving after a stop are ignored.
     */
    var isStart: Boolean = false
    private var timerHandler: TimerHandler? = null
    /**
     * Milliseconds handed to TimerHandler.init as the tick interval.
     */
    private val HEARTBEAT_INTERVAL = 4000L
    /**
     * Consecutive failed heartbeats; reset to 0 on start, on each success and while an SD card
     * format is running.
     */
    private var errorCount = 0
    private val TAG = HeartbeatHandler::class.java.simpleName
    fun startHeartbeat() {
        if (isStart) {
            LogUtil.d(TAG, "心跳已在运行，无需再次启动")
            return
        }
        // Stops any leftover timer before building a new one, so two timers never tick together.
        timerHandler?.stopHeartbeat()
        timerHandler = null
        timerHandler = TimerHandler().apply {
            init(HEARTBEAT_INTERVAL)
            setListener {
                sendHeartbeatToCamera()
            }
        }
        LogUtil.d(TAG, "开始心跳")
        // isStart must be true before the timer starts, because sendHeartbeatToCamera returns at
        // once when isStart is false and no callback is given.
        errorCount = 0
        isStart = true
        timerHandler?.startHeartbeat(0L)
    }

    /**
     * true 仅仅停止心跳,不处理断联
     */
    fun stopHeartbeat(justStopHeart: Boolean? = false) {
        if (!isStart) {
            LogUtil.d(TAG, "心跳未运行，无需停止")
            return
        }
        // Cleared before anything else so nested calls, such as success calling stopHeartbeat and
        // then error, hit the guard instead of repeating the disconnect path.
        isStart = false
        LogUtil.d(TAG, "isStart,结束心跳")
        timerHandler?.stopHeartbeat()
        timerHandler = null
        // Only an explicit true returns here; false or null go on to reset the camera client, mark
        // the device offline, post HeartbeatChangeEvent(false) and run disconnectCam.
        if (justStopHeart == true) return

        MyRetrofit.resetCam()
        LogUtil.d(TAG, "结束心跳")
        DeviceManege.getNowDevice()?.apply {
            isLine = false
        }
        EventBus.getDefault().post(HeartbeatChangeEvent(false))
        disconnectCam()
    }

    /**
     * 断连后通知,在摄像机相关页面弹出连接失败提示
     */
    private fun disconnectCam() {
        // When Constants.isDisconnect is set, neither the DisconnectCam event nor the dialog is
        // produced.
        if (Constants.isDisconnect) return
        //deviceProvider 为 1 时只处理部分页面
        val isV380 = DeviceManege.getNowDevice()?.deviceProvider == 1
        EventBus.getDefault().post(DisconnectCam())
        AppManager.getAppManager().currentActivity()?.apply {
            // With provider other than 1 the dialog appears on preview, remote file detail, album,
            // settings, SSID, SSID password, file copy and download pages; with provider 1 only on
            // preview, album, settings and the two SSID pages. Other pages just receive
            // DisconnectCam.
            if (!isV380 && (
                            this is PreviewActivity<*> ||
                                    this is FileDetailActivity<*> && !this.isLocal ||
                                    this is CameraAlbumActivity<*> ||
                                    this is CameraSetActivity<*> ||
                                    this is ChangeSsidActivity<*> ||
                                    this is ChangeSsidPassActivity<*> ||
                                    this is FileCopyActivity ||
                                    this is FileDownloadActivity<*>
                            ) || (isV380 && (
                            this is PreviewActivity<*> ||
                                    this is CameraAlbumActivity<*> ||
                                    this is CameraSetActivity<*> ||
                                    this is ChangeSsidActivity<*> ||
                                    this is ChangeSsidPassActivity<*>
                            ))
            ) {
                LogUtil.w(TAG, "心跳断连调回首页:" + javaClass.simpleName)
                // The single OK button sends the user back to the main activity.
                connectWifiDialog()?.setBtnSingleListener(object : BtnMsgSingleListener {
                    override fun onBtnOkClick() {
                        JumpUtil.jumpMainActivity()
                    }
                })?.show()
            }
        }
    }

    /**
     * 发送心跳给摄像机--------------------------
     */
    fun sendHeartbeatToCamera(back: ((Boolean) -> Unit)? = null) {
        // Timer ticks pass no callback, so they stop once isStart is false; a caller with a
        // callback can probe while stopped, except provider 1, which also checks isStart and then
        // never invokes the callback.
        if (!isStart && back == null) {
            return
        }
        when (DeviceManege.getNowDevice()?.deviceProvider) {
            2 -> iCatchHeart {
                // The provider is checked again when the reply arrives; if the selected device
                // changed meanwhile the reply is dropped and neither callback nor counters are
                // touched.
                if (DeviceManege.getNowDevice()?.deviceProvider != 2) return@iCatchHeart
                when {
                    // A caller's callback takes the result instead of success or error, so a
                    // one-off probe leaves errorCount and online state unchanged.
                    back != null -> back.invoke(it)
                    it -> success()
                    else -> error()
                }
            }
            4 -> hisHeart {
                if (DeviceManege.getNowDevice()?.deviceProvider != 4) return@hisHeart
                when {
                    back != null -> back.invoke(it)
                    it -> success()
                    else -> error()
                }
            }
            3 -> yizhiHeart {
                if (DeviceManege.getNowDevice()?.deviceProvider != 3) return@yizhiHeart
                when {
                    back != null -> back.invoke(it)
                    it -> success()
                    else -> error()
                }
            }
            0 -> vntHeart {
                if (DeviceManege.getNowDevice()?.deviceProvider != 0) return@vntHeart
                when {
                    back != null -> back.invoke(it)
                    it -> success()
                    else -> error()
                }
            }
            1 -> {
                if (!isStart) return
                mStarHeart {
                    if (DeviceManege.getNowDevice()?.deviceProvider != 1) return@mStarHeart
                    when {
                        back != null -> back.invoke(it)
                        it -> success()
                        else -> error()
                    }
                }
            }
            else -> {
                // A null or unlisted provider reports false to a caller; a plain tick does
                // nothing, so errorCount never grows.
                back?.invoke(false)
            }
        }
    }

    /**
     * Request failure reports false; otherwise the body is parsed by MstarUtils.bodyToMap and the
     * camera counts as alive only when "status" equals "0".
     */
    private fun mStarHeart(back: ((Boolean) -> Unit)? = null) {
        MyRetrofit.getCreateMstar()
                .heartbeatStreamStatus()
                .compose(RxSchedulers.compose())
                .subscribeOf({
                    back?.invoke(false)
                }, back = {
                    MstarUtils.bodyToMap(it).apply {
                        back?.invoke(get("status") == "0")
                    }
                })
    }

    /**
     * Replies whose string differs from the current camera's deviceId are ignored, so no result is
     * reported; matching replies are alive when status is "0".
     */
    private fun vntHeart(back: ((Boolean) -> Unit)? = null) {
        MyRetrofit.getCreateNvt()
                .heartbeat()
                .compose(RxSchedulers.compose())
                .subscribeOf({
                    back?.invoke(false)
                }, back = {
                    if (it.string != DeviceManege.getCameraInfo()?.deviceId) return@subscribeOf
                    back?.invoke(it.status == "0")
                })
    }

    /**
     * Any successful reply counts as alive; its value is stored as the recording status,
     * defaulting to "1" when null.
     */
    private fun yizhiHeart(back: ((Boolean) -> Unit)? = null) {
        MyRetrofit.getCreateYizhi().getParamValue_Y("rec").compose(RxSchedulers.compose())
                .subscribeOf({
                    back?.invoke(false)
                }, back = { bean ->
                    CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(3), bean.value?:"1")
                    back?.invoke(true)
                })
    }

    /**
     * Any parsed reply counts as alive, and the camera info is refreshed from it with product, sp,
     * version and OTA version.
     */
    private fun hisHeart(back: ((Boolean) -> Unit)? = null) {
        MyRetrofit.getCreateHis()
                .getdeviceattr()
                .compose(RxSchedulers.compose())
                .subscribeOf({
                    back?.invoke(false)
                }, back = {
                    HisUtils.bodyToMap(it).apply {
                        var deviceString = get(Cmd.PRODUCT.getCmd(4))
                        var sp = get(Cmd.SP.getCmd(4))
                        var version = get(Cmd.VERSION.getCmd(4))
                        var ota_version = get(Cmd.OTA_VERSION.getCmd(4))
                        DeviceManege.getCameraInfo()?.apply {
                            deviceInfo = deviceString
                        }
                        // split always yields at least one element for a non-null string, so model
                        // becomes the text before the first "@", e.g. "A@B" gives "A".
                        DeviceManege.getCameraInfo()?.deviceInfo?.split("@")?.apply {
                            if (isNotEmpty()) DeviceManege.getCameraInfo()?.apply {
                                model = get(0)
                            }
                        }
                        DeviceManege.getCameraInfo()?.apply {
                            this.sp = sp
                            this.otaVersion = ota_version
                            this.firmwareVersion = version
                        }
                        back?.invoke(true)
                    }
                })

    }

    /**
     *
     * 判断是否连上摄像头wifi
     */
    private fun iCatchHeart(back: ((Boolean) -> Unit)? = null) {
        // Synchronous check: a null commandSession yields null, which is reported as false.
        val mCamera = CameraManager.getInstance().curCamera
        val isClo = mCamera.commandSession?.checkWifiConnection()
        back?.invoke(isClo == true)
    }

    private fun success() {
        //强制断联后心跳
        if (DeviceManege.getCameraInfo() == null) {
            stopHeartbeat()
            error()
            return
        }
        errorCount = 0
        // HeartbeatChangeEvent(true) is posted only on the transition to online, not on every
        // successful tick.
        if (DeviceManege.getCameraInfo()?.isLine != true) {
            DeviceManege.getCameraInfo()?.isLine = true
            EventBus.getDefault().post(HeartbeatChangeEvent(true))
        }
    }

    private fun error() {
        // Failures are ignored entirely when there is no current activity or on the remote file
        // detail and download pages; the counter is left as it was.
        AppManager.getAppManager().currentActivity()?.apply {
            //心跳断连,不处理下载页
            if (this is FileDetailActivity<*> && !this.isLocal ||
                    this is FileDownloadActivity<*>
            ) {
                LogUtil.e(TAG, "下载页心跳断连，不处理")
                return
            }
        } ?: return
        // formatSdCardIng suppresses failures and clears the count.
        if (formatSdCardIng) {
            LogUtil.i(TAG, "格式化时不做断联判断")
            errorCount = 0
            return
        }
        // Every counted failure marks the device offline and posts HeartbeatChangeEvent(false),
        // before the threshold is reached.
        errorCount++
        DeviceManege.getNowDevice()?.apply {
            isLine = false
        }
        EventBus.getDefault().post(HeartbeatChangeEvent(false))
        // Failures one and two only post events; the third makes errorCount 3 and runs the full
        // stopHeartbeat disconnect path.
        if (errorCount > 2) {
            LogUtil.i(TAG, "失败超过2次")
            stopHeartbeat()

        }
    }

    companion object {
        private var baseTipsDialog: BaseTipsDialog? = null
        /**
         * A cached dialog whose context is the current activity is dismissed and that same
         * instance returned for the caller to show again; otherwise a new non-cancelable dialog is
         * built for the current activity, which must be non-null because of the !!.
         */
        fun connectWifiDialog(): BaseTipsDialog? {
            val activity = AppManager.getAppManager().currentActivity()
            if (baseTipsDialog != null && baseTipsDialog?.context == AppManager.getAppManager().currentActivity()) {
                baseTipsDialog?.dismiss()
                return baseTipsDialog
            }
            val it = activity!!
            baseTipsDialog = BaseTipsDialog(it).setImgHeadGone()
                    .setTitle(it.getString(R.string.connection)).setMsg(it.getString(R.string.connection_failed)).setSingle(it.getString(R.string.confirm))
                    .setDialogCancelable(false).setCanceledOnTouchOutside(false)
            return baseTipsDialog
        }

        /**
         * Set from outside this class; read only by error.
         */
        var formatSdCardIng = false
        /**
         * Process-wide instance, created on first access under a lock.
         */
        val heart: HeartbeatHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HeartbeatHandler()
        }
    }

}
