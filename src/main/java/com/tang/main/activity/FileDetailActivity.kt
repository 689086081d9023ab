/*
 * Shows one item at a time from a list of camera files, either all images or all videos, and lets
 * the user step through them, download, share, edit or delete the current one. initData reads the
 * list as JSON from KVUtils under the key passed in the intent, and initCreate builds a Google or
 * AMap map for video lists. initView builds the player, and each onResume calls refreshItem, which
 * reloads the current item. Videos play through CamVideoView, using the Ijk or Exo backend, or
 * through the ICatch stream view when the file is remote and not downloaded. During playback,
 * progress callbacks map the position onto the presenter's GPS list to drive the speed text, the
 * map marker and the watermark. Presenter callbacks and EventBus events feed results back into
 * refreshItem, addFileRefresh and deleteFileRefreshUI, which all work on the shared listFile and
 * mCurPos.
 */
package com.tang.main.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amap.api.maps.MapView
import com.amap.api.maps.offlinemap.OfflineMapActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView as GoogleMapView
import com.google.android.gms.maps.MapsInitializer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsalor.reliant.customer.type.ICatchFile
import com.tang.common.base.mvp.BaseMVPActivity
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.KVUtils
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.Constants
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AddLocalFileEvent
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.CamFileChangeEvent
import com.tang.core.data_cam.CheckSocket
import com.tang.core.data_cam.DelayRefreshBean
import com.tang.core.data_cam.DelayRefreshEvent
import com.tang.core.data_cam.HeartbeatChangeEvent
import com.tang.core.data_cam.LoadICatchPicEvent
import com.tang.core.data_cam.LoadPicEvent
import com.tang.core.data_cam.RemoveFileEvent
import com.tang.core.data_cam.SpeedEvent
import com.tang.core.data_cam.WatermarkEvent
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.FileUtils
import com.tang.core.utils.JumpUtil
import com.tang.core.wifi.MWifiManager
import com.tang.main.R
import com.tang.main.databinding.ActivityFileDetailBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.device.CamUtils
import com.tang.main.dialog.PhotoViewDialog
import com.tang.main.heartbeat.HeartbeatHandler
import com.tang.main.icatch.view.IVideoPlayerView
import com.tang.main.player.CamVideoView
import com.tang.main.presenter.FileDetailPresenter
import com.tang.main.utils.DrawMapUtils
import com.tang.main.utils.VideoGpsUtils
import com.tang.main.utils.map.AMapDetailUtils
import com.tang.main.utils.map.GoogleMapDetailUtils
import com.tang.main.utils.map.MapUtil
import com.tang.main.utils.rxffmpeg.FFmpegKitUtils
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.image.MKImageLoad
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils
import com.dalvalin.icatch.player.MediaStreamPlayer
import java.io.Serializable
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.VideoSpeedEvent
import xyz.doikki.videocontroller.component.VideoViewEvent
import xyz.doikki.videoplayer.PlayerManager
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory

/**
 * T is only passed through to FileDetailPresenter; the activity never uses it directly.
 * CamBaseCallBack lets the presenter report deletions and list submission, and hand over the
 * ICatch stream player.
 */
