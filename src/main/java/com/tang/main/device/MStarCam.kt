/*
 * Drives an MStar-type dash camera over its HTTP command interface and keeps the shared
 * current-device record in DeviceManege up to date. A connection first probes candidate IP
 * addresses with a video-URL request, and on success writes the base URL, stream info and preview
 * source. connectCam(back) and getDeviceInfo then run chains of query steps that fill statusList
 * and the camera info. Setters send one command each and, on success, write the new value into
 * statusList through CamUtils so later reads skip a round trip. File listing walks eight directory
 * requests in a fixed order, then converts the gathered entries and hands them to the UI callback;
 * GPS tracks are downloaded as NMEA files and parsed off the main thread.
 */
package com.tang.main.device

import android.content.Context

import com.tang.common.downupload.DownLoadManager
import com.tang.common.downupload.OnDownloadListener
import com.tang.common.extensions.subscribeOf
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.ToastUtils
import com.tang.core.base.BaseRest
import com.tang.core.base.TangRestMStar
import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.GetData
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.Option
import com.tang.core.data_cam.XMLFile
import com.tang.core.data_cam.XMLFile_S
import com.tang.core.data_cam.XmlNormalListData_S
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.StarUtils
import com.tang.core.utils.ValueConversionUtils
import com.tang.core.wifi.MWifiManager
import com.tang.main.MStarApi
import com.tang.main.MyRetrofit
import com.tang.main.utils.FileReadGpsUtil
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp
import com.tang.utils.utils.phone.FileUtils

import java.io.File
import java.lang.ref.WeakReference

import org.simpleframework.xml.core.Persister

/**
 * MStarCam类型摄像头指令类
 */

class MStarCam() : BaseCamera() {

    /**
     * Log tag for this class; connectCamTryConnect also reads it through its cam parameter.
     */
    val TAG = "MStarCam"
    var i: String = "ON"
    /**
     * Snapshot of the cached SD card total, taken when a format succeeds; getDiskFreeSpace falls
     * back to it when the camera leaves out the total or remaining value.
     */
    var total: String? = "0"
    /**
     * The callback and context are held weakly so this object does not keep the UI alive, and both
     * getters can return null once those objects are collected.
     */
    private var mIView: WeakReference<CamBaseCallBack>? = null
    private var mContext: WeakReference<Context>? = null

    /**
     * Used by callers that supply a UI; it wraps both references and sets the inherited active
     * flag, which the primary constructor leaves alone.
     */
    constructor(mContext: Context?, mIView: CamBaseCallBack?) : this() {
        this.mIView = WeakReference(mIView)
        this.mContext=WeakReference(mContext)
        active = true
    }

    private fun getContext(): Context? {
        return mContext?.get()
    }

    override fun initPlayer() {

    }

    private fun getCallBack(): CamBaseCallBack? {
        return mIView?.get()

    }

    private fun getBaseUrl():String{
        var baseUrl = DeviceManege.getNowDevice()?.baseUrl
        if (baseUrl == null){
            var baseIp = MWifiManager.getRouterIp()
            if (baseIp.isNullOrEmpty()){
                baseIp = CamUtils.getCamDefaultImageIp(MWifiManager.getSsid())?.fourth?.let { System.getProperty("regtiger.cam.mstar", it) }
            }
            if (baseIp.isNullOrEmpty()){
                baseIp = System.getProperty("regtiger.cam.mstar", "192.72.1.1")
            }
            baseUrl = CameraIp.httpOrHttps+ baseIp
        }
        return baseUrl
    }


    /**
     * 断开摄像头
     */
    override fun disconnect(back: (Boolean) -> Unit) {
        // No request is sent; the camera side needs no teardown here, so this always reports true.
        back(true)
    }

    //是否在录像
    override fun isRecording():Boolean {
        // Reads only the cached statusList value, which getDeviceStatus, getRecStatus or
        // changeRecording last wrote; it sends no request.
        return CamUtils.isOpen(1, CamUtils.getStatusValue(Cmd.CMD_RECORDING.getCmd(1)))
    }

    //是否开启了麦克风
    override fun isOpenMic(): Boolean{
        return CamUtils.isOpen(1, CamUtils.getStatusValue(Cmd.CMD_MOVIE_AUDIO.getCmd(1)))
    }

