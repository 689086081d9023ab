/*
 * Drives one camera through CameraManager.getInstance().curCamera and ICatchUtils. It connects and
 * disconnects, fills the shared DeviceManege records, switches preview and recording modes, takes
 * photos, changes settings and lists or deletes files. Most camera calls run on a new Thread, so
 * their callbacks arrive on that worker thread; only changeAudio, formatMemory and deleteFile post
 * their results back to the UI thread. State is shared through DeviceManege's current device and
 * camera info, and through the flashMemoryCardStatus string ("1" means a card is present). findCam
 * must succeed before connectCam, initPlayer and changeModeAndStartLive are useful.
 */
package com.tang.main.device

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsalor.reliant.customer.type.ICatchFile
import com.evsalor.reliant.customer.type.ICatchH264StreamParam
import com.evsalor.reliant.customer.type.ICatchJPEGStreamParam
import com.evsalor.reliant.customer.type.ICatchStreamParam
import com.tang.common.GlobalApplication
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.Option
import com.tang.core.data_cam.RefreshUiAndHide
import com.tang.core.data_cam.XMLFile
import com.tang.core.utils.CoreUtils
import com.tang.core.wifi.MWifiManager
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.dalvalin.icatch.DataConvert.StreamInfoConvert
import com.dalvalin.icatch.SdkApi.mobileapi.PreviewStreamingControl
import com.dalvalin.icatch.data.entity.StreamInfo
import com.dalvalin.icatch.mycamera.CameraManager
import com.dalvalin.icatch.player.IStreamingControl
import com.dalvalin.icatch.player.MediaStreamPlayer
import com.dalvalin.icatch.player.PreviewStreamParam
import com.dalvalin.icatch.player.StreamRequest
import com.dalvalin.icatch.utils.TutkUriUtil
import com.tang.main.icatch.ICatchUtils
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

/**
 * Holds the context and callback only weakly, so every UI notification is skipped once the screen
 * that owns them is gone.
 */
class ICatchCam() : BaseCamera() {
    val TAG = "ICatchCam"
    val SP_GKU = "GKUVISION"
    /**
     * Filled only by the secondary constructor; with the no-arg constructor it stays null and
     * getContext() returns null.
     */
    private var mContext: WeakReference<Context?>? = null
    /**
     * Besides serving callbacks, startPreview checks whether this reference is null to decide
     * whether to run at all.
     */
    private var mIView: WeakReference<CamBaseCallBack?>? = null

    constructor(mContext: Context?, mIView: CamBaseCallBack?) : this() {
        this.mIView = WeakReference(mIView)
        this.mContext = WeakReference(mContext)
    }

    private fun getContext(): Context? {
        return mContext?.get()
    }

    private fun getCallBack(): CamBaseCallBack? {
        return mIView?.get()
    }

    /**
     * Prefers the base URL stored on the current device and falls back to CameraIp's default when
     * no device is set.
     */
    private fun getBaseUrl(): String {
        return DeviceManege.getNowDevice()?.baseUrl ?: CameraIp.getICatchDefaultIp()
    }

    /**
     * Takes the router IP from MWifiManager, or a system-property fallback when that returns null,
     * and uses it both for the connection and for the stored device info.
     */
    override fun findCam(cameraInfo: CameraInfo?, back: (Boolean) -> Unit) {
        val newRouterIp = MWifiManager.getRouterIp() ?: System.getProperty("regtiger.cam.icatch", "192.168.1.1")
        // Drops any existing session first; disconnect calls back synchronously, so connect runs
        // on the caller's thread right after.
        disconnect {
            val isConnect = CameraManager.getInstance().curCamera
                .connect(newRouterIp, GlobalApplication.getContext())
            if (isConnect) {
                createDeviceInfo(cameraInfo, newRouterIp)
                setICatchListener()
                back(true)
            } else {
                back(false)
            }
        }
    }

