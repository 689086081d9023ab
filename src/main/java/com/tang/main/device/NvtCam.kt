/*
 * Controls a dashcam over its HTTP command API. Each operation builds a request on the shared
 * `MyRetrofit` service, runs it through `RxSchedulers.compose` and `subscribeOf` tied to
 * `compositeDisposable`, and reports the outcome through a Boolean callback. Replies are written
 * into global state on `DeviceManege` (`cameraInfo` and `nowDevice`): the command list, menu data,
 * status map and memory-card list that later calls read back through `NvtUtils` and `CamUtils`.
 * `findCam` creates the device record first, then `connectCam` hands an ordered list of steps to
 * `executeSteps`, beginning with `getCmdList` because many later steps gate themselves on
 * `NvtUtils.hasCmd`. UI feedback goes to a weakly held `CamBaseCallBack` and `Context`, so it does
 * nothing once those are collected.
 */
package com.tang.main.device

import android.content.Context
import android.util.Log
import androidx.annotation.StringRes
import com.tang.common.downupload.OnUploadListener
import com.tang.common.downupload.UploadManager
import com.tang.common.extensions.subscribeOf
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.ToastUtils
import com.tang.core.base.BaseRest
import com.tang.core.base.TangRestNvt
import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.Option
import com.tang.core.data_cam.XmlSdcardData
import com.tang.core.utils.CoreUtils
import com.tang.core.wifi.MWifiManager
import com.tang.main.MyRetrofit
import com.tang.main.NvtApi
import com.tang.main.heartbeat.HeartbeatHandler
import com.tang.main.utils.FileReadGpsUtil
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp
import com.tang.utils.utils.thread.ThreadUtils
import java.io.File
import java.lang.ref.WeakReference
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * description：联咏设备
 */
class NvtCam() : BaseCamera() {
    val TAG = "NvtCam"

    /**
     * Built on first use, which happens only in `pushFw`.
     */
    private val uploadManager by lazy { UploadManager() }
    /**
     * Weak references keep this camera object from holding the view or context alive; each use
     * goes through the getters below, which may return null.
     */
    private var mIView: WeakReference<CamBaseCallBack>? = null
    private var mContext: WeakReference<Context>? = null

    /**
     * Resolved on every access, so a collected context turns toast text into null instead of
     * failing.
     */
    private val context: Context? get() = mContext?.get()
    private val callBack: CamBaseCallBack? get() = mIView?.get()

    /**
     * Falls back to `CameraIp.nvtDefaultIp` when there is no current device or its `baseUrl` is
     * null; used where requests are built with `TangRestNvt` directly rather than through
     * `MyRetrofit`.
     */
    private val baseUrl: String
        get() = DeviceManege.nowDevice?.baseUrl ?: CameraIp.nvtDefaultIp

    /**
     * Wraps both arguments even when they are null, so `mIView` and `mContext` are always set here
     * and only their referents can be missing.
     */
    constructor(mContext: Context?, mIView: CamBaseCallBack?) : this() {
        this@NvtCam.mIView = WeakReference(mIView)
        this@NvtCam.mContext = WeakReference(mContext)
        setActive(true)
    }

    /**
     * Probes for a camera by asking for the video URL; any reply counts as found, and only then is
     * the device record created and filled.
     */
    override fun findCam(cameraInfo: CameraInfo?, back: (Boolean) -> Unit) {
        LogUtil.d(TAG, "联咏开始连接 connect")
        // The probe always targets `CameraIp.nvtDefaultIp`, not `baseUrl`, so a stored device URL
        // plays no part in discovery.
        val flowable = TangRestNvt.setBaseUrl(CameraIp.nvtDefaultIp).create(NvtApi::class.java).getVideoUrl().compose(RxSchedulers.compose())
        // `MyRetrofit.resetCreateNvt` is called on both paths before anything else. In `onNext`,
        // `createDeviceInfo` must run before `movieUrl` and `over` are written, because it is what
        // assigns `DeviceManege.cameraInfo`.
        subscribeOf(
            flowable,
            compositeDisposable,
            onError = {
                MyRetrofit.resetCreateNvt()
                back(false)
            },
            onNext = {
                //1、获取视频播放地址
                //2、创建设备信息
                MyRetrofit.resetCreateNvt()
                createDeviceInfo(cameraInfo)
                DeviceManege.cameraInfo?.movieUrl = it.movieUrl ?: "rtsp://${System.getProperty("regtiger.cam.nvt", "192.168.1.254")}/xxx.mov"
                DeviceManege.cameraInfo?.let { camInfo ->
                    if (it.over.isNullOrEmpty()) {
                        // An empty or missing transport in the reply defaults to udp.
                        // `getCameraInfo` can later force tcp for one sp value.
                        camInfo.over = "udp"
                    } else {
                        camInfo.over = it.over
                    }
                }

                back(true)
            }
        )
    }

    /**
     * Reuses the given record or makes a new one, registers it as `DeviceManege.cameraInfo`, and
     * stamps it as online with the current time, provider 0 and this class's default address.
     */
    private fun createDeviceInfo(camInfo: CameraInfo?) {
        var nvt: CameraInfo
        if (camInfo == null) {
            nvt = CameraInfo()
            LogUtil.d(TAG, "创建新设备对象")
        } else {
            nvt = camInfo
            LogUtil.d(TAG, "使用老设备对象")
        }
        DeviceManege.cameraInfo = nvt
        // SSID and BSSID are only overwritten with non-empty values, so a failed Wi-Fi lookup
        // keeps what a reused record already had.
        MWifiManager.getSsid()?.let { if (it.isNotEmpty()) nvt.ssid = it }
        MWifiManager.getBssid()?.let { if (it.isNotEmpty()) nvt.bssid = it }
        nvt.isLine = true
        nvt.lastConnectTime = System.currentTimeMillis()
        nvt.deviceProvider = 0
        nvt.baseUrl = CameraIp.nvtDefaultIp
        // The host part of the system property (or its fallback) is kept: everything from the
        // first colon on is dropped, so "host:8080" becomes "host".
        nvt.baseIp = System.getProperty("regtiger.cam.nvt", "192.168.1.254").substringBefore(':')
    }

