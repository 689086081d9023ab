/*
 * Drives one camera model over HTTP: finding it, running the connection handshake, reading and
 * changing settings, listing and deleting recorded files, formatting storage and uploading
 * firmware. Most operations are a single request through MyRetrofit.createYizhi. Its first lambda
 * reports false. Its reply lambda writes results into the shared CameraInfo held by DeviceManege,
 * or into the CamUtils status cache, and then reports true. findCam has to succeed first, because
 * it installs the CameraInfo that connectCam's steps fill in order and that enterRecorder and
 * exitRecorder guard with a flag. The settings pickers read option lists from the menu list stored
 * by getMenuItem, and the setters write the chosen key back through setParamValue.
 */
package com.tang.main.device

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.tang.common.downupload.OnUploadListener
import com.tang.common.downupload.UploadManager
import com.tang.common.extensions.subscribeOf
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.ToastUtils
import com.tang.core.base.BaseRest
import com.tang.core.base.TangRestYizhi
import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.Option
import com.tang.core.data_cam.XMLFile
import com.tang.core.data_cam.yizhidata.MenuListBean
import com.tang.core.utils.CoreUtils
import com.tang.core.wifi.MWifiManager
import com.tang.main.MyRetrofit
import com.tang.main.YizhiApi
import com.tang.main.data_cam.yizhidata.YizhiAlbumBeanItem
import com.tang.main.heartbeat.HeartbeatHandler
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp
import java.io.File
import java.lang.ref.WeakReference
import java.util.TimeZone

class YizhiCam : BaseCamera {
    private val TAG = "YizhiCam"

    /**
     * Built on first use, which is the first call to pushFw, the only place that uses it.
     */
    private val uploadManager by lazy {
        UploadManager()
    }

    /**
     * Held weakly so this object does not keep the screen or the context alive. Every use goes
     * through the nullable getters below, so once a reference is collected, callback calls are
     * skipped and string lookups yield null.
     */
    private var mIView: WeakReference<CamBaseCallBack>? = null
    private var mContext: WeakReference<Context>? = null

    private val context: Context? get() = mContext?.get()
    private val callBack: CamBaseCallBack? get() = mIView?.get()

    /**
     * Leaves both weak references null, so context and callBack always return null for instances
     * built this way.
     */
    constructor()

    constructor(mContext: Context?, mIView: CamBaseCallBack?) : this() {
        this.mIView = WeakReference(mIView)
        this.mContext = WeakReference(mContext)
    }

    /**
     * Uses the URL stored on the current device, and falls back to the default camera IP when
     * there is no device or its baseUrl is null.
     */
    private fun getBaseUrl(): String {
        return DeviceManege.getNowDevice()?.baseUrl ?: CameraIp.getYizhiDefaultIp()
    }