    /**
     * Registers a single listener for camera events; disconnect and SD-card events update the
     * shared device state before the UI is told to refresh.
     */
    private fun setICatchListener() {
        CameraManager.getInstance().curCamera.setICatchListener { event ->
            when (event) {
                //开启录像
                33 -> {
                    LogUtil.e("icatchListener", "ICH_CAM_EVENT_VIDEO_ON")
                }
                //关闭录像
                34 -> {
                    LogUtil.e("icatchListener", "ICH_CAM_EVENT_VIDEO_OFF")
                }
                //未连接
                74 -> {
                    LogUtil.e("icatchListener", "ICH_CAM_EVENT_CONNECTION_DISCONNECTED")
                    CameraManager.getInstance().curCamera.isConnected = false
                    DeviceManege.getNowDevice()?.isLine = false
                }
                //读取sd卡错误
                18 -> {
                    LogUtil.e("icatchListener", "ICH_CAM_EVENT_SDCARD_ERROR")
                    DeviceManege.getNowDevice()?.flashMemoryCardStatus = "0"
                }
                //sd卡移除
                19 -> {
                    LogUtil.e("icatchListener", "ICH_CAM_EVENT_SDCARD_REMOVED")
                    DeviceManege.getNowDevice()?.flashMemoryCardStatus = "0"
                }
                //sd卡状态OK
                20 -> {
                    LogUtil.e("icatchListener", "ICH_CAM_EVENT_SDCARD_IN")
                    DeviceManege.getNowDevice()?.flashMemoryCardStatus = "1"
                }
            }
            // Runs for every event code, including ones not listed above, so any camera event
            // triggers a RefreshUiAndHide post.
            EventBus.getDefault().post(RefreshUiAndHide(true))
        }
    }

    /**
     * Copies camera properties into the shared CameraInfo. It expects findCam to have connected
     * and stored that info, because the null-safe calls otherwise do nothing, yet it still reports
     * true.
     */
    override fun connectCam(back: (Boolean) -> Unit) {
        if (DeviceManege.getCameraInfo()?.ssid.isNullOrEmpty()) {
            DeviceManege.getCameraInfo()?.ssid =
                CameraManager.getInstance().curCamera.cameraProperties
                    ?.getCurrentStringPropertyValue(55356)
        }
        // The stream info object is put straight into the RTSP path through string interpolation,
        // so the URL depends on its toString form.
        val streamInfo = CameraManager.getInstance().curCamera.cameraProperties
            ?.currentStreamInfo
        val newRouterIp = MWifiManager.getRouterIp() ?: System.getProperty("regtiger.cam.icatch", "192.168.1.1")
        // The URL uses the router IP again rather than the stored baseIp, and the transport is
        // fixed to tcp.
        DeviceManege.getCameraInfo()?.movieUrl =
            "rtsp://${newRouterIp}/${streamInfo}"
        DeviceManege.getCameraInfo()?.over = "tcp"
        //设备是否有sd卡
        if (CameraManager.getInstance().curCamera.cameraProperties?.isSDCardExist == true) {
            DeviceManege.getNowDevice()?.flashMemoryCardStatus = "1"
        } else {
            DeviceManege.getNowDevice()?.flashMemoryCardStatus = "0"
        }
        //固件版本号
        DeviceManege.getCameraInfo()?.firmwareVersion =
            CameraManager.getInstance().curCamera.cameraFixedInfo?.cameraVersion
        //获取设备型号属性
        val modelName = CameraManager.getInstance().curCamera.cameraProperties
            ?.getCurrentStringPropertyValue(55296)
        DeviceManege.getCameraInfo()?.deviceInfo = modelName
        // Example: a model string "X1@abc@SUPP" splits into three parts, giving model "X1" and sp
        // "SUPP"; a string with fewer than three parts leaves both fields unchanged.
        val modelList = modelName?.split("@")
        if (modelList != null && modelList.isNotEmpty() && modelList.size > 2) {
            //0型号 1未知 2 供应商(GKP,GKV)
            DeviceManege.getCameraInfo()?.model = modelList[0]
            DeviceManege.getCameraInfo()?.sp = modelList[2]
        }
        //同步手机时间给设备
        if (CameraManager.getInstance().curCamera.cameraProperties.hasFuction(20497)) {
            CameraManager.getInstance().curCamera.cameraProperties.setCameraDate()
        }
        if (CameraManager.getInstance().curCamera.cameraProperties.hasFuction(55358)) {
            CameraManager.getInstance().curCamera.cameraProperties.setCameraDateTimeZone()
        }
        back(true)
    }