    /**
     * Order matters. The command list is fetched first because later steps check
     * `NvtUtils.hasCmd`, login picks its command code from that list, and date is sent before
     * time. `getRecStatus` runs last and reports false whenever the camera is idle.
     */
    override fun connectCam(back: (Boolean) -> Unit) {
        val steps = listOf(
            ::getCmdList,
            ::login,
            ::getCameraNum,
            ::getCameraInfo,
            ::getDeviceCapability,
            ::setDeviceDay,
            ::setDeviceTime,
            ::getMenuItem,
            ::getDeviceStatus,
            ::getSsid,
            ::getDeviceVersion,
            ::getDeviceOtaVersion,
            ::getDeviceId,
            ::getFlashMemoryCardStatusStatus,
            ::getDiskFreeSpace,
            ::getRecStatus
        )
        // Starts the chain at the first step and hands the final result to the caller's callback.
        executeSteps(steps, 0, true, back)
    }

    /**
     * The reply body is ignored; only whether the request succeeds is reported.
     */
    internal fun getCameraNum(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().getCameraNum().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            back(true)
        })
    }

    /**
     * Stores the card status on `nowDevice`, unlike most connect steps, which write to
     * `cameraInfo`.
     */
    internal fun getFlashMemoryCardStatusStatus(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().getFlashMemoryCardStatusStatus().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.nowDevice?.flashMemoryCardStatus = it.value
            back(true)
        })
    }

    /**
     * Keeps the whole menu reply. The option getters below (quality, duration, language and so on)
     * read `nowDevice`'s `nvtMenuData` through `CamUtils.getNvtOptionList`.
     */
    override fun getMenuItem(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().getMenuItem().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.cameraInfo?.nvtInfo?.nvtMenuData = it
            back(true)
        })
    }

    /**
     * Like the other `hasCmd`-gated steps, it reports false without sending anything when the
     * camera did not list the command.
     */
    internal fun setDeviceDay(back: (Boolean) -> Unit) {
        if (!NvtUtils.hasCmd(Cmd.SYNC_DATE.cmd)) {
            back.invoke(false)
            return
        }
        // Sends today's date in `TimeUtil`'s year-month-day form; `setDeviceTime` sends the clock
        // part separately.
        val day = TimeUtil.getNowTimeYMD()!!
        val flowable = MyRetrofit.getCreateNvt().setDeviceDay(day).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            back(true)
        })
    }

    internal fun setDeviceTime(back: (Boolean) -> Unit) {
        if (!NvtUtils.hasCmd(Cmd.SYNC_TIME.cmd)) {
            back.invoke(false)
            return
        }
        val time = TimeUtil.getNowTimeHMS()!!
        val flowable = MyRetrofit.getCreateNvt().setDeviceTime(time).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            back(true)
        })
    }

    /**
     * Caches the battery status string on `cameraInfo`; it is gated on the battery command being
     * listed.
     */
    private fun getCurrentBatteryStatus(back: (Boolean) -> Unit) {
        if (!NvtUtils.hasCmd(Cmd.BATTERY.cmd)) {
            back.invoke(false)
            return
        }
        val flowable = MyRetrofit.getCreateNvt().getCurrentBatteryStatus().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.cameraInfo?.batteryStatus = it.value
            back(true)
        })
    }

    /**
     * Stores the reply string as `firmwareVersion`; `getDeviceOtaVersion` and `getDeviceId` follow
     * the same pattern for their own fields.
     */
    internal fun getDeviceVersion(back: (Boolean) -> Unit) {
        if (!NvtUtils.hasCmd(Cmd.FW_VERSION.cmd)) {
            back.invoke(false)
            return
        }
        val flowable = MyRetrofit.getCreateNvt().getDeviceVersion().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.cameraInfo?.firmwareVersion = it.string
            back(true)
        })
    }

    internal fun getDeviceOtaVersion(back: (Boolean) -> Unit) {
        if (!NvtUtils.hasCmd(Cmd.OTA_VERSION.cmd)) {
            back.invoke(false)
            return
        }
        val flowable = MyRetrofit.getCreateNvt().getDeviceOtaVersion().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.cameraInfo?.otaVersion = it.string
            back(true)
        })
    }

    internal fun getDeviceId(back: (Boolean) -> Unit) {
        if (!NvtUtils.hasCmd(Cmd.DEVICE_ID.cmd)) {
            back.invoke(false)
            return
        }
        val flowable = MyRetrofit.getCreateNvt().getDeviceId().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.cameraInfo?.deviceId = it.string
            back(true)
        })
    }

    /**
     * Reads the camera's Wi-Fi name and passphrase and merges them into `cameraInfo` under the
     * length rule noted inside.
     */
    internal fun getSsid(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().getSsidPassphrase().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            //只有设备返回的ssid不短于已有的ssid时才覆盖
            if (DeviceManege.cameraInfo?.ssid == null || (!it.ssid.isNullOrEmpty() && it.ssid!!.length >= (DeviceManege.cameraInfo?.ssid?.length ?: 0))) {
                DeviceManege.cameraInfo?.ssid = it.ssid
            }
            if (it.passphrase.isNullOrEmpty().not()) {
                DeviceManege.cameraInfo?.wifiPassword = it.passphrase ?: "12345678"
            }
            back(true)
        })
    }

    /**
     * `Cmd.LOGIN.cmd` holds '#'-separated alternatives. The first entry in the device's command
     * list that matches one of them is sent: with alternatives "A#B" and a list containing B, it
     * sends B. With no match or no list, it sends the fallback code.
     */
    internal fun login(back: (Boolean) -> Unit) {
        val list = Cmd.LOGIN.cmd?.split("#")
        val nvtCmdList = DeviceManege.nowDevice?.nvtInfo?.nvtCmdList
        val cmd = nvtCmdList?.find {
            list?.contains(it) == true
        } ?: "3023"
        val flowable = MyRetrofit.getCreateNvt().login(cmd).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            back(true)
        })
    }

    /**
     * Stores the camera's supported command codes; the `NvtUtils.hasCmd` checks and the '#'
     * lookups in `login` and `setTimelapsePowerOff` depend on this list.
     */
    internal fun getCmdList(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().getCmdList().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.cameraInfo?.nvtInfo?.nvtCmdList = it.cmds
            back(true)
        })
    }

    /**
     * The product string is stored whole and also split on '@'. With at least two parts, part 0
     * becomes `model` and part 2 becomes `sp`, or null if it is absent: "M@x@S" gives model M and
     * sp S, while "M@x" gives sp null.
     */
    internal fun getCameraInfo(back: (Boolean) -> Unit) {
        if (!NvtUtils.hasCmd(Cmd.PRODUCT.cmd)) {
            back.invoke(false)
            return
        }
        val flowable = MyRetrofit.getCreateNvt().getCameraInfo().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.cameraInfo?.deviceInfo = it.string
            val split = DeviceManege.cameraInfo?.deviceInfo?.split("@")
            if (!split.isNullOrEmpty() && split.size > 1) {
                DeviceManege.cameraInfo?.model = split[0]//F12   H1 K10581A801 C220 X5
                DeviceManege.cameraInfo?.sp = split.getOrNull(2)
                // Forces tcp, overriding the udp default that `findCam` may have set.
                if (DeviceManege.cameraInfo?.sp == "WANHUI") {
                    DeviceManege.cameraInfo?.over = "tcp"
                }
            }
            back(true)
        })
    }

    /**
     * A non-empty capability string goes to `CamUtils.transformCapability`. An empty one still
     * counts as success but changes nothing.
     */
    internal fun getDeviceCapability(back: (Boolean) -> Unit) {
        if (!NvtUtils.hasCmd(Cmd.DEVICE_CAPABILITY.cmd)) {
            back(false)
            return
        }
        val flowable = MyRetrofit.getCreateNvt().getDeviceCapability().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            if (!it.string.isNullOrEmpty()) {
                CamUtils.transformCapability(it.string!!)
            }
            back(true)
        })
    }

    /**
     * Sends no request and always reports success.
     */
    override fun disconnect(back: (Boolean) -> Unit) {
        back(true)
    }

    /**
     * Switches the camera to mode "1", then turns live view on. `startLive` is called whatever
     * either result was, and only the mode switch's result goes back to the caller.
     */
    override fun changeModeAndStartLive(width: Int?, height: Int?, back: (Boolean) -> Unit) {
        modeChange("1") { modeResult ->
            startOrStopLive(true) {
                callBack?.startLive()
                back(modeResult)
            }
        }
    }

    /**
     * Refreshes the status map first so `isRecording` reads fresh data. While recording it reports
     * the time query's result; otherwise it zeroes `recTimes` and reports false.
     */
    override fun getRecStatus(back: (Boolean) -> Unit) {
        getDeviceStatus {
            if (isRecording()) {
                getRecordingTime(back)
            } else {
                DeviceManege.nowDevice?.recTimes = 0
                back(false)
            }
        }
    }

    /**
     * Parses the reply value with `CoreUtils.toInt`. On error the cached time is reset to 0, which
     * `searchRecordingTime` treats as "not yet recording".
     */
    override fun getRecordingTime(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().getRecordingTime().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            DeviceManege.nowDevice?.recTimes = 0
            back(false)
        }, onNext = {
            DeviceManege.nowDevice?.recTimes = CoreUtils.toInt(it.value)
            back(true)
        })
    }

    /**
     * Fire-and-forget: both handlers are empty, so no result or state change is visible.
     */
    override fun mirror() {
        val flowable = MyRetrofit.getCreateNvt().mirror().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
        }, onNext = {
        })
    }

    /**
     * Parses the raw XML body with `NvtUtils.parseDeviceStatus`, drops entries whose cmd or status
     * is empty, and puts the rest into `nowDevice.statusList` keyed by cmd. Keys absent from a
     * reply keep their old values, because the map is never cleared.
     */
    override fun getDeviceStatus(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().deviceStatus().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            val stringBody = it.body()?.string()
            val xmlData = NvtUtils.parseDeviceStatus(stringBody).mapNotNull {
                if (it.cmd.isNullOrEmpty() || it.status.isNullOrEmpty()) {
                    null
                } else {
                    it
                }
            }
            xmlData.forEach { item ->
                if (DeviceManege.nowDevice?.model == "X5" && item.cmd == Cmd.MOVIE_SIZE.cmd) {
                    //x5的分辩率状态和其他不统一，需要个数减1
                    DeviceManege.nowDevice?.statusList?.put(item.cmd!!, (if(item.status.isNullOrEmpty()) "1" else item.status!!).toInt().minus(1).toString())
                } else {
                    // Other models store the status as-is. The X5 `MOVIE_SIZE` branch above stores
                    // one less, so a reported 3 is cached as 2.
                    DeviceManege.nowDevice?.statusList?.put(item.cmd!!, item.status!!)
                }
            }

            back(true)
        })
    }

    /**
     * Live view is stopped, audio is switched, then live view is restarted. Any failure ends the
     * chain with false; if the audio switch fails, live view stays off. The restart's own result
     * is not checked.
     */
    override fun changeAudioPreview(isOpen: Boolean, back: (Boolean) -> Unit) {
        startOrStopLive(false) {
            if (it) {
                changeAudio(isOpen =  isOpen) {
                    if (it) {
                        startOrStopLive(true) {
                            back(true)
                        }
                    } else {
                        back(false)
                    }
                }
            } else {
                back(false)
            }
        }
    }

    /**
     * Volume choices come from the cached menu data; null when no menu was loaded.
     */
    override fun getSpeakerVolumeData(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.VOLUME.cmd) as ArrayList<Option>?
    }

    /**
     * Delays in ms (after, before snapshot, before stopping) are 3000/500/1000 for one sp value
     * and 0 otherwise. While recording, it only snaps and waits. Otherwise it starts recording
     * without a toast, snaps, stops recording, and reports the snapshot's result; the stop result
     * is ignored.
     */
    override fun takePhoto(back: (Boolean) -> Unit) {
        val (s0, s1, s2) = if (DeviceManege.nowDevice?.sp == "WANHUI") {
            Triple(3000L, 500L, 1000L)
        } else {
            Triple(0L, 0L, 0L)//再开启停止录像一会，以免截图失败
        }
        if (isRecording()) {
            photoCam {
                ThreadUtils.delay(s0) {
                    back(true)
                }
            }
        } else {
            changeRecording(true, showToast = false) {
                // If recording could not start, no snapshot is attempted.
                if (!it) {
                    back(false)
                    return@changeRecording
                }
                ThreadUtils.delay(s1) {
                    photoCam { photoResult ->
                        ThreadUtils.delay(s2) {
                            changeRecording(false, showToast = false) {
                                ThreadUtils.delay(s0) {
                                    back(photoResult)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Flipping is not supported here and always reports false.
     */
    override fun flip(back: ((Boolean) -> Unit)?) {
        back?.invoke(false)
    }

    /**
     * Reads the cached status, not the device, so it is only as current as the last
     * `getDeviceStatus` or `setRecordAndRefreshUi`. A missing or empty value means not recording.
     */
    override fun isRecording(): Boolean {
        val recording = CamUtils.getStatusValue(Cmd.CMD_RECORDING.getCmd(0))
        return !recording.isNullOrEmpty() && CamUtils.isOpen(0, recording)
    }

    override fun isOpenMic(): Boolean {
        val status = CamUtils.getStatusValue(Cmd.CMD_MOVIE_AUDIO.cmd)
        return CamUtils.isOpen(0, status)
    }

    /**
     * Picks the next multi-camera mode from the menu's option list via `NvtUtils.getNextValue`. If
     * that yields nothing, it cycles the current number with num % 3 + 1, so 1→2, 2→3 and 3→1.
     */
    override fun changeMultiCameras(source: String?, switchSuccessLocked: ((Boolean) -> Unit)?) {
        val list = DeviceManege.nowDevice?.nvtInfo?.nvtMenuData?.items?.find { item ->
            item.cmd == Cmd.MULTI_CHANNEL_CAMERA.cmd
        }?.menuList?.options
        val type = CamUtils.getStatusValue(Cmd.MULTI_CHANNEL_CAMERA.getCmd(0))

        var nextValue = NvtUtils.getNextValue(type, list)
        if (nextValue.isNullOrEmpty()) {
            var num = CoreUtils.toInt(type)
            num = (num % 3) + 1
            nextValue = num.toString()
        }
        //1单行车记录仪模式 2双行车记录仪模式 3环视记录仪模式
        changeMultipleCameras(nextValue) {
            // The cache is updated only when the device accepted the change. The loading indicator
            // is hidden and the caller notified either way.
            if (it) {
                CamUtils.setStatusValue(Cmd.MULTI_CHANNEL_CAMERA.cmd, nextValue)
            }
            callBack?.showOrHideLoading(false)
            switchSuccessLocked?.invoke(it)
        }
    }

    /**
     * Starting is sent immediately. Stopping waits 2000 ms unless the camera is recording with
     * `recTimes` above 5: recTimes 3 gives a 2 s wait, recTimes 8 none.
     */
    override fun changeRecording(isOpen: Boolean, showToast: Boolean, back: (Boolean) -> Unit) {
        if (isOpen) {
            changeRecord(true, showToast, back)
        } else {
            val delay = if (isRecording() && (DeviceManege.nowDevice?.recTimes ?: 0) > 5) {
                0L
            } else {
                2000L
            }
            ThreadUtils.delay(delay) {
                changeRecord(false, showToast, back)
            }
        }
    }

    private fun changeMultipleCameras(par: String?, back: (Boolean) -> Unit) {
        //1单行车记录仪模式 2双行车记录仪模式 3环视记录仪模式
        val flowable = MyRetrofit.getCreateNvt().changeMultipleCameras(par).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            back(true)
        })
    }

    /**
     * The callback is optional. Success means the reply status is exactly "0"; any other status or
     * an error reports false.
     */
    private fun photoCam(back: ((Boolean) -> Unit)? = null) {
        val flowable = MyRetrofit.getCreateNvt().photo().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back?.invoke(false)
        }, onNext = {
            back?.invoke(it.status == "0")
        })
    }

    /**
     * The mode is recorded on `nvtInfo` only after the device accepts it.
     */
    private fun modeChange(mode: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().modeChange(mode).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.nowDevice?.nvtInfo?.mode = mode
            back(true)
        })
    }

    /**
     * A network error writes the requested value into the recording cache and shows the failure
     * text. A status other than "0" reports false with no cache or UI change. A successful start
     * is confirmed by polling, and a successful stop is applied directly.
     */
    private fun changeRecord(isOpen: Boolean, showToast: Boolean, back: (Boolean) -> Unit) {
        val mode = if (isOpen) "1" else "0"
        val flowable = MyRetrofit.getCreateNvt().changeRecord(mode).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            setRecordAndRefreshUi(mode, showToast, false, back)
        }, onNext = {
            if (it.status == "0") {
                if (isOpen) {
                    searchRecordingTime(0, 900, showToast, back)
                } else {
                    setRecordAndRefreshUi("0", showToast, true, back)
                }
            } else {
                back(false)
                LogUtil.e(TAG, "开关录像失败")
            }
        })
    }

    /**
     * Single place that updates the recording cache, picks the toast text, refreshes the UI and
     * answers the caller. `recTimes` is zeroed on a confirmed stop and on any failure; a failed
     * start with value "1" still gets the failure text.
     */
    private fun setRecordAndRefreshUi(value: String, showToast: Boolean, isSuccess: Boolean, back: (Boolean) -> Unit) {
        CamUtils.setStatusValue(Cmd.CMD_RECORDING.cmd, value)
        @StringRes val resId = if (isSuccess && value == "1") {
            R.string.recording_start
        } else if (isSuccess && value == "0") {
            DeviceManege.nowDevice?.recTimes = 0
            R.string.recording_paused
        } else {
            DeviceManege.nowDevice?.recTimes = 0
            R.string.recording_failed
        }
        if (showToast) {
            ToastUtils.showToast(context?.getString(resId))
        }
        callBack?.refreshUiAndHide(false)
        back(isSuccess)
    }

    /**
     * 开始录像后轮询录像时间，每次间隔delay毫秒，
     * 最多查询10次录像时间仍为0，就视为录像失败
     */
    private fun searchRecordingTime(index: Int, delay: Long, showToast: Boolean, back: (Boolean) -> Unit) {
        ThreadUtils.delay(delay) {
            getRecordingTime {
                val time = DeviceManege.nowDevice?.recTimes ?: 0
                if (it && time == 0) {
                    if (index > 8) {
                        setRecordAndRefreshUi("0", showToast, false, back)
                    } else {
                        searchRecordingTime(index + 1, 900, showToast, back)
                    }
                } else {
                    setRecordAndRefreshUi("1", showToast, true, back)
                }
            }
        }

    }

    /**
     * 开关视频预览
     *
     * @param isOpen true 打开 false 关闭
     */
    fun startOrStopLive(isOpen: Boolean, back: (Boolean) -> Unit) {
        // Also used as the stop/restart pair around audio changes in `changeAudioPreview`.
        val mode = if (isOpen) "1" else "0"
        val flowable = MyRetrofit.getCreateNvt().changeLiveView(mode).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back.invoke(false)
        }, onNext = {
            back.invoke(true)
        })
    }

    /**
     * Lighter refresh than `connectCam`. `getRecStatus` fetches the status map again before
     * deciding, so the result is false whenever the camera is idle.
     */
    override fun getDeviceInfo(back: (Boolean) -> Unit) {
        val steps = listOf(
            ::getDeviceStatus,
            ::getMenuItem,
            ::getDeviceVersion,
            ::getDeviceOtaVersion,
            ::getDeviceId,
            ::getRecStatus
        )
        executeSteps(steps, 0, true) {
            back.invoke(it)
        }
    }

    /**
     * Stores the card list that `checkFreeSpace` and `otaPreparation` search for a TF entry.
     */
    private fun getFlashMemoryCardList(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().getFlashMemoryCardList().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.nowDevice?.nvtInfo?.listMemoryCard = it.mmOptionList?.items
            back(true)
        })
    }

    /**
     * Returns false unless the capability `supportFileCopy` is "1". It then takes the first card
     * whose name contains "TF" (any case) with a positive total and requires its free size to be
     * strictly greater than `free`.
     */
    override fun checkFreeSpace(free: Long): Boolean {
        if (DeviceManege.nowDevice?.capability?.supportFileCopy != "1") {
            return false
        }

        val item = DeviceManege.nowDevice?.nvtInfo?.listMemoryCard?.find { it.name?.contains("TF", true) == true && CoreUtils.toLong(it.totalSize) > 0 }
        return CoreUtils.toLong(item?.freeSize) > free
    }

    /**
     * Sends the reset request only; no cached state is cleared here.
     */
    override fun systemReset(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().systemReset().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            back(true)
        })
    }

    /**
     * Like the other setters below, it writes the cache only after the device acknowledges, so
     * readers of `CamUtils.getStatusValue` see confirmed values.
     */
    override fun changeAudio(isOpen: Boolean, back: (Boolean) -> Unit) {
        val par = if (isOpen) "1" else "0"
        val flowable = MyRetrofit.getCreateNvt().changeAudio(par).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.CMD_MOVIE_AUDIO.cmd, par)
            back(true)
        })
    }

    override fun setTimeWatermark(checked: Boolean, back: (Boolean) -> Unit) {
        val par = if (checked) "1" else "0"
        val flowable = MyRetrofit.getCreateNvt().setTimeWatermark(par).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.TIME_WATERMARK.cmd, par)
            back(true)
        })
    }

    /**
     * Options whose id is "OPTION_NOT_SUPPORT" are removed; the duration and volume getters do not
     * filter this way.
     */
    override fun getQualityData(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.MOVIE_SIZE.cmd)?.filter {
            it.id != "OPTION_NOT_SUPPORT"
        } as ArrayList<Option>?
    }

    /**
     * Caches the index exactly as sent. `getDeviceStatus` applies the X5 offset only to values
     * read back from the device.
     */
    override fun setResolution(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setResolution(index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.MOVIE_SIZE.cmd, index)
            back(true)
        })
    }

    override fun getDurationData(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.VIDEO_FILE_DURATION.cmd) as ArrayList<Option>?
    }

    override fun setVideoFileDuration(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setVideoFileDuration(index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.VIDEO_FILE_DURATION.cmd, index)
            back(true)
        })
    }

    override fun getSensingData(): ArrayList<Option>? {
        val it = DeviceManege.nowDevice?.nvtInfo?.nvtMenuData
        return CamUtils.getNvtOptionList(it, Cmd.COLLISION_SENSING.cmd)?.filter { it.id != "OPTION_NOT_SUPPORT" } as ArrayList<Option>?
    }

    /**
     * The UI index goes to the API's `setSensor` call and is cached under the collision-sensing
     * command.
     */
    override fun setSensing(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setSensor(index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.COLLISION_SENSING.cmd, index)
            back(true)
        })
    }

    override fun getSpeedData(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.SPEED_UNIT.cmd)?.filter { it.id != "OPTION_NOT_SUPPORT" } as ArrayList<Option>?
    }

    override fun setSpeed(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setSpeed(index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.SPEED_UNIT.cmd, index)
            back(true)
        })
    }

    override fun getLanguage(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.LANGUAGE.cmd)?.filter { it.id != "OPTION_NOT_SUPPORT" } as ArrayList<Option>?
    }

    override fun setLanguage(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setLanguage(index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.LANGUAGE.cmd, index)
            back(true)
        })
    }

    /**
     * Sets `HeartbeatHandler.formatSdCardIng` for the duration and clears it on both outcomes. A
     * null index defaults to "1". The request uses a separately built client of type
     * `GENERATE_TYPE_LONG_ALL` against `baseUrl`, and success means reply status "0".
     */
    override fun formatMemory(index: String?) {
        HeartbeatHandler.formatSdCardIng = true
        val indexValue = index ?: "1"
        val flowable = TangRestNvt(BaseRest.GENERATE_TYPE_LONG_ALL, baseUrl).create(NvtApi::class.java).formatMemory(indexValue).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            callBack?.formatMemoryBack(false)
            HeartbeatHandler.formatSdCardIng = false
        }, onNext = {
            callBack?.formatMemoryBack(it.status == "0")
            HeartbeatHandler.formatSdCardIng = false
        })
    }

    /**
     * Callback is optional; any reply counts as success.
     */
    override fun saveAllSet(back: ((Boolean) -> Unit)?) {
        val flowable = MyRetrofit.getCreateNvt().saveAllSet().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back?.invoke(false)
        }, onNext = {
            back?.invoke(true)
        })
    }

    /**
     * True only when the reply value is exactly "1"; errors report false.
     */
    override fun checkTFCard(back: ((Boolean) -> Unit)?) {
        val flowable = MyRetrofit.getCreateNvt().checkTFCard().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back?.invoke(false)
        }, onNext = {
            back?.invoke(it.value == "1")
        })
    }

    override fun changeMemoryCardType(par: String, back: ((Boolean) -> Unit)?) {
        val flowable = MyRetrofit.getCreateNvt().changeMemoryCardType(par).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back?.invoke(false)
        }, onNext = {
            back?.invoke(true)
        })
    }

    /**
     * Cameras with `supportFileCopy` "1" get their per-card list; others get a single XML
     * free-space reply parsed into `sdcardData`.
     */
    override fun getDiskFreeSpace(back: ((Boolean) -> Unit)?) {
        if (DeviceManege.nowDevice?.capability?.supportFileCopy == "1") {
            getFlashMemoryCardList {
                back?.invoke(it)
            }
        } else {
            val flowable = MyRetrofit.getCreateNvt().getDiskFreeSpace().compose(RxSchedulers.compose())
            subscribeOf(flowable, compositeDisposable, onError = {
                back?.invoke(false)
            }, onNext = {
                val string = it.body()?.string()
                DeviceManege.nowDevice?.nvtInfo?.sdcardData = parseDiskFreeSpace(string)
                back?.invoke(true)
            })
        }
    }

    /**
     * Pull-parses the free-space XML into `XmlSdcardData`. Any exception, including a null input
     * hitting the `!!`, is printed and the object is returned with whatever was filled so far,
     * possibly nothing.
     */
    private fun parseDiskFreeSpace(xmlString: String?): XmlSdcardData {
        val xmlData = XmlSdcardData()
        try {
            val inputStream = xmlString!!.byteInputStream(Charsets.UTF_8)

            val factory = XmlPullParserFactory.newInstance()
            factory.setNamespaceAware(true)

            val parser = factory.newPullParser()
            parser.setInput(inputStream, null)

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "Cmd" -> xmlData.cmd = parser.nextText()
                            "Status" -> xmlData.status = parser.nextText()
                            "Value" -> {
                                val value = parser.nextText()
                                // A combined value is split on '|': "123|456" gives value 123 and
                                // total 456. A later Total tag overwrites that total.
                                if (value.contains("|")) {
                                    val split = value.split("|")
                                    xmlData.value = split[0]
                                    xmlData.total = split[1]
                                } else {
                                    xmlData.value = value
                                }
                            }

                            "Total" -> xmlData.total = parser.nextText()
                            "Value2" -> {
                                val value = parser.nextText()
                                // Every Value2 tag is appended in order, creating the list on the
                                // first one.
                                if (xmlData.value2.isNullOrEmpty()) {
                                    xmlData.value2 = arrayListOf()
                                }
                                xmlData.value2?.add(value)
                            }
                        }
                    }
                }
                eventType = parser.next()
            }
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return xmlData
    }

    /**
     * The new name is cached on `nowDevice` once accepted, then the camera is told to reconnect
     * Wi-Fi.
     */
    override fun changeSsid(ssid: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setSsid(ssid).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.nowDevice?.ssid = ssid
            reconnectWifi(back)
        })
    }

    /**
     * Both outcomes report true, so `changeSsid` and `changePass` succeed as soon as the setting
     * itself was accepted.
     */
    private fun reconnectWifi(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().reconnectWifi().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(true)
        }, onNext = {
            back(true)
        })
    }

    /**
     * Unlike `changeSsid`, the new password is also saved through `DeviceManege.saveDevice` before
     * the reconnect.
     */
    override fun changePass(pass: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setPass(pass).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.cameraInfo?.wifiPassword = pass
            DeviceManege.saveDevice(DeviceManege.cameraInfo)
            reconnectWifi(back)
        })
    }

    override fun getTimelapsePowerOff(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.TIMELAPSE_POWER_OFF.cmd)?.filter { it.id != "OPTION_NOT_SUPPORT" } as ArrayList<Option>?
    }

    /**
     * Uses the same '#' lookup as `login` against the device's command list, keeping the fallback
     * code when none matches. The value is cached under whichever code was sent.
     */
    override fun setTimelapsePowerOff(index: String, back: (Boolean) -> Unit) {
        var cmd = "8050"
        val cmdTimelapsePowerOff = DeviceManege.nowDevice?.nvtInfo?.nvtCmdList?.find {
            Cmd.TIMELAPSE_POWER_OFF.cmd?.split("#")?.contains(it) == true
        }
        //设备命令列表里没有对应命令时，使用默认命令
        if (!cmdTimelapsePowerOff.isNullOrEmpty()) {
            cmd = cmdTimelapsePowerOff
        }
        val flowable = MyRetrofit.getCreateNvt().setTimelapsePowerOff(cmd, index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(cmd, index)
            back(true)
        })
    }

    /**
     * Leaving playback sends nothing and reports success; entering switches the camera to mode
     * "2".
     */
    override fun modeChangePlayback(isEnter: Boolean, back: (Boolean) -> Unit) {
        if (isEnter.not()) {
            back(true)
            return
        }
        val flowable = MyRetrofit.getCreateNvt().modeChange("2").compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            DeviceManege.nowDevice?.nvtInfo?.mode = "2"
            back(true)
        })
    }

    /**
     * Uses a `GENERATE_TYPE_LONG_ALL` client on `baseUrl`. `back(true)` fires as soon as the reply
     * arrives; the processed list reaches the UI later through `fileListBack` from `dealList`.
     */
    override fun getFileList(back: (Boolean) -> Unit) {
        val flowable = TangRestNvt(BaseRest.GENERATE_TYPE_LONG_ALL, baseUrl).create(NvtApi::class.java).getFileList().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
            callBack?.fileListBack(false)
        }, onNext = {
            back(true)
            LogUtil.i(TAG, "文件列表条数：${it.items?.size}")
            dealList(it.items)
        })
    }

    /**
     * Runs on `dataProcessingExecutor`, so `fileListBack` is invoked from that executor, not the
     * subscriber. Unrecognized entries are only logged and still stay in the list that is
     * returned.
     */
    private fun dealList(items: List<AllFile>?) {
        dataProcessingExecutor.execute {
            items?.forEach { json ->
                val file = json.file
                // Only names that do not end in "log" and are images or videos are enriched.
                if (file?.name?.endsWith("log") != true && (CoreUtils.isImage(file?.name) || CoreUtils.isVideo(file?.name))) {
                    // Times not already in the expected format are converted from
                    // `getSimpleDateFormat1` to `getSimpleDateFormat` before the timestamp is
                    // derived.
                    if (!TimeUtil.isValidDateFormat(file?.time)) {
                        file?.time = TimeUtil.strToStr(file?.time, TimeUtil.getSimpleDateFormat1(), TimeUtil.getSimpleDateFormat())
                        file?.timestamp = TimeUtil.convertToTimestamp(file?.time)
                    } else {
                        file?.timestamp = TimeUtil.convertToTimestamp(file?.time)
                    }
                    file?.fIBmarkings = NvtUtils.rearMarkers(file?.fpath, file?.name)
                    // Type codes: 1 image, 2 urgent, 3 parking, 0 other video. Image is checked
                    // first, so an image in an urgent folder is still type 1.
                    if (CoreUtils.isImage(file?.name)) {
                        file?.type = 1
                    } else if (NvtUtils.isUrgent(file?.fpath, file?.attr)) {
                        file?.type = 2
                    } else if (NvtUtils.isParking(file?.fpath)) {
                        file?.type = 3
                    } else {
                        file?.type = 0
                    }
                } else {
                    LogUtil.i(TAG, "未识别该文件，name：${file?.name}")
                }
            }
            callBack?.fileListBack(true, items as ArrayList<AllFile>?)
        }
    }

    /**
     * The delete command and path are placed into a full URL passed to `deleteFile`. Only status
     * "0" counts as deleted; any other reply or error just tells the UI to hide its notice.
     */
    override fun deleteFile(path: String) {
        var url = baseUrl + "?custom=1&cmd=4003&str=" + path
        val flowable = MyRetrofit.getCreateNvt().deleteFile(url).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            callBack?.hideNotifyOrSubmitList(true)
        }, onNext = {
            if (it.status == "0") {
                callBack?.deleteSuccess(path)
            } else {
                callBack?.hideNotifyOrSubmitList(true)
            }
        })
    }

    /**
     * Maps a device path to a URL by dropping everything up to the first backslash and turning the
     * rest into slashes: "A:\X\y.MP4" becomes `baseUrl` + "/X/y.MP4". Only one sp value downloads
     * parsed GPS; others get null. The callback runs on `mExecutorService` and its first argument
     * is always null.
     */
    override fun loadGpsFile(filePath: String?, back: (String?, ArrayList<GpsInfo>?) -> Unit) {
        if (filePath == null) {
            back(null, null)
            return
        }
        try {
            val baseName = filePath.substringAfter("\\")
            val realPath = baseName.replace("\\", "/")
            val url = "$baseUrl/$realPath"
            mExecutorService.execute {
                val gpsIndex = if (DeviceManege.nowDevice?.sp == "WANHUI") {
                    CamUtils.downloadParsedGpsFromDevice(url)
                } else {
                    null
                }
                back(null, gpsIndex)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "下载解析gps失败：" + Log.getStackTraceString(e))
            back(null, null)
        }
    }

    /**
     * 解析mp4盒子里的gps信息.
     */
    private fun loadGpsToMp4(filePath: String?): ArrayList<GpsInfo>? {
        if (filePath == null) {
            return null
        }
        try {
            val baseName = filePath.substringAfter("\\")
            val realPath = baseName.replace("\\", "/")
            val url = baseUrl +"/"+realPath
            val fileSize = CamUtils.getTotalLength(url)
            if (fileSize <= 0) return null
            val gpsBoxIndex = NvtUtils.findBoxGps(url, fileSize)
            if (gpsBoxIndex == null) {
                return null
            }
            val dataIndex = CamUtils.downloadRangeData(url, gpsBoxIndex.first, gpsBoxIndex.second.toInt())

            // At least 24 bytes are needed before parsing starts. Any index read past the data
            // throws and is caught below, returning null.
            if (dataIndex == null || dataIndex.size < 24) {
                LogUtil.e(TAG, "gps数据小于24位")
                return null
            }
            // Bytes 12–15 hold the entry count, and entries start at offset 16, 8 bytes each: a
            // count of 2 reads 16–23 and 24–31. The first value is decoded from all 8 bytes, the
            // second from the last 4.
            var num = 16
            val gpsNum = dataIndex.copyOfRange(12, num)
            val gpsSize = FileReadGpsUtil.byteArrayToInt(gpsNum)
            LogUtil.d(TAG, "gpsSize:$gpsSize")
            val gpsIndex: ArrayList<FileReadGpsUtil.GpsIndex> = ArrayList()
            for (i in 0 until gpsSize) {
                val item = dataIndex.copyOfRange(num, num + 8)
                val time = FileReadGpsUtil.byteArrayToLong(item)
                num += 8
                val sleep = FileReadGpsUtil.byteArrayToLong(item.copyOfRange(4, 8))
                gpsIndex.add(FileReadGpsUtil.GpsIndex(time, sleep))
            }
            val curr = System.currentTimeMillis()
            val gpsInfoList = NvtUtils.readGpsInfo(gpsIndex, url)
            LogUtil.d(TAG, "解析时间：${System.currentTimeMillis() - curr}")
            if (gpsInfoList.isEmpty()) {
                LogUtil.d(TAG, "gps信息下载解析成功，size：${gpsInfoList.size}。")
            }
            return gpsInfoList
        } catch (e: Exception) {
            LogUtil.e(TAG, "GPS下载解析失败：" + Log.getStackTraceString(e))
            return null
        }
    }

    /**
     * Result codes: 3 when the card list fails or no TF card with a positive total and an index is
     * found, 4 when free space is not above 200 MiB (209,715,200 bytes), 5 when switching to that
     * card fails, 0 when ready.
     */
    override fun otaPreparation(softVersion: String?, pktLen: Long?, back: (Int) -> Unit) {
        getFlashMemoryCardList {
            if (!it) {
                LogUtil.d(TAG, "查询存储卡列表失败")
                back(3)
                return@getFlashMemoryCardList
            }
            val item = DeviceManege.nowDevice?.nvtInfo?.listMemoryCard?.find { item ->
                item.name?.contains("TF", true) == true && CoreUtils.toLong(item.totalSize) > 0
            }
            if (item == null || item.index.isNullOrEmpty()) {
                LogUtil.d(TAG, "没有找到TF卡")
                back(3)
                return@getFlashMemoryCardList
            }

            // `checkFreeSpace` also returns false when `supportFileCopy` is not "1", so such
            // cameras end with code 4.
            if (!checkFreeSpace(200 * 1024 * 1024L)) {
                LogUtil.d(TAG, "sd卡容量不够200M")
                back(4)
                return@getFlashMemoryCardList
            }
            LogUtil.d(TAG, "切换到TF卡")
            changeMemoryCardType(item.index!!) {
                if (!it) {
                    LogUtil.d(TAG, "切换到TF卡失败")
                    ToastUtils.showToast(context?.getString(R.string.check_tf))
                    back(5)
                } else {
                    back(0)
                }
            }

        }
    }

    /**
     * The ADAS getters and setters all use the first variant of their command via `getCmd(0)` and
     * share the generic `setAdas(command, value)` request.
     */
    override fun getLdwSensitivity(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.LDW_SENSITIVITY.getCmd(0)) as ArrayList<Option>?
    }

    override fun setLdwSensitivity(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setAdas(Cmd.LDW_SENSITIVITY.getCmd(0).toString(), index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.LDW_SENSITIVITY.getCmd(0), index)

            back(true)
        })
    }

    //车道偏离报警
    override fun getLdwSpeed(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.LDW_SPEED.getCmd(0)) as ArrayList<Option>?
    }

    override fun setLdwSpeed(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setAdas(Cmd.LDW_SPEED.getCmd(0).toString(), index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.LDW_SPEED.getCmd(0), index)
            back(true)
        })
    }

    //前车碰撞预警
    override fun getFcwSensitivity(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.FCW_SENSITIVITY.getCmd(0)) as ArrayList<Option>?
    }

    override fun setFcwSensitivity(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setAdas(Cmd.FCW_SENSITIVITY.getCmd(0).toString(), index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.FCW_SENSITIVITY.getCmd(0), index)
            back(true)
        })
    }

    override fun getFcwSpeed(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.FCW_SPEED.getCmd(0)) as ArrayList<Option>?
    }

    override fun setFcwSpeed(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setAdas(Cmd.FCW_SPEED.getCmd(0).toString(), index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.FCW_SPEED.getCmd(0), index)
            back(true)
        })
    }

    //起步提醒

    override fun getFrontCarStart(): ArrayList<Option>? {
        return CamUtils.getNvtOptionList(DeviceManege.nowDevice?.nvtInfo?.nvtMenuData, Cmd.FMW_SENSITIVITY.getCmd(0)) as ArrayList<Option>?
    }

    override fun setFrontCarStart(index: String, back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().setAdas(Cmd.FMW_SENSITIVITY.getCmd(0).toString(), index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.FMW_SENSITIVITY.getCmd(0), index)
            back(true)
        })
    }

    //GPS相关的

    override fun setGpsCoordinates(checked: Boolean, back: (Boolean) -> Unit) {
        val par = if (checked) "1" else "0"
        val flowable = MyRetrofit.getCreateNvt().setAdas(Cmd.GPS_OSD.getCmd(0).toString(), par).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.GPS_OSD.getCmd(0), par)
            back(true)
        })
    }

    override fun setSpeedWatermark(checked: Boolean, back: (Boolean) -> Unit) {
        val par = if (checked) "1" else "0"
        val flowable = MyRetrofit.getCreateNvt().setAdas(Cmd.SPEED_OSD.getCmd(0).toString(), par).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.SPEED_OSD.getCmd(0), par)
            back(true)
        })
    }

    //镜像翻转

    override fun setMirror(index: String, back: (Boolean) -> Unit) {
        // Unlike the ADAS setters, this uses the command's full `cmd` string.
        val flowable = MyRetrofit.getCreateNvt().setAdas(Cmd.MIRROR_FLIP.cmd!!, index).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.MIRROR_FLIP.cmd, index)
            back(true)
        })
    }

    /**
     * Empty input is ignored and errors are silent. On success the volume is cached and the UI is
     * refreshed.
     */
    override fun setSpeakerVolumeData(index: String?) {
        if (!index.isNullOrEmpty()) {
            val flowable = MyRetrofit.getCreateNvt().setVolume(index).compose(RxSchedulers.compose())
            subscribeOf(flowable, compositeDisposable, onError = {
            }, onNext = {
                CamUtils.setStatusValue(Cmd.VOLUME.cmd, index)
                callBack?.refreshUiAndHide(true)
            })
        }
    }

    /**
     * On success the cache is updated and the menu is rebuilt through `resetMenu` before
     * answering.
     */
    override fun setEis(checked: Boolean, back: (Boolean) -> Unit) {
        val par = if (checked) "1" else "0"
        val flowable = MyRetrofit.getCreateNvt().setAdas(Cmd.EIS.getCmd(0).toString(), par).compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            CamUtils.setStatusValue(Cmd.EIS.getCmd(0), par)
            callBack?.resetMenu()
            back(true)
        })
    }

    /**
     * Callback codes: (0, percent) while uploading, (1, 100) when done, (6, 100) when the path
     * lookup or upload fails. Progress is scaled from a 0–1 fraction, so 0.42 becomes 42.
     */
    override fun pushFw(file: File, back: (Int, Int) -> Unit) {
        getFwPath {
            if (it.isNullOrEmpty()) {
                LogUtil.d(TAG, "获取固件路径失败")
                back(6, 100)
            } else {
                // The upload target is the firmware path up to its last slash: "/a/b/fw.bin" gives
                // "/a/b".
                var result = it.substring(0, it.lastIndexOf("/"))
                uploadManager.upload(result, file, object : OnUploadListener {
                    override fun onUploadProgress(progress: Float) {
                        back(0, (progress * 100).toInt())
                    }

                    override fun onUploadSuccess() {
                        back(1, 100)
                    }

                    override fun onUploadFailed(error: Exception) {
                        LogUtil.d(TAG, "固件上传失败：$error")
                        back(6, 100)
                    }
                })
            }
        }
    }

    /**
     * Null on error; otherwise the reply's string, which may itself be null or empty.
     */
    private fun getFwPath(back: (String?) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().getFwPath().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(null)
        }, onNext = {
            back(it.string)
        })
    }

    /**
     * Only triggers the update on the device; the upload must already have been done by `pushFw`.
     */
    override fun OTAUpdate(back: (Boolean) -> Unit) {
        val flowable = MyRetrofit.getCreateNvt().otaUpdate().compose(RxSchedulers.compose())
        subscribeOf(flowable, compositeDisposable, onError = {
            back(false)
        }, onNext = {
            back(true)
        })
    }

    /**
     * Intentionally empty: no player setup is done for this camera here.
     */
    override fun initPlayer() {

    }

}