class FileDetailActivity<T> : BaseMVPActivity<FileDetailPresenter<T>, ActivityFileDetailBinding>(),
    CamBaseCallBack {
    //画面是否铺满
    private var isFull = false

    private var googleMap: GoogleMap? = null
    private var googleMapView: GoogleMapView? = null
    //高德地图
    private var aMapView: MapView? = null
    /**
     * Recomputed from whether the current item has a non-empty localPath. It switches the
     * share/edit buttons against download and decides whether streaming or local playback is used.
     */
    var isLocal = false
    /**
     * Key under which the launching screen stored the list JSON in KVUtils; without it initData
     * sends the user to the main screen.
     */
    private var mmkvKey: String? = null
    /**
     * Shared with deleteFileRefreshUI and addFileRefresh, which shrink and grow it in place, so
     * mCurPos must be re-checked against its size after each change.
     */
    var listFile: java.util.ArrayList<AllFile>? = null //当前全列表数据
    var mVideoView: CamVideoView? = null
    private var mImageView: ImageView? = null
    internal var mController: StandardVideoController? = null
    private var mVideoViewICatch: IVideoPlayerView? = null
    /**
     * Last GPS speed as fed to knotsToMph/knotsToKmh; kept so upDataUnit can re-render it when the
     * unit changes without waiting for the next progress tick.
     */
    private var speed = 0.0f
    private var unit = "mph"
    /**
     * Stays null until updateSpeedUI first resolves it for the remote entrance; for the local
     * entrance it is recomputed from unit on every update.
     */
    var speedIsKMH: Boolean? = null // 单位
    private var mapUtils: MapUtil? = null
    internal var drawMapUtils: DrawMapUtils? = null

    /**
     * Decided once in initData from the first list item only, so every item is treated as the same
     * kind and the map is built only for video lists.
     */
    private var isFileTypeImg = true //当前文件是否为图片
    /**
     * Index into listFile; getFile returns null whenever it falls outside the list.
     */
    var mCurPos: Int = 0 //当前item下标

    private var ffmpegKitUtils: FFmpegKitUtils? = null

    //删除图片请求码
    val requestCodeDeleteImage = 3232

    override fun getViewBinding(): ActivityFileDetailBinding {
        return ActivityFileDetailBinding.inflate(layoutInflater)
    }

    /**
     * Reset by startPlay and cleared on the first progress callback, so the load time is logged
     * once per item.
     */
    private var loadFirst = true

    override fun initPresenter(): BasePresenter<*, *> {
        return FileDetailPresenter<T>()
    }

    //==========================================初始化布局、参数==========================================

    lateinit var titleBinding: MainLayoutTitleBinding  //标题view
    override fun initTitle() {
        super.initTitle()
        //保持屏幕常亮
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // The title bar is an included layout, so it is bound separately from mBinding by its view
        // id.
        titleBinding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))

        titleBinding.ivRight.setImageResource(com.tang.res.R.mipmap.ic_r_share)
    }
    private var isEntranceLocal = false  //本地视频入口为true

    /**
     * Leaves isLocal and isFileTypeImg set for the later init steps; with a null key or list it
     * jumps to the main activity instead.
     */
    override fun initData() {
        super.initData()
        mmkvKey = intent.getStringExtra("mmkvKey")
        mCurPos = intent.getIntExtra("position", 0)
        isEntranceLocal = intent.getBooleanExtra("isLocal", false)

        if (mmkvKey != null) {
            val json = KVUtils.get().getString(mmkvKey)
            // The anonymous TypeToken keeps the generic element type, so Gson builds AllFile
            // objects rather than maps.
            listFile = Gson().fromJson(json, object : TypeToken<ArrayList<AllFile>>() {}.type)
        }

        // With a null list the safe calls yield null, isNullOrEmpty is true, and isLocal ends up
        // false.
        isLocal = !listFile?.get(mCurPos)?.file?.localPath.isNullOrEmpty()  //该视频是否本地视频（本地视频或下载完成的网络视频）

        if (mmkvKey != null && listFile != null) {
            if (!listFile!!.isEmpty()) {
                // Type 1 marks an image; an empty list keeps the default of true.
                isFileTypeImg = listFile?.get(0)?.file?.type == 1  //当前播放列表是否为图片列表
            }
            // Returning here skips the fallback jump below when a list was loaded.
            return
        }
        LogUtil.e(TAG, "mmkvKey == null 或 listFile == null")
        JumpUtil.jumpMainActivity()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        initializeMap(savedInstanceState)
        refreshGpsUi()
    }

    override fun initView() {
        super.initView()
        //保持屏幕为16:9比例
        val windowWidth = UIUtils.getScreenWidth(this)
        ViewUtils.setViewHeightPx(
            mBinding.frameLayout,
            (windowWidth * 9) / 16
        )

        // The presenter is prepared before listeners and the player are built, since both call
        // into it.
        mPresenter.initPresenter()  //初始化数据获取处理工具
        initListener()  //初始化监听
        initUi()

        //初始化播放view（图片为imageView，视频为VideoView）
        if (!isFileTypeImg) initVideoView() else initImageView()
    }

    /**
     * Sets the first item's button state; refreshItem reapplies similar rules whenever the item
     * changes. For the remote entrance, type 2 files cannot be deleted and the unit picker row is
     * hidden.
     */
    private fun initUi() {
        if (isLocal) {
            titleBinding.ivRight.visibility = View.VISIBLE
            mBinding.tvEdit.visibility = View.VISIBLE
            mBinding.tvDownload.visibility = View.GONE
        } else {
            titleBinding.ivRight.visibility = View.GONE
            mBinding.tvEdit.visibility = View.GONE
            mBinding.tvDownload.visibility = View.VISIBLE
        }
        if (!isEntranceLocal) {  //远程连接入口
            if (getFile()?.file?.type == 2) {
                mBinding.tvDelete.visibility = View.GONE
            } else {
                mBinding.tvDelete.visibility = View.VISIBLE
            }
            mBinding.unitLl.visibility = View.GONE
        } else {
            mBinding.tvDelete.visibility = View.VISIBLE
            mBinding.unitLl.visibility = View.VISIBLE
        }


        //新手指引
        if (!KVUtils.get().getBoolean("KEY_BUBBLE_CANCEL", false)) {
            mBinding.llBubble.visibility = View.VISIBLE
        } else {
            mBinding.llBubble.visibility = View.GONE
        }

        if (isLocal) {
            // The unit pickers are wired only when the first shown file is local; the choice
            // persists under KEY_UNIT_TYPE, defaulting to the mph string.
            unit = KVUtils.get().getString("KEY_UNIT_TYPE", mContext.getString(com.tang.res.R.string.mph))
            //单位选择监听
            mBinding.mphTv.setOnClickListener {
                unit = mContext.getString(com.tang.res.R.string.mph)
                KVUtils.get().putString("KEY_UNIT_TYPE", unit)
                upDataUnit()
            }
            mBinding.kmhTv.setOnClickListener {
                unit = mContext.getString(com.tang.res.R.string.kmh)
                KVUtils.get().putString("KEY_UNIT_TYPE", unit)
                upDataUnit()
            }
            // The button of the active unit is disabled so that it reads as selected.
            if (unit == mContext.getString(com.tang.res.R.string.mph)) {
                mBinding.mphTv.isEnabled = false
                mBinding.kmhTv.isEnabled = true
            } else {
                mBinding.mphTv.isEnabled = true
                mBinding.kmhTv.isEnabled = false
            }
        }

    }

    /**
     * Re-renders the stored speed in the chosen unit. toInt truncates, so a converted 12.9 shows
     * as 12. The map marker is told true for km/h and false for mph.
     */
    private fun upDataUnit() {
        if (unit == mContext.getString(com.tang.res.R.string.mph)) {
            mBinding.mphTv.isEnabled = false
            mBinding.kmhTv.isEnabled = true
            mBinding.tvSpeed.text =
                getString(com.tang.res.R.string.speed) + ":  " + CoreUtils.knotsToMph(speed)
                    .toInt() + "  " + unit
            mapUtils?.updateMarkerBlue(false)
        } else {
            mBinding.mphTv.isEnabled = true
            mBinding.kmhTv.isEnabled = false
            mBinding.tvSpeed.text =
                getString(com.tang.res.R.string.speed) + ":  " + CoreUtils.knotsToKmh(speed)
                    .toInt() + "  " + unit
            mapUtils?.updateMarkerBlue(true)
        }
    }
    /**
     * 初始化ImageView
     */
    private fun initImageView() {
        // Created once and not attached here; handleImageLoading detaches and re-adds it to
        // frameLayout for each item.
        mImageView = ImageView(this)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mImageView!!.setLayoutParams(layoutParams)
        mImageView!!.setScaleType(ImageView.ScaleType.FIT_XY)
    }

    /**
     * 初始化视频播放器
     */
    private fun initVideoView() {
        // Only remote ICatch files that have not been downloaded use the stream player; downloaded
        // copies play through the ordinary player from their local path.
        if (isICatch() && getFile()?.file?.localPath.isNullOrEmpty()) {
            initICatchPlayer()
        } else {
            initVideoPlayer()
        }
    }

    /**
     * 初始化ICatch 流媒体播放器
     */
    private fun initICatchPlayer() {
        mVideoViewICatch = IVideoPlayerView(this)
        // Passing true makes the stream view fill its parent.
        setViewHeight_I(true)
        // The stream client must exist before initStreamParam and startPreview are called during
        // playback.
        mPresenter.initClint()  //初始化流媒体客户端

        //退出/进入全屏模式监听
        mVideoViewICatch?.setFullScreenModeChangedListener { isHide ->
            if (isHide) {
                mBinding.clBottom.visibility = View.GONE
                titleBinding.rlTitle.visibility = View.GONE
            } else {
                mBinding.clBottom.visibility = View.VISIBLE
                titleBinding.rlTitle.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化播放器
     */
    private fun initVideoPlayer() {

        mVideoView = CamVideoView(this)
        // Provider 3 uses the Ijk backend and every other provider, including none, uses Exo.
        if (DeviceManege.getNowDevice()?.deviceProvider == 3) {
            mVideoView?.setPlayerFactory(IjkPlayerFactory.create())
        } else {
            mVideoView?.setPlayerFactory(ExoMediaPlayerFactory.create())
        }
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mVideoView?.setLayoutParams(layoutParams)
        mVideoView!!.setLooping(false)
        mController = StandardVideoController(this)
        // This callback is the only driver of GPS sync; it is skipped after playback finishes or
        // while the activity is going away, so map and views are not touched late.
        mController?.setProgressListener { duration: Int, position: Int ->
            if (mVideoView != null && mVideoView!!.isFinish()) {
                return@setProgressListener
            }
            //页面关闭时关闭回调
            if (isFinishing() || isDestroyed) {
                return@setProgressListener
            }
            if (loadFirst) {
                loadFirst = false
                // startTime is set in startPlay, so this measures the time from the play request
                // to the first progress tick.
                LogUtil.i(TAG, "视频加载时长:" + (System.currentTimeMillis() - startTime))
            }
            updateGpsInfo(duration, position)
        }

        // The speed control is decided once from the first item's isLocal and is not updated when
        // the user navigates.
        mController?.addDefaultControlComponent(false)
        mController?.isShowSpeed(isLocal)
        mVideoView?.setVideoController(mController)
        mController?.isShowScreenshot(true)

        // Applies the watermark style stored in KVUtils to the freshly created controller.
        refreshTypeWatermark()

    }


    /**
     * 初始化监听
     */
    private fun initListener() {

        //下载
        QuickClick.setOnClickListener(mBinding.tvDownload,scopeProvider){
            //修改图片和视频选择返回界面，下次列表需要重新加载
            val file = getFile()
            if (file == null) {
                ToastUtils.showToast(getString(com.tang.res.R.string.failed_data))
                return@setOnClickListener
            }

            // A non-empty localPath means the file is already on the phone, so only a toast is
            // shown.
            if (!file.file?.localPath.isNullOrEmpty()) {
                ToastUtils.showToast(getString(com.tang.res.R.string.the_current_video_has_been_downloaded))
                return@setOnClickListener
            }

            // The download starts only if every requested storage permission is granted; otherwise
            // the click does nothing.
            PermissionAspectJ().aroundJoinPoint(
                mContext,
                mContext.getString(com.tang.res.R.string.read_save_permissions),
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) { isAllPermiss ->
                if (isAllPermiss) {
                    val listFile = java.util.ArrayList<AllFile>()
                    listFile.add(file)
                    // A random UUID suffix keeps each handoff key distinct from earlier lists
                    // still stored in KVUtils.
                    val mmkvKey = "loadList_" + UUID.randomUUID()
                    val json = Gson().toJson(listFile)
                    KVUtils.get().putString(mmkvKey, json)
                    delayRefreshBean.isNeedRefresh = true
                    val intent = Intent().putExtra("mmkvKey", mmkvKey)
                    startActivity(intent.setClass(mContext, FileDownloadActivity::class.java))
                }
            }
            return@setOnClickListener
        }
        //删除
        QuickClick.setOnClickListener(mBinding.tvDelete,scopeProvider){
            val file = getFile()
            if (file == null) {
                ToastUtils.showToast(getString(com.tang.res.R.string.failed_data))
                return@setOnClickListener
            }

            // After confirmation a loading dialog covers the screen until the presenter calls
            // deleteSuccess or hideNotifyOrSubmitList.
            PSMsgDialog(mContext).setTitle(mContext.getString(com.tang.res.R.string.comm_confirm_delete))
                .setMsgGone(true)
                .setBtnOkListener(object : BtnMsgOkListener {
                    override fun onBtnRightClick() {
                        showLoadingDialog()
                        mPresenter.deleteFile(file)
                    }
                })
                .show()
            return@setOnClickListener
        }

        QuickClick.setOnClickListener(titleBinding.ivRight,scopeProvider){
            // listOfNotNull turns a missing localPath into an empty list rather than a list
            // holding null.
            FileUtils.shareFiles(this, listOfNotNull(getFile()?.file?.localPath), 1)
        }
        //编辑
        mBinding.tvEdit.setOnClickListener {
            delayRefreshBean.isNeedRefresh = true
            if (getFile()?.file?.type == 1) {
                startActivity(
                    Intent().putExtra("imgPath", getFile()?.file?.localPath)
                        .putExtra("deviceId", getFile()?.file?.deviceId)
                        .setClass(mContext, EditPicActivity::class.java)
                )
                return@setOnClickListener
            }

            startActivity(
                Intent().putExtra("videoPath", getFile()?.file?.localPath)
                    .putParcelableArrayListExtra("listGpsInfo", mPresenter.listGpsInfo)
                    .putExtra("duration", getFile()?.file?.duration as Serializable?)
                    .putExtra("time", getFile()?.file?.time)
                    .putExtra("deviceId", getFile()?.file?.deviceId)
                    .setClass(mContext, EditVideoActivity::class.java)
            )
        }

        // 跳转地图
        mBinding.rlLoadMap.setOnClickListener {
            delayRefreshBean.isNeedRefresh = true
            if (Constants.useGoogleMap(this)) {
                startActivity(
                    Intent()
                        .putExtra("latitude", mapUtils?.getNowLatitude())
                        .putExtra("longitude", mapUtils?.getNowLongitude())
                        .putExtra("jumpMain", !isLocal)
                        .setClass(mContext, MapsActivity::class.java)
                )
            } else {
                startActivity(Intent(this, OfflineMapActivity::class.java))
            }
        }

        //地图定位到当前点
        mBinding.rlLocationMap.setOnClickListener { mapUtils?.locationMap() }

        //跳转到上一个（图片无延迟）
        QuickClick.setOnClickListener(mBinding.ivVideoLeft,if (isFileTypeImg) 0L else 1000L,scopeProvider){
            // Already at the first item, so nothing happens.
            if (mCurPos <= 0) return@setOnClickListener
            --mCurPos
            refreshItem()
        }

        //跳转到下一个（图片无延迟）
        QuickClick.setOnClickListener(mBinding.ivVideoRight,if (isFileTypeImg) 0L else 1000L,scopeProvider){
            // With 5 items the last index is 4, so at mCurPos 4 the tap does nothing; a null list
            // gives -1 and blocks every position.
            if (mCurPos >= (listFile?.size ?: 0) - 1) return@setOnClickListener
            ++mCurPos
            refreshItem()
        }


        mBinding.llBubble.setOnClickListener {
            mBinding.llBubble.visibility = View.GONE
        }
    }


    /**
     * refreshItem on every resume reloads the current item, so a video restarts from a fresh URL
     * after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        if (Constants.useGoogleMap(this)) {
            googleMapView?.onResume()
        } else {
            aMapView?.onResume()
        }
        mVideoView?.resume()
        refreshItem()
    }

    /**
     * The ICatch preview is stopped here as well, so the stream does not keep running in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        if (Constants.useGoogleMap(this)) {
            googleMapView?.onPause()
        } else {
            aMapView?.onPause()
        }
        mVideoView?.pause()
        stopPreview()
    }

    /**
     * The player is released on stop, and onResume's refreshItem rebuilds playback through
     * startPlay.
     */
    override fun onStop() {
        super.onStop()
        mVideoView?.stop()
        mVideoView?.release()
    }

    /**
     * The socket and heartbeat check runs before super so it still sees the current isLocal and
     * device. The map views then follow their lifecycle calls and every reference is dropped.
     * Pending FFmpeg tasks are cancelled last.
     */
    override fun onDestroy() {
        checkSocketAndHeard()
        super.onDestroy()
        googleMapView?.onPause()
        googleMapView?.onStop()
        googleMapView?.onDestroy()
        aMapView?.onPause()
        aMapView?.onDestroy()
        mBinding.frameLayout.removeAllViews()
        mBinding.frameMap.removeAllViews()
        cleanVideo()
        mapUtils?.onDestroy()
        mVideoView?.release()
        drawMapUtils?.clean()
        googleMapView = null
        googleMap = null
        aMapView = null
        mapUtils = null
        listFile = null
        mController = null
        mVideoView = null
        drawMapUtils = null
        ffmpegKitUtils?.cancelAll()
        ffmpegKitUtils = null
    }

    /**
     * Landscape gives the player frame the full screen height; portrait returns to the 16:9 height
     * used in initView.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val windowHeight = UIUtils.getScreenHeight(mContext)
            ViewUtils.setViewHeightPx(mBinding.frameLayout, windowHeight)
        } else {
            //保持屏幕为16:9比例
            val windowWidth = UIUtils.getScreenWidth(this)
            ViewUtils.setViewHeightPx(
                mBinding.frameLayout,
                (windowWidth * 9) / 16
            )
        }
    }

    override fun onBackPressed() {
        // The video view gets the back key first, for example to leave full screen, and the screen
        // closes only if it declines.
        if (mVideoView?.onBackPressed() == true) return
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result for requestCodeDeleteImage refreshes the list as if the current
        // file were deleted.
        if (requestCode == requestCodeDeleteImage) {
            if (resultCode == Activity.RESULT_OK) {
                deleteFileRefreshUI()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the map that was actually created receives the state, matching the choice made in
        // initializeMap.
        if (Constants.useGoogleMap(this)) {
            googleMapView?.onSaveInstanceState(outState)
        } else {
            aMapView?.onSaveInstanceState(outState)
        }
    }

    /**
     * Image lists get no map at all, so mapUtils and drawMapUtils stay null and all their calls
     * are skipped by safe calls.
     */
    private fun initializeMap(savedInstanceState: Bundle?) {
        if (!isFileTypeImg) {
            if (Constants.useGoogleMap(this)){
                setupGoogleMap(savedInstanceState)
            }else{
                setupAMap(savedInstanceState)
            }

            drawMapUtils = DrawMapUtils().apply { init(this@FileDetailActivity) }
        }
    }

    /**
     * mapUtils is assigned only in the async callback, so GPS updates before the map is ready go
     * nowhere. The isDestroyed check skips set-up if the screen closed first.
     */
    private fun setupGoogleMap(savedInstanceState: Bundle?) {
        googleMapView = GoogleMapView(mContext)
        MapsInitializer.initialize(this);
        googleMapView!!.onCreate(savedInstanceState);
        googleMapView!!.getMapAsync{
            if (isDestroyed) return@getMapAsync
            googleMap = it
            // 开启指南针
            googleMap?.uiSettings?.isCompassEnabled = true
            googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            googleMap?.isIndoorEnabled = true
            GoogleMapDetailUtils().let {
                mapUtils = it
                it.initMap(this@FileDetailActivity, googleMap);
            }
            LogUtil.i(TAG, "谷歌地图初始化")

        }
        // 将地图视图添加到布局中
        mBinding.frameMap.addView(googleMapView);
    }

    /**
     * Unlike the Google map, AMap exposes its map object at once, so mapUtils is ready as soon as
     * this returns.
     */
    private fun setupAMap(savedInstanceState: Bundle?) {
        // 创建高德地图视图
        aMapView = MapView(mContext).also { it.onCreate(savedInstanceState) }
        AMapDetailUtils().let {
            mapUtils = it
            it.initMap(this, aMapView?.map)
        }
        mBinding.frameMap.addView(aMapView)
        LogUtil.i(TAG, "高德地图初始化")
    }

    private var startTime = 0L

    /**
     * 播放视频
     */
    private fun startPlay(isDelete: Boolean? = false) {
        startTime = System.currentTimeMillis()
        loadFirst = true

        if (isICatch() && getFile()?.file?.localPath.isNullOrEmpty()) {
           handleICatchPlayer()
        } else {
            mVideoView?.release()
            // Destructures playback URL, transport flag and thumbnail as built by getVideoUrls.
            val (playUrl, isTcp, thUrl) = getVideoUrls()

            mController?.setThumb(thUrl)
            mController?.setTitle(getFile()?.file?.name)
            mVideoView?.setUrl(playUrl)
            LogUtil.i(TAG, "playUrl:$playUrl")
            delayedGetItemView(0, playUrl, isTcp)
        }


    }

    //清空地图
    private fun cleanVideo() {
        //清空上一个视频的地图标记
        mapUtils?.mapClear()
        //隐藏进度条
        mController?.cleanMap()
        //清空上一个视频的gps数据
        mPresenter.listGpsInfo = null
    }

    //刷新当前view的gps相关ui
    fun refreshGpsUi() {
        ThreadUtils.runOnUiThread {
            if (mPresenter.listGpsInfo != null && mPresenter.listGpsInfo!!.any { it.status == "A" } && !isFileTypeImg) {
                mBinding.clBottom.visibility = View.VISIBLE
                mController?.hasGpsWater(true)
            } else {
                mBinding.clBottom.visibility = View.GONE
                mController?.hasGpsWater(false)
            }


        }
    }

    //更新地图轨迹
    private fun updateGpsInfo(duration: Int, position: Int) {
        // 快速检查前置条件
        if (mPresenter.listGpsInfo.isNullOrEmpty() ||
            mCurPos < 0 ||
            listFile.isNullOrEmpty() ||
            listFile!!.size <= 0
        ) {
            LogUtil.i(TAG, "duration:$duration  position:$position")
            return
        }
        // 处理GPS位置计算
        val gpsPos = VideoGpsUtils.getGpsPosition(mPresenter.listGpsInfo!!, position)

        if (gpsPos < 0) {
            LogUtil.i(TAG, "无效gps数据")
            return
        }
        // 更新速度UI
        updateSpeedUI(gpsPos)

        // 更新地图和水印（如果功能启用）
        updateMapAndWatermark(gpsPos, duration, position)

    }
    /**
     * Flag object set before leaving for download, edit or map screens and on DelayRefreshEvent.
     */
    private val delayRefreshBean = DelayRefreshBean()
    /**
     * Central per-item refresh, called on resume, navigation, add, delete and ICatch image
     * arrival. isLocal is recomputed first because every later branch depends on it.
     */
    private fun refreshItem(isDelete: Boolean? = false) {
        isLocal = !listFile?.get(mCurPos)?.file?.localPath.isNullOrEmpty()

        refreshUi() //根据是否到首末尾更新左右按钮ui
         var temp = getFile()
        var file: String? = null
        // An ICatch image without a cached copy is fetched by the presenter; LoadICatchPicEvent
        // later calls refreshItem again, which then finds localCacheImage.
        if (isFileTypeImg && isICatch()) {
            file = getFile()?.file?.localCacheImage
            if (file == null) {
                mPresenter.getICatchImage(getFile(), mCurPos)
            }
        }

        // Remote items are checked for an existing download, passing the current index so the
        // presenter can report back against it.
        if (!isLocal) {
            mPresenter.findLoad(temp, mCurPos, isFileTypeImg) // 查找是否下载
        }

        // These set delete visibility by locality, but the entrance check just below decides its
        // final state.
        if (isLocal) {
            titleBinding.ivRight.visibility = View.VISIBLE
            mBinding.tvEdit.visibility = View.VISIBLE
            mBinding.tvDownload.visibility = View.GONE
            mBinding.tvDelete.visibility = View.VISIBLE
        } else {
            titleBinding.ivRight.visibility = View.GONE
            mBinding.tvEdit.visibility = View.GONE
            mBinding.tvDownload.visibility = View.VISIBLE
            mBinding.tvDelete.visibility = View.GONE
        }

        if (!isEntranceLocal) {  //远程连接入口
            if (getFile()?.file?.type == 2) {
                mBinding.tvDelete.visibility = View.GONE
            } else {
                mBinding.tvDelete.visibility = View.VISIBLE
            }
        } else {
            mBinding.tvDelete.visibility = View.VISIBLE
        }

        if (!isFileTypeImg) {
            handleVideoLoading(isDelete) // 视频处理逻辑
        } else {
            handleImageLoading(temp) // 图片处理逻辑
        }
    }

    // 视频加载处理
    private fun handleVideoLoading(isDelete: Boolean?) {
        cleanVideo()
        refreshGpsUi()

        if (!isLocal) {
            getFile()?.file?.let {
                it.deviceProvider = DeviceManege.getNowDevice()?.deviceProvider
            }
            getFile()?.file?.let {
                it.deviceId = DeviceManege.getNowDevice()?.fetchDeviceId()
            }
        }
        mPresenter.checkGpsIsLoad(getFile()) // 检查GPS状态

        if (!isEntranceLocal && getFile()?.file?.type == 2) {  //远程连接入口
            mBinding.tvDelete.visibility = View.GONE
        } else {
            mBinding.tvDelete.visibility = View.VISIBLE
        }

        startPlay(isDelete) // 开始播放
    }

    // ICatch 流媒体播放处理
    private fun handleICatchPlayer() {
        stopPreview()
        mPresenter.initStreamParam(getFile()?.file?.iCatchFile)
        delayedGetItemView(1)
    }

    /**
     * 获取播放地址、是否使用TCP、缩略图地址
     */
    private fun getVideoUrls(): Triple<String?, Boolean, String?> {
        var playUrl: String? = ""
        var isTcp = true
        var thUrl: String? = if (!listFile?.get(mCurPos)?.file?.localThumbnail.isNullOrEmpty()) {
            getFile()?.file?.localThumbnail
        } else {
            ""
        }

        if (!isLocal && listFile?.get(mCurPos)?.file?.localPath.isNullOrEmpty()) {
            // 设备上的文件，按设备类型拼接播放地址
            val path = getFile()?.file?.fpath?.substringAfter("\\")?.replace("\\", "/")
            when (DeviceManege.getNowDevice()?.deviceProvider) {
                2 -> {
                    val curVideoFile = Gson().fromJson<ICatchFile>(
                        listFile?.get(mCurPos)?.file?.iCatchFile,
                        object : TypeToken<ICatchFile>() {}.type
                    )
                    // Provider 2 uses the RTSP path stored in the file's iCatchFile JSON, appended
                    // to the router IP.
                    playUrl = "rtsp://" + MWifiManager.getRouterIp() + curVideoFile?.filePath
                }

                1 -> {
                    // Provider 1 appends the path to baseUrl with no separating slash.
                    playUrl = "${DeviceManege.getNowDevice()?.baseUrl}$path"
                }

                0 -> {
                    playUrl = "${DeviceManege.getNowDevice()?.baseUrl}/$path"
                    val playbackType = DeviceManege.getNowDevice()?.capability?.playbackType
                    if (playbackType != null) {
                        // With playbackType "1" or "2" provider 0 switches to RTSP on baseIp; "2"
                        // also sets isTcp to false, which startExoPlayer passes to the player.
                        if (playbackType == "1") {
                            playUrl = "rtsp://${DeviceManege.getNowDevice()?.baseIp}/$path"
                        } else if (playbackType == "2") {
                            playUrl = "rtsp://${DeviceManege.getNowDevice()?.baseIp}/$path"
                            isTcp = false
                        }
                    }
                }

                3 -> {
                    // Provider 3 appends port 554 and the path directly to the router IP.
                    playUrl = "rtsp://" + MWifiManager.getRouterIp() + ":554" + path
                }

                4 -> {
                    playUrl = "${DeviceManege.getNowDevice()?.baseUrl}/$path"
                }
            }
        } else {
            // 本地文件直接播放本地路径，无缩略图时使用本地路径
            val localPath = getFile()?.file?.localPath
            if (thUrl.isNullOrEmpty()) {
                thUrl = localPath
            }
            playUrl = localPath
        }
        return Triple(playUrl, isTcp, thUrl)
    }

    // 图片加载处理
    private fun handleImageLoading(temp: AllFile?) {
        val imagePath = if (isLocal) {
            temp?.file?.localPath
        } else {
            when {
                !isICatch() -> "${DeviceManege.getNowDevice()?.baseUrl}/${temp?.file?.fpath?.substringAfter("\\")?.replace("\\", "/")}"
                else -> temp?.file?.localCacheImage
            }
        }

        // 加载图片（带占位图）
        MKImageLoad.loadImage(
            this,
            imagePath,
            temp?.file?.localThumbnail,
            mImageView,
            com.tang.res.R.mipmap.file_placehold
        )

        // An Android view can have only one parent, so the reused ImageView is detached before
        // being added again.
        ViewUtils.removeViewFormParent(mImageView)
        mBinding.frameLayout.addView(mImageView)
        //点击查看大图
        mImageView?.let { imageView ->
            QuickClick.setOnClickListener(imageView,scopeProvider){
                //显示大图
                if (!imagePath.isNullOrEmpty()) {
                    // The dialog takes a file path for local images and a URL otherwise, matching
                    // how imagePath was built.
                    PhotoViewDialog(this).initDialog().run { if (isLocal) setLocalPath(imagePath) else setUrl(imagePath) }.showDialog()
                }
                return@setOnClickListener
            }

        }

    }

    /**
     * 刷新左右切换按钮和标题
     */
    private fun refreshUi() {
        if (mCurPos == 0) {
            mBinding.ivVideoLeft.setImageResource(com.tang.res.R.mipmap.ic_r_video_left_w)
        } else {
            mBinding.ivVideoLeft.setImageResource(com.tang.res.R.mipmap.ic_r_video_left)
        }

        if (mCurPos >= (listFile?.size ?: 0) - 1) {
            mBinding.ivVideoRight.setImageResource(com.tang.res.R.mipmap.ic_r_video_right_w)
        } else {
            mBinding.ivVideoRight.setImageResource(com.tang.res.R.mipmap.ic_r_video_right)
        }
        titleBinding.tvTitle.text = getFile()?.file?.name
    }

    /**
     * 删除当前文件后更新ui
     */
    fun deleteFileRefreshUI() {
        val file = getFile()
        var imgPath: String? = null
        if (getFile()?.file?.type == 2) {
            imgPath = listFile?.get(mCurPos)?.file?.fpath
            if (imgPath != null) {
                EventBus.getDefault().post(LoadPicEvent(getFile(), 3, mCurPos))
            }
        }
        if (imgPath == null) {
            EventBus.getDefault().post(
                RemoveFileEvent(
                    file?.file?.fpath, file?.file?.localPath, file?.file?.type
                )
            )
        }


        // 根据文件路径查找索引
        val indexToRemove = listFile?.indexOfFirst { allFile ->
            !isLocal && file?.file?.fpath == allFile.file?.fpath ||
                    isLocal && file?.file?.localPath == allFile.file?.localPath
        }

        // 确保索引有效
        if (indexToRemove != null && indexToRemove != -1) {
            //设备上的图片只清除本地路径，保留在列表中
            if (file?.file?.type == 2 && listFile?.get(mCurPos)?.file?.fpath != null) {
                listFile?.get(mCurPos)?.file?.localPath = null
            } else {
                listFile?.removeAt(indexToRemove)
            }

        }


        if (mCurPos > (listFile?.size ?: 0) - 1) {
            mCurPos = (listFile?.size ?: 0) - 1
        }

        if (mCurPos < 0) mCurPos = 0

        // && binds tighter than ||, so this reads as (non-null and empty) or negative index.
        if (listFile != null && listFile!!.size == 0 || mCurPos < 0) {
            finish()
        } else {
            isLocal = !listFile?.get(mCurPos)?.file?.localPath.isNullOrEmpty()
            refreshItem(true)
        }
    }

    /**
     * 更新水印样式
     */
    private fun refreshTypeWatermark() {
        mController?.refreshTypeWatermark(
            KVUtils.get().getBytes("KEY_TYPE_WATERMARK") ?: ByteArray(10)
        )

    }

    //判断当前文件是否为ICatch设备上的文件
    private fun isICatch(): Boolean {
        // True only for remote files on the provider-2 device; local copies of its files play as
        // ordinary files.
        return !isLocal && DeviceManege.getNowDevice()?.deviceProvider == 2
    }

    //当前页面文件
    internal fun getFile(): AllFile? {
        // Returns null for a missing list or an out-of-range index, so callers can chain safe
        // calls instead of checking bounds.
        return if (listFile == null || mCurPos < 0 || mCurPos >= listFile!!.size) {
            null
        } else listFile!![mCurPos]

    }

    private var isFullScreen = false
    /**
     * Full screen fills the parent. Otherwise the height is the shorter screen side scaled by the
     * file's height-to-width ratio plus 20 px, with 230 dp used below 100. A 1080 px side and a
     * 1920x1080 file give 607 + 20 = 627 px.
     */
    private fun setViewHeight_I(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
        val layoutParams = mVideoViewICatch?.layoutParams
        ((if (isFullScreen) {
            if (layoutParams == null) ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ) else {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams
            }
        } else {
            val iCatchFile =
                (if (getFile()?.file != null) Gson().fromJson(
                    getFile()?.file?.iCatchFile,
                    object : TypeToken<ICatchFile>() {}.type
                ) else null) as ICatchFile?

            var videoWidthHeight = (Math.min(
                UIUtils.getScreenWidth(mContext), UIUtils.getScreenHeight(
                    mContext
                )
            ) / CoreUtils.toFloat(iCatchFile?.fileWidth.toString()) * CoreUtils.toFloat(
                iCatchFile?.fileHeight.toString()
            )).toInt()
            videoWidthHeight += 20
            if (videoWidthHeight < 100) {
                videoWidthHeight = UIUtils.dip2px(mContext, 230);
            }
            if (layoutParams == null) {
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    videoWidthHeight
                )
            } else {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = videoWidthHeight
                layoutParams
            }
        }) as ViewGroup.LayoutParams?)?.let { mVideoViewICatch?.layoutParams = it }
    }




    //=================================================经分连相关=================================================================
    override fun initPreviewPlayerView(
        mediaStreamPlayer: MediaStreamPlayer?,
        enableRender: Boolean
    ) {
        mVideoViewICatch?.setRenderType(
            if (enableRender) 0 else 1
        )
        mVideoViewICatch?.enableZoom(false)
        mVideoViewICatch?.setStream(
            mediaStreamPlayer
        )
    }

    /**
     * 播放预览
     */
    private fun startPreview() {
        mVideoViewICatch?.startPreview()
    }

    /**
     * 停止播放预览
     */
    private fun stopPreview() {
        mVideoViewICatch?.stopPreview()
    }

    //检查心跳和socket～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～
    private fun checkSocketAndHeard() {
        // 检查前置条件（本地文件或非ICatch设备时跳过）
        if (isLocal || DeviceManege.getNowDevice()?.deviceProvider != 2) {
            return
        }
        LogUtil.i(TAG, "检查心跳和Socket")

        // 1. 检查心跳状态
        if (!HeartbeatHandler.heart.isStart) {
            LogUtil.i(TAG, "重启心跳")
            HeartbeatHandler.heart.startHeartbeat() // 重启心跳
        }

        // 2. 通知Socket检查
        EventBus.getDefault().post(CheckSocket())
    }

    //更新速度ui
    private fun updateSpeedUI(position: Int) {
        // 1. 处理单位设置
        if (isEntranceLocal) {  //本地视频入口
            speedIsKMH = unit != mContext.getString(com.tang.res.R.string.mph)
        }else{
            if (speedIsKMH == null) {
                speedIsKMH = CamUtils.speedUnit(mContext)
                unit = if (speedIsKMH == true) {
                    mContext.getString(com.tang.res.R.string.kmh)  // 实际有效单位
                } else {
                    mContext.getString(com.tang.res.R.string.mph)
                }
            }
        }


        // 2. 获取有效GPS数据
        val gpsInfo = mPresenter.listGpsInfo?.get(position)
        speed = gpsInfo?.speed ?: 0f

        // 3. 计算速度值
        val speedValue = if (speedIsKMH == true ) {
            CoreUtils.knotsToKmh(speed).toInt().toString()
        } else {
            CoreUtils.knotsToMph(speed).toInt().toString()
        }

        // 4. 更新UI
        mBinding.tvSpeed.text = "${getString(com.tang.res.R.string.speed)}:  $speedValue  $unit"
    }

    //更新地图和水印
    private fun updateMapAndWatermark(
        gpsPos: Int,
        duration: Int = 0,
        position: Int = 0
    ) {
        // 1. 检查旋转数据有效性
        val valid = mPresenter.listGpsInfo?.any { it.angle != 0f } ?: false

        // 2. 更新地图
        mapUtils?.setMap(
            // 确保listGpsInfo非空
            mPresenter.listGpsInfo ?: ArrayList(),
            gpsPos,
            speedIsKMH == true,
            valid
        ) { gps ->

            // 3. 记录位置日志
            LogUtil.i(TAG, " duration:${duration}position:$position gps:${gps[gpsPos]}")

            // 4. 更新水印
            mController?.vodControlView?.isOpenGpsWater?.let { isOpen ->
                if (isOpen) CoroutineScope(Dispatchers.Default).launch {
                    EventBus.getDefault().post(
                        SpeedEvent(gps, gpsPos, valid)
                    )
                }
            }
        }
    }

    /**
     * playType 1 shows the ICatch stream view and starts its preview; any other value shows
     * CamVideoView and starts it with the given URL. If the needed view is null it returns without
     * starting anything.
     */
    private fun delayedGetItemView(
        playType: Int,
        playUrl: String? = null,
        isTcp: Boolean? = true
    ) {
        if (playType == 1) {
            ViewUtils.removeViewFormParent(mVideoViewICatch)
            mVideoViewICatch?.let {  mBinding.frameLayout.addView(it)   } ?: return
            startPreview() // 开始预览
        } else {
            ViewUtils.removeViewFormParent(mVideoView)
            mVideoView?.let {  mBinding.frameLayout.addView(it)  } ?: return
            startExoPlayer(playUrl, isTcp)
        }
    }

    //开始播放或预览
    private fun startExoPlayer(
        playUrl: String?,
        isTcp: Boolean?
    ) {
        ThreadUtils.runOnUiThread {
            val playerInstance = PlayerManager.getPlayerInstance()
            playerInstance.setTcp(isTcp ?: true)
            playerInstance.setPlayType(3)
            playerInstance.setError(false)
            playerInstance.setSoftCodec(playUrl?.endsWith(".ts", true)==true)
            playerInstance.setRtsp(playUrl?.contains("rtsp", true) == true)

            mVideoView?.start()
        }
    }

    /**
     * The presenter reports a finished delete; the list and screen are updated the same way as
     * after the image delete result.
     */
    override fun deleteSuccess(path: String) {
        hideLoadingDialog()
        deleteFileRefreshUI()
    }

    /**
     * Only the loading dialog is closed; the list is left as it is.
     */
    override fun hideNotifyOrSubmitList(isSubmit: Boolean) {
        hideLoadingDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadICatchPicEvent(event: LoadICatchPicEvent) {
        refreshItem()
    }

    /**
     * Index 0 forces portrait and leaves full screen on both players, then reuses the download
     * button's checks by clicking it. Index 1 takes a screenshot through the presenter, and index
     * 2 toggles the video scale mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoViewEvent(event: VideoViewEvent) {
        if (event.index == 0) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            mVideoView?.stopFullScreen()
            mVideoViewICatch?.controller?.let {
                if (it.isFullScreen) {
                    it.fullScreenImgbtn?.performClick()
                }
            }
            mBinding.tvDownload.performClick()
        } else if (event.index == 1) {
            val deviceId = getFile()?.file?.deviceId
            mPresenter.screenshot(deviceId) //拍照
        } else if (event.index == 2) {
            isFull = !isFull
            if (isFull) {
                mVideoView?.setScreenScaleType(3)
            } else {
                mVideoView?.setScreenScaleType(1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddLocalFileEvent(event: AddLocalFileEvent) {
        LogUtil.i(TAG, "添加文件:" + event.path)
        // Screenshots are previewed in the controller even when their kind differs from the
        // list's.
        if (event.isScreen == true){
            mController?.showScreenshotImg(event.path)
        }

        // Only files of the same kind as the list, image or video, are passed on to the presenter.
        if (CoreUtils.isImage(event.path) != isFileTypeImg) return
        mPresenter.dealAddFile(event.path)
    }


    /**
     * Puts the new file first and shows it; any exception while refreshing is logged instead of
     * propagated.
     */
    fun addFileRefresh(tempFile: AllFile) {
        try {
            listFile?.add(0, tempFile)
            mCurPos = 0
            refreshItem(true)
        } catch (e: Exception) {
            LogUtil.e(TAG, "添加文件异常", e)
        }
    }

    /**
     * The drawing mode is reset before the controller reloads the stored watermark style.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatermarkEvent(event: WatermarkEvent) {
        drawMapUtils?.resetMode()
        refreshTypeWatermark()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelayRefreshEvent(event: DelayRefreshEvent) {
        delayRefreshBean.isNeedRefresh = true
    }

    /**
     * For change types 0 and 1 the matching entry takes the new file data; an empty fpath never
     * matches, so entries without a device path are never replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCamFileChangeEvent(event: CamFileChangeEvent) {
        if (event.type == 0 || event.type == 1) {
            val targetFile = listFile?.firstOrNull {
                it.file?.fpath == event.file?.file?.fpath && !event.file?.file?.fpath.isNullOrEmpty()
            }
            targetFile?.file = event.file?.file  //设置为最新值
        }
    }

    // 视频倍速公用
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoSpeedEvent(event: VideoSpeedEvent) {
        // Speeds from 1/30 to 5x; the very slow 1/30 and 1/5 and the fast 5x are muted, while 1/2,
        // 1x and 2x keep sound. Other indices leave the speed as it was.
        when (event.index) {
            0 -> {
                mVideoView?.speed = 1 / 30f
                mVideoView?.setMute(true)
            }

            1 -> {
                mVideoView?.speed = 1 / 5f
                mVideoView?.setMute(true)
            }

            2 -> {
                mVideoView?.speed = 1 / 2f
                mVideoView?.setMute(false)
            }

            3 -> {
                mVideoView?.speed = 1f
                mVideoView?.setMute(false)
            }

            4 -> {
                mVideoView?.speed = 2f
                mVideoView?.setMute(false)
            }

            5 -> {
                mVideoView?.speed = 5f
                mVideoView?.setMute(true)
            }
        }
        LogUtil.i(TAG, "设置倍速播放，速度：" + mVideoView?.speed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeartbeatChangeEvent(event: HeartbeatChangeEvent) {
        if (!isLocal && !isDestroyed && !isFinishing) {
            isActivityVisible
        }
    }

}