    /**
     * Reuses the passed CameraInfo or creates a new one. It registers it with DeviceManege before
     * filling it, so the shared instance is the one that gets modified.
     */
    private fun createDeviceInfo(camInfo: CameraInfo?, newRouterIp: String) {
        val cameraInfo = if (camInfo == null) {
            LogUtil.d(TAG, "创建新设备对象")
            CameraInfo()
        } else {
            LogUtil.d(TAG, "使用老设备对象")
            camInfo
        }.apply {
            DeviceManege.setCameraInfo(this)
            val wifiSsid = MWifiManager.getSsid()
            // Wi-Fi SSID and BSSID overwrite stored values only when they are non-empty, so a
            // failed lookup keeps the old values.
            if (!wifiSsid.isNullOrEmpty()) {
                ssid = wifiSsid
            }
            val wifiBssid = MWifiManager.getBssid()
            if (!wifiBssid.isNullOrEmpty()) {
                bssid = wifiBssid
            }
            deviceId = fetchDeviceId()

            isLine = true
            lastConnectTime = System.currentTimeMillis()
            deviceProvider = 2
            baseUrl = "http://" + newRouterIp
            baseIp = newRouterIp
        }
    }

    /**
     * Always reports true, whatever the camera's disconnect did.
     */
    override fun disconnect(back: (Boolean) -> Unit) {
        CameraManager.getInstance().curCamera.disconnect()
        back(true)
    }

    /**
     * When width or height is null it uses 1080 and 200dp converted to pixels; startPreview runs
     * only after initPreview's mode change has called back.
     */
    override fun changeModeAndStartLive(width: Int?, height: Int?, back: (Boolean) -> Unit) {
        initPreview {
            startPreview(
                width ?: 1080,
                height ?: UIUtils.dip2px(
                    GlobalApplication.getContext(),
                    200
                )
            )
            back(true)
        }
    }

    /**
     * Reads the camera's current recording time, or 0 when any link in the chain is null, and
     * stores it on the current device.
     */
    override fun getRecordingTime(back: (Boolean) -> Unit) {
        val recTimes =
            CameraManager.getInstance().curCamera?.cameraProperties?.videoRecordingTime ?: 0
        DeviceManege.getNowDevice()?.recTimes = recTimes
        back(true)
    }

    /**
     * Device status polling is not supported here, so the callback always gets false.
     */
    override fun getDeviceStatus(back: (Boolean) -> Unit) {
        back(false)
    }

    /**
     * Requires flashMemoryCardStatus "1". It then switches to preview mode 2 before starting or
     * stopping capture, and refreshes the recording time afterwards.
     */
    override fun changeRecording(isOpen: Boolean, showToast: Boolean, back: (Boolean) -> Unit) {
        //无sd卡模式不允许录像
        if (DeviceManege.getNowDevice()?.flashMemoryCardStatus != "1") {
            back(false)
            return
        }
        changePreviewMode(2) { b ->
            if (b == false) {
                back(false)
                return@changePreviewMode
            }
            // Everything from here runs on the worker thread started by changePreviewMode, so
            // these sleeps do not block the caller.
            ThreadUtils.sleep(300L)
            // Before stopping, waits out the segment boundary window computed by checkTimeSleep,
            // using the current recording time.
            if (isOpen == false) {
                checkTimeSleep(
                    CameraManager.getInstance().curCamera.cameraProperties?.videoRecordingTime ?: 0
                )
            }
            // The 500 ms pause runs before the recording time is read again; getRecordingTime's
            // own callback is ignored.
            changeVideoCapture(isOpen) { b ->
                ThreadUtils.sleep(500L)
                getRecordingTime { }
                back(b)
            }
        }
    }

