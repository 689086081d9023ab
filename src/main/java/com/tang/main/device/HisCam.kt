/*
 * Drives a Wi-Fi dash camera over HTTP by implementing BaseCamera on top of HisApi endpoints,
 * RxJava subscriptions and the shared CameraInfo that DeviceManege holds. findCam runs first. It
 * discovers the preview camera id, creates or reuses the CameraInfo and resolves the RTSP channel;
 * connectCam, getDeviceStatus and getDeviceInfo then chain single-request steps through
 * executeSteps. Settings follow a capability-then-value pattern: capability lists fill
 * hisMenuHash, which getOption turns into dropdown items, while current values land in statusList.
 * File listing and GPS loading move parsing onto background executors and report results through
 * the weakly held CamBaseCallBack.
 */
package com.tang.main.device

import android.content.Context
import android.os.Handler
import com.tang.common.downupload.OnUploadListener
import com.tang.common.downupload.UploadManager
import com.tang.common.extensions.subscribeOf
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.ToastUtils
import com.tang.core.base.BaseRest
import com.tang.core.base.TangRestHis
import com.tang.core.base.WifiNetworkInterceptor
import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.Option
import com.tang.core.data_cam.XMLFile
import com.tang.core.data_cam.hisdata.MenuData
import com.tang.core.utils.CoreUtils
import com.tang.core.wifi.MWifiManager
import com.tang.main.HisApi
import com.tang.main.MyRetrofit
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class HisCam : BaseCamera {

    val TAG = "HisCam"
    /**
     * Built lazily on the first pushFw call, so instances that never push firmware never create an
     * UploadManager.
     */
    private val uploadManager by lazy { UploadManager() }

    /**
     * Held weakly so this camera object does not keep the callback's owner alive. callBack returns
     * null once the referent is collected, and every call site uses ?., so UI notifications are
     * then silently dropped.
     */
    private var mIView: WeakReference<CamBaseCallBack>? = null

    /**
     * Also weak; when the context is gone, getString calls yield null, and that null text is what
     * gets passed to ToastUtils.showToast.
     */
    private var mContext: WeakReference<Context>? = null

    private val context: Context?
        get() {
            return mContext?.get()
        }

    private val callBack: CamBaseCallBack?
        get() {
            return mIView?.get()
        }

    /**
     * Re-read on every access: the current device's baseUrl, else CameraIp.getHisDefaultIp().
     * Changing the DeviceManege device therefore retargets workmodecmd, deleteFile, GPS, format,
     * reset and firmware upload without recreating this object.
     */
    private val baseUrl: String
        get() {
            return DeviceManege.getNowDevice()?.baseUrl ?: CameraIp.getHisDefaultIp()
        }
    /**
     * Both references are wrapped even when null, so the getters stay null-safe; only this
     * constructor sets active, the no-arg one leaves it as inherited and has no context or
     * callback at all.
     */
    constructor(context: Context?, callBack: CamBaseCallBack?) {
        mIView = WeakReference(callBack)
        mContext = WeakReference(context)
        active = true
    }

    constructor() {
    }

    /**
     * 查找摄像头
     */
    override fun findCam(cameraInfo: CameraInfo?, back: (Boolean) -> Unit) {
        // Control flow: getPreviewCamid(true) builds a client against a freshly chosen IP, an
        // empty id ends with false, otherwise the device record is set up and back receives
        // getcamchnl's result. That result is true only when the device returned a non-empty
        // channel.
        LogUtil.d(TAG, "海思开始连接 connect")
        //获取预览id
        getPreviewCamid(true) { previewcamid, ip ->
            if (previewcamid.isNotEmpty()) {
                //选择创建新设备还是使用老数据
                createDeviceInfo(cameraInfo, ip)
                // getPreviewCamid wrote the id onto whatever CameraInfo was current before
                // createDeviceInfo swapped in newDevice, so the id is written again on the object
                // that is now current.
                DeviceManege.getCameraInfo()?.hisInfo?.previewcamid = previewcamid
                //获取通道编号
                getcamchnl(previewcamid) {
                    back(it)
                }
            } else {
                back(false)
            }
        }
    }

    /**
     * 获取实时画面的camid
     * 回调第二个参数为请求使用的IP，仅在 isSetRest 为 true 时有值
     */
    private fun getPreviewCamid(isSetRest: Boolean, back: (String, String?) -> Unit) {
        // ip is only assigned when isSetRest is true; callers passing false always receive null as
        // the second argument.
        var ip: String? = null
        val hisApi: HisApi
        if (isSetRest) {
            //优先使用路由IP，取不到时按SSID匹配默认IP
            ip = MWifiManager.getRouterIp()?.let { System.getProperty("regtiger.cam.his", it) }
            if (ip.isNullOrEmpty()) {
                // Second chance: the same property still wins, otherwise the default image IP
                // CamUtils matches to the current SSID, otherwise a fixed literal.
                ip = System.getProperty("regtiger.cam.his", CamUtils.getCamDefaultImageIp(MWifiManager.getSsid())?.fourth ?: "192.168.0.1")
            }
            // A new HisApi is created for the chosen ip rather than reusing MyRetrofit.createHis,
            // because no device record with a known address exists yet at this point.
            hisApi =
                TangRestHis.setBaseUrl("http://${ip}").create(HisApi::class.java)
        } else {
            //使用已有的请求实例
            hisApi = MyRetrofit.createHis
        }
        // A request error and a missing or empty value both produce "", so the caller's single
        // isNotEmpty check covers both; the id is stored on the current CameraInfo only when
        // non-empty.
        hisApi.getpreviewcamid().compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back("", ip)
            }) { body ->
                val resultStr = HisUtils.bodyToMap(body)[Cmd.RTSP.getCmd(4)]
                if (resultStr.isNullOrEmpty()) {
                    back("", ip)
                } else {
                    val camera = DeviceManege.getCameraInfo()
                    camera?.hisInfo?.previewcamid = resultStr
                    back(resultStr, ip)
                }
            }
    }

    /**
     * 创建或更新设备信息对象
     *
     * @param camInfo 已有设备信息（可能为null）
     * @param ip 设备IP地址
     *
     * 方法逻辑：
     * 1. 根据camInfo是否为null决定创建新对象或使用现有对象
     * 2. 将设备信息对象保存到DeviceManege中
     * 3. 设置WiFi相关信息（SSID、BSSID等）
     * 4. 配置设备连接状态和基本信息
     * 5. 初始化海思特定的设备信息
     */
    private fun createDeviceInfo(camInfo: CameraInfo?, ip: String?) {
        // 根据传入的camInfo决定使用现有对象还是创建新对象
        val newDevice = if (camInfo == null) {
            LogUtil.d(TAG, "创建新设备对象")
            CameraInfo()  // 创建全新的设备信息对象
        } else {
            LogUtil.d(TAG, "使用老设备对象")
            camInfo  // 使用传入的已有对象
        }

        // 将新设备对象保存到DeviceManege中，作为当前处理的设备
        DeviceManege.setCameraInfo(newDevice)

        // 处理WiFi信息
        // 如果当前连接的SSID不为空，则更新设备的SSID
        val ssid = MWifiManager.getSsid()
        // SSID and BSSID are overwritten only with non-empty values, so a reused device keeps its
        // stored ones when the phone reports none.
        if (ssid.isNullOrEmpty().not()) {
            newDevice.ssid = ssid
        }

        // 如果当前连接的BSSID不为空，则更新设备的BSSID
        val bssid = MWifiManager.getBssid()
        if (bssid.isNullOrEmpty().not()) {
            newDevice.bssid = bssid
        }

        // 设备基本信息设置
        newDevice.deviceId = newDevice.fetchDeviceId()       // 生成并设置设备唯一标识
        newDevice.isLine = true                              // 标记设备为在线状态
        newDevice.lastConnectTime = System.currentTimeMillis()  // 记录最后连接时间
        newDevice.deviceProvider = 4                         // 设置设备提供商标识
        newDevice.baseUrl = "http://${ip}"                   // 设置设备的基础URL
        newDevice.baseIp = ip?.substringBefore(':')         // 保存设备IP地址

        // 初始化海思设备的菜单哈希表
        newDevice.hisInfo?.hisMenuHash = HashMap()
    }

    /**
     * Runs SSID, device attributes, work mode and camera count in this order, each step receiving
     * a next callback with its success. getcamnum here fills getCamNum and validCamIds, which
     * changeMultiCameras relies on; getDeviceStatus passes true instead of false as the third
     * executeSteps argument.
     */
    override fun connectCam(back: (Boolean) -> Unit) {
        val steps = listOf(
            this::getSsid,
            this::getdeviceattr,
            this::getWorkMord,
            this::getcamnum,
        )
        executeSteps(steps, 0, false, back)
    }

    /**
     * 获取wifi名
     */
    private fun getSsid(next: (Boolean) -> Unit) {
        // The SSID is always overwritten, with null if the key is missing, while the password is
        // only replaced by a non-empty value; any parsed response counts as success.
        MyRetrofit.createHis.getwifi().compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                next(false)
            }) { body ->
                val bodyMap = HisUtils.bodyToMap(body)
                val ssid = bodyMap[Cmd.SSID.getCmd(4)]
                val psw = bodyMap[Cmd.WIFI_PASS.getCmd(4)]
                DeviceManege.getCameraInfo()?.ssid = ssid
                if (psw.isNullOrEmpty().not()) {
                    DeviceManege.getCameraInfo()?.wifiPassword = psw
                }
                next(true)
            }
    }

    /**
     * 获取设备状态
     */
    override fun getDeviceStatus(back: (Boolean) -> Unit) {
        // The explicit element type is needed because the list mixes method references with
        // lambdas that use it. Results land in statusList, where isRecording and isOpenMic read
        // them.
        val steps = listOf<((Boolean) -> Unit) -> Unit>(
            this::getsdstatus,
            this::getWorkMord,
            this::getWaterMark,
            {
                getcommparam(Cmd.CMD_MOVIE_AUDIO.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.SPEED_UNIT.getCmd(4)!!, it)
            }
        )
        executeSteps(steps, 0, true, back)
    }

    /**
     * 查询设备属性
     */
    private fun getdeviceattr(next: (Boolean) -> Unit) {
        // model is the part of deviceInfo before the first "@": "X@Y" gives "X", a value with no
        // "@" is used whole. sp, OTA and firmware versions are stored raw and may be null.
        MyRetrofit.createHis.getdeviceattr().compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                next(false)
            }) { body ->
                val bodyMap = HisUtils.bodyToMap(body)
                val model = bodyMap[Cmd.PRODUCT.getCmd(4)]
                val sp = bodyMap[Cmd.SP.getCmd(4)]
                val version = bodyMap[Cmd.VERSION.getCmd(4)]
                val ota_version = bodyMap[Cmd.OTA_VERSION.getCmd(4)]
                DeviceManege.getCameraInfo()?.deviceInfo = model
                //型号
                val splitList = DeviceManege.getCameraInfo()?.deviceInfo?.split("@")
                // split never returns an empty list, so this check only guards against deviceInfo
                // being null.
                if (splitList.isNullOrEmpty().not()) {
                    DeviceManege.getCameraInfo()?.model = splitList!![0]
                }
                DeviceManege.getCameraInfo()?.sp = sp
                DeviceManege.getCameraInfo()?.otaVersion = ota_version
                DeviceManege.getCameraInfo()?.firmwareVersion = version
                next(true)
            }
    }

    /**
     * 获取工作模式及录像状态
     */
    private fun getWorkMord(next: ((Boolean) -> Unit)?) {
        // next is nullable so getRecStatus and other callers can pass their callback directly. The
        // recording flag is stored as the raw string, or "" if absent, and isRecording accepts
        // only the exact text "true".
        MyRetrofit.createHis.getWorkMord().compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                next?.invoke(false)
            }) { body ->
                HisUtils.bodyToMap(body).let {
                    val workMord = it[Cmd.WORK_MODE.getCmd(4)]
                    val runing = it[Cmd.CMD_RECORDING.getCmd(4)]
                    //紧急录像
                    val stopRecord = it["emrrecord"]
                    DeviceManege.getCameraInfo()?.hisInfo?.workmode = workMord
                    //表示是否在录像
                    if (DeviceManege.getCameraInfo()?.statusList != null) {
                        DeviceManege.getCameraInfo()?.statusList?.put(Cmd.CMD_RECORDING.getCmd(4)!!, runing.orEmpty())
                    }
                }
                next?.invoke(true)
            }
    }

    /**
     * 设置设备时间
     */
    private fun setDeviceTime(next: (Boolean) -> Unit) {
        // The time string comes from TimeUtil.getNowTimeToUs(); the response body is ignored and
        // any successful call counts as done.
        val time = TimeUtil.getNowTimeToUs()
        MyRetrofit.createHis.setDeviceTime(time!!).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                next(false)
            }) {
                next(true)
            }
    }

    /**
     * 重新获取预览通道，校验通道有效后查询通道数并开始预览
     */
    override fun checkCamInfoAndReplay(back: (Boolean) -> Unit) {
        // The callback arguments are ignored and the stored id is read instead. If the request
        // fails nothing new is stored, so the previously saved preview id is reused, and the
        // method fails only when none was ever saved. Channel, then camera count, must both
        // succeed before startLive runs and back(true) is reported.
        getPreviewCamid(false) { _, _ ->
            val camchnlStr = DeviceManege.getNowDevice()?.hisInfo?.previewcamid
            if (camchnlStr.isNullOrEmpty()) {
                back(false)
            } else {
                getcamchnl(camchnlStr!!) { isTrue ->
                    if (isTrue.not()) {
                        back(false)
                        return@getcamchnl
                    }
                    getcamnum {
                        if (it.not()) {
                            back(false)
                            return@getcamnum
                        }
                        callBack?.startLive()
                        back(true)
                    }
                }
            }
        }
    }

    /**
     * 获取摄像头的通道总数
     */
    private fun getcamnum(next: (Boolean) -> Unit) {
        // Both values are stored as raw strings: getCamNum becomes the wrap limit and validCamIds
        // the preferred id sequence in changeMultiCameras.
        MyRetrofit.createHis.getcamnum().compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                next(false)
            }) {
                val bodyMap = HisUtils.bodyToMap(it)
                val total = bodyMap[Cmd.GET_CAM_NUM.getCmd(4)]
                val ids = bodyMap[Cmd.VALID_CAM_IDS.getCmd(4)]
                DeviceManege.getCameraInfo()?.hisInfo?.getCamNum = total
                DeviceManege.getCameraInfo()?.hisInfo?.validCamIds = ids
                next(true)
            }
    }


    /**
     * 进入行车记录仪，注册失败时先注销，8秒后重新注册
     */
    override fun enterRecorder(back: ((Boolean) -> Unit)?) {
        // back receives the first attempt's result immediately. On failure the phone unregisters,
        // and 8000 ms later registers once more with that result ignored; exitRecorder calls back
        // on both outcomes, so the retry is scheduled even if unregistering fails.
        register {
            back?.invoke(it)
            if (it.not()) {
                exitRecorder {
                    Handler().postDelayed({
                        // 等8秒再注册
                        register { }
                    }, 8000L)
                }
            }
        }
    }

    private fun setMode(mode: String, next: (Boolean) -> Unit) {
        // Any successful response counts as success here; unlike setcommparam, the body is not
        // checked for "Success".
        MyRetrofit.createHis.setworkmode(mode).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                next(false)
            }) {
                next(true)
            }
    }

    /**
     * 向设备注册当前手机IP
     */
    private fun register(next: ((Boolean) -> Unit)?) {
        // The phone's own IP is preferred; otherwise the device's baseIp is used, and if that is
        // also missing an empty string is sent.
        var regIP: String? = MWifiManager.getIp()
        if (regIP == null) {
            regIP = DeviceManege.getNowDevice()?.baseIp ?: ""
        }
        val api = MyRetrofit.createHis
        api.register(regIP).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                next?.invoke(false)
            }) { responseBody ->
                var openSuccess = false
                // Success means the response body text contains "Success"; the outcome is saved as
                // isEnterRecorder on the current device before next is called.
                val result = responseBody.body()
                if (result != null) {
                    val resultStr = result.string()
                    if (resultStr != null) {
                        openSuccess = resultStr.contains("Success")
                    }
                }
                // 设置注册状态到当前设备信息
                DeviceManege.getNowDevice()?.hisInfo?.isEnterRecorder = openSuccess
                next?.invoke(openSuccess)
            }
    }

    /**
     * 获取SD卡空间状态
     */
    private fun getsdstatus(next: ((Boolean) -> Unit)? = null) {
        // next defaults to null so the method can be fired without a callback. Card status and the
        // raw free and total space strings are stored on the CameraInfo.
        MyRetrofit.createHis.getsdstatus().compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                next?.invoke(false)
            }) {
                val bodyToMap = HisUtils.bodyToMap(it)
                val sdstate = bodyToMap[Cmd.CARD_STATUS.getCmd(4)]
                val fre = bodyToMap["sdfreespace"]
                val all = bodyToMap["sdtotalspace"]
                DeviceManege.getCameraInfo()?.flashMemoryCardStatus = sdstate
                DeviceManege.getCameraInfo()?.hisInfo?.free = fre
                DeviceManege.getCameraInfo()?.hisInfo?.total = all
                next?.invoke(true)
            }
    }

    /**
     * 查询某个commparam
     */
    fun getcommparam(
        type: String, back: (Boolean) -> Unit,
    ) {
        // Reads the "value" key. Only a non-empty value is written to statusList under type, so an
        // empty answer leaves the previous value in place. true is reported for any parsed
        // response, so a step chain keeps going.
        MyRetrofit.createHis.getcommparam(type).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back(false)
            }) {
                HisUtils.bodyToMap(it).let { map ->
                    val result = map["value"]
                    if (!result.isNullOrEmpty()) {
                        // 将结果保存到 statusList 中
                        DeviceManege.getCameraInfo()?.statusList?.put(type, result)
                    }
                }
                back(true)
            }
    }

    override fun setHoursType(isOpen: Boolean, back: (Boolean) -> Unit) {
        // Sends "24CLOCK" or "12CLOCK"; setcommparam records the value in the status store only
        // when the device answers with "Success".
        setcommparam(Cmd.HOUR_TYPE.getCmd(4)!!, if (isOpen) "24CLOCK" else "12CLOCK") { isTrue ->
            back(isTrue)
        }
    }

    /**
     * 切换到回放模式
     */
    override fun modeChangePlayback(isEnter: Boolean, back: (Boolean) -> Unit) {
        // Playback and settings modes are entered and left through the same setworkmode request
        // with different mode strings.
        val mode = if (isEnter) "ENTER_PLAYBACK" else "EXIT_PLAYBACK"
        setMode(mode, back)
    }

    /**
     * 查询某个camparam
     */
    fun getcamparam(
        type: String, back: (Boolean) -> Unit,
    ) {
        // The work mode argument is always "NORM_REC", so only camparams of that mode are read
        // here.
        MyRetrofit.createHis.getcamparam("NORM_REC", type).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back(false)
            }) {
                HisUtils.bodyToMap(it).let { map ->
                    val result = map["value"]
                    if (!result.isNullOrEmpty()) {
                        // 将结果保存到 statusList 中
                        DeviceManege.getCameraInfo()?.statusList?.put(type, result)
                    }
                }
                back(true)
            }
    }

    /**
     * 获取设备实时画面的通道编号
     */
    private fun getcamchnl(camid: String, back: (Boolean) -> Unit) {
        MyRetrofit.createHis.getcamchnl(camid).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back(false)
            }) {
                HisUtils.bodyToMap(it).let { map ->
                    val result = map["camchnl"]
                    DeviceManege.getCameraInfo()?.hisInfo?.camchnl = result
                    DeviceManege.getCameraInfo()?.movieUrl = "rtsp://${DeviceManege.getNowDevice()?.baseIp}:554/livestream/$result"
                    back(result.isNullOrEmpty().not())
                }
            }
    }

    override fun changeModeAndStartLive(width: Int?, height: Int?, back: (Boolean) -> Unit) {
        // With no stored preview id, "0" is used as the camera id.
        val camPreId = DeviceManege.getCameraInfo()?.hisInfo?.previewcamid ?: "0"
        getcamchnl(camPreId) {
            if (it.not()) {
                back(false)
                return@getcamchnl
            }
            callBack?.startLive()
            back(true)
        }
    }

    /**
     * 获取录制状态
     */
    override fun getRecStatus(back: (Boolean) -> Unit) {
        getWorkMord(back)
    }

    override fun isRecording(): Boolean {
        // Written by getWorkMord from the device and by changeRecording after a successful start
        // or stop; any other text reads as not recording.
        return CamUtils.getStatusValue(Cmd.CMD_RECORDING.getCmd(4)) == "true"
    }

    override fun isOpenMic(): Boolean {
        // Matches the "1"/"0" values that changeAudio sends and getcommparam reads back.
        return CamUtils.getStatusValue(Cmd.CMD_MOVIE_AUDIO.getCmd(4)) == "1"
    }

    /**
     * 切换镜头
     */
    override fun changeMultiCameras(previewcamid: String?, switchSuccessLocked: ((Boolean) -> Unit)?) {
        // The valid-id list from getcamnum is tried first; the numeric wrap is only the fallback
        // when getNextCamId returns "".
        val maxId = CoreUtils.toInt(DeviceManege.getNowDevice()?.hisInfo?.getCamNum)
        val curId = DeviceManege.getNowDevice()?.hisInfo?.previewcamid
        var nextId = getNextCamId(DeviceManege.getNowDevice()?.hisInfo?.validCamIds, curId)
        if (nextId.isEmpty()) {
            // 没有有效id列表时按序号循环
            var nextValue = CoreUtils.toInt(curId) + 1
            if (nextValue >= maxId) {
                nextValue = 0
            }
            nextId = nextValue.toString()
        }
        // The new id is saved only after the channel lookup succeeds, so a failed switch keeps the
        // old id as the starting point of the next attempt; switchSuccessLocked is invoked only on
        // success.
        getcamchnl(nextId) {
            if (it) {
                DeviceManege.getCameraInfo()?.hisInfo?.previewcamid = nextId
                callBack?.startLive()
                callBack?.refreshUiAndHide(true)
                switchSuccessLocked?.invoke(true)
            }else{
                ToastUtils.showToast(context?.getString(R.string.operation_failed))
                callBack?.showOrHideLoading (false)
            }
        }
    }

    /**
     * With "0,1,2": current "1" gives "2", current "2" gives index 3, which wraps to "0", and an
     * unknown id gives indexOf -1 plus 1, which is "0". Parts are not trimmed, so "0, 1" holds "
     * 1", which never matches "1". Either input empty returns "", which sends the caller to its
     * numeric fallback.
     */
    fun getNextCamId(validCamIds: String?, curCamId: String?): String {
        if (validCamIds.isNullOrEmpty() || curCamId.isNullOrEmpty()) {
            return ""
        }
        try {

            val ids = validCamIds.split(",") // 拆分字符串
            var nextIndex = ids.indexOf(curCamId) + 1 // 获取下一个id的索引
            return if (nextIndex >= ids.size) {
                ids[0] // 如果超出范围，返回数组的第一个元素
            } else {
                ids[nextIndex] // 否则返回下一个id
            }
        } catch (e: Exception) {
            return ""
        }
    }


    /**
     * 开启或停止录像
     */
    override fun changeRecording(isOpen: Boolean,showToast: Boolean, back: (Boolean) -> Unit) {
        // Sends "start" or "stop". On success the recording flag is written locally, because this
        // request does not re-read the work mode; a toast is shown for either outcome.
        workmodecmd(if (isOpen) "start" else "stop") {
            if (it.not()) {
                ToastUtils.showToast(context?.getString(R.string.operation_failed))
                back(it)
                return@workmodecmd
            }
            var msg: String? = null
            if (isOpen) {
                msg = context?.getString(R.string.recording_start)
                ToastUtils.showToast(msg)
                CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(4), "true")
            } else {
                msg = context?.getString(R.string.recording_paused)
                ToastUtils.showToast(msg)
                CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(4), "false")
            }
            back(true)
            //更新ui
            callBack?.refreshUiAndHide(false)
        }
    }

    /**
     * 为指定的键设置新的值。
     *
     * @param type  要设置值的键。
     * @param value 要设置的新值。
     * 执行成功后，会在 back 回调中返回 true 或 false，表示设置操作的结果。
     *
     */
    private fun setcommparam(type: String, value: String, back: (Boolean) -> Unit) {
        // Success requires "Success" in the body. The value is then written with
        // CamUtils.setStatusValue, so readers such as isOpenMic see it without another query.
        MyRetrofit.createHis.setcommparam(type, value).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back(false)
            }) { responseBody ->
                val result = responseBody.body()
                val resultStr = result?.string()
                if (resultStr?.contains("Success") == true) {
                    CamUtils.setStatusValue(type, value)
                    back(true)
                } else {
                    back(false)
                }
            }
    }

    override fun takePhoto(back: (Boolean) -> Unit) {
        // "trigger" takes a photo; the result is only whether the device answered with "Success".
        workmodecmd("trigger") {
            back(it)
        }
    }

    /**
     * 发送工作命令：trigger 拍照，start 开始录像，stop 停止录像
     */
    private fun workmodecmd(cmd: String, back: (Boolean) -> Unit) {
        // A separate client of type GENERATE_TYPE_LONG_READ is built against baseUrl on every call
        // instead of using MyRetrofit.createHis.
        TangRestHis(
            BaseRest.GENERATE_TYPE_LONG_READ,
            baseUrl
        ).create(HisApi::class.java)
            .workmodecmd(cmd).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back(false)
            }) { responseBody ->
                val result = responseBody.body()
                val resultStr = result?.string()
                if (resultStr?.contains("Success") == true) {
                    back(true)
                }else{
                    back(false)
                }
            }
    }


    override fun modeChangeSetting(isEnter: Boolean, back: (Boolean) -> Unit) {
        // ENTER_SET and EXIT_SET go through the same mode request as playback.
        setMode(if (isEnter) "ENTER_SET" else "EXIT_SET", back)
    }


    /**
     * 获取文件列表：先查询目录能力，再逐个目录获取文件数量和文件列表
     */
    override fun getFileList(back: (Boolean) -> Unit) {
        // The list is filled by a chain of directory requests; the outcome reaches the UI through
        // callBack?.fileListBack, either from dealList or from the capability error handler.
        val dataResult = ArrayList<String>()
        getdircapability(dataResult)
    }

    private fun getdircapability(listFile: ArrayList<String>) {
        // " a ,b,,c" yields [a, b, c]. When there are no directories, dealList gets the empty list
        // and the UI receives success with no files; a request error reports false with an empty
        // list.
        MyRetrofit.createHis.getdircapability().compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                callBack?.fileListBack(false, ArrayList())
            }) {
                val bodyMap = HisUtils.bodyToMap(it)
                val caaStr = bodyMap["capability"]
                val listCapability =
                    caaStr?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
                if (listCapability.isNullOrEmpty().not()) {
                    getdirfilecount(listFile, listCapability, 0)
                } else {
                    dealList(listFile)
                }
            }
    }

    /**
     * Walks listCapability one index per request. Every branch ends either by recursing with pos +
     * 1 or, at the last index, by calling dealList, so each chain calls dealList exactly once. A
     * failing directory is skipped rather than ending the walk.
     */
    private fun getdirfilecount(
        listFile: ArrayList<String>, listCapability: List<String>?,
        pos: Int
    ) {
        val fileName = listCapability?.get(pos)
        if (fileName.isNullOrEmpty()) {
            // The capability list is already filtered of blanks in getdircapability; this guard
            // keeps the walk moving if an empty name still appears.
            if (pos >= listCapability!!.size - 1) {
                //开始执行下一个请求
                dealList(listFile)
            } else {
                getdirfilecount(listFile, listCapability, pos + 1)
            }
            return
        }
        MyRetrofit.createHis.getdirfilecount(fileName)
            .compose(RxSchedulers.compose()).subscribeOf(compositeDisposable, {
                if (pos >= listCapability!!.size - 1) {
                    //开始执行下一个请求
                    dealList(listFile)
                } else {
                    getdirfilecount(listFile, listCapability, pos + 1)
                }
            }) {
                // A count of zero or less skips the directory, because there is nothing to list.
                val count = CoreUtils.toInt(HisUtils.bodyToMap(it).get("count"))
                if (count <= 0) {
                    if (pos >= listCapability!!.size - 1) {
                        //开始执行下一个请求
                        dealList(listFile)
                    } else {
                        getdirfilecount(listFile, listCapability, pos + 1)
                    }
                    return@subscribeOf
                }
                // The list request gets count minus one as its end argument: 5 files give "0" and
                // "4".
                getdirfilelist(listFile, listCapability!!, pos, fileName, (count - 1).toString())
            }
    }

    private fun getdirfilelist(
        listFile: ArrayList<String>, listCapability: List<String>,
        pos: Int, fileName: String, count: String,
    ) {
        // Each directory is listed from "0" up to the end argument computed in getdirfilecount;
        // errors advance to the next directory exactly as an empty one does.
        MyRetrofit.createHis.getdirfilelist(fileName, "0", count)
            .compose(RxSchedulers.compose()).subscribeOf(compositeDisposable, {
                if (pos >= listCapability.size - 1) {
                    //开始执行下一个请求
                    dealList(listFile)
                } else {
                    getdirfilecount(listFile, listCapability, pos + 1)
                }
            }) {
                //在数据线程中解析文件列表
                dataProcessingExecutor.execute {
                    val files: String? = it.body()?.string()
                    val filesList =
                        files?.split(";")?.map { it.trim() }?.filter { it.isNotEmpty() }
                    listFile.addAll(filesList!!)
                    if (pos >= listCapability.size - 1) {
                        //开始执行下一个请求
                        dealList(listFile)
                    } else {
                        getdirfilecount(listFile, listCapability, pos + 1)
                    }
                }
            }
    }

    private fun dealList(list: ArrayList<String>) {
        // Conversion also runs on the executor; fileListBack is called from that background
        // thread, not the main thread.
        dataProcessingExecutor.execute {
            val listAsync: ArrayList<AllFile> = ArrayList()

            for (path in list) {
                val allFile = AllFile()
                val xmlFile = XMLFile()
                // 文件类型：1图片，2事件，3停车，0普通录像
                if (CoreUtils.isImage(path)) {
                    xmlFile.type = 1
                } else if (path.contains("emer", true) || path.contains("Event", true)) {
                    xmlFile.type = 2
                } else if (path.contains("park", true)) {
                    xmlFile.type = 3
                } else {
                    xmlFile.type = 0
                }
                //路径
                xmlFile.fpath = path
                //名字
                xmlFile.name = path.substringAfterLast('/')
                // The name is the text after the last '/': "a/b/c.mp4" gives "c.mp4", and a path
                // with no slash is used whole. Size is set to an empty string because the listing
                // holds only paths.
                xmlFile.size = ""
                // The first run of four, two, two and six digits joined by underscores is
                // reformatted from getSimpleDateFormat2US to getSimpleDateFormat and then turned
                // into a timestamp; a path without such a run passes null to strToStr.
                val result = """(\d{4}_\d{2}_\d{2}_\d{6})""".toRegex().find(path)
                //从文件名中解析时间
                xmlFile.time = TimeUtil.strToStr(
                    result?.groupValues?.get(1),
                    TimeUtil.getSimpleDateFormat2US(),
                    TimeUtil.getSimpleDateFormat()
                )
                val timeTo = TimeUtil.convertToTimestamp(xmlFile.time)
                xmlFile.timestamp = timeTo
                xmlFile.fIBmarkings = HisUtils.rearMarkers(path)
                allFile.file = xmlFile
                listAsync.add(allFile)
            }

            callBack?.fileListBack(true, listAsync)
        }
    }

    /**
     * 删除文件
     */
    override fun deleteFile(path: String) {
        // The full CGI URL is built from baseUrl with the path inserted as given. On error the
        // callback gets hideNotifyOrSubmitList(true), on success deleteSuccess with the same path.
        val frontUrl = "$baseUrl/cgi-bin/hisnet/deletefile.cgi?&-name=$path"
        val hisApi = MyRetrofit.createHis
        hisApi.deleteFile(frontUrl).compose(RxSchedulers.compose()).subscribeOf(compositeDisposable,
            {
                callBack?.hideNotifyOrSubmitList(true)
            }) {
                callBack?.deleteSuccess(path)
            }

    }

    /**
     * 获取设备上的GPS数据
     */
    override fun loadGpsFile(filePath: String?, back: (String?, ArrayList<GpsInfo>?) -> Unit) {
        // A null path is answered at once with null for both the path and the list.
        if (filePath == null) {
            back(null, null)
            return
        }

        // 根据设备型号选择处理方式
        if (DeviceManege.getNowDevice()?.model == "G900Pro") {
            loadSkipBoxGps(filePath, back)
        } else if (DeviceManege.getNowDevice()?.model == "F9 Lite") {
            loadVideoBoxEndGps(filePath, back)
        } else {
            getGpsList(filePath, back)
        }
    }


    private fun getGpsList(
        filePath: String?,
        back: (String?, ArrayList<GpsInfo>?) -> Unit,
    ) {
        // Everything after the first backslash is kept, with backslashes turned into slashes:
        // "X\dir\f.mp4" gives "dir/f.mp4". A path with no backslash is only converted, since
        // substringAfter returns the whole string when the delimiter is missing.
        val fileName = filePath?.substringAfter("\\")?.replace("\\", "/")
        val gpsFileUrl = "${baseUrl}/cgi-bin/hisnet/getgpsdate.cgi?&-type=gpsdata&-value=$fileName"
        // A fresh OkHttp client with logging and WifiNetworkInterceptor is built per call. Because
        // the call is enqueued, onFailure, onResponse and therefore back run on OkHttp's threads.
        mExecutorService.execute {
            val httpBuilder = BaseRest.generateDefaultOkHttpBuilder()
                .addNetworkInterceptor(BaseRest.getLogging())
                .addNetworkInterceptor(WifiNetworkInterceptor())
                .build()
            httpBuilder.newCall(
                Request.Builder()
                    .url(gpsFileUrl)
                    .get().build()
            ).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    back(null, null)
                }

                override fun onResponse(call: Call, response: Response) {
                    val gpsData = response.body?.string()

                    // 检查GPS数据是否有效
                    if (gpsData.isNullOrEmpty() || !gpsData.contains("Lat") || !gpsData.contains("Lng")) {
                        back(null, null)
                        return
                    }

                    val list = gpsData.split("\n")
                        .map { it.trim() }
                        .filter { it.isNotEmpty() && it.contains("Lat") }

                    // 解析GPS列表
                    val gpsList = CamUtils.parseGpsList(list)
                    back(null, gpsList)
                }

            })
        }
    }

    /**
     * 下载并解析 F9 Lite 的尾部 GPS 数据
     *
     * @param filePath 完整的视频文件路径
     * @param back 回调函数，返回GPS数据列表和可能的文件路径
     */
    private fun loadVideoBoxEndGps(
        filePath: String,
        back: (String?, ArrayList<GpsInfo>?) -> Unit,
    ) {
        // Path conversion matches getGpsList, but the file is fetched directly from baseUrl plus
        // that path. The try covers only building the URL and submitting the task; back from the
        // task runs on the executor thread.
        try {
            // 从完整的视频文件路径中提取GPS文件路径
            val gpsPath = filePath.substringAfter("\\").replace("\\", "/")

            // 构造完整的GPS文件下载URL
            val gpsFileUrl = "$baseUrl/$gpsPath"

            // 使用线程池异步下载和解析GPS数据
            mExecutorService.execute {
                val gpsList = CamUtils.downloadParsedGpsFromDevice(gpsFileUrl)
                back(null, gpsList)
            }

        } catch (e: Exception) {
            LogUtil.e(TAG, "下载解析gps失败：${e.printStackTrace()}")
            back(null, null)
        }
    }


    /**
     * 下载并解析 G900Pro 的GPS数据
     * 从指定的GPS文件路径下载数据并解析GPS轨迹
     *
     * @param filePath 完整的视频文件路径
     * @param back 回调函数，返回GPS数据列表和可能的文件路径
     */
    private fun loadSkipBoxGps(
        filePath: String,
        back: (String?, ArrayList<GpsInfo>?) -> Unit,
    ) {
        // Same URL building and threading as loadVideoBoxEndGps, with
        // CamUtils.downloadParsedSkipGpsFromDevice as the parser.
        try {
            // 从完整的视频文件路径中提取GPS文件路径
            val gpsPath = filePath.substringAfter("\\").replace("\\", "/")

            // 构造完整的GPS文件下载URL
            val gpsFileUrl = "$baseUrl/$gpsPath"

            // 使用线程池异步下载和解析GPS数据
            mExecutorService.execute {
                // 调用CamUtils的方法下载并解析gps格式数据
                val gpsList = CamUtils.downloadParsedSkipGpsFromDevice(gpsFileUrl)
                back(null, gpsList)
            }

        } catch (e: Exception) {
            LogUtil.e(TAG, "下载解析gps失败：${e.printStackTrace()}")
            back(null, null)
        }
    }

    /**
     * 获取设备支持的参数可选值及当前参数值
     */
    override fun getDeviceInfo(back: (Boolean) -> Unit) {
        // Order matters: capability lists come first so the menus exist before the values that
        // select within them, then setDeviceTime, then current values, and the watermark last. A
        // failed capability query removes that key from hisMenuHash.
        val steps = listOf<((Boolean) -> Unit) -> Unit>(
            this::getdeviceattr, {
                getCamParamCapability("NORM_REC", Cmd.MOVIE_SIZE.getCmd(4)!!, it)
            }, {
                getCamParamCapability("NORM_REC", Cmd.VIDEO_FILE_DURATION.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.COLLISION_SENSING.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.VOLUME.getCmd(4)!!, it)
            }, {
                getCamParamCapability("NORM_REC", Cmd.LIGHT_SOURCE.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.SPEED_UNIT.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.FATIGUE_ALERT.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.WIFI_SWITCH.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.LANGUAGE.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.FORMAT_ALERT.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.TIMELAPSE_POWER_OFF.getCmd(4)!!, it)
            },
            this::setDeviceTime,
            {
                getcommparam(Cmd.VOLUME.getCmd(4)!!, it)
            }, {
                // 获取麦克风状态
                getcommparam(Cmd.CMD_MOVIE_AUDIO.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.SPEED_UNIT.getCmd(4)!!, it)
            },
            this::getsdstatus,
            {
                getcamparam(Cmd.SPEED_OSD.getCmd(4)!!, it)
            }, {
                getcamparam(Cmd.GPS_OSD.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.COLLISION_SENSING.getCmd(4)!!, it)
            }, {
                getcamparam(Cmd.MOVIE_SIZE.getCmd(4)!!, it)
            }, {
                getcamparam(Cmd.VIDEO_FILE_DURATION.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.KEY_TONE.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.BOOT_SOUND.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.TIMELAPSE_POWER_OFF.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.FATIGUE_ALERT.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.LANGUAGE.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.FORMAT_ALERT.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.LDW_SPEED.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.HOUR_TYPE.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.LIGHT_SOURCE.getCmd(4)!!, it)
            },
            this::getWaterMark
        )
        // The wrapper only forwards executeSteps' final success to back.
        executeSteps(steps, 0, true, { success ->
            back(success)
        })
    }


    override fun getADASParams(callback: (Boolean) -> Unit) {
        // Each ADAS key is queried as a pair, its capability list first and then its current
        // value; these five keys are filled only here, not in getDeviceInfo.
        val allCallback = listOf<((Boolean) -> Unit) -> Unit>(
            {
                getCommParamCapability(Cmd.LDW_SENSITIVITY.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.LDW_SENSITIVITY.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.LDW_SPEED.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.LDW_SPEED.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.FCW_SENSITIVITY.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.FCW_SENSITIVITY.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.FCW_SPEED.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.FCW_SPEED.getCmd(4)!!, it)
            }, {
                getCommParamCapability(Cmd.FMW_SENSITIVITY.getCmd(4)!!, it)
            }, {
                getcommparam(Cmd.FMW_SENSITIVITY.getCmd(4)!!, it)
            }
        )
        executeSteps(allCallback, 0, true, callback)
    }

    /**
     * 查询时间水印状态
     */
    fun getWaterMark(back: (Boolean) -> Unit) {
        //不同项目时间水印区别
        if (DeviceManege.getCameraInfo()?.model == "F9 Lite") {
            // One model keeps the time watermark as the camparam "OSD", all others as the
            // commparam "TIMEOSD"; setTimeWatermark writes the matching key, so the stored
            // statusList key differs per model.
            getcamparam("OSD", back)
        } else {
            getcommparam("TIMEOSD", back)
        }
    }

    /**
     * 预览时切换麦克风，与 changeAudio 相同
     */
    override fun changeAudioPreview(isOpen: Boolean, back: (Boolean) -> Unit) {
        changeAudio(isOpen, back)
    }


    override fun changeAudio(isOpen: Boolean, back: (Boolean) -> Unit) {
        // "1" turns the microphone on and "0" off, the values isOpenMic compares against.
        setcommparam(Cmd.CMD_MOVIE_AUDIO.getCmd(4)!!, if (isOpen) "1" else "0") { isTrue ->
            back(isTrue)
        }
    }


    /**
     * 查询 camparam 的可选值
     */
    private fun getCamParamCapability(workmode: String, type: String, back: (Boolean) -> Unit) {
        // Success stores MenuData(type, list) under type in the current device's hisMenuHash.
        // Failure removes the key, so getOption returns an empty list instead of options from an
        // earlier query.
        MyRetrofit.createHis.getcamparamcapability(workmode, type).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                DeviceManege.getNowDevice()?.hisInfo?.hisMenuHash?.remove(type)
                back(false)
            }) { responseBody ->
                HisUtils.bodyToMap(responseBody).let {
                    val capability = it["capability"]
                    val hisList = parseCapability(capability)
                    DeviceManege.getNowDevice()?.hisInfo?.hisMenuHash?.put(
                        type,
                        MenuData(type, hisList)
                    )
                }
                back(true)
            }
    }

    /**
     * 查询 commparam 的可选值
     */
    private fun getCommParamCapability(type: String, back: (Boolean) -> Unit) {
        // Same store-or-remove rule as getCamParamCapability, but for commparam keys, which take
        // no work mode.
        MyRetrofit.createHis.getcommparamcapability(type).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                DeviceManege.getNowDevice()?.hisInfo?.hisMenuHash?.remove(type)
                back(false)
            }) { resposneBody ->
                HisUtils.bodyToMap(resposneBody).let {
                    val capability = it["capability"]
                    val hisList = parseCapability(capability)
                    DeviceManege.getNowDevice()?.hisInfo?.hisMenuHash?.put(
                        type,
                        MenuData(type, hisList)
                    )
                }
                back(true)
            }
    }

    private fun parseCapability(capability: String?): MutableList<String>? {
        // null stays null; "" gives an empty list, because its single empty part is filtered out;
        // " a ,b,, c" gives [a, b, c]. filterTo(ArrayList()) makes the result mutable.
        if (capability == null) return null

        return capability.split(",")
            .map { it.trim() }
            .filterTo(ArrayList()) { it.isNotEmpty() }
    }


    /**
     * 获取下拉列表项
     */
    private fun getOption(key: String?): ArrayList<Option> {
        // Each capability string becomes an Option with the same text passed for both arguments. A
        // null or empty key, or a key with no MenuData or null items, yields an empty list, so
        // dropdowns stay empty until getDeviceInfo or getADASParams has run.
        val options = ArrayList<Option>()
        val capData =
            if (key.isNullOrEmpty()) null else DeviceManege.getNowDevice()?.hisInfo?.hisMenuHash?.get(key)
        capData?.items?.forEachIndexed { _, videoSizeInfo ->
            val option = Option(videoSizeInfo, videoSizeInfo)
            options.add(option)
        }
        return options
    }

    /**
     * Each getter maps one capability key to options; the keys read here are all queried in
     * getDeviceInfo, while the LDW, FCW and FMW getters below depend on getADASParams.
     */
    override fun getSpeakerVolumeData(): ArrayList<Option> {
        return getOption(Cmd.VOLUME.getCmd(4))
    }

    override fun getLightSource(): ArrayList<Option> {
        return getOption(Cmd.LIGHT_SOURCE.getCmd(4))
    }

    override fun getDurationData(): ArrayList<Option> {
        return getOption(Cmd.VIDEO_FILE_DURATION.getCmd(4))
    }

    override fun getSensingData(): ArrayList<Option> {
        return getOption(Cmd.COLLISION_SENSING.getCmd(4))
    }

    override fun getFatigueAlertData(): ArrayList<Option> {
        return getOption(Cmd.FATIGUE_ALERT.getCmd(4))
    }

    override fun getSpeedData(): ArrayList<Option> {
        return getOption(Cmd.SPEED_UNIT.getCmd(4))
    }

    override fun getQualityData(): ArrayList<Option> {
        return getOption(Cmd.MOVIE_SIZE.getCmd(4))
    }

    override fun getFormatReminderData(): ArrayList<Option> {
        return getOption(Cmd.FORMAT_ALERT.getCmd(4))
    }

    override fun getLdwSensitivity(): ArrayList<Option> {
        return getOption(Cmd.LDW_SENSITIVITY.getCmd(4))
    }

    override fun getLdwSpeed(): ArrayList<Option> {
        return getOption(Cmd.LDW_SPEED.getCmd(4))
    }

    override fun getFcwSensitivity(): ArrayList<Option> {
        return getOption(Cmd.FCW_SENSITIVITY.getCmd(4))
    }

    override fun getFcwSpeed(): ArrayList<Option> {
        return getOption(Cmd.FCW_SPEED.getCmd(4))
    }

    /**
     * Reads the FMW_SENSITIVITY list, the same key setFrontCarStart writes.
     */
    override fun getFrontCarStart(): ArrayList<Option> {
        return getOption(Cmd.FMW_SENSITIVITY.getCmd(4))
    }

    override fun getTimelapsePowerOff(): ArrayList<Option> {
        return getOption(Cmd.TIMELAPSE_POWER_OFF.getCmd(4))
    }

    override fun getLanguage(): ArrayList<Option> {
        return getOption(Cmd.LANGUAGE.getCmd(4))
    }

    /**
     * These commparam setters pass the chosen option string unchanged and report only whether the
     * device answered "Success"; the value reaches the status store through setcommparam.
     */
    override fun setLanguage(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.LANGUAGE.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    override fun setTimelapsePowerOff(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.TIMELAPSE_POWER_OFF.getCmd(4)!!, index) { isTrue ->
            back(isTrue)

        }
    }

    override fun setLdwSensitivity(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.LDW_SENSITIVITY.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }

    }

    override fun setLdwSpeed(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.LDW_SPEED.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    override fun setFcwSensitivity(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.FCW_SENSITIVITY.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    override fun setFcwSpeed(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.FCW_SPEED.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }

    }

    override fun setFrontCarStart(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.FMW_SENSITIVITY.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    override fun setSpeed(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.SPEED_UNIT.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    override fun setFatigueAlertData(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.FATIGUE_ALERT.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    override fun setFormatReminder(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.FORMAT_ALERT.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    /**
     * Duration, resolution, light source and the speed and GPS overlays are camparams: they are
     * written under "NORM_REC" and stored in the current device's statusList.
     */
    override fun setVideoFileDuration(index: String, back: (Boolean) -> Unit) {
        setcamparam(Cmd.VIDEO_FILE_DURATION.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    /**
     * There is no result callback. The loading dialog is shown, and refreshUiAndHide(true) follows
     * whatever the outcome, with a failure toast added when the write fails.
     */
    override fun setSpeakerVolumeData(index: String?) {
        if (index.isNullOrEmpty()) {
            return
        }
        //显示加载对话框
        callBack?.showOrHideLoading(true)
        setcommparam(Cmd.VOLUME.getCmd(4)!!, index) { isTrue ->
            if (isTrue.not()) {
                ToastUtils.showToast(context?.getString(R.string.operation_failed))
                callBack?.refreshUiAndHide(true)
                return@setcommparam
            }
            callBack?.refreshUiAndHide(true)
        }
    }

    override fun setResolution(index: String, back: (Boolean) -> Unit) {
        setcamparam(Cmd.MOVIE_SIZE.getCmd(4)!!, index) { isTrue ->
            back(isTrue)

        }
    }

    override fun setLightSource(index: String, back: (Boolean) -> Unit) {
        //截取 hz 之前的数值（未使用）
        var flickerValue: String? = null
        val lastHz = index.indexOf("hz", 0, true)
        if (lastHz != -1) {
            flickerValue = index.substring(0, lastHz)
        }
        setcamparam(Cmd.LIGHT_SOURCE.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    override fun setSensing(index: String, back: (Boolean) -> Unit) {
        setcommparam(Cmd.COLLISION_SENSING.getCmd(4)!!, index) { isTrue ->
            back(isTrue)
        }
    }

    override fun setTimeWatermark(checked: Boolean, back: (Boolean) -> Unit) {
        // The model check matches getWaterMark: one model uses camparam "OSD" with "1"/"0", all
        // others commparam "TIMEOSD" with "ON"/"OFF".
        if (DeviceManege.getCameraInfo()?.model == "F9 Lite") {
            setcamparam(
                "OSD",
                if (checked) "1" else "0"
            ) { isTrue ->
                back(isTrue)
            }
        } else {
            setcommparam(
                "TIMEOSD",
                if (checked) "ON" else "OFF"
            ) { isTrue ->
                back(isTrue)
            }
        }
    }

    override fun setKeyTone(checked: Boolean, back: (Boolean) -> Unit) {
        setcommparam(Cmd.KEY_TONE.getCmd(4)!!, if (checked) "1" else "0") { isTrue ->
            back(isTrue)
        }
    }

    override fun setBootVoice(checked: Boolean, back: (Boolean) -> Unit) {
        setcommparam(Cmd.BOOT_SOUND.getCmd(4)!!, if (checked) "1" else "0") { isTrue ->
            back(isTrue)
        }
    }

    //参数：0:关闭；1:开启
    override fun setSpeedWatermark(checked: Boolean, back: (Boolean) -> Unit) {
        setcamparam(Cmd.SPEED_OSD.getCmd(4)!!, if (checked) "1" else "0") { isTrue ->
            back(isTrue)
        }
    }

    override fun setGpsCoordinates(checked: Boolean, back: (Boolean) -> Unit) {
        setcamparam(Cmd.GPS_OSD.getCmd(4)!!, if (checked) "1" else "0") { isTrue ->
            back(isTrue)
        }

    }

    /**
     * 为指定的键设置新的值。
     *
     * @param type  要设置值的键。
     * @param index 要设置的新值。
     * 执行成功后，会在 back 回调中返回 true 或 false，表示设置操作的结果。
     *
     */
    private fun setcamparam(type: String, index: String, back: (Boolean) -> Unit) {
        // Success requires "Success" in the body. The value is then saved in the current device's
        // statusList, not through CamUtils as setcommparam does, and back runs before
        // refreshUiAndHide(false).
        MyRetrofit.createHis.setcamparam("NORM_REC", type, index).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back(false)
            }) { responseBody ->
                val result = responseBody.body()
                val resultStr = result?.string()
                if (resultStr?.contains("Success") == true) {
                    // 保存到map
                    DeviceManege.getNowDevice()?.statusList?.put(type, index)
                    back(true)
                    callBack?.refreshUiAndHide(false)
                } else {
                    back(false)
                }
            }
    }

    override fun formatMemory(index: String?) {

        // A client of type GENERATE_TYPE_LONG_ALL is built for this call. A body containing
        // "SvrFuncResult" is reported as false, any other body as true; a request error only hides
        // the loading dialog and does not call formatMemoryBack.
        TangRestHis(
            BaseRest.GENERATE_TYPE_LONG_ALL,
            baseUrl
        ).create(HisApi::class.java)
            .formatMemory().compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                callBack?.showOrHideLoading(false)
            }) {
                val result = it.body()
                val resultStr = result?.string()
                if (resultStr?.contains("SvrFuncResult") == true) {
                    callBack?.formatMemoryBack(false)
                } else {
                    callBack?.formatMemoryBack(true)
                }
            }
    }

    /**
     * 翻转镜头（不支持）
     */
    override fun flip(back: ((Boolean) -> Unit)?) {
        // Flipping is not offered here; every call reports false.
        back?.invoke(false)
    }

    /**
     * 获取剩余SD卡空间大小
     */
    override fun getDiskFreeSpace(back: ((Boolean) -> Unit)?) {
        // Re-reads SD status, which refreshes the stored free and total space along with the card
        // status.
        getsdstatus { back?.invoke(it) }
    }

    override fun systemReset(back: (Boolean) -> Unit) {
        // Any successful response counts as a completed reset; the body is not inspected.
        TangRestHis(
            BaseRest.GENERATE_TYPE_LONG_ALL,
            baseUrl
        ).create(HisApi::class.java)
            .reset().compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back(false)
            }) {
                back(true)
            }
    }

    /**
     * 断开连接
     */
    override fun disconnect(back: (Boolean) -> Unit) {
        // Disconnecting only unregisters the phone from the device.
        exitRecorder(back)
    }

    /**
     * 退出行车记录仪（注销）
     */
    override fun exitRecorder(back: ((Boolean) -> Unit)?) {
        // Uses the same IP fallback as register. isEnterRecorder is cleared only when the
        // unregister request succeeds.
        var unregIP: String? = MWifiManager.getIp()
        if (unregIP == null) {
            unregIP = DeviceManege.getNowDevice()?.baseIp ?: ""
        }

        MyRetrofit.createHis.unregister(unregIP).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                back?.invoke(false)
            }) {
                DeviceManege.getNowDevice()?.hisInfo?.isEnterRecorder = false
                back?.invoke(true)
            }
    }

    override fun changePass(pass: String, back: (Boolean) -> Unit) {
        // In both the error and the success handler, the new password is stored on the CameraInfo,
        // the device is saved through DeviceManege.saveDevice, and true is reported.
        MyRetrofit.createHis.wifikey(pass).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, {
                DeviceManege.getCameraInfo()?.wifiPassword = pass
                DeviceManege.saveDevice(DeviceManege.getCameraInfo())
                back(true)
            }) {
                DeviceManege.getCameraInfo()?.wifiPassword = pass
                DeviceManege.saveDevice(DeviceManege.getCameraInfo())
                back(true)
            }
    }

    override fun otaPreparation(softVersion: String?, pktLen: Long?, back: (Int) -> Unit) {
        // The base implementation runs first; this path then reports 3 when the upgrade-info
        // request errors and 0 when it returns.
        super.otaPreparation(softVersion, pktLen, back)
        MyRetrofit.createHis.checkUpgradeInfo(
            DeviceManege.getNowDevice()?.model,
            softVersion,
            pktLen
        )
            .compose(RxSchedulers.compose()).subscribeOf(compositeDisposable, {
                back.invoke(3)
            }) {
                back.invoke(0)
            }
    }

    override fun pushFw(file: File, back: (Int, Int) -> Unit) {
        // The firmware file goes to baseUrl plus "/sd". back receives a status of 0 for progress,
        // 1 for success or 2 for failure, together with a percent.
        val uploadUrl = "$baseUrl/sd"
        uploadManager.upload(uploadUrl, file, object : OnUploadListener {
            override fun onUploadSuccess() {
                LogUtil.d(TAG, "固件上传成功")
                back(1, 100)
            }

            override fun onUploadFailed(e: Exception) {
                LogUtil.e(TAG, "固件上传失败: ${e.message}")
                back(2, 100)
            }

            override fun onUploadProgress(progress: Float) {
                // Progress arrives as a fraction: 0.425 times 100 is 42.5, which toInt truncates
                // to 42.
                val percent = (progress * 100).toInt()
                LogUtil.d(TAG, "上传进度：${percent}%")
                back(0, percent)
            }
        })
    }

    /**
     * This camera type needs no player setup, so the body is empty.
     */
    override fun initPlayer() {

    }


}
