/*
 * Runs the live preview screen for the current camera in DeviceManege.nowDevice: a stream player,
 * photo, record, mic, flip and camera-switch controls, an album entry and a GPS map with a signal
 * and speed readout. Lifecycle callbacks and button taps go to PreviewPresenter. The presenter
 * answers through CamBaseCallBack methods such as startLive, refreshUiAndHide and jumpNextPage,
 * and most results end in refreshUi, which repaints the controls from presenter and device state.
 * EventBus subscribers on the main thread handle player errors, lock, SD card, recording, stream
 * and GPS events. onResume starts a periodic player restart timer that onStop cancels, and every
 * lifecycle step is forwarded to whichever map view initCreate built.
 */
package com.tang.main.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.LinearLayout
import com.amap.api.maps.MapView
import com.amap.api.maps.offlinemap.OfflineMapActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.tang.common.base.mvp.BaseMVPActivity
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.utils.KVUtils
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.Cmd
import com.tang.core.constants.Constants
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.GpsEvent
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.LockEvent
import com.tang.core.data_cam.RecChangeEvent
import com.tang.core.data_cam.RecTimeEvent
import com.tang.core.data_cam.RefreshUiAndHide
import com.tang.core.data_cam.ReplayEvent
import com.tang.core.data_cam.SdCardEvent
import com.tang.core.data_cam.SocketStreamChangeEvent
import com.tang.core.data_cam.SuccessivelyFinish
import com.tang.core.dialog.BaseListDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.ValueConversionUtils
import com.tang.main.R
import com.tang.main.databinding.ActivityPreviewBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.device.CamUtils
import com.tang.main.device.gps.AnalyzeGPSUtils
import com.tang.main.device.gps.ICatchHandlerSocket
import com.tang.main.heartbeat.TimerHandler
import com.tang.main.presenter.PreviewPresenter
import com.tang.main.utils.AnimateUtils
import com.tang.main.utils.map.AMapUtils
import com.tang.main.utils.map.GoogleMapUtils
import com.tang.main.utils.map.MapUtil
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils
import com.dalvalin.icatch.player.MediaStreamPlayer
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videoplayer.PlayerErrorEvent