    //录像开关
    override fun changeRecording(isOpen: Boolean, showToast: Boolean, back: (Boolean) -> Unit) {
        // On success this shows a toast, calls back(true), then caches "Recording" or "Standby"
        // under the recording key. Because back runs before that write, code inside back that
        // calls isRecording still sees the previous state.
        MyRetrofit.createMstar.changeRecord(if(!isOpen){"recordoff"}else{"recordon"})
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->back(false) }, onNext = { response ->
                    val message =if(!isOpen){
                        getContext()?.getString(R.string.recording_paused)
                    }else{
                        getContext()?.getString(R.string.recording_start)
                    }
                    ToastUtils.showToast(message)
                    back(true)
                    CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(1), if(isOpen) "Recording" else "Standby")
                    getCallBack()?.refreshUiAndHide(false)
                })

    }

    /**
    *  源切换
    */
    override fun changeMultiCameras(source: String?, switchSuccessLocked: ((Boolean) -> Unit)?) {

        // Shortcut: when no source is requested and the cached source is not "front", the preview
        // rotates at once without probing the camera again.
        if (source.isNullOrEmpty() && DeviceManege.getNowDevice()?.mStartInfo?.source_s != "front"){
            previewSourceChange_S(null, switchSuccessLocked)
            return
        }

        // Re-probes the address with isFind=false, so the cached client is not reset and no device
        // info object is created. Rear status is then read again before any switch. Example:
        // source null, cached source "front", rear status "OFF" gives only a UI refresh and no
        // switch.
        connectCam(false, DeviceManege.getNowDevice()) { success ->
            if (success) {
                rearStarus_S(DeviceManege.getNowDevice()) { rearSuccess ->
                    if (DeviceManege.getNowDevice()?.statusList?.get(Cmd.REAR_STARUS.getCmd(1)) != "ON") {
                        if (source.isNullOrEmpty()){
                            getCallBack()?.refreshUiAndHide(true)
                        }else{
                            previewSourceChange_S(source, switchSuccessLocked)
                        }

                    } else {
                        previewSourceChange_S(source, switchSuccessLocked)
                    }
                }
            } else {
                // A failed probe only hides the loading view; switchSuccessLocked is not invoked.
                getCallBack()?.showOrHideLoading(false)
            }
        }
    }

    /**
     * 获取后摄状态
     */
    private fun rearStarus_S(cameraInfo: CameraInfo?, back: (Boolean) -> Unit) {
        // Two values can come back. The plain rear-status key goes into statusList (missing
        // becomes ""), while the same key with "1" appended holds the camera combination string
        // (such as "FMR") used by previewSourceChange_S. back(true) follows any parsed response,
        // whatever the values.
        MyRetrofit.createMstar.rearStarus().compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    val m = MstarUtils.bodyToMap(response)
                    val rearStatus = m[Cmd.REAR_STARUS.getCmd(1)]
                    if (m.containsKey(Cmd.REAR_STARUS.getCmd(1) + "1") && cameraInfo != null) {
                        cameraInfo.mStartInfo?.rearStarus = m[Cmd.REAR_STARUS.getCmd(1) + "1"]
                    }
                    cameraInfo?.statusList?.put(Cmd.REAR_STARUS.getCmd(1)!!, rearStatus ?: "")
                    back(true)
                })
    }

    /**
     * 切换预览源，未指定源时按摄像头组合轮换
     */
    private fun previewSourceChange_S(source: String? = null, switchSuccessLocked: ((Boolean) -> Unit)? = null) {
        // With an explicit source that source is used. Otherwise the next source is chosen from
        // the camera combination or, failing that, from the "/"-separated av_s list.
        var changeSource = ""
        if (!source.isNullOrEmpty()) {
            changeSource = source
        } else {
            val rearStarus = DeviceManege.getNowDevice()?.mStartInfo?.rearStarus
            val currentSource = DeviceManege.getNowDevice()?.mStartInfo?.source_s
            // Examples: "FMR" with current "rear" gives "mid", and with "mid" gives "front". "FM"
            // toggles front and mid, and "FR" toggles front and rear.
            if (!rearStarus.isNullOrEmpty() && (rearStarus == "FMR" || rearStarus == "FM" || rearStarus == "FR")) {
                changeSource = if (rearStarus == "FMR") {
                    when (currentSource) {
                        "front" -> "rear"
                        "rear" -> "mid"
                        else -> "front"
                    }
                } else if (rearStarus == "FM") {
                    if (currentSource != "front") "front" else "mid"
                } else {
                    if (currentSource != "front") "front" else "rear"
                }
            } else {
                val avList = DeviceManege.getNowDevice()?.mStartInfo?.av_s?.split("/")
                // With two entries in av_s the cycle is still front, rear, mid, front. With more
                // entries and a current source other than front or rear, the next list entry is
                // taken, or "front" after the last. For "a/b/c" with current "b" this gives "c". A
                // current source missing from the list has index -1, so avList[0] is taken.
                changeSource = if (avList != null && avList.size >= 2) {
                    if (avList.size == 2) {
                        when (currentSource) {
                            "front" -> "rear"
                            "rear" -> "mid"
                            else -> "front"
                        }
                    } else {
                        when (currentSource) {
                            "front" -> "rear"
                            "rear" -> "mid"
                            else -> {
                                val index = avList.indexOf(currentSource)
                                if (index != avList.size - 1) avList[index + 1] else "front"
                            }
                        }
                    }
                } else {
                    // av_s is missing or has a single entry, so the preview simply toggles between
                    // front and rear.
                    if (currentSource != "front") "front" else "rear"
                }
            }
        }

        // Cached source and stream URL are updated only after the camera accepts the change. A
        // failure hides the loading view and leaves both the cache and switchSuccessLocked
        // untouched.
        MyRetrofit.createMstar.previewSourceChange(changeSource).compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->
                    getCallBack()?.showOrHideLoading(false)
                }, onNext = { response ->
                    DeviceManege.getNowDevice()?.mStartInfo?.source_s = changeSource
                    DeviceManege.getNowDevice()?.movieUrl = StarUtils.getVideoUrl(getBaseUrl(),
                            DeviceManege.getNowDevice()?.mStartInfo?.av_s, changeSource)
                    getCallBack()?.startLive()
                    getCallBack()?.refreshUiAndHide(false)
                    switchSuccessLocked?.invoke(true)
                })
    }



    /**
     * Width and height are ignored; this only restarts the live view and reports success.
     */
    override fun changeModeAndStartLive(width: Int?, height: Int?, back: (Boolean) -> Unit) {
        getCallBack()?.startLive()
        back(true)
    }

    /**
     * 拍照
     */
    override fun takePhoto(back: (Boolean) -> Unit) {
        // Success is reported as soon as the camera answers; the response body is not read.
        MyRetrofit.createMstar.photo().compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->back(false) }, onNext = { response ->
                    back(true)
                })
    }

    /**
     * Loads the full menu status. The parsed map replaces statusList as a whole, so values cached
     * earlier by the setters are overwritten by the camera's own values.
     */
    override fun getDeviceStatus(back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.getMenuItem()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->
                    back(false)
                    getCallBack()?.refreshUiAndHide(true)
                }, onNext = { response ->
                    var m = MstarUtils.bodyToMap(response)
                    DeviceManege.getNowDevice()?.statusList = m
                    if (m[Cmd.VERSION.getCmd(1)] != null) {
                        // Version, OTA version and product are each written only when present, so
                        // a missing key keeps the older value.
                        DeviceManege.getCameraInfo()?.firmwareVersion = m[Cmd.VERSION.getCmd(1)]
                    }
                    if (m[Cmd.OTA_VERSION.getCmd(1)] != null) {
                        DeviceManege.getCameraInfo()?.otaVersion = m[Cmd.OTA_VERSION.getCmd(1)]
                    }
                    if (m[Cmd.PRODUCT.getCmd(1)] != null) {
                        DeviceManege.getCameraInfo()?.deviceInfo = m[Cmd.PRODUCT.getCmd(1)]
                    }
                    val sp = DeviceManege.getCameraInfo()?.deviceInfo?.split("@")
                    if (!sp.isNullOrEmpty()) {
                        DeviceManege.getCameraInfo()?.model = sp[0]
                    }
                    getRecStatus { success ->
                        back(true)
                    }

                    rearStarus_S(DeviceManege.getNowDevice()) { success ->
                        getCallBack()?.refreshUiAndHide(true)
                    }

                })
    }

    /**
     * Entry point for discovery. The isFind=true probe resets the cached client and creates or
     * reuses the device info.
     */
    override fun findCam(cameraInfo: CameraInfo?, back: (Boolean) -> Unit) {
        LogUtil.d(TAG, "mStar connect")
        connectCam(true, cameraInfo) { success ->
            if (cameraInfo?.mStartInfo?.source_s == "front") {
                back(success)
            } else {
                // This also runs after a failed probe when the cached source is not "front". back
                // always receives the probe result, whatever the rear-status outcome.
                rearStarus_S(cameraInfo) { rearSuccess ->
                    if (cameraInfo?.statusList?.get(Cmd.REAR_STARUS.getCmd(1)) != "ON") {
                        if (cameraInfo?.mStartInfo?.source_s != "front") {
                            // When the rear camera is not reported "ON", the preview is forced
                            // back to "front" without a completion callback.
                            previewSourceChange_S("front")
                        }
                    }
                    back(success)
                }

            }
        }
    }

    /**
     * 依次尝试路由IP、设备记录的IP、默认镜像IP，都没有时轮询固定IP列表
     */
    private fun connectCam( isFind:Boolean,cameraInfo: CameraInfo?, back: (Boolean) -> Unit) {
        // Both fixed fallbacks read the same system property, so once it is set every list entry
        // and every other candidate below becomes that value.
        var ipList = listOf(System.getProperty("regtiger.cam.mstar", "192.72.1.1"), System.getProperty("regtiger.cam.mstar", "192.168.1.1"))
        var index = 0
        var ip =MWifiManager.getRouterIp()?.let { System.getProperty("regtiger.cam.mstar", it) }
        if(ip.isNullOrEmpty()){
            ip =cameraInfo?.baseIp
        }
        //没搜索到，取设备默认IP
        if (ip.isNullOrEmpty()) {
            ip = CamUtils.getCamDefaultImageIp(MWifiManager.getSsid())?.fourth?.let { System.getProperty("regtiger.cam.mstar", it) }
        }
        var pollIpList = false
        if (ip.isNullOrEmpty()) {
            pollIpList =true
            ip = ipList[index]
        }

        connectCamTryConnect(this,isFind,index, ipList,back,cameraInfo,ip,pollIpList)

    }

    private fun connectCamTryConnect(cam: MStarCam, isFind:Boolean, index: Int, ipList: List<String>, back: (Boolean) -> Unit, cameraInfo: CameraInfo?, ip: String?, pollIpList: Boolean) {
        TangRestMStar.setBaseUrl("http://$ip").create(MStarApi::class.java)
                .getVideoUrl()
                .subscribeOf(cam.compositeDisposable, { throwable ->
                    if (isFind){
                        MyRetrofit.resetCreateMStar()
                    }
                    if (pollIpList  && ( index + 1)<ipList.size) {
                        connectCamTryConnect(cam,isFind,index + 1, ipList,back,cameraInfo,ipList[index+1],pollIpList)
                    } else {
                        back(false)
                        LogUtil.e(cam.TAG, throwable.message)
                    }
                }, onNext = { response ->
                    if (isFind){
                        MyRetrofit.resetCreateMStar()
                       cam.createDeviceInfo(cameraInfo)
                    }

                    DeviceManege.getCameraInfo()?.baseUrl = "http://$ip"
                    DeviceManege.getCameraInfo()?.baseIp = ip
                    var m = MstarUtils.bodyToMap(response)
                    val av = m[Cmd.RTSP.getCmd(1)]
                    val source = m[Cmd.SOURCE.getCmd(1)]
                    DeviceManege.getCameraInfo()?.mStartInfo?.av_s = av
                    DeviceManege.getCameraInfo()?.mStartInfo?.source_s = source

                    DeviceManege.getCameraInfo()?.movieUrl=StarUtils.getVideoUrl(DeviceManege.getCameraInfo()?.baseUrl,av,source)

                    DeviceManege.getCameraInfo()?.over = m[Cmd.OVER.getCmd(1)]
                    back(true)

                })
    }

    /**
     * Steps run in this order: heartbeat, SSID, password, card status, clock sync, capability,
     * full status. The list goes to executeSteps from index 0 with an initial flag of true.
     */
    override fun connectCam(back: (Boolean) -> Unit) {
        val steps = listOf(
                ::testHeartBeat,
                ::getSsid,
                ::getPassphrase,
                ::getFlashMemoryCardStatusStatus,
                ::setDeviceTime,
                ::getDeviceCapability,
                ::getDeviceStatus
        )

        executeSteps(steps, 0, true) { blTestHeartBeat ->

            val info = DeviceManege.getCameraInfo()
            // When the steps leave no SSID on the device, getSsid is tried once more and the final
            // result is the AND of both flags.
            if (info?.ssid.isNullOrEmpty()) {
                getSsid { getSsid ->
                    back(blTestHeartBeat && getSsid)
                }
            } else {
                back(blTestHeartBeat)
            }
        }
    }

    /**
     * 获取ssid
     */
    private fun getSsid(back: (Boolean) -> Unit) {
        // The phone's current Wi-Fi SSID is preferred over asking the camera. A camera reply with
        // an empty SSID still reports true and leaves the stored SSID as it was.
        val ssid =MWifiManager.getSsid()
        if (!ssid.isNullOrEmpty()) {
            DeviceManege.getNowDevice()?.ssid = ssid
            back(true)
        } else {
            MyRetrofit.createMstar.getSsid().compose(RxSchedulers.compose())
                    .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                        var m = MstarUtils.bodyToMap(response)
                        val ssid = m[Cmd.SSID.getCmd(1)]
                        if (!ssid.isNullOrEmpty()) {
                            DeviceManege.getNowDevice()?.ssid = m[Cmd.SSID.getCmd(1)] ?: ""
                        }

                        back(true)
                    })
        }
    }

    private fun getPassphrase(back: (Boolean) -> Unit) {
        // An empty or missing password in the reply keeps the stored password, but the step still
        // reports true.
        MyRetrofit.createMstar.getPassphrase()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    var m = MstarUtils.bodyToMap(response)
                    val pass = m[Cmd.WIFI_PASS.getCmd(1)]
                    if (!pass.isNullOrEmpty()) {
                        DeviceManege.getNowDevice()?.wifiPassword = m[Cmd.WIFI_PASS.getCmd(1)]?:""
                    }
                    back(true)
                })
    }

    /**
     * sd卡插拔状态
     */
    private fun getFlashMemoryCardStatusStatus(back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.getFlashMemoryCardStatusStatus()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    var m = MstarUtils.bodyToMap(response)
                    if(m[Cmd.CARD_STATUS.getCmd(1)] == "ON"){
                        DeviceManege.getNowDevice()?.flashMemoryCardStatus = "1"
                    }else{
                        DeviceManege.getNowDevice()?.flashMemoryCardStatus = "0"
                    }

                    back(true)
                })
    }



    private fun setDeviceTime(back: (Boolean) -> Unit) {
        // The phone's current time, as formatted by TimeUtil, is pushed to the camera. The
        // non-null assertion throws before any request if that string is null.
        val nowTimeYMDHMS = TimeUtil.getNowTimeYMDHMS()
        MyRetrofit.createMstar.setDeviceTime(nowTimeYMDHMS!!)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    back(true)
                })
    }

    //创建或复用摄像头信息对象
    private fun createDeviceInfo(camInfo: CameraInfo?){
        // Reuses the given object or creates one, then registers it with DeviceManege before
        // filling it, so other code sees the same instance.
        val cameraInfo: CameraInfo
        if (camInfo == null) {
            cameraInfo = CameraInfo()
            LogUtil.d(TAG, "创建新设备对象")
        } else {
            LogUtil.d(TAG, "使用老设备对象")
            cameraInfo = camInfo
        }


        DeviceManege.setCameraInfo(cameraInfo)
        val ssid = MWifiManager.getSsid()
        // SSID and BSSID are only overwritten with non-empty phone values, so a reused object
        // keeps its earlier ones when Wi-Fi info is unavailable.
        if (!ssid.isNullOrEmpty()) {
            cameraInfo.ssid = ssid
        }
        val bssid = MWifiManager.getBssid()
        if (!bssid.isNullOrEmpty()) {
            cameraInfo.bssid = bssid
        }

        // Marks the device online and stamps the connect time in epoch milliseconds;
        // deviceProvider is set to 1 for every device this class creates.
        cameraInfo.deviceId = cameraInfo.fetchDeviceId()
        cameraInfo.isLine = true
        cameraInfo.lastConnectTime = System.currentTimeMillis()
        cameraInfo.deviceProvider = 1
    }

    /**
     * 获取摄像头性能
     */
    private fun getDeviceCapability(back: (Boolean) -> Unit) {
        // The capability string is passed to CamUtils.transformCapability only when non-empty. An
        // empty or missing value still reports success.
        MyRetrofit.createMstar.getDeviceCapability().compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    var m = MstarUtils.bodyToMap(response)
                    if (!m[Cmd.CAPABILITY_S.getCmd(1)].isNullOrEmpty()) {
                        CamUtils.transformCapability(m[Cmd.CAPABILITY_S.getCmd(1)]!!)
                    }
                    back(true)
                })
    }

    /**
     * 获取固件版本，格式为 设备版本$MStar版本 或 设备版本@MStar版本
     */
    private fun getDeviceVersion(back: (Boolean) -> Unit) {
        // The version command may name several keys separated by "#", and the first key with a
        // value in the reply wins.
        MyRetrofit.createMstar.getDeviceVersion().compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    val m = MstarUtils.bodyToMap(response)
                    val version = Cmd.FW_VERSION.getCmd(1)?.split("#")?.firstNotNullOfOrNull { m[it] }
                    if (version != null && (version.contains("\$") || version.contains("@"))) {
                        val mStarFWVersion = if (version.contains("\$")) {
                            version.substring(version.indexOf('$') + 1)
                        } else {
                            version.substring(version.indexOf('@') + 1)
                        }
                        val firmwareVersion = if (version.contains("\$")) {
                            version.substring(0, version.indexOf('$'))
                        } else {
                            version.substring(0, version.indexOf('@'))
                        }
                        DeviceManege.getNowDevice()?.firmwareVersion = firmwareVersion
                        DeviceManege.getNowDevice()?.mStartInfo?.mStarFWVersion = mStarFWVersion
                    }
                    back(true)
                })
    }



    override fun getRecStatus(back: (Boolean) -> Unit) {
        // Only the recording key is updated, and only when the reply carries a non-empty value. A
        // missing statusList is not created here.
        MyRetrofit.createMstar.deviceRecord().compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    val map = MstarUtils.bodyToMap(response)
                   val  ksoSystem = map[Cmd.CMD_RECORDING.getCmd(1)]
                    if (!ksoSystem.isNullOrEmpty()) {
                        DeviceManege.getNowDevice()?.statusList?.let { statusList ->
                            statusList[Cmd.CMD_RECORDING.getCmd(1) ?: ""] = ksoSystem
                        }
                    }
                    back(true)
                })
    }







    private fun modeChange(paramMode: String, back: (Boolean) -> Unit) {
        // Switches the camera to video mode; success follows any reply.
        MyRetrofit.createMstar.modeChangeVideo()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    back(true)
                })
    }

    override fun modeChangeSetting(isEnter: Boolean, back: (Boolean) -> Unit) {
        // "enter" or "exit" is sent as the settings mode, and success follows any reply.
        val mode = if(isEnter){"enter"}else{"exit"}
        MyRetrofit.createMstar.modeChangeSetting(mode)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    back(true)
                })
    }

    /**
     * 获取摄像头信息
     */
    override fun getDeviceInfo(back: (Boolean) -> Unit) {
        // Steps in order: language, version, resolution, segment duration, microphone, all passed
        // to executeSteps from index 0.
        val steps = listOf(
                ::getLanguageS,
                ::getDeviceVersion,
                ::getDeviceVideoResolution,
                ::getDeviceCaptureTime,
                ::getDeviceMicrophone
        )

        executeSteps(steps, 0, true) { kSO_System ->
            if (DeviceManege.getNowDevice()?.statusList?.get(Cmd.MENU_XML.getCmd(1)) == "ON") {
                cammenu { cammenu ->
                    back(cammenu)
                }
            } else {
                back(kSO_System)
            }
        }
    }

    /**
     * 设置语言(args参数是里面的index)
     */
    override fun setLanguage(index: String, back: (Boolean) -> Unit) {
        // After success the index is cached under the language key, so the settings UI reads it
        // without another query.
        MyRetrofit.createMstar.setLanguage(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.LANGUAGE.getCmd(1), index)
                    back(true)
                })
    }

    fun getLanguageS(back: (Boolean) -> Unit) {
        // Both outcomes refresh the UI without hiding it. The reply body is not read, so no
        // language value is cached here.
        MyRetrofit.createMstar.getLanguage()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> getCallBack()?.refreshUiAndHide(false)
                    back(false) }, onNext = { response ->
                  getCallBack()?.refreshUiAndHide(false)
                  back(true)
                })
    }

    private fun testHeartBeat(back: (Boolean) -> Unit) {
        // Only a reply whose "status" field equals "0" counts as alive. Any other value, or a
        // missing field, gives false without an error.
        MyRetrofit.createMstar.heartbeatStreamStatus()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    back(MstarUtils.bodyToMap(response)["status"] == "0")
                })
    }

    /**
     * These three wrappers read single settings through getStatus so they fit the step list
     * signature.
     */
    private fun getDeviceVideoResolution(back: (Boolean) -> Unit) = getStatus(Cmd.MOVIE_SIZE, back)

    private fun getDeviceCaptureTime(back: (Boolean) -> Unit) = getStatus(Cmd.VIDEO_FILE_DURATION, back)

    private fun getDeviceMicrophone(back: (Boolean) -> Unit) = getStatus(Cmd.CMD_MOVIE_AUDIO, back)

    /** 读取一个设置的当前值到 statusList */
    private fun getStatus(cmd: Cmd, back: (Boolean) -> Unit) {
        // A command with no key fails at once without a request. A reply missing that key leaves
        // the cached value and still reports true.
        val key = cmd.getCmd(1) ?: return back(false)
        MyRetrofit.createMstar.getProperty(key)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    MstarUtils.bodyToMap(response)[key]?.let { CamUtils.setStatusValue(key, it) }
                    back(true)
                })
    }

    /**
     * 获取菜单xml
     */
    private fun cammenu(back: (Boolean) -> Unit) {
        // The menu is fetched with the createNvt client by full URL built from getBaseUrl. The
        // parsed result is cached on mStartInfo, and the get*Data list builders read that cache
        // first.
        val cammenu = getBaseUrl()+"/Camera.Menu.menuXML"
        MyRetrofit.createNvt.cammenu_S(cammenu).compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { xmlCommenu ->
                    DeviceManege.getNowDevice()?.mStartInfo?.mstarXmlCommenu = xmlCommenu
                    back(true)
                })
    }

    override fun systemReset(back: (Boolean) -> Unit) {
        // Success is reported on any reply; no cached state is cleared here.
        MyRetrofit.createMstar.systemReset()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->

                    back(true)
                })
    }




    /**
     * 预览时的声音开关，与录像声音开关共用
     */
    override fun changeAudioPreview(isOpen: Boolean, back: (Boolean) -> Unit) {
        // The camera has one audio switch, so preview audio goes through the same command as
        // recording audio.
        changeAudio(isOpen,back)
    }

    /**
     * 录像时的声音开关
     */
    override fun changeAudio(isOpen: Boolean, back: (Boolean) -> Unit) {
        // back(true) runs before the "ON" or "OFF" value is cached, so a callback that calls
        // isOpenMic sees the old state.
        val status = if (isOpen) "ON" else "OFF"
        MyRetrofit.createMstar.changeAudio(status)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->back(false) }, onNext = { response ->
                    back(true)
                    CamUtils.setStatusValue(Cmd.CMD_MOVIE_AUDIO.getCmd(1), status)
                })
    }

    /**
     * 设置音量大小
     */
    override fun setVolume(value: String, linter: (Boolean) -> Unit) {
        // Nothing is cached for the volume; the callback only reflects whether the camera
        // answered.
        MyRetrofit.createMstar.setVolume(value)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> linter(false) }, onNext = { response ->

                    linter(true)
                })
    }

    /**
     * timewatermark
     */
    override fun setTimeWatermark(checked: Boolean, back: (Boolean) -> Unit) {
        // On success "ON" or "OFF" is cached under the watermark key.
        val parm =if (checked) "ON" else "OFF"
        MyRetrofit.createMstar.setTimeWatermark(parm)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.TIME_WATERMARK.getCmd(1), parm)
                    back(true)
                })
    }

    override fun flip(back: ((Boolean) -> Unit)?) {
        // Flip is not supported for this camera, so the callback always gets false.
        back?.invoke(false)
    }


    /**
     * Setters from here on share one pattern: send the index, and on success cache it in
     * statusList under the matching command key before reporting true. A failure leaves the cache
     * untouched.
     */
    override fun setResolution(index: String, back: (Boolean) -> Unit) {

        MyRetrofit.createMstar.setResolution(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.MOVIE_SIZE.getCmd(1), index)
                    back(true)
                })

    }


    override fun setVideoFileDuration(index: String, back: (Boolean) -> Unit) {

        MyRetrofit.createMstar.setVideoFileDuration(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.VIDEO_FILE_DURATION.getCmd(1), index)
                    back(true)
                })

    }

    override fun setMirror(index: String, back: (Boolean) -> Unit) {

        MyRetrofit.createMstar.setMirror(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.MIRROR_FLIP.getCmd(1), index)
                    back(true)
                })

    }


    override fun setLightSource(index: String, back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.setFlicker(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.LIGHT_SOURCE.getCmd(1), index)
                    back(true)
                })

    }

    override fun setSensing(index: String, back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.setSensor(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.COLLISION_SENSING.getCmd(1), index)
                    back(true)
                })
    }

    override fun setSpeed(index: String, back: (Boolean) -> Unit) {
        // The speed-unit command may list several "#"-separated keys. The first key already
        // present in statusList is used for caching, or null when none is.
        var sensorStatus = Cmd.SPEED_UNIT.getCmd(1)?.split("#")?.firstOrNull {
            DeviceManege.getNowDevice()?.statusList?.containsKey(it) ?: false
        }
        // The property name in the query depends on the model: "F8" gets "SpeedUnit" and every
        // other model gets "SpeedUint".
        val query="/cgi-bin/Config.cgi?action=set&property=${if (DeviceManege.getNowDevice()?.model == "F8") "SpeedUnit" else "SpeedUint"}&value=$index"
        MyRetrofit.createMstar.setSpeed(query)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(sensorStatus, index)
                    back(true)
                })
    }




    /**
     * 12/24小时制
     */
    override fun setHoursType(isOpen:Boolean,back: (Boolean) -> Unit) {

        // "24H" or "12H" is sent and cached under the hour-type key.
        val mode =if (isOpen) "24H" else "12H"
        MyRetrofit.createMstar.setHoursType(mode)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.HOUR_TYPE.getCmd(1), mode)
                    back(true)
                })
    }

    /**
     * The index argument is not sent. The request goes through a separately built client of the
     * GENERATE_TYPE_LONG_ALL type instead of the cached one.
     */
    override fun formatMemory(index: String?) {
        TangRestMStar(BaseRest.GENERATE_TYPE_LONG_ALL,getBaseUrl()).create(MStarApi::class.java).formatMemory()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> getCallBack()?.formatMemoryBack(false) }, onNext = { response ->
                    total=DeviceManege.getNowDevice()?.statusList?.get(Cmd.SD_CARD_TOTAL.getCmd(1))
                    getCallBack()?.formatMemoryBack(true)
                })

    }



    override fun getDiskFreeSpace(back: ((Boolean) -> Unit)?) {
        // Both the total and remaining values fall back to total when missing. With total still at
        // its default "0", a reply lacking both stores "0" for each. The non-null assertions throw
        // if either command has no key.
        MyRetrofit.createMstar.getDiskFreeSpace()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back?.invoke(false)  }, onNext = { response ->
                    val statusMap = MstarUtils.bodyToMap(response)
                    DeviceManege.getNowDevice()?.statusList?.let { statusList ->
                        statusList[Cmd.SD_CARD_TOTAL.getCmd(1)!!] = statusMap[Cmd.SD_CARD_TOTAL.getCmd(1)]?: total?:""
                    }
                    DeviceManege.getNowDevice()?.statusList?.let { statusList ->
                        statusList[Cmd.SD_CARD_REMAIN.getCmd(1)!!] = statusMap[Cmd.SD_CARD_REMAIN.getCmd(1)]?: total?:""
                    }
                    back?.invoke(true)
                })
    }


    /**
     * After the camera accepts the new SSID it is stored locally, then Wi-Fi is restarted. That
     * restart reports true on both outcomes, so a successful set always ends in back(true).
     */
    override fun changeSsid(ssid: String, back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.setSsid(ssid)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->
                    back(false)
                }, onNext = { response ->
                    DeviceManege.getNowDevice()?.ssid = ssid
                    reconnectWifi(back)
                })
    }

    private fun reconnectWifi(back: (Boolean) -> Unit) {
        // Both the error and the success path report true to the caller.
        MyRetrofit.createMstar.reconnectWifi()
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable,  { throwable ->
                    back(true)
                }, onNext = { response ->
                    back(true)
                })
    }

    /**
     * Unlike changeSsid, the new password is also persisted with saveDevice before the Wi-Fi
     * restart.
     */
    override fun changePass(pass: String, back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.setPass(pass)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->
                    back(false)
                }, onNext = { response ->
                    DeviceManege.getCameraInfo()?.wifiPassword = pass
                    DeviceManege.saveDevice(DeviceManege.getCameraInfo())
                    reconnectWifi(back)
                })
    }



    /**
     * With a menu XML, options come from the "VIDEO RESOLUTION" menu. Each label is the item id up
     * to and including the first "P", paired with the full id. "1080P30" gives "1080P", and an id
     * without "P" gives an empty label. A missing menu or item list returns null.
     */
    override fun getQualityData(): ArrayList<Option>? {
        var list: ArrayList<Option>? = null
        val xmlCommenu = DeviceManege.getNowDevice()?.mStartInfo?.mstarXmlCommenu
        if (xmlCommenu != null) {
            val arrayList = xmlCommenu.menus?.firstOrNull {
                "VIDEO RESOLUTION" == it.title
            }?.items
            arrayList?.forEach {
                // The list is created lazily on the first item, so an empty menu yields null
                // rather than an empty list.
                if (list == null || list!!.isEmpty()) {
                    list = ArrayList()
                }
                list?.add(Option(it.id?.substring(0, (it.id ?: "").indexOf("P") + 1), it.id))
            }
        } else {
            // Without a menu XML, defaults come from CamUtils by MStar firmware version, with a
            // flag that is true only when rear status is exactly "OFF".
            val rearStarus = DeviceManege.getNowDevice()?.statusList?.get(Cmd.REAR_STARUS.getCmd(1))
            val fw = DeviceManege.getNowDevice()?.mStartInfo?.mStarFWVersion
            list = CamUtils.getMStarDefaultParameters(fw, rearStarus == "OFF")
        }
        return list
    }

    /**
     * 循环录像时长
     */
    override fun getDurationData():ArrayList<Option>?{
        // Same menu-first, defaults-second pattern, using the "LOOPING VIDEO" menu and pairing
        // each item's value with its id.
        var list: ArrayList<Option> ? = null
        val xmlCommenu = DeviceManege.getNowDevice()?.mStartInfo?.mstarXmlCommenu
        if (xmlCommenu != null) {
            val arrayList = xmlCommenu.menus?.firstOrNull {
                "LOOPING VIDEO" == it.title
            }?.items
            arrayList?.forEach {
                if (list == null || list!!.isEmpty()) {
                    list = ArrayList()
                }
                list?.add(Option(it.value, it.id))
            }
        } else {
            val fw = DeviceManege.getNowDevice()?.mStartInfo?.mStarFWVersion
            list=CamUtils.getMStarDefaultRecordingDuration(getContext(),fw)
        }
        return list
    }

    /**
     * 镜像
     */
    override fun getMirror(): ArrayList<Option>? {
        // Returns null once the weakly held context is gone; otherwise the fixed mirror options
        // from GetData are used.
        if (getContext() == null) {
            return null
        }
        return GetData.getMirror_S(getContext()!!)
    }


    override fun getLanguage(): ArrayList<Option>? {
        if (getContext() == null) {
            return null
        }
        // Language options depend on the current model.
        return GetData.getLanguage_S(getContext()!!,DeviceManege.getNowDevice()?.model)
    }


    /**
     * Menu-first lookup under the "Flicker" title, falling back to GetData's fixed light source
     * list.
     */
    override fun getLightSource(): ArrayList<Option>? {
        var list: ArrayList<Option> ? = null
        val xmlCommenu = DeviceManege.getNowDevice()?.mStartInfo?.mstarXmlCommenu
        if (xmlCommenu != null) {
            val arrayList = xmlCommenu.menus?.firstOrNull {
                "Flicker" == it.title
            }?.items
            arrayList?.forEach {
                if (list == null || list!!.isEmpty()) {
                    list = ArrayList()
                }
                list?.add(Option(it.value, it.id))
            }
        } else {
            list=GetData.getLightSourceData_S()
        }
        return list
    }

    /**
     * The labels for G-sensor items are produced from their ids by ValueConversionUtils, which
     * needs the context, so a collected context yields null.
     */
    override fun getSensingData(): ArrayList<Option>? {
        if (getContext() == null) {
            return null
        }
        var list: ArrayList<Option> ? = null
        val xmlCommenu = DeviceManege.getNowDevice()?.mStartInfo?.mstarXmlCommenu
        if (xmlCommenu != null) {
            val arrayList = xmlCommenu.menus?.firstOrNull {
                "GSensor" == it.title
            }?.items
            arrayList?.forEach {
                if (list == null || list!!.isEmpty()) {
                    list = ArrayList()
                }
                list?.add(Option(it.id,ValueConversionUtils.collisionSensingText_S(it.id,getContext()!!)))
            }
        } else {
            list=GetData.getGSensorData_S(getContext()!!)
        }
        return list
    }

    /**
     * The menu title checked is "SpeedUint", and the labels come from ValueConversionUtils.
     */
    override fun getSpeedData(): ArrayList<Option>? {
        if (getContext() == null) {
            return null
        }
        var list: ArrayList<Option> ? = null
        val xmlCommenu = DeviceManege.getNowDevice()?.mStartInfo?.mstarXmlCommenu
        if (xmlCommenu != null) {
            val arrayList = xmlCommenu.menus?.firstOrNull {
                "SpeedUint" == it.title
            }?.items
            arrayList?.forEach {
                if (list == null || list!!.isEmpty()) {
                    list = ArrayList()
                }
                list?.add(Option(it.id,ValueConversionUtils.speedText_S(it.id,getContext()!!)))
            }
        } else {
            list=GetData.getSpeedData_S(getContext()!!)
        }
        return list
    }

    /**
     * The fallback takes the second element of the pair returned by
     * CamUtils.getMStarDefaultParking for the current firmware version.
     */
    override fun getTimelapsePowerOff(): ArrayList<Option>? {
        if (getContext() == null) {
            return null
        }
        var list: ArrayList<Option> ? = null
        val xmlCommenu = DeviceManege.getNowDevice()?.mStartInfo?.mstarXmlCommenu
        if (xmlCommenu != null) {
            val arrayList = xmlCommenu.menus?.firstOrNull {
                "Timelapse time" == it.title
            }?.items
            arrayList?.forEach {
                if (list == null || list!!.isEmpty()) {
                    list = ArrayList()
                }
                list?.add(Option(it.value, it.id))
            }
        } else {
            val fw = DeviceManege.getNowDevice()?.mStartInfo?.mStarFWVersion
            list = CamUtils.getMStarDefaultParking(getContext(), fw).second
        }
        return list
    }

    /**
     * Timelapse and parking setters follow the send-then-cache pattern, each under its own command
     * key.
     */
    override fun setTimelapsePowerOff(index: String, back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.setTimelapsePowerOff(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.TIMELAPSE_POWER_OFF.getCmd(1), index)
                    back(true)
                })
    }

    override fun setTimelapse(index: String, back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.setTimelapse(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.TIMELAPSE.getCmd(1), index)
                    back(true)
                })
    }

    override fun setParkingGuard(index: String, back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.setParkingGuard(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.PARKING_GUARD.getCmd(1), index)
                    back(true)
                })
    }

    override fun setParkingMonitor(index: String, back: (Boolean) -> Unit) {
        MyRetrofit.createMstar.setParkingMonitor(index)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    CamUtils.setStatusValue(Cmd.PARKING_MONITOR.getCmd(1), index)
                    back(true)
                })
    }

    override fun modeChangePlayback(isEnter: Boolean, back: (Boolean) -> Unit) {
        // "enter" or "exit" is sent for playback mode, and success follows any reply.
        val mode = if(isEnter){"enter"}else{"exit"}
        MyRetrofit.createMstar.modeChangePlayback(mode)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response ->
                    back(true)
                })
    }


    /**
     * Starts the listing chain at front "Normal" with an empty list. The back parameter is never
     * invoked; the result arrives later through fileListBack from dealList_S.
     */
    override fun getFileList(back: (Boolean) -> Unit) {
        getFileList_S(true,0,ArrayList<XMLFile_S>())
    }

    private fun getFileList_S(isFront: Boolean,fileType: Int, listFile: ArrayList<XMLFile_S>) {
        // "dir" addresses the front camera and "reardir" the rear. fileType 0..2 map to Normal,
        // Photo and Event, and any other value, 3 in practice, maps to Parking.
        val fileParm =if(isFront){ "dir" }else{"reardir"}
        var type=when(fileType){
            0->"Normal"
            1->"Photo"
            2 -> "Event"
            else->"Parking"
        }

        // A request error still advances the chain, so one failing category does not stop the
        // listing. The reply is parsed on the data-processing executor.
        TangRestMStar(BaseRest.GENERATE_TYPE_LONG_ALL,getBaseUrl()).create(MStarApi::class.java).getFileList(fileParm,type)
                .compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->
                    getFileListForProperty(this,listFile,isFront,type,fileType)
                }, onNext = { response ->
                    getDataProcessingExecutor().execute {
                        var xmlInfo: String? = null
                        xmlInfo = response.body()?.string()
                        if (xmlInfo != null) {
                            try {
                                val serializer = Persister()
                                val fileInfo = serializer.read(
                                    XmlNormalListData_S::class.java,
                                    xmlInfo
                                )
                                if (!fileInfo.items.isNullOrEmpty()) {
                                    // Each entry is tagged with its category and directory
                                    // parameter. dealList_S relies on the type for filtering and
                                    // on the action for rear markers.
                                    fileInfo.items?.forEach {
                                        it.type = fileType
                                        it.action = fileParm
                                    }
                                    listFile.addAll(fileInfo.items!!)
                                }
                            } catch (e: Exception) {
                                // XML解析异常，记录异常信息和原始数据，继续执行
                                LogUtil.e(TAG, "XML parsing error: ${e.message}", e)
                                LogUtil.e(TAG, "XML data to parse: $xmlInfo")
                            }
                        }
                        getFileListForProperty(this,listFile,isFront,type,fileType)
                    }
                })
    }

    /**
     * Order of the eight requests: front Normal, rear Normal, front Photo, rear Photo, front
     * Event, rear Event, front Parking, rear Parking, then dealList_S. Each front request is
     * followed by the rear request of the same category.
     */
    private fun getFileListForProperty(cam: MStarCam, listFile: ArrayList<XMLFile_S>, isFront: Boolean, type: String, fileType: Int) {
        when (type) {
            "Normal" -> {
                //前摄 普通
                if (isFront) {
                    cam.getFileList_S(false, fileType,listFile)
                } else {
                    //1 photo 2 event 3 park
                    cam.getFileList_S(true, 1,listFile)
                }

            }

            "Event" -> {
                //前摄 Event
                if (isFront) {
                    cam.getFileList_S(false, fileType,listFile)
                } else {
                    cam.getFileList_S(true, 3,listFile)
                }
            }

            "Photo" -> {
                //前摄 Photo
                if (isFront) {
                    cam.getFileList_S(false, fileType,listFile)
                } else {
                    cam.getFileList_S(true, 2,listFile)
                }
            }

            else -> {
                //前摄 Parking
                if (isFront) {
                    cam.getFileList_S(false, fileType,listFile)
                } else {
                    cam.dealList_S(listFile)
                }
            }

        }
    }

    /**
     * Runs on the data-processing executor and sends the converted list to the callback from that
     * thread, with no error path.
     */
    fun dealList_S(listFile: List<XMLFile_S>?) {
        getDataProcessingExecutor().execute {
            val listAll = ArrayList<AllFile>()
                listFile?.forEach {
                    // 非照片类型只保留视频，照片类型只保留图片
                    if (!CoreUtils.isVideo(it.name) && it.type != 1) {
                        return@forEach
                    }
                    if (!CoreUtils.isImage(it.name) && it.type == 1) {
                        return@forEach
                    }

                    val innerList = AllFile()
                    innerList.file = XMLFile()
                    it.let { it1 ->
                        innerList.file?.fpath =it1.name
                        // The display name is the part after the last "/", so "/SD/Normal/A.MP4"
                        // gives "A.MP4". The time is reformatted between TimeUtil's two formats
                        // before the timestamp is derived from it.
                        innerList.file?.name =it1.name?.substringAfterLast('/')
                        innerList.file?.size =it1.size

                        innerList.file?.time =
                            TimeUtil.strToStr(it.time, TimeUtil.getSimpleDateFormatAll(), TimeUtil.getSimpleDateFormat())
                        innerList.file?.timestamp = TimeUtil.convertToTimestamp(innerList.file?.time)
                    }

                    innerList.file?.type = it.type

                    //设备端没给记录类型，根据文件名判断
                    if(it.name?.contains("_T.")==true){
                        innerList.file?.type = 2
                    }else if(it.name?.contains("[P") == true){
                        innerList.file?.type = 2
                    }else if(it.name?.contains("PARKING") == true){
                        innerList.file?.type = 2
                    }

                    // Front or rear markers are derived from the directory parameter each entry
                    // was tagged with.
                    innerList.file?.fIBmarkings  = MstarUtils.rearMarkers(it.action)
                    listAll.add(innerList)
                }

            getCallBack()?.fileListBack(true, listAll)
        }

    }

    override fun deleteFile(path: String) {
        // The camera expects "$" in place of "/". For example "/SD/Normal/A.MP4" becomes
        // "$SD$Normal$A.MP4". The success callback receives the original path.
        val fileName = path.replace("/", "\$")
        var query = getBaseUrl() + "/cgi-bin/Config.cgi?action=del&property=" + fileName

        MyRetrofit.createMstar.deleteFile(query).compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->
                    getCallBack()?.hideNotifyOrSubmitList(true)
                }, onNext = { response ->
                    getCallBack()?.deleteSuccess(path)
                })
    }

    override fun loadGpsFile(filePath: String?, back: (String?, ArrayList<GpsInfo>?) -> Unit) {
        // Missing path or context reports (null, null) at once, without any download.
        if (filePath == null || getContext() == null) {
            back(null, null)
            return
        }

        try {
            val gpsPath = FileUtils.getGpsPath(getContext()!!)
            // The local file is named after the remote one with its extension replaced by NMEA, so
            // ".../A.MP4" becomes "A.NMEA" in the GPS folder. A name with no "." throws on
            // substring, which the catch turns into (null, null).
            var name =filePath.substring(filePath.lastIndexOf("/") + 1);

            name =name.substring(0, name.lastIndexOf(".")) + "." + "NMEA"

            val gpsFile = File(gpsPath, name)
            loadNMEA(filePath, gpsFile) { loadGps ->
                if (loadGps) {

                    // Parsing runs on mExecutorService, so back is called from that worker thread,
                    // not the thread that started the download.
                    mExecutorService.execute {
                        val gpsInfoFile = FileReadGpsUtil.fileNMEAToGpsInfo(gpsFile)

                        back(gpsFile.absolutePath, gpsInfoFile)
                    }
                } else {
                    back(null, null)
                    //删除本地失败的GPS文件
                    com.tang.core.utils.FileUtils.deleteFile(gpsFile)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "下载解析gps失败：$e")
            back(null, null)
        }

    }
    private fun loadNMEA(filePath:String, localFile: File, back: (Boolean) -> Unit) {
        val  downLoad = DownLoadManager()
        // Everything after the first backslash is taken, with backslashes turned into "/". A path
        // without backslashes is used unchanged, so "/SD/Normal/A.MP4" becomes the base URL plus
        // "/SD/Normal/A.NMEA".
        var url =filePath.substringAfter("\\").replace("\\","/")
        url=getBaseUrl()+url

        val queryUrl = url.substring(0, url.lastIndexOf(".")) + "." + "NMEA"

        // 确保queryUrl包含协议头
        if (queryUrl.isNullOrEmpty() || !queryUrl.startsWith("http")) {
            LogUtil.e(TAG, "无效的queryUrl，需包含http/https协议头: $queryUrl")
            back(false)
            return
        }

        LogUtil.i("downLoad", "下载gps信息，queryUrl:" + queryUrl)
        downLoad.download(queryUrl, localFile.path, object : OnDownloadListener {
            override fun onDownloadSuccess() {
                back(true)
            }

            // Progress is not reported; only the final success or failure reaches back.
            override fun onDownloading(totalBytesRead: Long, contentLength: Long, done: Boolean) {

            }

            // A failed download reports false and removes the partial local file.
            override fun onDownloadFailed(error: Exception) {
                back(false)
                //删除本地失败的GPS文件
                com.tang.core.utils.FileUtils.deleteFile(localFile)
            }
        })
    }






    private fun otaMode(back: (Boolean) -> Unit) {
        // Puts the camera in OTA mode; success follows any reply.
        MyRetrofit.createMstar.otaMode().compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable -> back(false) }, onNext = { response -> back(true) })

    }

    private fun OTAUpdate(filePath: String,back: (Boolean) -> Unit) {
        // Sends the firmware file path for OTA update; the reply body is not read.
        MyRetrofit.createMstar.OTAUpdate(filePath).compose(RxSchedulers.compose())
                .subscribeOf(compositeDisposable, { throwable ->
                    back(false)
                }, onNext = { response -> back(true)
                })
    }




}