    /**
     * Sleeps only for cameras whose sp equals SP_GKU, ignoring case; other cameras return at once.
     */
    private fun checkTimeSleep(time: Int) {
        //GK系列设备：录像时长接近整分钟分段时需等待
        if (SP_GKU.equals(DeviceManege.getCameraInfo()?.sp, ignoreCase = true)) {
            var sleep = 100L
            // Examples: a time of 119 s gives 59, which sleeps (62-59)*1000 = 3000 ms; 121 s gives
            // 1, which sleeps 1000 ms; 90 s gives 30, which keeps the 100 ms default.
            val times = time % 60
            if (times >= 58) {
                sleep = ((62 - times) * 1000).toLong()
            } else if (times <= 2) {
                sleep = ((2 - times) * 1000).toLong()
            }
            LogUtil.i("ICatchDevApiSender", "handleGKVideoSplit = $sleep")
            ThreadUtils.sleep(sleep)
        }
    }

    /**
     * On a new thread, start sets playerAgain so the next photo restarts the stream, and stop
     * records the stop time. A null cameraAction counts as false.
     */
    private fun changeVideoCapture(isStart: Boolean, back: ((Boolean) -> Unit)? = null) {
        Thread {
            val b = if (isStart) {
                CameraManager.getInstance().curCamera.cameraAction?.startMovieRecord().also {
                    playerAgain = true
                }
            } else {
                CameraManager.getInstance().curCamera.cameraAction?.stopVideoCapture().also {
                    DeviceManege.getCameraInfo()?.iCatchInfo?.lastStopRecordTime =
                        System.currentTimeMillis()
                }
            }
            // The result callback fires before the UI is told to refresh with
            // refreshUiAndHide(false).
            back?.invoke(b ?: false)
            getCallBack()?.refreshUiAndHide(false)
        }.start()
    }

    //拍照
    override fun takePhoto(back: (Boolean) -> Unit) {
        // Runs on a worker thread because restarting the player sleeps for a second before the
        // capture is requested.
        Thread {
            //录像拍照，需要重播取流才行
            if (playerAgain) {
                mediaStreamPlayer?.stop()
                Thread.sleep(1000)
                mediaStreamPlayer?.start()
                playerAgain = false
            }
            photoCam {
                back(it)
            }
        }.start()
    }

    /**
     * Returns the camera to preview mode 2 whatever the result, then shows the failure toast and
     * hides loading from that callback thread.
     */
    private fun errorTakePhoto() {
        changePreviewMode(2) {
            ToastUtils.showToast(getContext()?.getString(R.string.comm_btn_snapshot_failed))
            getCallBack()?.showOrHideLoading(false)
        }

    }

    /**
     * Captures a photo and then forces preview mode 2. A failure at either step goes through
     * errorTakePhoto and reports false.
     */
    private fun photoThanChangeMode(back: ((Boolean) -> Unit)? = null) {
        photoCam {
            if (it == false) {
                errorTakePhoto()
                back?.invoke(false)
            } else {
                //拍照完成之后.相机自己会切换到拍照模式
                changePreviewMode(2) {
                    if (it == false) {
                        errorTakePhoto()
                        back?.invoke(false)
                    } else {
                        back?.invoke(it)
                    }
                }
            }
        }
    }

    /**
     * Runs the capture on its own thread; a null cameraAction is reported as false.
     */
    private fun photoCam(back: ((Boolean) -> Unit)? = null) {
        Thread {
            val b = CameraManager.getInstance().curCamera.cameraAction?.capturePhoto()
            back?.invoke(b ?: false)
        }.start()
    }

    /**
     * Treats only camera mode 17 as recording; curIcatchMode is logged but does not affect the
     * result.
     */
    override fun isRecording(): Boolean {
        val currentCameraMode = CameraManager.getInstance().curCamera.cameraAction?.currentCameraMode
        LogUtil.i("isMovieRecording", "currentCameraMode:$currentCameraMode");
        LogUtil.i("isMovieRecording", "curIcatchMode:$curIcatchMode");
        return currentCameraMode == 17
    }

    override fun isOpenMic(): Boolean {
        return ICatchUtils.isOpenAudioRec()
    }