class PreviewActivity<T> : BaseMVPActivity<PreviewPresenter<T>, ActivityPreviewBinding>(),
    CamBaseCallBack {
    /**
     * Created in initView only when deviceProvider is 2. It is started in onResume and stopped in
     * onPause, and onDestroy nulls it inside its stop callback.
     */
    private var gpsHandler: ICatchHandlerSocket? = null
    lateinit var titleBinding: MainLayoutTitleBinding
    /**
     * Set when eventError performs its one full playback restart and cleared in startLive, so only
     * one restart happens per successful live start.
     */
    private var isReload = false
    /**
     * Makes ReplayEvent handling non-reentrant: further events are ignored until the final
     * getRecStatus callback of the current chain clears it.
     */
    private var isReplay = false
    /**
     * The periodic replay timer and task are recreated on every onResume and cancelled and nulled
     * in onStop, so no restarts fire while the screen is stopped.
     */
    private var timerRestartPlayer: Timer? = null
    private var taskRestartPlayer: TimerTask? = null
    /**
     * Interval in milliseconds for the periodic replay: 300000 is five minutes. onResume lowers it
     * to 180000 (three minutes) when sp equals "WANHUI", and nothing raises it back afterwards.
     */
    private var RESTART_TIME = 300000L
    /**
     * Fallback until initView reads the real width. The portrait player height is width * 9 / 16
     * in integer math, e.g. 1080 * 9 / 16 = 607 px.
     */
    private var screenwidth = 1080
    /**
     * Heartbeat that advances the player's recording clock. It exists only while recording is
     * shown and the screen is visible; stopRecHandler nulls it.
     */
    private var recHandler: TimerHandler? = null
    /**
     * Set by jumpNextPage before leaving the screen and read by the next onResume, which then
     * calls recoverRecAndDeviceStatus instead of getDeviceStatus.
     */
    private var isNeedRecoverRecord = false
    /**
     * Stays 0 until the first GpsEvent with status "A" arrives, then becomes 1. The portrait
     * layout shows the bottom GPS panel only when it is 1.
     */
    private var gpsUiType = 0
    /**
     * Holds the Google or AMap helper chosen in initCreate. With Google it stays null until
     * getMapAsync delivers the map, so its null-safe calls do nothing until then.
     */
    private var mapUtils: MapUtil? = null
    /**
     * Debounce used for the photo, switch-camera and player overlay buttons. initListener sets it
     * to 1500 ms for sp "WANHUI" and to 1000 ms otherwise.
     */
    private var quickClickDelay = 1000L
    private var googleMap: GoogleMap? = null
    private var googleMapView: com.google.android.gms.maps.MapView? = null
    private var aMapView: MapView? = null
    /**
     * Cleared for 3000 ms after the presenter accepts a camera switch, so taps during that window
     * only show a "please wait" toast.
     */
    private var isSwitchCameraClickable = true//是否可以切换摄像头

    override fun getViewBinding(): ActivityPreviewBinding {
        return ActivityPreviewBinding.inflate(layoutInflater)
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return PreviewPresenter<T>()
    }

    override fun initData() {
        super.initData()
        mBinding.player.setPlayer()
    }

    override fun initTitle() {
        super.initTitle()
        // 让当前的窗口保持屏幕高亮
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Binds the title layout included in the activity layout by finding its root view id.
        titleBinding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        // The title shows the car model when one is set, and otherwise the device ssid, which is
        // null when no device is present.
        titleBinding.tvTitle.text = if (DeviceManege.nowDevice?.carInfo?.carModel.isNullOrEmpty()) {
            DeviceManege.nowDevice?.ssid
        } else {
            DeviceManege.nowDevice?.carInfo?.carModel
        }
        titleBinding.ivRight.visibility = View.VISIBLE
        titleBinding.ivRight.setImageResource(com.tang.res.R.mipmap.ic_r_setting)

    }

    override fun initView() {
        super.initView()
        // Fixes the player to 16:9 in portrait. The fullscreen branch in initListener overrides
        // this with MATCH_PARENT.
        screenwidth = UIUtils.getScreenWidth(this)
        ViewUtils.setViewHeightPx(mBinding.player, screenwidth * 9 / 16)
        mPresenter.initPresenter()
        mPresenter.initPlayer()
        initListener()
        //该类设备通过socket获取GPS数据
        if (DeviceManege.nowDevice?.deviceProvider == 2) {
            gpsHandler = ICatchHandlerSocket()
        }
        //预览页气泡显示直到被关闭
        if (KVUtils.get().getBoolean("KEY_BUBBLE_CANCEL", false)) {
            mBinding.llBubble.visibility = View.GONE
        } else {
            mBinding.llBubble.visibility = View.VISIBLE
        }
        // Resets per-session device flags each time the preview is built, so state left over from
        // an earlier visit does not carry in.
        if (DeviceManege.nowDevice?.yizhiInfo != null) {
            DeviceManege.nowDevice?.yizhiInfo?.isEnterRecorder = false
        }
        if (DeviceManege.nowDevice?.nvtInfo != null) {
            DeviceManege.nowDevice?.nvtInfo?.mode = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The loading dialog is shown on every resume and is hidden by refreshUi(true) once the
        // mode and status chain below completes.
        showLoadingDialog()

        // MapView requires its host to forward lifecycle calls. The same useGoogleMap check used
        // in initCreate picks which view gets them.
        if (Constants.useGoogleMap(this)) {
            googleMapView?.onResume()
        } else {
            aMapView?.onResume()
        }

        mBinding.player.onResume()
        //切换到录像模式并开始直播流
        mPresenter.changeModeAndStartLive { result ->
            if (!result) {
                mBinding.tvModeError.visibility = View.VISIBLE
            } else {
                mBinding.tvModeError.visibility = View.GONE
            }
            // Devices with sp "WANHUI" or deviceProvider 0 or 1 get a 1000 ms pause before the
            // next query; all others continue with no delay.
            var wait =
                (DeviceManege.nowDevice?.sp == "WANHUI") ||
                        (DeviceManege.nowDevice?.deviceProvider == 0
                                || DeviceManege.nowDevice?.deviceProvider == 1)
            var waitTime = 0L
            if (wait) {
                waitTime = 1000L
            }

            // Clearing the flag before the delayed call means a return from settings or the album
            // triggers only one recovery.
            if (isNeedRecoverRecord) {
                isNeedRecoverRecord = false
                ThreadUtils.delay(waitTime) {
                    mPresenter.recoverRecAndDeviceStatus(true) {
                        refreshUi(true)
                    }
                }
            } else {
                // Provider 2 skips the status query and repaints at once from the state it already
                // has.
                if (DeviceManege.nowDevice?.deviceProvider == 2) {
                    refreshUi(true)
                } else {
                    ThreadUtils.delay(waitTime) {
                        mPresenter.getDeviceStatus { _ ->
                            refreshUi(true)
                        }
                    }
                }
            }
        }


        gpsHandler?.start()
        // Cancels any earlier timer and task first, so repeated resumes never stack restart
        // timers.
        timerRestartPlayer?.cancel()
        taskRestartPlayer?.cancel()
        timerRestartPlayer = Timer()
        taskRestartPlayer = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread and replays only while the activity is visible.
                // replay() checks again for destroyed or finishing.
                if (!Thread.currentThread().isInterrupted) {
                    if (isActivityVisible) {
                        replay()
                    }
                }
            }
        }

        if (DeviceManege.nowDevice?.sp == "WANHUI") {
            RESTART_TIME = 180000L
        }
        // The first run comes after one interval and then repeats at that interval, e.g. at 5, 10
        // and 15 minutes with the default 300000 ms.
        timerRestartPlayer?.schedule(taskRestartPlayer, RESTART_TIME, RESTART_TIME)

        // Stamps the resume time on the presenter.
        mPresenter.showTime = System.currentTimeMillis()
    }

    /**
     * 播放出错时重启一次播放流程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventError(event: PlayerErrorEvent) {
        // Errors arriving after destroy, while finishing or while hidden are ignored, so nothing
        // restarts a player the user cannot see.
        if (isDestroyed) {
            return
        }
        if (isFinishing) {
            return
        }
        if (!isActivityVisible) {
            return
        }
        LogUtil.e(TAG, "是否已经重启过了：$isReload")
        // Only the first error since the last startLive leads to a full restart. Later errors are
        // dropped until startLive clears isReload again.
        if (!isReload) {
            isReload = true
            LogUtil.e(TAG, "视频播放失败，完全重启播放流程")
            mBinding.player.onStop()
            // Provider 3 restarts through yiZhiRepay; every other provider re-runs the same mode
            // change and live start used in onResume.
            when (DeviceManege.nowDevice?.deviceProvider) {
                3 -> {
                    mPresenter.yiZhiRepay {
                        refreshUi(true)
                    }
                }
                else -> {
                    mPresenter.changeModeAndStartLive {
                        refreshUi(true)
                    }
                }
            }
        }
    }

    private fun initListener() {
        // Only the photo, switch-camera and player overlay listeners pass this delay. The mic,
        // record, settings and album listeners use QuickClick's default.
        quickClickDelay =
            if (DeviceManege.nowDevice?.sp == "WANHUI") {
                1500L
            } else {
                1000L
            }

        // Page type 1 restores the portrait layout; any other value hides the title, the controls
        // and the GPS panel, and lets the player fill its parent.
        mBinding.player.setPageTypeChange {
            when (it) {
                1 -> {
                    ViewUtils.setVisible(
                        View.VISIBLE,
                        titleBinding.rlTitle,
                        mBinding.viewStandard,
                        mBinding.clBtn,
                        mBinding.llAlbum
                    )
                    // In portrait the GPS panel reappears only after a valid fix has been seen.
                    if (gpsUiType == 0) {
                        ViewUtils.setVisible(View.GONE, mBinding.clBottom)
                    } else {
                        ViewUtils.setVisible(View.VISIBLE, mBinding.clBottom)
                    }
                    ViewUtils.setViewHeightPx(
                        mBinding.player,
                        screenwidth * 9 / 16
                    )
                }
                else -> {
                    ViewUtils.setVisible(
                        View.GONE,
                        titleBinding.rlTitle,
                        mBinding.clBottom,
                        mBinding.viewStandard,
                        mBinding.clBtn,
                        mBinding.llAlbum
                    )
                    mBinding.player.layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
                    mBinding.player.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                }
            }
        }
        QuickClick.setOnClickListener(mBinding.micOn, scopeProvider) {
            micClick()
        }
        QuickClick.setOnClickListener(mBinding.tvPhotoOut, quickClickDelay, scopeProvider) {
            photoClick()
        }
        QuickClick.setOnClickListener(mBinding.tvVideoOut, scopeProvider) {
            recClick()
        }
        // Flip has no debounce. If the camera flip command fails, the player mirrors the picture
        // locally; on success the stream is replayed to pick up the flipped image.
        mBinding.tvFlip.setOnClickListener {
            mPresenter.flip {
                if (!it) {
                    //如果cam命令调用失败则使用app翻转
                    LogUtil.d(TAG, "镜像cam命令调用失败，app自行翻转")
                    mBinding.player.flipClick()
                } else {
                    replay()
                }
            }
        }
        QuickClick.setOnClickListener(titleBinding.ivRight, scopeProvider) {
            jumpNextPage(0)
        }
        QuickClick.setOnClickListener(mBinding.llAlbum, scopeProvider) {
            // The album requires flashMemoryCardStatus to equal "1"; any other value, including
            // null, shows the SD card error and the tip instead.
            if (DeviceManege.nowDevice?.flashMemoryCardStatus != "1") {
                ToastUtils.showToast(mContext.getString(com.tang.res.R.string.comm_lable_sdcard_error))
                mBinding.tvSdTip.visibility = View.VISIBLE
            } else {
                // When the device reports both eMMC and an SD card, the user first picks the
                // storage in a dialog; otherwise the plain album opens (type 1).
                if (DeviceManege.nowDevice?.nvtInfo?.emmcHasSdCard() == true) {
                    showMemoryListDialog()
                } else {
                    jumpNextPage(1)
                }
            }
        }

        // The player's own overlay buttons report type codes mapped to the same actions as the
        // page buttons: 1 switch camera, 2 mic, 3 record, 4 photo. Each gets its own debounce.
        mBinding.player.setClickListener { view, type ->
            QuickClick.setOnClickListener(view, quickClickDelay, scopeProvider) {
                when (type) {
                    1 -> {
                        changeMultiCameras()
                    }//摄像头切换
                    2 -> {
                        micClick()
                    }
                    3 -> {
                        recClick()
                    }
                    4 -> {
                        photoClick()
                    }
                }
            }
        }

        mBinding.rlLocationMap.setOnClickListener {
            mapUtils?.locationMap()
        }

        //跳转地图相关界面
        mBinding.rlLoadMap.setOnClickListener {
            // With Google maps, MapsActivity opens with the current coordinates and the preview
            // finishes. With AMap, the offline map activity opens and the preview stays on the
            // back stack.
            if (Constants.useGoogleMap(this)) {
                startActivity(
                    Intent()
                        .putExtra("latitude", mapUtils?.getNowLatitude())
                        .putExtra("longitude", mapUtils?.getNowLongitude())
                        .putExtra("jumpMain", true)
                        .setClass(mContext, MapsActivity::class.java)
                )
                finish()
            } else {
                startActivity(
                    Intent(
                        this,
                        OfflineMapActivity::class.java
                    )
                )
            }
        }

        QuickClick.setOnClickListener(mBinding.ivPreviewSwitchCamera, quickClickDelay, scopeProvider) {
            changeMultiCameras()
        }
        mBinding.llBubble.setOnClickListener {
            mBinding.llBubble.visibility = View.GONE
        }
    }

    /**
     * 横竖屏切换，设置状态栏全屏状态
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.i(
            TAG,
            "横竖屏切换${if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "横屏" else "竖屏"}"
        )
        // Landscape hides the status bar, through WindowInsetsController on API 30 and up or
        // FLAG_FULLSCREEN below it, and adds FLAG_LAYOUT_NO_LIMITS so the layout extends under the
        // system bars. Portrait reverses both steps.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 设置窗口全屏模式
                val controller: WindowInsetsController? = window.insetsController
                controller?.hide(WindowInsets.Type.statusBars()) // 隐藏状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            } else {
                val attrs = window.attributes
                attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                window.attributes = attrs
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        } else if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 退出全屏模式
                val controller: WindowInsetsController? = window.insetsController
                controller?.show(WindowInsets.Type.statusBars()) // 显示状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            } else {
                val attrs = window.attributes
                // ANDing with the inverted flag clears only FLAG_FULLSCREEN and keeps every other
                // window flag.
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                window.attributes = attrs
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        // Exactly one map view is created here and added to frameMap. onResume, onPause and
        // onSaveInstanceState repeat the same check so their forwarding reaches this view.
        if (Constants.useGoogleMap(this)) {
            googleMapView = com.google.android.gms.maps.MapView(mContext)
            // Initializes the Google Maps library before the map is requested.
            MapsInitializer.initialize(this)
            googleMapView?.onCreate(savedInstanceState)
            // The map arrives asynchronously. The compass, normal map type, indoor maps and the
            // GoogleMapUtils helper are set up only inside this callback.
            googleMapView?.getMapAsync { googleMap ->
                this.googleMap = googleMap
                this.googleMap?.uiSettings?.isCompassEnabled = true//显示指南针
                this.googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL//普通地图样式
                this.googleMap?.isIndoorEnabled = true
                mapUtils = GoogleMapUtils()
                (mapUtils as GoogleMapUtils).initMap(this.googleMap)
                LogUtil.i(TAG, "谷歌地图初始化")
            }
            mBinding.frameMap.addView(googleMapView)
        } else {
            aMapView = com.amap.api.maps.MapView(mContext)
            aMapView?.onCreate(savedInstanceState)

            // The AMap map is available synchronously, so mapUtils is ready as soon as initCreate
            // returns.
            mapUtils = AMapUtils()
            (mapUtils as AMapUtils).initMap(aMapView?.map)

            mBinding.frameMap.addView(aMapView)
            LogUtil.i(TAG, "高德地图初始化")
        }
    }

    /**
     * Presenter callback that repaints the controls, hiding the loading dialog only when isHide is
     * true.
     */
    override fun refreshUiAndHide(isHide: Boolean) {
        refreshUi(isHide)
    }

    override fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    /**
     * Takes the current frame from the player, shows it in ivImg and animates it as capture
     * feedback, on the UI thread.
     */
    private fun showPhotoAnimate() {
        ThreadUtils.runOnUiThread {
            val bitmap = mBinding.player.getBitmap()
            mBinding.ivImg.setImageBitmap(bitmap)
            AnimateUtils.imgAnimate(mBinding.ivImg)
        }
    }

    override fun initPreviewPlayerView(
        mediaStreamPlayer: MediaStreamPlayer,
        enableRender: Boolean
    ) {
        mBinding.player.initPreviewPlayerView(mediaStreamPlayer, enableRender)
    }

    fun getPlayerHeight(): Int {
        return mBinding.player.playerHeight
    }

    fun getPlayerWidth(): Int {
        return mBinding.player.playerWidth
    }

    /**
     * Called by the presenter after jumpNextPage(type): it stops playback and stores whether
     * recording must be restored on return, which provider 3 always forces. Type 0 opens settings,
     * 1 opens the album, and any other value opens the album with "moreMemoryCard" set to that
     * type.
     */
    override fun jumpNextPage(type: Int, isNeedRecoverRecord: Boolean) {
        mBinding.player.onStop()
        hideLoadingDialog()
        this.isNeedRecoverRecord = isNeedRecoverRecord
        //该类设备返回后总是需要恢复录像状态
        if (DeviceManege.nowDevice?.deviceProvider == 3) {
            this.isNeedRecoverRecord = true
        }
        when (type) {
            0 -> {
                //设置界面
                startActivity(
                    Intent()
                        .setClass(mContext, CameraSetActivity::class.java)
                )
            }
            1 -> {
                //相册界面
                startActivity(
                    Intent()
                        .setClass(mContext, CameraAlbumActivity::class.java)
                )
            }
            else -> {
                //相册界面
                startActivity(
                    Intent()
                        .putExtra("moreMemoryCard", type)
                        .setClass(mContext, CameraAlbumActivity::class.java)
                )
            }
        }
    }

    /**
     * Option 0 is built-in storage and option 1 is external. The chosen position picks the first
     * card whose name contains "EMMC" or "TF", ignoring case.
     */
    private fun showMemoryListDialog() {
        val optionsList = ArrayList<String>()
        optionsList.add(mContext.getString(com.tang.res.R.string.built_in_storage))
        optionsList.add(mContext.getString(com.tang.res.R.string.external_storage))
        BaseListDialog(this)
            .initDialog()
            .initAdapter(
                optionsList, { it },
                {
                    false
                }, { position, _ ->
                    val option =
                        DeviceManege.nowDevice?.nvtInfo?.listMemoryCard?.firstOrNull {
                            if (position == 0) {
                                it.name?.contains("EMMC", true) == true
                            } else {
                                it.name?.contains("TF", true) == true
                            }
                        }
                    // A card must match and have a non-empty index. If the switch succeeds, the
                    // album opens with type 10 + position (10 built-in, 11 external); if it fails
                    // or no card matches, the plain album (type 1) opens.
                    if (option != null && option.index.isNullOrEmpty().not()) {
                        LogUtil.d(TAG, "更改多存储卡")
                        mPresenter.changeMemoryCardType(option.index ?: "") {
                            if (it.not()) {
                                jumpNextPage(1)
                            } else {
                                jumpNextPage(10 + position)
                            }
                        }
                    } else {
                        LogUtil.e(TAG, "找多存储卡失败")
                        jumpNextPage(1)
                    }

                })
            .showDialog()
    }

    /**
     * Starts the stream from the device's movieUrl and clears isReload, so a later player error
     * may again trigger one full restart.
     */
    override fun startLive() {
        ThreadUtils.runOnUiThread {
            mBinding.player.setStartLive(DeviceManege.nowDevice?.movieUrl)
            isReload = false
        }
    }

    /**
     * Provider 3 never shows the lock indicator; every other provider shows it.
     */
    override fun lock() {
        if (DeviceManege.nowDevice?.deviceProvider == 3) {
            mBinding.player.setLockVisible(View.GONE)
        } else {
            mBinding.player.setLockVisible(View.VISIBLE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: LockEvent) {
        // True when the name for the TIMELAPSE_POWER_OFF value contains "OFF", ignoring case. It
        // is null when no name is found, and that counts as not "OFF".
        var isTimeLapse: Boolean?
        isTimeLapse = if (DeviceManege.nowDevice?.deviceProvider == 3) {
            ValueConversionUtils.getParkingName(this, CamUtils.getYizhiOptionsId(Cmd.TIMELAPSE_POWER_OFF.getCmd()))?.contains(
                "OFF",
                true
            )
        } else {
            ValueConversionUtils.getParkingName(this, CamUtils.getStatusValue(Cmd.TIMELAPSE_POWER_OFF.getCmd()))?.contains(
                "OFF",
                true
            )
        }
        // The lock icon appears only for a locked event whose setting is not "OFF", and never for
        // provider 3.
        if (DeviceManege.nowDevice?.deviceProvider == 3) {
            mBinding.player.setLockVisible(View.GONE)
        } else if (event.lock && isTimeLapse != true) {
            mBinding.player.setLockVisible(View.VISIBLE)//锁定
        } else {
            mBinding.player.setLockVisible(View.GONE)// OFF状态下不显示锁定
        }
        // Except for sp "WANHUI", the lock change is followed by a fresh recording status query
        // and a repaint.
        if (DeviceManege.nowDevice?.sp != "WANHUI") {
            mPresenter.getRecStatus {
                refreshUi(true)
            }
        }
    }


    /**
     * 重启播放器
     */
    override fun replay() {
        // Shared by the periodic timer, a successful flip and ReplayEvent. It does nothing once
        // the screen is destroyed, finishing or hidden.
        if (isDestroyed) {
            return
        }
        if (isFinishing) {
            return
        }
        if (!isActivityVisible) {
            return
        }
        mBinding.player.replay()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ReplayEvent) {
        if (isReplay) {
            return
        }
        if (!isActivityVisible) {
            return
        }
        isReplay = true
        // Provider 4 marks the player state 1 and lets the presenter check the camera info and
        // replay. Others replay the player directly and reload the menu item. Both chains end by
        // refreshing the recording status and clearing isReplay.
        if (DeviceManege.nowDevice?.deviceProvider == 4) {
            mBinding.player.setPlayState(1)
            mPresenter.checkCamInfoAndReplay {
                //刷新录像状态后更新UI
                mPresenter.getRecStatus {
                    refreshUi(true)
                    isReplay = false
                }
            }

        } else {
            replay()
            mPresenter.getMenuItem {
                //刷新录像状态后更新UI
                mPresenter.getRecStatus {
                    refreshUi(true)
                    isReplay = false
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: SdCardEvent) {
        if (!isActivityVisible) {
            return
        }
        refreshUi(true)
        val wait = DeviceManege.nowDevice?.deviceProvider == 1
        val waitTime = if (wait) {
            3000L
        } else {
            0L
        }
        ThreadUtils.delay(waitTime) {
            //刷新录像状态后更新UI
            mPresenter.getRecStatus {
                refreshUi(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RecTimeEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RecChangeEvent) {
        // While the presenter is switching recording itself, device-pushed changes are ignored so
        // they do not overwrite the switch in progress.
        if (mPresenter.isRecordingTag) {
            LogUtil.e(TAG, "正在切换录像中，不处理")
            return
        }
        // Stores the pushed state as status value "1" or "0" for CMD_RECORDING, then repaints
        // without touching the loading dialog.
        if (event.isRec) {
            CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(), "1")
        } else {
            CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(), "0")
        }
        ThreadUtils.runOnUiThread {
            refreshUi(false)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RefreshUiAndHide) {
        // Repaints and hides the loading dialog only when the event's isHide flag is set.
        ThreadUtils.runOnUiThread {
            refreshUi(event.isHide)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: SocketStreamChangeEvent) {
        if (isReplay && !isActivityVisible) {
            return
        }
        isReplay = true
        // Marks the player state 1 and asks the presenter to switch to the "front" source. The
        // request is still subject to the 3000 ms switch lock in changeMultiCameras.
        mBinding.player.setPlayState(1)
        if (event.isOutCam) {
            changeMultiCameras("front")
        } else {
            changeMultiCameras("front")
        }
        isReplay = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: GpsEvent) {
        if (!isActivityVisible) {
            return
        }
        //处理转经纬度的逻辑
        event.gpsInfo?.let { gpsData ->
            gpsData.latitude?.let {
                if (it > 0 && gpsData.nsInd?.contains("S", true) == true) {
                    gpsData.latitude = AnalyzeGPSUtils.addNegativeSignIfNeeded(it)
                }
            }
            gpsData.longitude?.let {
                if (it > 0 && gpsData.ewInd?.contains("W", true) == true) {
                    gpsData.longitude = AnalyzeGPSUtils.addNegativeSignIfNeeded(it)
                }
            }
        }

        ThreadUtils.runOnUiThread {
            // Any status other than "A" only sets the signal icon to zero bars; the map is not
            // moved and the GPS panel is not revealed.
            if (event.gpsInfo.status != "A") {
                refreshGpsUi(event.gpsInfo)
                return@runOnUiThread
            }

            // The first valid fix reveals the bottom GPS panel and the player's GPS overlay once;
            // later fixes skip this.
            if (gpsUiType == 0) {
                gpsUiType = 1
                ViewUtils.setVisible(View.VISIBLE, mBinding.clBottom)
                mBinding.player.setGpsUi(true)
            }

            mapUtils?.setMap(
                event.gpsInfo.latitude,
                event.gpsInfo.longitude,
                event.gpsInfo.angle
            )


            refreshGpsUi(event.gpsInfo)
        }

    }

    /**
     * Picks the bar icon from the satellite count: 0 gives zero bars, 1 to 4 one bar, 5 to 9 two
     * bars and 10 or more three bars, e.g. 7 satellites gives two. Values below zero also fall
     * into the first non-zero case. A null count hides the icon.
     */
    private fun refreshGpsUi(gpsData: GpsInfo) {
        if (gpsData.status != "A") {
            mBinding.ivGpsSignal.visibility = View.VISIBLE
            mBinding.ivGpsSignal.setImageResource(
                com.tang.res.R.mipmap.gps_icon_signal_0
            )
            return
        } else {
            mBinding.ivGpsSignal.visibility =
                if (gpsData.satellitesNum == null) View.GONE else View.VISIBLE
        }

        val signal = CoreUtils.toInt(gpsData.satellitesNum)
        when {
            signal == 0 -> {
                mBinding.ivGpsSignal.setImageResource(
                    com.tang.res.R.mipmap.gps_icon_signal_0
                )
            }
            signal < 5 -> {
                mBinding.ivGpsSignal.setImageResource(
                    com.tang.res.R.mipmap.gps_icon_signal_1
                )
            }
            signal < 10 -> {
                mBinding.ivGpsSignal.setImageResource(
                    com.tang.res.R.mipmap.gps_icon_signal_2
                )
            }
            else -> {
                mBinding.ivGpsSignal.setImageResource(
                    com.tang.res.R.mipmap.gps_icon_signal_3
                )
            }
        }

        val unitSelet: String
        val speedValue: Float
        // Speed arrives in knots and is converted to km/h when CamUtils.speedUnit is true,
        // otherwise to mph. toInt truncates toward zero, so 18.9 is shown as 18.
        if (CamUtils.speedUnit(mContext)) {
            unitSelet = mContext.getString(com.tang.res.R.string.kmh)
            speedValue = CoreUtils.knotsToKmh(gpsData.speed)
        } else {
            unitSelet = mContext.getString(com.tang.res.R.string.mph)
            speedValue = CoreUtils.knotsToMph(gpsData.speed)
        }
        val ss = speedValue.toInt().toString()
        mBinding.tvSpeed.text = "${getString(com.tang.res.R.string.speed)}:  ${ss}  $unitSelet"
    }

    /**
     * Rebuilds all control state on the UI thread: mic and record icons, the SD tip, the
     * switch-camera button, then the recording clock and the player's overlay. A null or false
     * argument leaves the loading dialog as it is.
     */
    private fun refreshUi(isHideLoading: Boolean? = null) {
        ThreadUtils.runOnUiThread {
            if (isHideLoading == true) {
                hideLoadingDialog()
            }
            val mic = mPresenter.isOpenMic()
            if (mic == true) {
                ViewUtils.setTopDraw(mBinding.micOn, com.tang.res.R.mipmap.ic_preview_sound, 0)
            } else {
                ViewUtils.setTopDraw(
                    mBinding.micOn,
                    com.tang.res.R.mipmap.ic_preview_sound_off,
                    0
                )
            }
            val rec = mPresenter.isRecording()
            if (rec == true) {
                ViewUtils.setTopDraw(
                    mBinding.tvVideoOut,
                    com.tang.res.R.mipmap.ic_preview_rec,
                    0
                )
            } else {
                ViewUtils.setTopDraw(
                    mBinding.tvVideoOut,
                    com.tang.res.R.mipmap.ic_preview_rec_off,
                    0
                )
            }
            // The toast is shown only while the screen is visible, so background refreshes stay
            // silent, but the SD tip updates either way.
            if (DeviceManege.nowDevice?.flashMemoryCardStatus != "1") {
                if (isActivityVisible) {
                    ToastUtils.showToast(mContext.getString(com.tang.res.R.string.comm_lable_sdcard_error))
                }
                mBinding.tvSdTip.visibility = View.VISIBLE
            } else {
                mBinding.tvSdTip.visibility = View.GONE
            }

            // The disabled branch greys the switch button and hides the player's switch control,
            // but still restarts the recording clock and refreshes the overlay, just like the
            // enabled path.
            if (!isSwitchCameraEnabled()) {
                ViewUtils.setTopDraw(
                    mBinding.ivPreviewSwitchCamera,
                    com.tang.res.R.mipmap.ic_preview_unswitch_cam,
                    0
                )
                mBinding.ivPreviewSwitchCamera.setTextColor(
                    UIUtils.getColor(
                        mContext,
                        com.tang.res.R.color.color_999999
                    )
                )
                mBinding.player.setSwitchVisible(View.GONE)
                mBinding.ivPreviewSwitchCamera.isClickable = false
                initRecTimer(rec)
                mBinding.player.refreshUi(rec, mic)
                return@runOnUiThread
            }
            ViewUtils.setTopDraw(
                mBinding.ivPreviewSwitchCamera,
                com.tang.res.R.mipmap.ic_preview_switch_cam,
                0
            )
            mBinding.ivPreviewSwitchCamera.setTextColor(
                UIUtils.getColor(
                    mContext,
                    com.tang.res.R.color.color_666666
                )
            )
            mBinding.player.setSwitchVisible(View.VISIBLE)
            mBinding.ivPreviewSwitchCamera.isClickable = true
            initRecTimer(rec)
            mBinding.player.refreshUi(rec, mic)
        }
    }

    /**
     * Provider 4 can switch with two or more cameras. Provider 1 can switch unless the rear status
     * is "OFF"; a missing entry gives null and so allows it. Provider 3 decides by camnum >= 2
     * only when camnum converts above 0, and otherwise falls through. In the fall-through, a
     * missing device or any provider other than 0 allows switching, and provider 0 needs a
     * MULTI_CHANNEL_CAMERA menu item with at least two options.
     */
    private fun isSwitchCameraEnabled(): Boolean {
        val nowDevicePa = DeviceManege.nowDevice
        if (nowDevicePa?.deviceProvider == 4) {
            if (CoreUtils.toInt(DeviceManege.nowDevice?.hisInfo?.getCamNum) >= 2 == true) {
                return true
            }
            return false
        } else if (nowDevicePa?.deviceProvider == 1) {
            val defore = nowDevicePa.statusList?.get(Cmd.REAR_STARUS.getCmd(1))
            if (defore != "OFF") {
                return true
            }
            return false
        } else if (nowDevicePa?.deviceProvider == 3) {
            val camNumber = nowDevicePa.yizhiInfo?.camnum
            if (CoreUtils.toInt(camNumber) > 0) {
                return CoreUtils.toInt(camNumber) >= 2
            }
        }
        val device = DeviceManege.nowDevice ?: return true
        if (device.deviceProvider != 0) {
            return true
        }
        //菜单中有多摄像头选项且选项不少于两个时可切换
        device.nvtInfo?.nvtMenuData?.items?.find { item ->
            item.cmd == Cmd.MULTI_CHANNEL_CAMERA.getCmd()
        }?.menuList?.options?.let {
            return it.size >= 2
        }
        return false
    }

    /**
     * Only an explicit false stops the clock. True or null creates the heartbeat when it is
     * missing and starts it unless it is already running.
     */
    private fun initRecTimer(rec: Boolean?) {
        if (rec == false) {
            stopRecHandler()
        } else {
            if (recHandler == null) {
                initRecHandler()
            }
            if (recHandler?.isRunning?.get() == false) {
                recHandler?.startHeartbeat()
            }
        }
    }

    /**
     * Detaches the listener before stopping, so no tick reaches the player afterwards. It does
     * nothing when no handler exists.
     */
    private fun stopRecHandler() {
        recHandler?.setListener(null)
        recHandler?.stopHeartbeat()
        recHandler = null
    }

    /**
     * Each tick checks whether the activity is destroyed, finishing or hidden and stops the
     * heartbeat itself in those cases. Otherwise it advances the player's recording clock.
     */
    private fun initRecHandler() {
        recHandler = TimerHandler()
        if (recHandler?.heart == null) {
            recHandler?.setListener(null)
            recHandler?.setListener {
                if (isDestroyed) {
                    stopRecHandler()
                    return@setListener
                }
                if (isFinishing) {
                    stopRecHandler()
                    return@setListener
                }
                if (!isActivityVisible) {
                    stopRecHandler()
                    return@setListener
                }
                mBinding.player.recTimer()
            }
        }
    }

    /**
     * Before asking the presenter, it shows the loading dialog and freezes the current frame as
     * the player thumbnail. An accepted switch locks further switches for 3000 ms, then unlocks
     * and hides the loading dialog.
     */
    private fun changeMultiCameras(source: String? = null) {
        if (!isSwitchCameraClickable) {
            ToastUtils.showToast(mContext.getString(com.tang.res.R.string.please_wait))
            LogUtil.e(TAG, "正在切换摄像头，禁止点击")
            return
        }
        showLoadingDialog()
        mBinding.player.setThumb(mBinding.player.getBitmap())
        mPresenter.changeMultiCameras(source) { isClick ->
            if (isClick) {
                isSwitchCameraClickable = false
                ThreadUtils.delay(3000) {
                    isSwitchCameraClickable = true
                    hideLoadingDialog()
                }
            }
        }
    }

    /**
     * 跳转下一页
     */
    private fun jumpNextPage(type: Int) {
        mBinding.player.setThumb(mBinding.player.getBitmap())
        mPresenter.jumpNextPage(type)
    }

    /**
     * The loading dialog appears only when the presenter has a camDevice. Success repaints, which
     * hides it; failure hides it and shows an error toast.
     */
    private fun micClick() {
        if (mPresenter.camDevice != null) {
            showLoadingDialog()
        }
        mPresenter.changeAudioPreview { result ->
            if (result) {
                refreshUi(true)
            } else {
                showOrHideLoading(false)
                ToastUtils.showToast(getString(com.tang.res.R.string.operation_failed))
            }
        }
    }

    /**
     * Refuses without an SD card status of "1". Provider 2 also refuses while recording. On
     * success it plays the capture animation; either result hides the loading dialog and shows a
     * toast.
     */
    private fun photoClick() {
        if (DeviceManege.nowDevice?.flashMemoryCardStatus != "1") {
            ToastUtils.showToast(mContext.getString(com.tang.res.R.string.comm_lable_sdcard_error))
            mBinding.tvSdTip.visibility = View.VISIBLE
            return
        } else {

            if (DeviceManege.nowDevice?.deviceProvider == 2 &&
                mPresenter.isRecording() == true
            ) {
                //录像中不允许拍照，提示先停止录像
                ToastUtils.showToast(
                    mContext.getString(
                        com.tang.res.R.string.please_stop_recording_first
                    )
                )
                return
            }
            if (mPresenter.camDevice != null) {
                showLoadingDialog()
            }
            mPresenter.takePhoto { result ->
                hideLoadingDialog()
                if (result) {
                    //显示拍照动画
                    showPhotoAnimate()
                    ToastUtils.showToast(getString(com.tang.res.R.string.comm_msg_snapshot_success))
                } else {
                    ToastUtils.showToast(getString(com.tang.res.R.string.comm_btn_snapshot_failed))
                }
            }
        }
    }

    private fun recClick() {
        val hasSDCard = DeviceManege.nowDevice?.flashMemoryCardStatus == "1"
        if (!hasSDCard) {
            ToastUtils.showToast(mContext.getString(com.tang.res.R.string.comm_lable_sdcard_error))
            mBinding.tvSdTip.visibility = View.VISIBLE
        } else {
            if (mPresenter.camDevice != null) {
                showLoadingDialog()
            }
            // Requests the opposite of the current recording state; a null state counts as not
            // recording, so the request starts recording. The callback only hides the loading
            // dialog.
            mPresenter.changeRecording(!(mPresenter.isRecording() ?: false)) {
                showOrHideLoading(false)
            }
        }

    }

    /**
     * Stops GPS and pauses the player and map. The recording clock is stopped and restarted by the
     * next refreshUi after resume.
     */
    override fun onPause() {
        super.onPause()
        gpsHandler?.stop { }
        mBinding.player.onPause()
        if (Constants.useGoogleMap(this)) {
            googleMapView?.onPause()
        } else {
            aMapView?.onPause()
        }

        stopRecHandler()
    }

    override fun onStop() {
        super.onStop()
        // The restart timer is cancelled and nulled here, and onResume builds a new one.
        mBinding.player.onStop()
        timerRestartPlayer?.cancel()
        timerRestartPlayer = null
        taskRestartPlayer?.cancel()
        taskRestartPlayer = null
    }

    @Subscribe(
        priority = 1, threadMode = ThreadMode.MAIN
    )
    /**
     * Priority 1 delivers this before EventBus subscribers of lower priority. finish() is posted
     * 1000 ms later on the current looper, which is the main thread here.
     */
    fun onEvent(event: SuccessivelyFinish) {
        Handler(Looper.myLooper()!!).postDelayed({
            finish()
        }, 1000)
    }

    /**
     * Clears the shared device's recTimes, releases the player, GPS handler, map views and
     * recording clock, then asks the presenter to exit the recorder.
     */
    override fun onDestroy() {
        super.onDestroy()

        DeviceManege.nowDevice?.recTimes = null
        mBinding.player.onDestroy()
        gpsHandler?.stop { gpsHandler = null }
        googleMapView?.onDestroy()
        aMapView?.onDestroy()
        googleMap?.clear()
        stopRecHandler()
        mPresenter.exitRecorder()
        // 清除对地图的引用
        googleMapView = null
        googleMap = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map view received the saved bundle in onCreate, so its own state is written back
        // into the same bundle here.
        if (Constants.useGoogleMap(this)) {
            googleMapView?.onSaveInstanceState(outState)
        } else {
            aMapView?.onSaveInstanceState(outState)
        }
    }
}