    /**
     * Probes the default IP with the video URL request, using a client built directly by
     * TangRestYizhi. MyRetrofit.resetCreateYizhi runs first on both outcomes. On success the
     * CameraInfo is installed before the stream URL, transport and port are written, and then back
     * receives true.
     */
    override fun findCam(cameraInfo: CameraInfo?, back: ((Boolean) -> Unit)) {
        LogUtil.d(TAG, "亿智开始连接 connect")
        TangRestYizhi.setBaseUrl(CameraIp.getYizhiDefaultIp())
            .create(YizhiApi::class.java)
            .getVideoUrl_Y()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                MyRetrofit.resetCreateYizhi()
                back.invoke(false)
            }) {
                MyRetrofit.resetCreateYizhi()

                // Must run before the three writes below, because they go through getCameraInfo
                // and are skipped while it is null.
                createDeviceInfo(cameraInfo)
                DeviceManege.getCameraInfo()?.movieUrl = it.rtsp
                DeviceManege.getCameraInfo()?.over = it.transport
                DeviceManege.getCameraInfo()?.yizhiInfo?.post = it.port

                back.invoke(true)
            }
    }

    /**
     * Installs either the given CameraInfo or a new one as the current camera, then stamps
     * connection state on it. SSID and BSSID from the phone's Wi-Fi are copied only when
     * non-empty, so an existing device otherwise keeps its stored values. getCameraInfo later
     * overwrites both with what the camera itself reports. isEnterRecorder is cleared, so the last
     * step of connectCam sends its request on every new connection.
     */
    private fun createDeviceInfo(camInfo: CameraInfo?) {
        camInfo.run {
            if (this == null){
                val newCameraInfo = CameraInfo()
                LogUtil.d(TAG, "创建新设备对象")
                DeviceManege.setCameraInfo(newCameraInfo)
            }else{
                LogUtil.d(TAG, "使用老设备对象")
                DeviceManege.setCameraInfo(camInfo)
            }

            MWifiManager.getSsid()?.let {
                if (!TextUtils.isEmpty(it)) {
                    DeviceManege.getCameraInfo()?.ssid = it
                }
            }
            MWifiManager.getBssid()?.let {
                if (!TextUtils.isEmpty(it)) {
                    DeviceManege.getCameraInfo()?.bssid = it
                }
            }

            DeviceManege.getCameraInfo()?.isLine = true
            DeviceManege.getCameraInfo()?.lastConnectTime = System.currentTimeMillis()
            DeviceManege.getCameraInfo()?.deviceProvider = 3
            DeviceManege.getCameraInfo()?.baseUrl = CameraIp.getYizhiDefaultIp()
            // Only the text before the first colon is kept, so a property value such as host:8080
            // becomes host. The property name and the fallback value are used exactly as written.
            DeviceManege.getCameraInfo()?.baseIp = System.getProperty("regtiger.cam.yizhi", "192.168.169.1").substringBefore(':')
            DeviceManege.getCameraInfo()?.yizhiInfo?.isEnterRecorder = false
        }
    }

    /**
     * Hands a fixed list of callback-taking steps to executeSteps, starting at index 0. The order
     * is: device info, timezone, clock, capabilities, product info, menu, status, recording flag,
     * storage, and finally recorder registration. The lambda adapts getParamValue, which needs a
     * parameter name, to the one-argument shape the list requires. The menu list and status cache
     * filled here are what the pickers and isRecording read later.
     */
    override fun connectCam(back: (Boolean) -> Unit) {
        val steps = listOf<((Boolean) -> Unit) -> Unit>(
            this::getCameraInfo,
            this::setTimezone,
            this::setDeviceTime,
            this::getDeviceCapability,
            this::getProductInfo,
            this::getMenuItem,
            this::getDeviceStatus,
            { callback ->
                getParamValue("rec", callback)
            },
            this::getFlashMemoryCardStatusStatus,
            this::enterRecorder)
        executeSteps(steps, 0, true, back)
    }

    /**
     * Copies identity, firmware versions, Wi-Fi credentials and camera-channel counters from the
     * device reply. ssid and bssid replace the phone-side values stored by createDeviceInfo. The
     * camnum and curcamid kept here drive channel cycling in changeMultiCameras.
     */
    private fun getCameraInfo(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getCameraInfo_Y()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                DeviceManege.getCameraInfo()?.deviceId = it.uuid
                DeviceManege.getCameraInfo()?.otaVersion = it.otaver
                DeviceManege.getCameraInfo()?.firmwareVersion = it.softver

                DeviceManege.getCameraInfo()?.ssid = it.ssid
                DeviceManege.getCameraInfo()?.bssid = it.bssid

                DeviceManege.getCameraInfo()?.yizhiInfo?.camnum = it.camnum
                DeviceManege.getCameraInfo()?.yizhiInfo?.curcamid = it.curcamid
                DeviceManege.getCameraInfo()?.yizhiInfo?.wifireboot = it.wifireboot
                DeviceManege.getCameraInfo()?.wifiPassword = it.pwd


                back.invoke(true)
            }
    }

    private fun setTimezone(back: ((Boolean) -> Unit)) {
        val timeZone = TimeZone.getDefault()
        val offset = timeZone.getOffset(System.currentTimeMillis())
        // The offset includes any daylight saving in effect now, and integer division cuts it
        // toward zero to whole hours. UTC+5:30 is 19800000 ms and sends 5; UTC-3:30 sends -3.
        val hours = offset / (60 * 60 * 1000)
        MyRetrofit.createYizhi.setTimezone_Y(hours)
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                back.invoke(true)
            }
    }

    private fun setDeviceTime(back: ((Boolean) -> Unit)) {
        // The value from TimeUtil.getNowTimeToUs is sent as returned. The step reports false only
        // when the request fails.
        val nowTimeToUs = TimeUtil.getNowTimeToUs()
        MyRetrofit.createYizhi.setDeviceTime(nowTimeToUs!!)
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                back.invoke(true)
            }
    }

    private fun getDeviceCapability(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getDeviceCapability()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                // A null or empty capability string is skipped without failing the step. Only a
                // non-empty one reaches CamUtils.transformCapability.
                if (!TextUtils.isEmpty(it.value)) {
                    CamUtils.transformCapability(it.value!!)
                }
                back.invoke(true)
            }
    }

    private fun getProductInfo(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getProductInfo()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                // Model is read later by loadGpsFile, which skips GPS downloads for model a1.
                DeviceManege.getCameraInfo()?.model = it.model
                DeviceManege.getCameraInfo()?.sp = it.sp
                back.invoke(true)
            }
    }

    /**
     * Sends no request and reports false every time.
     */
    override fun flip(back: ((Boolean) -> Unit)?) {

        back?.invoke(false)
    }

    /**
     * Stores the whole menu list. Each picker method below searches this list by menu name, so
     * before this step they return an empty list or null.
     */
    override fun getMenuItem(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getMenuItem()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                DeviceManege.getCameraInfo()?.yizhiInfo?.menuList = it
                back.invoke(true)
            }
    }

    /**
     * Refreshes card state and free and total space. The same method backs getDiskFreeSpace and
     * the storage step of connectCam and getDeviceInfo.
     */
    private fun getFlashMemoryCardStatusStatus(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getFlashMemoryCardStatusStatus()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                // The status is inverted when stored. A device value of "0" becomes "1", and any
                // other value, including null, becomes "0". changeRecording sends its command only
                // when the current device holds "1".
                if (it.status == "0") {
                    DeviceManege.getCameraInfo()?.flashMemoryCardStatus = "1"
                } else {
                    DeviceManege.getCameraInfo()?.flashMemoryCardStatus = "0"
                }

                DeviceManege.getCameraInfo()?.yizhiInfo?.free = it.free
                DeviceManege.getCameraInfo()?.yizhiInfo?.total = it.total
                back.invoke(true)
            }
    }

    override fun getDeviceStatus(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getDeviceStatus()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                // Entries whose name or value is null or empty are skipped. Nothing is removed, so
                // keys absent from this reply keep whatever statusList already held.
                for (item in it!!) {
                    val name = item.name
                    if (TextUtils.isEmpty(name)) {
                        continue
                    }
                    val value = item.value
                    if (TextUtils.isEmpty(value)) {
                        continue
                    }

                    DeviceManege.getCameraInfo()?.statusList?.put(name!!, value!!)
                }
                back.invoke(true)
            }
    }

    override fun getLockVideoStatus(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getLockVideoStatus()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                // lock is called only for status "1". Any other status still reports success.
                if (it.status == "1") {
                    callBack?.lock()
                }
                back.invoke(true)
            }
    }

    /**
     * Reads the recording flag and then the recorded duration. The duration query runs whatever
     * the flag read returned, and only its result reaches back.
     */
    override fun getRecStatus(back: ((Boolean) -> Unit)) {
        getParamValue("rec") {
            getRecordingTime(back)
        }
    }

    /**
     * Generic parameter read. The reply is cached only when param equals the recording command
     * name, and a null value is stored as "1". Other parameters are fetched but not kept, and the
     * step still reports true.
     */
    private fun getParamValue(param: String, back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getParamValue_Y(param)
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                if (param == Cmd.CMD_RECORDING.getCmd(3)) {
                    CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(3), it.value ?: "1")
                }
                back.invoke(true)
            }
    }

    override fun getRecordingTime(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getRecDuration()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                // The duration string is parsed by CoreUtils.toInt and stored as recTimes on the
                // current device, not on getCameraInfo.
                DeviceManege.getNowDevice()?.recTimes = CoreUtils.toInt(it.duration)
                back.invoke(true)
            }
    }

    /**
     * Starts live view through the callback and reports true with no request; width and height are
     * not read.
     */
    override fun changeModeAndStartLive(width: Int?, height: Int?, back: ((Boolean) -> Unit)) {
        callBack?.startLive()
        back.invoke(true)
    }

    /**
     * The video URL request only serves as a round trip. Its failure and its reply both wait 1000
     * ms on a Handler, then start live view and report true. The reply's fields are not read.
     */
    override fun repay(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.getVideoUrl_Y()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                Handler().postDelayed({
                    callBack?.startLive()
                    back.invoke(true)
                }, 1000)
            }) {
                Handler().postDelayed({
                    callBack?.startLive()
                    back.invoke(true)
                }, 1000)
            }
    }

    /**
     * Sends the switch only when the current device's flashMemoryCardStatus is "1"; otherwise it
     * reports true with nothing sent. On success it shows a start or pause toast and caches the
     * new flag so isRecording changes at once. It then refreshes recTimes, reports true and asks
     * the callback to refresh the UI. The duration query's own result does not change that true.
     */
    override fun changeRecording(isOpen: Boolean, showToast: Boolean, back: ((Boolean) -> Unit)) {
        if (DeviceManege.getNowDevice()?.flashMemoryCardStatus != "1") {
            back.invoke(true)
            return
        }

        val s = if (isOpen) {
            "1"
        } else {
            "0"
        }
        setParamValue(Cmd.CMD_RECORDING.getCmd(3)!!, s) { bf ->
            if (!bf) {
                ToastUtils.showToast(context?.getString(R.string.operation_failed))
                back.invoke(bf)
            } else {
                val showToastS = if (!isOpen) {
                    context?.getString(R.string.recording_paused)
                } else {
                    context?.getString(R.string.recording_start)
                }

                ToastUtils.showToast(showToastS)

                CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(3), s)
                getRecordingTime {
                    back.invoke(true)
                    callBack?.refreshUiAndHide(false)
                }
            }
        }
    }

    override fun changeAudioPreview(isOpen: Boolean, back: ((Boolean) -> Unit)) {
        changeAudio(isOpen, back)
    }

    /**
     * Reports only whether the snapshot request got a reply; nothing from the reply is stored.
     */
    override fun takePhoto(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.snapshot()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                back.invoke(true)
            }
    }

    /**
     * False when the cached recording flag is null or empty; otherwise CamUtils.isOpen decides.
     */
    override fun isRecording(): Boolean {
        val statusValue = CamUtils.getStatusValue(Cmd.CMD_RECORDING.getCmd(3))
        return !statusValue.isNullOrEmpty() && CamUtils.isOpen(3, statusValue)
    }

    /**
     * Unlike isRecording, this passes the cached value to CamUtils.isOpen even when it is null or
     * empty.
     */
    override fun isOpenMic(): Boolean {
        val statValue = CamUtils.getStatusValue(Cmd.CMD_MOVIE_AUDIO.getCmd(3))
        return CamUtils.isOpen(3, statValue)
    }

    /**
     * Writes one named parameter and reports only whether the request got a reply. Callers update
     * the CamUtils cache themselves on true, so a failed write leaves cached settings untouched.
     */
    private fun setParamValue(param: String, value: String, back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.setParamValue(param, value)
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                back.invoke(true)
            }
    }

    override fun changeMultiCameras(source: String?, switchSuccessLocked: ((Boolean) -> Unit)?) {
        // Moves to the next camera channel: curcamid plus one, wrapping to 0 once it reaches
        // camnum. With camnum 3, channel 1 moves to 2 and channel 2 wraps to 0. The stored
        // curcamid changes only after the device accepts the switch, and the loading indicator is
        // hidden on both outcomes.
        val camnum = CoreUtils.toInt(DeviceManege.getNowDevice()?.yizhiInfo?.camnum)
        // 切换到下一路摄像头，超出数量后回到第一路
        var curcamid = CoreUtils.toInt(DeviceManege.getNowDevice()?.yizhiInfo?.curcamid) + 1
        if (curcamid >= camnum) {
            curcamid = 0
        }
        setParamValue(Cmd.MULTI_CHANNEL_CAMERA.getCmd(3)!!, curcamid.toString()) { b ->
            if (!b) {
                ToastUtils.showToast(context?.getString(R.string.operation_failed))
                callBack?.showOrHideLoading(false)
            } else {
                DeviceManege.getNowDevice()?.yizhiInfo?.curcamid = curcamid.toString()
                callBack?.showOrHideLoading(false)
            }
        }
    }

    /**
     * The request is skipped only when the flag is exactly true, so a null flag or a missing
     * yizhiInfo still sends it. The flag is set only after a reply, so a failed attempt can be
     * tried again.
     */
    override fun enterRecorder(back: ((Boolean) -> Unit)?) {
        if (DeviceManege.getCameraInfo()?.yizhiInfo?.isEnterRecorder == true) {
            LogUtil.e(TAG, "Cam已经注册了")
            back?.invoke(true)
            return
        }

        MyRetrofit.createYizhi.enterRecorder()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back?.invoke(false)
            }) {
                DeviceManege.getCameraInfo()?.yizhiInfo?.isEnterRecorder = true
                back?.invoke(true)
            }
    }

    /**
     * Same guard as enterRecorder but reversed: the skip needs the flag to be exactly false, so a
     * null flag still sends the exit request.
     */
    override fun exitRecorder(back: ((Boolean) -> Unit)?) {
        if (DeviceManege.getCameraInfo()?.yizhiInfo?.isEnterRecorder == false) {
            LogUtil.e(TAG, "Cam已经解注册了")
            back?.invoke(true)
            return
        }

        MyRetrofit.createYizhi.exitRecorder()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back?.invoke(false)
            }) {
                DeviceManege.getCameraInfo()?.yizhiInfo?.isEnterRecorder = false
                back?.invoke(true)
            }
    }

    /**
     * Tells the device to enter or leave its settings mode; only request success is reported.
     */
    override fun modeChangeSetting(isEnter: Boolean, back: ((Boolean) -> Unit)) {
        val value = if (isEnter) {
            "enter"
        } else {
            "exit"
        }
        MyRetrofit.createYizhi.setSetting(value)
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                back.invoke(true)
            }
    }

    /**
     * Shorter refresh of connectCam's data: camera info, storage and status, handed to
     * executeSteps in that order.
     */
    override fun getDeviceInfo(back: ((Boolean) -> Unit)) {
        val steps = listOf(
            this::getCameraInfo,
            this::getFlashMemoryCardStatusStatus,
            this::getDeviceStatus)
        executeSteps(steps, 0, true, back)
    }

    /**
     * Builds the resolution picker from the menu named by the resolution command. Each entry of
     * index becomes an option key, paired with the label at the same position in items. For index
     * [0, 1] and items [A, B] the result is Option(0, A), Option(1, B). The list is empty when
     * there is no device, no menu list or no matching menu.
     */
    override fun getQualityData(): ArrayList<Option> {
        val qualityData = ArrayList<Option>()

        var menuByName: MenuListBean? = null
        DeviceManege.getNowDevice()?.let { device ->
            device.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    menuByName = it.find { menuByName ->
                        menuByName.name == Cmd.MOVIE_SIZE.getCmd()
                    }
                }
            }
        }

        menuByName?.let {
            it.index?.forEachIndexed { index, key ->
                qualityData.add(Option(key, it.items?.get(index)))
            }
        }

        return qualityData
    }

    /**
     * Same positional pairing as getQualityData, for the video file duration menu.
     */
    override fun getDurationData(): ArrayList<Option> {
        val durationData = ArrayList<Option>()

        var menuByName: MenuListBean? = null
        DeviceManege.getNowDevice()?.let { device ->
            device.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    menuByName = it.find { menuByName ->
                        menuByName.name == Cmd.VIDEO_FILE_DURATION.getCmd()
                    }
                }
            }
        }

        menuByName?.let {
            it.index?.forEachIndexed { index, key ->
                durationData.add(Option(key, it.items?.get(index)))
            }
        }

        return durationData
    }

    /**
     * Same positional pairing as getQualityData, for the collision sensing menu.
     */
    override fun getSensingData(): ArrayList<Option> {
        val sensingData = ArrayList<Option>()

        var menuByName: MenuListBean? = null
        DeviceManege.getNowDevice()?.let { device ->
            device.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    menuByName = it.find { menuByName ->
                        menuByName.name == Cmd.COLLISION_SENSING.getCmd()
                    }
                }
            }
        }

        menuByName?.let {
            it.index?.forEachIndexed { index, key ->
                sensingData.add(Option(key, it.items?.get(index)))
            }
        }

        return sensingData
    }

    /**
     * Like every setter built on setParamValue, the cache is updated only after the device accepts
     * the value.
     */
    override fun setMirror(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.MIRROR.getCmd(3)!!, index) { bf ->
            if (!bf) {
                back.invoke(bf)
            } else {
                CamUtils.setStatusValue(Cmd.MIRROR.getCmd(3), index)
                back.invoke(true)
            }
        }
    }

    /**
     * Same positional pairing as getQualityData, for the speed unit menu.
     */
    override fun getSpeedData(): ArrayList<Option> {
        val speedData = ArrayList<Option>()

        var menu: MenuListBean? = null
        DeviceManege.getNowDevice()?.let { device ->
            device.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    menu = it.find { menuByName ->
                        menuByName.name == Cmd.SPEED_UNIT.getCmd()
                    }
                }
            }
        }

        menu?.let {
            it.index?.forEachIndexed { index, key ->
                speedData.add(Option(key, it.items?.get(index)))
            }
        }

        return speedData
    }

    override fun getTimelapsePowerOff(): ArrayList<Option>? {
        // The command string may list several menu names separated by #. When the string is null,
        // the key list holds that null alone.
        val keys = Cmd.TIMELAPSE_POWER_OFF.getCmd()?.split("#") ?: arrayListOf(Cmd.TIMELAPSE_POWER_OFF.getCmd())
        var power: MenuListBean? = null
        DeviceManege.getNowDevice()?.let { device ->
            power = device.yizhiInfo?.menuList?.find {
                keys.contains(it.name)
            }
        }
        // Options come from zip, keyed by index and labelled by items, so the result is as long as
        // the shorter list: items [A, B, C] with index [0, 1] gives two options. The result is
        // null when no menu matches or items is null, and an empty list when index is null.
        return power?.let { menu ->
            menu.items?.let {
                val indexList = menu.index ?: ArrayList()
                ArrayList(it.zip(indexList) { power, index -> Option(index, power) })
            }
        }
    }

    override fun setSensing(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.COLLISION_SENSING.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                CamUtils.setStatusValue(Cmd.COLLISION_SENSING.getCmd(3), index)
                back.invoke(true)
            }
        }
    }

    /**
     * The parameter name comes from the device's own status keys: the first key in statusList that
     * appears among the #-separated alternatives. When statusList is missing or holds none of
     * them, "parking_mode" is used. The same name is used for the cache update.
     */
    override fun setTimelapsePowerOff(index: String, back: ((Boolean) -> Unit)) {
        val keys = Cmd.TIMELAPSE_POWER_OFF.getCmd()?.split("#")
        var cmd: String? = null
        DeviceManege.getNowDevice()?.let {
            cmd = it.statusList?.keys?.firstOrNull { key ->
                keys?.contains(key) == true
            }
        }
        val timelapseKey = cmd ?: "parking_mode"
        setParamValue(timelapseKey, index) { bf ->
            if (!bf) {
                back.invoke(bf)
            } else {
                CamUtils.setStatusValue(timelapseKey, index)
                back.invoke(true)
            }
        }
    }

    override fun setVideoFileDuration(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.VIDEO_FILE_DURATION.getCmd(3)!!, index) { bf ->
            if (!bf) {
                back.invoke(bf)
            } else {
                CamUtils.setStatusValue(Cmd.VIDEO_FILE_DURATION.getCmd(3), index)
                back.invoke(true)
            }
        }
    }

    override fun setResolution(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.MOVIE_SIZE.getCmd(3)!!, index) { bf ->
            if (!bf) {
                back.invoke(bf)
            } else {
                CamUtils.setStatusValue(Cmd.MOVIE_SIZE.getCmd(3), index)
                back.invoke(true)
            }
        }
    }

    /**
     * Unlike most setters, a failure here also shows a toast and hides the loading indicator
     * before reporting false.
     */
    override fun setSpeed(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.SPEED_UNIT.getCmd(3)!!, index) { b ->
            if (!b) {
                ToastUtils.showToast(context?.getString(R.string.operation_failed))
                callBack?.showOrHideLoading(false)
                back.invoke(false)
            } else {
                CamUtils.setStatusValue(Cmd.SPEED_UNIT.getCmd(3), index)
                back.invoke(true)
            }
        }
    }

    /**
     * Shared by changeAudioPreview. The flag read by isOpenMic is cached only on success.
     */
    override fun changeAudio(isOpen: Boolean, back: ((Boolean) -> Unit)) {
        val value = if (isOpen) {
            "1"
        } else {
            "0"
        }
        setParamValue(Cmd.CMD_MOVIE_AUDIO.getCmd(3)!!, value) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                CamUtils.setStatusValue(Cmd.CMD_MOVIE_AUDIO.getCmd(3), value)
                back.invoke(true)
            }
        }
    }

    /**
     * The new password is stored and the device record saved before the Wi-Fi restart request is
     * sent.
     */
    override fun changePass(pass: String, back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.setWifi(pass)
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                DeviceManege.getCameraInfo()?.wifiPassword = pass
                DeviceManege.saveDevice(DeviceManege.getCameraInfo())

                reconnectWifi(back)
            }
    }

    /**
     * Both branches report true, so once the password was accepted the caller sees success
     * whatever this restart request returns.
     */
    private fun reconnectWifi(back: ((Boolean) -> Unit)) {
        MyRetrofit.createYizhi.wifireboot()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(true)
            }) {
                back.invoke(true)
            }
    }

    override fun getDiskFreeSpace(back: ((Boolean) -> Unit)?) {
        getFlashMemoryCardStatusStatus {
            back?.invoke(it)
        }
    }

    /**
     * HeartbeatHandler.formatSdCardIng stays set while the request runs and is cleared on both
     * outcomes before the callback hears the result. The request goes through its own
     * TangRestYizhi client, built for the current base URL with BaseRest.GENERATE_TYPE_LONG_ALL.
     * Success means result equals "0".
     */
    override fun formatMemory(index: String?) {
        HeartbeatHandler.formatSdCardIng = true
        TangRestYizhi(BaseRest.GENERATE_TYPE_LONG_ALL, getBaseUrl())
            .create(YizhiApi::class.java)
            .formatMemory()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                HeartbeatHandler.formatSdCardIng = false
                callBack?.formatMemoryBack(false)
            }) {
                HeartbeatHandler.formatSdCardIng = false
                callBack?.formatMemoryBack(it.result == "0")
            }
    }

    /**
     * Uses the same kind of separately built client as formatMemory; only request success is
     * reported.
     */
    override fun systemReset(back: ((Boolean) -> Unit)) {
        TangRestYizhi(BaseRest.GENERATE_TYPE_LONG_ALL, getBaseUrl())
            .create(YizhiApi::class.java)
            .systemReset()
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                back.invoke(true)
            }
    }

    /**
     * As in setTimelapsePowerOff, the parameter name is the first status key that matches one of
     * the #-separated watermark names, with "osd" as the fallback.
     */
    override fun setTimeWatermark(checked: Boolean, back: ((Boolean) -> Unit)) {
        val value = if (checked) "1" else "0"
        val osd = Cmd.TIME_WATERMARK.getCmd()?.split("#")
        var cmd: String? = null
        DeviceManege.getNowDevice()?.let {
            cmd = it.statusList?.keys?.firstOrNull { key ->
                osd?.contains(key) == true
            }
        }
        val osdKey = cmd ?: "osd"
        setParamValue(osdKey, value) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                CamUtils.setStatusValue(osdKey, value)
                back.invoke(true)
            }
        }
    }

    override fun setHoursType(isOpen: Boolean, back: ((Boolean) -> Unit)) {
        val str = if (isOpen) "1" else "0"
        setParamValue(Cmd.HOUR_TYPE.getCmd(3)!!, str) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                CamUtils.setStatusValue(Cmd.HOUR_TYPE.getCmd(3), str)
                back.invoke(true)
            }
        }
    }

    /**
     * Switches the device into or out of playback mode; only request success is reported.
     */
    override fun modeChangePlayback(isEnter: Boolean, back: ((Boolean) -> Unit)) {
        val mode = if (isEnter) {
            "enter"
        } else {
            "exit"
        }
        MyRetrofit.createYizhi.modeChangePlayback(mode)
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back.invoke(false)
            }) {
                back.invoke(true)
            }
    }

    /**
     * Starts the crawl at the first folder, page 0, with an empty accumulator. Results arrive
     * through callBack.fileListBack once dealList runs.
     */
    override fun getFileList(back: ((Boolean) -> Unit)) {
        getFileList(0, 0, ArrayList())
    }

    /**
     * Walks four folders in the order loop, event, emr and park, fetching each in pages of 100 and
     * appending to the shared listFile. Page n asks for entries n*100 through n*100+99, so page 2
     * asks for 200 to 299. After park, count reaches 4 and the collected list goes to dealList.
     */
    private fun getFileList(type: Int, start: Int, listFile: ArrayList<YizhiAlbumBeanItem>) {
        // A local copy, so incrementing it to pick the next folder leaves type itself unchanged.
        var count = type
        val folder = when (count) {
            0 -> "loop"
            1 -> "event"
            2 -> "emr"
            else -> "park"
        }
        val startI = start * 100
        val stopI = startI + 99

        TangRestYizhi(BaseRest.GENERATE_TYPE_LONG_ALL, getBaseUrl())
            .create(YizhiApi::class.java)
            .getfilelist(folder, startI, stopI)
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {

                // A failed request ends the current folder just as an empty page does, and the
                // crawl moves to page 0 of the next folder.
                fun deal() {
                    count++
                    if (count == 4) {
                        // 最后一个，处理数据
                        dealList(listFile)
                    } else {
                        getFileList(count, 0, listFile)
                    }
                }

                deal()
            }) {
                if (!it.isNullOrEmpty()) {
                    listFile.addAll(it)
                }

                // Any non-empty page leads to another page of the same folder, even one with fewer
                // than 100 entries. Only an empty or null reply ends the folder.
                if (!it.isNullOrEmpty()) {
                    // 翻页,量大需要翻页
                    getFileList(count, start + 1, listFile)
                } else {
                    // 处理数据
                    fun deal() {
                        count++
                        if (count == 4) {
                            // 最后一个，处理数据
                            dealList(listFile)
                        } else {
                            getFileList(count, 0, listFile)
                        }
                    }

                    deal()
                }
            }
    }

    /**
     * Same zip pairing as getTimelapsePowerOff for the volume menu, but read from getCameraInfo
     * instead of getNowDevice. Returns null when the menu or its items are missing.
     */
    override fun getSpeakerVolumeData(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.VOLUME.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    override fun setGpsCoordinates(checked: Boolean, back: ((Boolean) -> Unit)) {
        val value = if (checked) "1" else "0"
        // Toggles the GPS coordinates overlay and caches "1" or "0" on success.
        setParamValue(Cmd.GPS_OSD.getCmd(3)!!, value) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                CamUtils.setStatusValue(Cmd.GPS_OSD.getCmd(3), value)
                back.invoke(true)
            }
        }
    }

    /**
     * Same zip pairing as getSpeakerVolumeData, for the lane departure sensitivity menu.
     */
    override fun getLdwSensitivity(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.LDW_SENSITIVITY.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    override fun setLdwSensitivity(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.LDW_SENSITIVITY.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                CamUtils.setStatusValue(Cmd.LDW_SENSITIVITY.getCmd(3), index)
                back.invoke(true)
            }
        }
    }

    /**
     * Does nothing for a null or empty index. refreshUiAndHide(true) runs on both outcomes, and on
     * success it runs before the cache is updated.
     */
    override fun setSpeakerVolumeData(index: String?) {
        if (!index.isNullOrEmpty()) {
            setParamValue(Cmd.VOLUME.getCmd(3)!!, index) { b ->
                if (!b) {
                    ToastUtils.showToast(context?.getString(R.string.operation_failed))
                    callBack?.refreshUiAndHide(true)
                } else {
                    callBack?.refreshUiAndHide(true)
                    CamUtils.setStatusValue(Cmd.VOLUME.getCmd(3), index)
                }
            }
        }
    }

    /**
     * Same zip pairing as getSpeakerVolumeData, for the lane departure speed menu.
     */
    override fun getLdwSpeed(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.LDW_SPEED.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    /**
     * Here back runs before CamUtils.setStatusValue, the reverse of the order used in
     * setLdwSensitivity.
     */
    override fun setLdwSpeed(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.LDW_SPEED.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                back.invoke(true)
                CamUtils.setStatusValue(Cmd.LDW_SPEED.getCmd(3), index)
            }
        }
    }

    /**
     * Same zip pairing as getSpeakerVolumeData, for the forward collision sensitivity menu.
     */
    override fun getFcwSensitivity(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.FCW_SENSITIVITY.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    override fun setFcwSensitivity(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.FCW_SENSITIVITY.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                CamUtils.setStatusValue(Cmd.FCW_SENSITIVITY.getCmd(3), index)
                back.invoke(true)
            }
        }
    }

    override fun getFcwSpeed(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.FCW_SPEED.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    override fun setFcwSpeed(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.FCW_SPEED.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                back.invoke(true)
                CamUtils.setStatusValue(Cmd.FCW_SPEED.getCmd(3), index)
            }
        }
    }

    /**
     * Backed by the menu named by Cmd.FMW_SENSITIVITY, using the same zip pairing.
     */
    override fun getFrontCarStart(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.FMW_SENSITIVITY.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    override fun setFrontCarStart(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.FMW_SENSITIVITY.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                back.invoke(true)
                CamUtils.setStatusValue(Cmd.FMW_SENSITIVITY.getCmd(3), index)
            }
        }
    }

    /**
     * Backed by the menu named by Cmd.PCM_SENSITIVITY, using the same zip pairing.
     */
    override fun getPcwSensitivity(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.PCM_SENSITIVITY.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    override fun setPcwSensitivity(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.PCM_SENSITIVITY.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                back.invoke(true)
                CamUtils.setStatusValue(Cmd.PCM_SENSITIVITY.getCmd(3), index)
            }
        }
    }

    /**
     * Toggles the speed overlay. back runs before the cache update, as in setLdwSpeed.
     */
    override fun setSpeedWatermark(checked: Boolean, back: ((Boolean) -> Unit)) {
        val value = if (checked) "1" else "0"
        setParamValue(Cmd.SPEED_OSD.getCmd(3)!!, value) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                back.invoke(true)
                CamUtils.setStatusValue(Cmd.SPEED_OSD.getCmd(3), value)
            }
        }
    }

    /**
     * Same zip pairing as getSpeakerVolumeData, for the light source menu.
     */
    override fun getLightSource(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.LIGHT_SOURCE.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    override fun setLightSource(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.LIGHT_SOURCE.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                CamUtils.setStatusValue(Cmd.LIGHT_SOURCE.getCmd(3), index)
                back.invoke(true)
            }
        }
    }

    /**
     * Same zip pairing as getSpeakerVolumeData, for the fatigue alert menu.
     */
    override fun getFatigueAlertData(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.FATIGUE_ALERT.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    override fun setFatigueAlertData(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.FATIGUE_ALERT.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                back.invoke(true)
                CamUtils.setStatusValue(Cmd.FATIGUE_ALERT.getCmd(3), index)
            }
        }
    }

    /**
     * Same zip pairing as getSpeakerVolumeData, for the prompt tone menu.
     */
    override fun getPromptToneLanguage(): ArrayList<Option>? {
        return DeviceManege.getCameraInfo()?.let { cam ->
            cam.yizhiInfo?.let { yizhiInfo ->
                yizhiInfo.menuList?.let {
                    it.find { menuByName ->
                        menuByName.name == Cmd.PROMPT_TONE.getCmd()
                    }?.let { menu ->
                        menu.items?.let { items ->
                            val indexList = menu.index ?: ArrayList()
                            ArrayList(items.zip(indexList) { power, index -> Option(index, power) })
                        }
                    }
                }
            }
        }
    }

    override fun setPromptToneLanguage(index: String, back: ((Boolean) -> Unit)) {
        setParamValue(Cmd.PROMPT_TONE.getCmd(3)!!, index) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                back.invoke(true)
                CamUtils.setStatusValue(Cmd.PROMPT_TONE.getCmd(3), index)
            }
        }
    }

    override fun setMoveDetect(checked: Boolean, back: ((Boolean) -> Unit)) {
        val value = if (checked) "1" else "0"
        setParamValue(Cmd.MOVE_DETECT.getCmd(3)!!, value) { b ->
            if (!b) {
                back.invoke(b)
            } else {
                back.invoke(true)
                CamUtils.setStatusValue(Cmd.MOVE_DETECT.getCmd(3), value)
            }
        }
    }

    /**
     * Converts the collected pages into AllFile entries on the data-processing executor, then
     * hands the whole list to fileListBack from inside that task. Type "1" maps to 1. Type "2"
     * maps to 2 from emr or event, 3 from park and 0 from any other folder. Any other type leaves
     * XMLFile.type null and its fields unset, yet the entry is still added to the list.
     */
    private fun dealList(list: List<YizhiAlbumBeanItem>?) {
        getDataProcessingExecutor().execute {
            val fileList = ArrayList<AllFile>()

            list?.forEach { albumBean ->
                albumBean.files?.forEach {
                    val albumItem = AllFile()
                    val xmlItem = XMLFile()
                    albumItem.file = xmlItem

                    if (it.type == "1") {
                        // 图片
                        xmlItem.type = 1
                    } else if (it.type == "2") {
                        // 视频
                        if (albumBean.folder == "emr") {
                            xmlItem.type = 2
                        } else if (albumBean.folder == "park") {
                            xmlItem.type = 3
                        } else if (albumBean.folder == "event") {
                            xmlItem.type = 2
                        } else {
                            xmlItem.type = 0
                        }
                    }

                    if (xmlItem.type != null) {
                        xmlItem.fpath = it.name
                        // Keeps the text after the last slash, so a path ending in /loop/a.mp4
                        // gives a.mp4; a path with no slash is kept whole.
                        xmlItem.name = it.name?.substringAfterLast('/')
                        xmlItem.size = it.size
                        // createtimestr is reformatted from one TimeUtil format to another. The
                        // timestamp is derived from the reformatted text and left null when that
                        // text is null or empty.
                        xmlItem.time = TimeUtil.strToStr(it.createtimestr, TimeUtil.getSimpleDateFormat1US(), TimeUtil.getSimpleDateFormat())
                        xmlItem.timestamp = if (xmlItem.time.isNullOrEmpty()) {
                            null
                        } else {
                            TimeUtil.convertToTimestamp(xmlItem.time)
                        }
                        xmlItem.fIBmarkings = YizhiUtils.rearMarkers(it.name)
                    }

                    fileList.add(albumItem)
                }
            }

            callBack?.fileListBack(true, fileList)
        }
    }

    override fun deleteFile(path: String) {
        // The path is appended to the query string as given, and the full URL is passed to the API
        // call. A failure asks the callback to hide its notice or submit the list; success reports
        // the deleted path.
        val baseUrl = getBaseUrl() + "/app/deletefile?file=" + path
        MyRetrofit.createYizhi.deleteFile(baseUrl)
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                callBack?.hideNotifyOrSubmitList(true)
            }) {
                callBack?.deleteSuccess(path)
            }
    }

    override fun loadGpsFile(filePath: String?, back: ((String?, ArrayList<GpsInfo>?) -> Unit)) {
        // Skipped for a null path and for model a1, compared case-insensitively. A missing device
        // or model does not skip it, because Kotlin's nullable equals returns false there.
        if (filePath != null && DeviceManege.getNowDevice()?.model.equals("a1", true).not()) {
            try {
                // Drops everything up to the first backslash and turns the remaining backslashes
                // into slashes, so a\b\c.txt becomes b/c.txt under the base URL. Without a
                // backslash the whole path is kept.
                val substring = filePath.substringAfter("\\")
                val realUrl = substring.replace("\\", "/")
                val realStr = getBaseUrl() + "/" + realUrl

                // Download and parsing run later on the executor, so the catch below covers only
                // building the URL and submitting the task.
                getMExecutorService().execute {
                    val downloadParsedGpsFromDevice = CamUtils.downloadParsedGpsFromDevice(realStr)
                    back.invoke(null, downloadParsedGpsFromDevice)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "下载解析gps失败：$e")
                back.invoke(null, null)
            }
        } else {
            back.invoke(null, null)
            LogUtil.d(TAG, "a1不下载gps文件")
        }
    }

    override fun initPlayer() {

    }

    /**
     * Reports true once exitRecorder finishes, whatever its result.
     */
    override fun disconnect(back: ((Boolean) -> Unit)) {
        exitRecorder {
            back.invoke(true)
        }
    }

    override fun pushFw(file: File, back: ((Int, Int) -> Unit)) {
        super.pushFw(file, back)
        // The upload URL ends with the file's size in bytes.
        val url = getBaseUrl() + "/upload/mnt/sdcard/" + file.length()
        // Runs uploadFile on a new thread after super.pushFw. back receives (0, percent) for
        // progress, where 0.425 truncates to 42, then (1, 100) on success or (-1, 0) on failure.
        Thread {
            uploadManager.uploadFile(file,
                url,
                object : OnUploadListener {
                    override fun onUploadProgress(progress: Float) {
                        back.invoke(0, (progress * 100).toInt())
                    }

                    override fun onUploadSuccess() {
                        back.invoke(1, 100)
                    }

                    override fun onUploadFailed(error: Exception) {
                        back.invoke(-1, 0)
                    }
                })
        }.start()
    }
}