    /**
     * Builds the streaming control from the panorama session's preview and the command session's
     * control client, and passes the player to the callback to attach a view.
     */
    override fun initPlayer() {
        val preview = CameraManager.getInstance().curCamera.panoramaSession?.session?.getPreview()
        // An exception while getting the control client is logged, and the control is built with
        // null instead.
        val control = try {
            CameraManager.getInstance().curCamera.commandSession?.session?.getControlClient()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        iStreamingControl = PreviewStreamingControl(preview, control)
        mediaStreamPlayer = MediaStreamPlayer(getContext(), iStreamingControl, "")
        getCallBack()?.initPreviewPlayerView(mediaStreamPlayer, false)
    }

    /**
     * Created by initPlayer; startPreview and takePhoto use it through safe calls, so they do
     * nothing with the player before initPlayer has run.
     */
    private var iStreamingControl: IStreamingControl? = null
    private var mediaStreamPlayer: MediaStreamPlayer? = null
    /**
     * Set after a recording start; it tells takePhoto to stop and restart the player once before
     * capturing.
     */
    private var playerAgain = false

    //未在录像且有sd卡时开启录像，否则只切换到录像预览模式
    private fun initPreview(back: ((Boolean) -> Unit)? = null) {
        // If the state is known, the camera is not recording and a card is present, it starts
        // recording through changeRecording, which also switches to mode 2. Otherwise it only
        // switches to mode 2.
        val cameraState = CameraManager.getInstance().curCamera.cameraState
        if (cameraState != null && !cameraState.isMovieRecording()) {
            if (DeviceManege.getNowDevice()?.flashMemoryCardStatus == "1") {
                changeRecording(true, false) {
                    back?.invoke(it)
                }
                return
            }
        }
        changePreviewMode(2) {
            back?.invoke(it)
        }
    }

    /**
     * Does nothing when constructed without a callback. Otherwise it sends a stream request built
     * from the camera's current stream parameters and then asks the UI to start live playback.
     */
    fun startPreview(width: Int, height: Int) {
        if (mIView == null) {
            return
        }
        val param = getStreamParam()
        val codec = param.codec
        val bitRate = param.bitRate
        val fps = param.frameRate
        // Puts the larger dimension first whatever the caller's orientation; for example, 600 by
        // 1080 becomes width 1080, height 600.
        val param2 = PreviewStreamParam(
            codec,
            Math.max(width, height),
            Math.min(width, height),
            bitRate,
            fps
        )
        val request = StreamRequest(param2, false)
        mediaStreamPlayer?.setStreamRequest(request)
        //开始播放
        getCallBack()?.startLive()
    }

    /**
     * Converts the camera's current stream info. MJPG and H264 keep its size, fps and bitrate;
     * missing info or any other codec falls back to H264 at 1280x720 and 30 fps.
     */
    private fun getStreamParam(): ICatchStreamParam {
        val strInfo = CameraManager.getInstance().curCamera.cameraProperties?.currentStreamInfo
        var streamParam: ICatchStreamParam? = null
        var info: StreamInfo? = null
        if (strInfo != null) {
            info = StreamInfoConvert.convertToStreamInfoBean(strInfo)
        }
        if (info == null) {
            streamParam = ICatchH264StreamParam(
                1280,  /*宽*/
                720,  /*高*/
                30
            )
        } else if (info.mediaCodecType.equals("MJPG")) {
            streamParam = ICatchJPEGStreamParam(
                info.width,  /*宽*/
                info.height,  /*高*/
                info.fps,
                info.bitrate
            )
        } else if (info.mediaCodecType.equals("H264")) {
            streamParam = ICatchH264StreamParam(
                info.width,  /*宽*/
                info.height,  /*高*/
                info.fps,
                info.bitrate
            )
        } else {
            streamParam = ICatchH264StreamParam(
                1280,  /*宽*/
                720,  /*高*/
                30
            )
        }
        return streamParam
    }

    /**
     * Starts at -1 and changes only when a mode switch succeeds; here it is read only for logging.
     */
    var curIcatchMode: Int? = -1
    /**
     * Runs the mode change on a new thread; the callback gets false when cameraAction is null or
     * the switch fails.
     */
    override fun changePreviewMode(mode: Int, back: ((Boolean) -> Unit)?) {
        Thread {
            val b = CameraManager.getInstance().curCamera.cameraAction?.changePreviewMode(mode)
            if (b == true) {
                curIcatchMode = mode
            }
            back?.invoke(b ?: false)
        }.start()
    }

    override fun flip(back: ((Boolean) -> Unit)?) {
        back?.invoke(false)
    }

    /**
     * Moves to the next entry after the current source in the camera list, wrapping at the end. An
     * empty or single-entry list, or a source not in the list, reports false.
     */
    override fun changeMultiCameras(source: String?, switchSuccessLocked: ((Boolean) -> Unit)?) {
        Thread {
            val cameraList = ICatchUtils.getCameraList()
            if (cameraList.isNullOrEmpty() || cameraList.size <= 1) {
                getCallBack()?.showOrHideLoading(false)
                switchSuccessLocked?.invoke(false)
                return@Thread
            }
            val souceCamera = ICatchUtils.getSouceCamera()
            var nowIndex = -1
            // If the source appears more than once, the last matching index wins because the loop
            // keeps overwriting nowIndex.
            cameraList.forEachIndexed { index, s ->
                if (s == souceCamera) {
                    nowIndex = index
                }
            }
            if (nowIndex == -1) {
                getCallBack()?.showOrHideLoading(false)
                switchSuccessLocked?.invoke(false)
                return@Thread
            }
            // Example: with three cameras and the current one at index 2, the next index is
            // (2+1)%3 = 0.
            val nextIndex = (nowIndex + 1) % cameraList.size
            val nextCamera = cameraList[nextIndex]
            val switched = ICatchUtils.setIntValue(55232, nextCamera)
            getCallBack()?.showOrHideLoading(false)
            switchSuccessLocked?.invoke(switched)
        }.start()
    }

    /**
     * Writes property 55224 and, only if that succeeds, property 55235. The callback reports only
     * the first write's result.
     */
    override fun systemReset(back: (Boolean) -> Unit) {
        Thread {
            val setIntValue = ICatchUtils.setIntValue(
                55224, 1
            )
            if (setIntValue == true) {
                ICatchUtils.setIntValue(
                    55235, 1
                )
            }
            back(setIntValue)
        }.start()
    }

    /**
     * Preview audio and recorded audio use the same ICatchUtils.changeAudioRec call.
     */
    override fun changeAudioPreview(isOpen: Boolean, back: (Boolean) -> Unit) {
        changeAudio(isOpen, back)
    }

    /**
     * Changes the setting on a worker thread but delivers the result on the UI thread.
     */
    override fun changeAudio(isOpen: Boolean, back: (Boolean) -> Unit) {
        Thread {
            val changeAudioRec = ICatchUtils.changeAudioRec(isOpen)
            ThreadUtils.runOnUiThread {
                back(changeAudioRec)
            }
        }.start()
    }

    override fun getQualityData(): ArrayList<Option> {
        return ICatchUtils.getSupportedVideoSizes()
    }

    /**
     * Returns null instead of a list when the context has been released; getSensingData and
     * getSpeedData do the same.
     */
    override fun getDurationData(): ArrayList<Option>? {
        return ICatchUtils.getSupportedTimeLapseDurations(getContext() ?: return null)

    }

    /**
     * Runs synchronously on the caller's thread: the index string becomes an int and is written to
     * property 55077; setSensing and setSpeed follow the same pattern.
     */
    override fun setVideoFileDuration(index: String, back: (Boolean) -> Unit) {
        val durationVal = CoreUtils.toInt(index)
        val result = ICatchUtils.setIntValue(
            55077,
            durationVal
        )
        back(result)
    }

    override fun getSensingData(): ArrayList<Option>? {
        return ICatchUtils.getGsensorValues(getContext() ?: return null)
    }

    override fun setSensing(index: String, back: (Boolean) -> Unit) {
        val gsensorVal = CoreUtils.toInt(index)
        val result = ICatchUtils.setIntValue(
            55218,
            gsensorVal
        )
        back(result)
    }

    override fun getSpeedData(): ArrayList<Option>? {
        return ICatchUtils.getSpeedUnitValues(getContext() ?: return null)
    }

    override fun setSpeed(index: String, back: (Boolean) -> Unit) {
        val gspeedVal = CoreUtils.toInt(index)
        val result = ICatchUtils.setIntValue(
            55225,
            gspeedVal
        )
        back(result)
    }

    /**
     * Unlike the other setters, the resolution index is written unchanged as a string property.
     */
    override fun setResolution(index: String, back: (Boolean) -> Unit) {
        val result = ICatchUtils.setStringValue(
            54789, index
        )
        back.invoke(result)
    }

    /**
     * On success it updates the stored device SSID and then writes "1" to property 55235; the
     * callback reports only the SSID write.
     */
    override fun changeSsid(ssid: String, back: (Boolean) -> Unit) {
        Thread {
            val setStringValue = ICatchUtils.setStringValue(
                55356,
                ssid
            )
            if (setStringValue == true) {
                DeviceManege.getNowDevice()?.ssid = ssid
                ICatchUtils.setStringValue(
                    55235,
                    "1"
                )
            }
            back(setStringValue)
        }.start()
    }

    /**
     * On success it writes property 55235 and saves the new password into the persisted camera
     * info; the callback reports only the password change.
     */
    override fun changePass(pass: String, back: (Boolean) -> Unit) {
        Thread {
            val setCameraPassword =
                CameraManager.getInstance().curCamera.cameraProperties.setCameraPassword(pass)
            if (setCameraPassword == true) {
                ICatchUtils.setIntValue(
                    55235, 1
                )
                DeviceManege.getCameraInfo()?.wifiPassword = pass
                DeviceManege.saveDevice(DeviceManege.getCameraInfo())
            }
            back(setCameraPassword)
        }.start()
    }

    /**
     * Formats on a worker thread and returns the result, with null treated as false, through
     * formatMemoryBack on the UI thread.
     */
    override fun formatMemory(index: String?) {
        Thread {
            val b = CameraManager.getInstance().curCamera.cameraAction?.formatStorage()
            ThreadUtils.runOnUiThread {
                getCallBack()?.formatMemoryBack(b ?: false)
            }
        }.start()
    }

    /**
     * Counts files, and fetches them in pages on a worker thread when any exist. It stops early if
     * the page is no longer active, then passes the collected list to dealList.
     */
    override fun getFileList(back: (Boolean) -> Unit) {
        Thread {
            var fileCount = CameraManager.getInstance().curCamera.fileOperation?.fileCount ?: 0
            // When the camera supports function 55359 and capability 2, it sets a list attribute
            // first and counts again, because the count may change after the attribute is set.
            if (CameraManager.getInstance().curCamera.cameraProperties?.hasFuction(55359) == true
                && CameraManager.getInstance().curCamera.cameraProperties?.checkCameraCapabilities(2) == true
            ) {
                CameraManager.getInstance().curCamera.fileOperation?.setFileListAttribute(2, 0)
                fileCount = CameraManager.getInstance().curCamera.fileOperation?.fileCount ?: 0
            }
            // A count of zero reports failure through fileListBack(false) and skips dealList.
            if (fileCount == 0) {
                getCallBack()?.fileListBack(false)
                return@Thread
            }


            val fileList = ArrayList<ICatchFile>()
            if (fileCount > 0) {
                if (fileList.size == 0) {
                    //每次请求的文件数量：GK设备40个，其他500个
                    val maxNumber =
                        if ("GKUVISION".equals(
                                DeviceManege.getNowDevice()?.sp,
                                ignoreCase = true
                            )
                        ) 40 else 500
                    // Example: 95 files with a page size of 40 are requested as 1-40, 41-80 and
                    // 81-95, after which pos is 96 and the loop ends.
                    var pos = 1
                    val count = maxNumber
                    var endPos = Math.min(fileCount, count)

                    // isActive() is checked before every page, so a closed page stops the loop
                    // without calling dealList.
                    while (fileCount >= pos) {
                        if (!isActive()) {
                            LogUtil.e(TAG, "页面已关闭。不请求getFileList")
                            return@Thread
                        }

                        // Every page after the first waits 100 ms before it is requested.
                        if (pos != 1) {
                            ThreadUtils.sleep(100)
                        }
                        val fileListCurrent =
                            CameraManager.getInstance().curCamera.fileOperation?.getFileList(
                                15,
                                pos, endPos
                            )
                        if (fileListCurrent != null && !fileListCurrent.isNullOrEmpty()) {
                            fileList.addAll(fileListCurrent)
                        }
                        // endPos is capped at fileCount, so the last page can be shorter than the
                        // page size.
                        pos = endPos + 1
                        endPos = Math.min(fileCount, endPos + count)
                    }
                }
            }
            dealList(fileList)
        }.start()
    }

    /**
     * Converts camera files into AllFile/XMLFile entries for the callback. It skips null entries
     * and entries missing a path or name, and returns without calling back if the page is
     * inactive.
     */
    fun dealList(fileList: List<ICatchFile?>?) {
        if (!isActive()) {
            LogUtil.e(TAG, "页面已关闭。不请求dealList")
            return
        }

        val myList = ArrayList<AllFile>()
        fileList?.forEach { file ->
            if (file == null || file.filePath == null || file.fileName == null) {
                return@forEach
            }
            val allFile = AllFile()
            val xmlFile = XMLFile()

            allFile.file = xmlFile

            xmlFile.fpath = file.filePath
            xmlFile.name = file.fileName
            xmlFile.size = file.fileSize.toString()

            // Reads the first 15 characters of the file name as a timestamp. A shorter or
            // unparsable name throws, and the exception is swallowed, leaving time and timestamp
            // unset.
            try {
                xmlFile.time = TimeUtil.strToStr(
                    file.fileName.substring(0, 15),
                    TimeUtil.getSimpleDateFormat2(), TimeUtil.getSimpleDateFormat()
                )
                xmlFile.timestamp = TimeUtil.convertToTimestamp(xmlFile.time)
            } catch (e: Exception) {
            }

            val ft: Int
            val filePath = file.filePath
            // Order matters: fileType 1 gives type 1 even for files under "emr" or "event" paths.
            // Those paths give 2, unprotected files give 0, and protected files give 2.
            when {
                file.fileType == 1 -> {
                    ft = 1
                }
                filePath.contains("emr") || filePath.contains("event") -> {
                    ft = 2
                }
                file.fileProtection == 0 -> {
                    ft = 0
                }
                else -> {
                    ft = 2
                }
            }
            xmlFile.type = ft
            xmlFile.fIBmarkings = com.tang.main.device.ICatchUtils.rearMarkers(filePath)
            xmlFile.icatchThumbnailUrl = TutkUriUtil.getTutkThumbnailUri(file)
            xmlFile.icatchOriginalUrl = TutkUriUtil.getTutkOriginalUri(file)
            // Stores the whole camera file as Gson JSON, which is the form deleteFile expects as
            // its path argument.
            xmlFile.setICatchFile(Gson().toJson(file))
            myList.add(allFile)
        }
        getCallBack()?.fileListBack(
            true,
            myList
        )
    }

    /**
     * Parses the path argument back into an ICatchFile with Gson and deletes it on a worker
     * thread. Success or failure is reported on the UI thread.
     */
    override fun deleteFile(path: String) {
        Thread {
            val fileOperation = CameraManager.getInstance()?.curCamera?.fileOperation
            //path为ICatchFile的json
            val file = Gson().fromJson<ICatchFile?>(
                path,
                object : TypeToken<ICatchFile?>() {}.type
            )
            // A null fileOperation gives a null result, which goes through the failure branch with
            // its toast.
            val deleteFile = fileOperation?.deleteFile(file)
            ThreadUtils.runOnUiThread {
                if (deleteFile == true) {
                    getCallBack()?.deleteSuccess(file?.filePath ?: "")
                } else {
                    getCallBack()?.hideNotifyOrSubmitList(true)
                    ToastUtils.showToast(getContext()?.getString(R.string.comm_file_del_failed))
                }
            }
        }.start()
    }
}
