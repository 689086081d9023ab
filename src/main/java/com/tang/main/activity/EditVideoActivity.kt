/*
 * Lets the user trim a video to a window of 6 s to 1 min, optionally burn in a GPS watermark, mute
 * or replace the audio with a bundled track, and export the result with FFmpegKit. The player
 * controller's progress callback drives the screen: once a duration is known it builds the
 * thumbnail strip and range seek bar, keeps playback looping between leftProgress and
 * rightProgress, and updates the GPS overlay. getFrame extracts thumbnails one at a time, each
 * request started from the previous one's success callback. Export runs compoundVideo, then
 * handleVideoWatermark, then videoDeal, which chains a codec probe, a frame-rate probe and the
 * final encode; isCompoundVideo is checked at each stage so that cancelling from the progress
 * dialog stops the chain.
 */
package com.tang.main.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFprobeSession
import com.tang.common.base.BaseActivity
import com.tang.common.utils.KVUtils
import com.tang.common.utils.QuickClick.Companion.setOnClickListener
import com.tang.common.utils.ToastUtils
import com.tang.core.data_cam.AddLocalFileEvent
import com.tang.core.data_cam.GetData
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.SoundBean
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.StatusBarUtils
import com.tang.main.adapter.SoundAdapter
import com.tang.main.adapter.TrimVideoAdapter
import com.tang.main.data_cam.GpsInfoParsedEvent
import com.tang.main.databinding.ActivityEditVideoBinding
import com.tang.main.dialog.CompoundProgressDialog
import com.tang.main.player.CamVideoView
import com.tang.main.utils.CamFileUtils
import com.tang.main.utils.DrawMapUtils
import com.tang.main.utils.GalleryUpdateUtils
import com.tang.main.utils.VideoGpsUtils
import com.tang.main.utils.rxffmpeg.FFmpegKitUtils
import com.tang.main.view.VideoThumbSpacingItemDecoration
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.FileUtils
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videocontroller.GpsViewController
import xyz.doikki.videocontroller.RangeSeekBar
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.PlayerManager
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.BaseVideoView

class EditVideoActivity : BaseActivity<ActivityEditVideoBinding>() {
    /**
     * Source path from the intent; initData finishes the activity when it is null or empty, and
     * the later `!!` uses depend on that.
     */
    private var videoPath: String? = null
    /**
     * Resolution probe started by compoundVideo when no height is cached; kept so the dialog's
     * cancel callback can stop it.
     */
    private var videoResolution: FFprobeSession? = null
    var mController: GpsViewController? = null
    /**
     * Height and width are filled in asynchronously by the probe in initView; compoundVideo probes
     * again if the height is still null when export starts.
     */
    private var heightVideo: Long? = null
    private var widthVideo: Long? = null
    /**
     * Final encode session; cancelled from the progress dialog and in onDestroy.
     */
    private var ffmpegSession: FFmpegSession? = null
    // 是否静音 默认非静音
    private var isMute = false
    /**
     * Range bar whose selected min and max are offsets in ms from scrollPos, not absolute video
     * times.
     */
    var seekBar:RangeSeekBar?=null
    /**
     * Absolute trim window in ms, rebuilt as scrollPos plus the seek bar values and clamped so
     * rightProgress never exceeds videoAllMs.
     */
    var leftProgress = 0L
    var rightProgress = 0L
    private var videoEditAdapter: TrimVideoAdapter? = null
    /**
     * Export start time, used only to log how long the encode took.
     */
    private var startTime:Long? =null
    /**
     * Current thumbnail extraction session; the export button cancels it when thumbnails are still
     * loading.
     */
    private var ffmpegSessionFrame: FFmpegSession? = null
    /**
     * The codec and frame-rate probe sessions are kept only so the dialog's cancel callback can
     * stop them.
     */
    private var codecSession: FFprobeSession? = null
    private var fpsSession: FFprobeSession? = null
    /**
     * Set after a seek back to leftProgress; the next progress tick clears it and restarts the
     * cursor animation while the trim panel is visible.
     */
    var needStart = false
    /**
     * Makes sure the progress listener builds the thumbnail strip and seek bar only once.
     */
    private var isInitSeekAdapter = false
    /**
     * Duration from the intent; it is adopted into videoAllMs only when above 100 ms.
     */
    private var duration = 0L
    /**
     * Created in initView only when GPS data is already present at that point.
     */
    var drawMapUtils: DrawMapUtils? = null
    var listGpsInfo:ArrayList<GpsInfo>? =null
    /**
     * True while the strip is scrolled or the seek bar is dragged; the progress listener then
     * returns early, with no looping, GPS updates or progress text.
     */
    private var isSeeking = false
    private var soundAdapter: SoundAdapter? = null
    private var mVideoView: CamVideoView? = null
    /**
     * Background track confirmed with the OK button; null means no added music, both in preview
     * and in the export.
     */
    private var soundBean:SoundBean? =null
    /**
     * Moves the tvPosition cursor across the selected range over the window's duration.
     */
    private var animator: ValueAnimator? = null
    /**
     * Endless spin on the music icon; created lazily and shared by every start.
     */
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Previews the chosen track next to the video; reused across tracks and released in
     * onDestroyMusic.
     */
    private var musicPlayer:MediaPlayer? =null
    private var mCompoundProgressDialog: CompoundProgressDialog?=null

    private var modeWatermark: Int? = null // 水印类型
    private var typeList: ByteArray? = null // 水印样式

    // 合成中
    private var isCompoundVideo = false
    /**
     * deviceId comes from the intent and is passed along when the exported file is recorded; its
     * getter is exposed to Java as getDeviceId_2.
     */
    @get:JvmName("getDeviceId_2")
    var deviceId: String? = null

    /**
     * Set when export is tapped before thumbnails finish; getFrame uses it up, marks thumbnails
     * finished and starts the export after 2 s.
     */
    private var needCompound =false
    private var ffmpegKitUtils : FFmpegKitUtils? = null
    // 视频总时长(ms)
    internal var videoAllMs = 0L
    // 最小裁剪时长
    private val minCutDuration = 6 * 1000L
    // 最大裁剪时长
    private val maxCutDuration = 1 * 60 * 1000L

    /**
     * Spacing between thumbnails for videos longer than the maximum cut: 60000 / 5 = 12000 ms.
     */
    private val thumbnailInterval = maxCutDuration / 5
    /**
     * Time in ms at the left edge of the seek bar, derived from how far the thumbnail strip is
     * scrolled.
     */
    private var scrollPos = 0L
    private var lastScrollX = 0
    /**
     * Replaced in initView by 20dp in px.
     */
    var margin = 40
    /**
     * seekBarRect is replaced in initView by 22dp in px; margin + seekBarRect is the inset on each
     * side of the strip and is added back when turning scroll distance into time.
     */
    @Suppress("PrivatePropertyName")
    var seekBarRect = 60
    /**
     * Set in initSeekAdapter as videoAllMs divided by the total thumbnail width, e.g. 30000 ms
     * over 828 px ≈ 36.2 ms per px.
     */
    private var averageMsPx = 0f// 一像素多少MS
    /**
     * Width left for thumbnails: screen width minus 2 × margin and 2 × seekBarRect.
     */
    private var seekRealWidth = 0
    /**
     * True once thumbnail extraction has stopped, whether by passing the end, failing, ending, or
     * being cut short for an export.
     */
    private var isRxThumbnailFinish = false
    var time: String? = null
    override fun getViewBinding(): ActivityEditVideoBinding {
        return ActivityEditVideoBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        // 禁止手机息屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * Reads the intent extras before the views are set up; the watermark button is shown as
     * enabled only when GPS points came with the intent.
     */
    override fun initData() {
        super.initData()
        videoPath = intent.getStringExtra("videoPath")
        videoPath = intent.getStringExtra("videoPath")
        listGpsInfo = intent.getParcelableArrayListExtra("listGpsInfo")
        duration = intent.getLongExtra("duration",0)
        deviceId = intent.getStringExtra("deviceId")
        // A duration of 100 ms or less leaves videoAllMs at 0, so the progress listener takes the
        // length from the player instead.
        if (duration > 100) { videoAllMs = duration }
        time = intent.getStringExtra("time")
        LogUtil.d(TAG, "videoPath:$videoPath")
        LogUtil.d(TAG, "listGpsInfo:$listGpsInfo")
        val isBol = videoPath.isNullOrEmpty() || videoPath!!.isEmpty()
        if (isBol) {
            ToastUtils.showToast(getString(R.string.failed_data))
            finish()
            // Returning here skips the GPS UI update for an activity that is already finishing.
            return
        }
        if (!listGpsInfo.isNullOrEmpty()) {
            mBinding.tvMode.setTextColor(UIUtils.getColor(this, R.color.white))
            mBinding.ivWatermark.setImageResource(R.mipmap.video_btn_sr_on_big)
        }
    }

    /**
     * Receives GPS points parsed elsewhere, on the main thread, and replaces the list; a non-empty
     * list turns the watermark button on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGpsInfoParsed(event:GpsInfoParsedEvent){
        listGpsInfo = event.listGpsInfo
        if (!listGpsInfo.isNullOrEmpty()) {
            mBinding.tvMode.setTextColor(UIUtils.getColor(this, R.color.white))
            mBinding.ivWatermark.setImageResource(R.mipmap.video_btn_sr_on_big)
        }
    }

    /**
     * The preview frame is 16:9 of the screen width, e.g. 1080 × 9 / 16 = 607 px in integer math.
     */
    override fun initView() {
        super.initView()
        val screenWidth = UIUtils.getScreenWidth(this)
        ViewUtils.setViewHeightPx(mBinding.frameLayout,screenWidth * 9/16)
        margin = UIUtils.dip2px(this, 20)
        seekBarRect = UIUtils.dip2px(this,22)
        ffmpegKitUtils = FFmpegKitUtils()
        if (!listGpsInfo.isNullOrEmpty()) {
            drawMapUtils = DrawMapUtils()
            drawMapUtils!!.init(this)
        }
        modeWatermark = KVUtils.get().getInt("KEY_MODE_WATERMARK",1)
        typeList  = KVUtils.get().getBytes("KEY_TYPE_WATERMARK")
        // Gives typeList a non-null value when nothing is stored under the key.
        if (typeList == null) {
            typeList = ByteArray(10)
        }
        StatusBarUtils.setDarkStatusBar(mActivity)
        initVideoView()
        initListener()
        if (videoPath == null || ffmpegKitUtils ==null) return
        // Starts the resolution probe early so export can usually use the cached height and width
        // without waiting.
        ffmpegKitUtils?.getVideoResolution(videoPath!!) { resolution ->
            widthVideo = resolution?.first
            heightVideo = resolution?.second
        }
    }

    override fun onBackPressed() {
        // Gives the video view the first chance to handle back before the activity does.
        if (mVideoView?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // During export, playback is not restarted under the progress dialog; otherwise each
        // resume rebuilds playback, since onStop released the player.
        if (!isCompoundVideo) {
            mVideoView?.resume()
            startPlay()
        }
    }

    /**
     * Releases and rebinds the player, then after layout moves the video view into frameLayout; it
     * is first removed from any old parent, because ViewGroup.addView throws when the child
     * already has one.
     */
    private fun startPlay() {
        mVideoView?.release()
        mVideoView?.setUrl(videoPath)
        LogUtil.i(TAG, "playUrl:$videoPath")
        // The cursor animation needs the seek bar, so it only restarts once initSeekAdapter has
        // run.
        if (isInitSeekAdapter) {
            startAnim()
        }
        mBinding.frameLayout.post {
            ViewUtils.removeViewFormParent(mVideoView)
            mBinding.frameLayout.addView(mVideoView)
            startIjkPlayer(videoPath,true)
        }
    }

    /**
     * Configures the shared PlayerManager instance on the UI thread before starting; software
     * decoding and the RTSP flag are set by a case-insensitive substring test on the URL, e.g.
     * "clip.TS" turns on soft codec. TCP stays on unless isTcp is explicitly false.
     */
    private fun startIjkPlayer(url: String? = null,isTcp: Boolean? = true) {
        ThreadUtils.runOnUiThread {
            val instance = PlayerManager.getPlayerInstance()
            instance.setTcp(isTcp != false)
            instance.setPlayType(3)
            instance.setError(false)
            instance.setSoftCodec(url != null && url.contains("ts", ignoreCase = true))
            instance.setRtsp(url != null && url.contains("rtsp", ignoreCase = true))
            mVideoView?.start()
        }
    }

    /**
     * Gives the controller the known length for URLs containing "ts" and -1 for any other URL.
     */
    private fun setDuration(url: String?) {
        if (url != null && url.isNotEmpty() && url.contains("ts", ignoreCase = true)) {
            mController?.setDuration(videoAllMs)
        } else {
            mController?.setDuration(-1)
        }
    }

    private fun initListener() {
        // Opening the music panel stops the current track, swaps the trim controls for the panel,
        // stops the cursor and returns the preview to the start of the window.
        mBinding.llChooseSound.setOnClickListener {
            onDestroyMusic()
            ViewUtils.setVisible(View.GONE,mBinding.llTime,mBinding.clSeek,mBinding.llChooseSound,mBinding.ivTrue)
            ViewUtils.setVisible(View.VISIBLE,mBinding.clMusic)
            mBinding.tvPosition.clearAnimation()
            if (animator?.isRunning == true) {
                animator?.cancel()
            }

            mVideoView?.seekTo(leftProgress)
            initSoundAdapter()
        }
        // The mute box is applied to the preview at once; it is saved into isMute only when OK is
        // pressed.
        mBinding.cbDeleteSound.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ViewUtils.setRightDraw(mBinding.cbDeleteSound,R.mipmap.ic_r_select1,5)
            } else {
                ViewUtils.setRightDraw(mBinding.cbDeleteSound,R.mipmap.ic_r_unselect1,5)
            }
            mVideoView?.isMute = isChecked
        }
        // Closing without OK discards the panel's changes: mute goes back to the saved isMute and
        // the previously confirmed track, if any, plays again.
        mBinding.ivMusicClose.setOnClickListener {
            soundAdapter?.onPause()
            closeSelect()
            mVideoView?.isMute = isMute
            mBinding.cbDeleteSound.isChecked = isMute
            if (soundBean != null) {
                mBinding.ivMusic.setImageResource(soundBean!!.img!!)
                mBinding.tvMusic.text = soundBean!!.text
                anim(mBinding.ivMusic)
                musicStart(soundBean!!.music)
            } else {
                mBinding.ivMusic.setImageResource(R.mipmap.v_edit_btn_addmusic)
                mBinding.tvMusic.text = getString(R.string.title_add_music)
                onDestroyMusic()
            }
        }
        // OK saves the preview mute state and takes the first selected item that has music; if
        // none matches, the added music is cleared.
        mBinding.ivMusicOk.setOnClickListener {
            isMute = mVideoView?.isMute ?:false
            soundAdapter?.onPause()
            closeSelect()

            soundBean = soundAdapter?.items?.firstOrNull { it.isSelect && it.music != null }
            if (soundBean != null) {
                mBinding.ivMusic.setImageResource(soundBean!!.img!!)
                mBinding.tvMusic.text = soundBean!!.text
                anim(mBinding.ivMusic)
                musicStart(soundBean!!.music)
            } else {
                mBinding.ivMusic.setImageResource(R.mipmap.v_edit_btn_addmusic)
                mBinding.tvMusic.text = getString(R.string.title_add_music)
                onDestroyMusic()
            }
        }

        mBinding.ivBack.setOnClickListener {
            // The confirm action is handled by DiscardEditConfirmListener.
            PSMsgDialog(mContext)
                .setTitle(mContext.getString(R.string.the_operation_will_not_be_saved))
                .setMsgGone(true)
                .setBtnOkListener(DiscardEditConfirmListener(this))
                .show()
        }
        // Export pauses preview and music, and empties the watermark directory first. If
        // thumbnails are still loading, it only sets needCompound and cancels the frame session;
        // getFrame's callback then starts the export.
        mBinding.ivTrue.setOnClickListener(scopeProvider) {
            showDialog()
            isCompoundVideo = true
            videoPause()
            onPauseMusic()
            val path = FileUtils.getWaterPath(mContext)
            com.tang.core.utils.FileUtils.deleteRecursive(path)
            if (!isRxThumbnailFinish){
                needCompound = true
                LogUtil.w(TAG,"缩略图未加载完毕")
                LogUtil.w(TAG,"缩略图未加载完毕")
                ffmpegSessionFrame?.cancel()
                return@setOnClickListener
            }
            compoundVideo()
        }
        // Without GPS data the button shows its disabled look and nothing is toggled; otherwise it
        // flips the controller's overlay flag, and a null controller gives false.
        mBinding.llWatermark.setOnClickListener {
            // 判断此视频是否有gps经纬度
            if (listGpsInfo.isNullOrEmpty()) {
                mBinding.ivWatermark.setImageResource(R.mipmap.video_btn_sr_off_big_unclick)
                mBinding.tvMode.setTextColor(UIUtils.getColor(this, R.color.color_333333))
                return@setOnClickListener
            }
            mBinding.tvMode.setTextColor(UIUtils.getColor(this, R.color.white))
            // True only when the overlay is currently off, so this value is the new state.
            val isOpenGps = mController?.isOpenGps == false
            mController?.setOpenGps(isOpenGps)
            if (isOpenGps) {
                mBinding.ivWatermark.setImageResource(R.mipmap.video_btn_sr_on_big)
            } else {
                mBinding.ivWatermark.setImageResource(R.mipmap.video_btn_sr_off_big)
            }
        }
    }

    /**
     * Extracts one thumbnail per call and asks for the next from its success callback. The first
     * frame is at 1000 ms, and each later frame adds 12000 ms for videos over 1 min or videoAllMs
     * / 5 otherwise. For 30000 ms this gives frames at 1000, 7000, 13000, 19000 and 25000, and
     * 31000 stops it, matching the 5 placeholders.
     */
    private fun getFrame(timeNow: Long? = null, index: Int = 0) {
        LogUtil.d(TAG, "获取帧图 timeNow:$timeNow index:$index")
        // A pending export request takes priority: extraction stops here, and the export starts 2
        // s later only if it was not cancelled in the meantime.
        if(needCompound){
            isRxThumbnailFinish = true
            needCompound = false
            Handler().postDelayed({
                if (isCompoundVideo) compoundVideo()
            },2000)
            return
        }
        // For 150000 ms: 1000, 13000, … 145000 gives 13 frames, the same as the 150000 / 12000 + 1
        // placeholders.
        val frameTime = timeNow?.plus(if (videoAllMs > maxCutDuration) thumbnailInterval else (videoAllMs/5).toInt().toLong()) ?: 1 * 1000L
        if (frameTime > videoAllMs ) {
            isRxThumbnailFinish = true
            return
        }
        val time = CoreUtils.longToStrVideoTime(frameTime)
        ffmpegSessionFrame = ffmpegKitUtils?.getFrame(false,videoPath, time) { code,msg,timeProgress,outTime,path ->
            LogUtil.d(TAG, "获取帧图 status:$code")
            // The same check runs in the callback, so cancelling the frame session for an export
            // still ends up starting it.
            if(needCompound){
                isRxThumbnailFinish = true
                needCompound = false
                Handler().postDelayed({
                    if (isCompoundVideo) compoundVideo()
                },2000)
                return@getFrame
            }
            when(code){
                // 成功
                0 -> {
                    // Each frame replaces the placeholder at its index and is appended only beyond
                    // the placeholder list.
                    if (index < (videoEditAdapter?.items?.size ?: 0)){
                        videoEditAdapter?.set(index,path!!)
                    } else {
                        videoEditAdapter?.add(path!!)
                    }
                    // The next frame is requested only after this one succeeds, so at most one
                    // extraction runs at a time.
                    getFrame(frameTime,index + 1)
                }
                // 失败
                1 ->{
                    isRxThumbnailFinish = true
                    ToastUtils.showToast(msg)
                }
                // 结束
                3 ->{
                    isRxThumbnailFinish = true
                }

            }
        }
    }

    /**
     * 合成视频
     */
    private fun compoundVideo() {
        // Cancels any running FFmpegKit work, such as a thumbnail extraction, and starts the
        // export from the cached height or from a fresh resolution probe.
        startTime = System.currentTimeMillis()
        isCompoundVideo = true
        FFmpegKit.cancel() // 取消FFmpegKit当前的操作
        LogUtil.w(TAG, "开始处理视频")
        if (!isCompoundVideo) return

        val height = heightVideo
        if (height == null) {
            videoResolution = ffmpegKitUtils?.getVideoResolution(videoPath!!) { resolution ->
                widthVideo = resolution?.first // 更新缓存
                heightVideo = resolution?.second // 更新缓存
                handleVideoWatermark(heightVideo, widthVideo)
            }
        } else {
            handleVideoWatermark(height, widthVideo)
        }
    }

    /**
     * Works out the watermark scale from the video height, then encodes with or without a
     * watermark list.
     */
    private fun handleVideoWatermark(
        heightVideo: Long?,
        widthVideo: Long?
    ) {
        if (!isCompoundVideo) return
        // Scale against 607 px: a 1080 px tall video gives 1080 / 607 ≈ 1.78, and an unknown
        // height gives 1.0.
        val multiple = (heightVideo ?: 607).toDouble() /  607.toDouble()
        // With no GPS points, or with the overlay turned off, the export has no watermark.
        if (listGpsInfo.isNullOrEmpty() || mController?.isOpenGps != true) {
            // 无需添加水印，直接处理视频
            videoDeal(null, multiple)
            return
        }

        // 显示进度对话框提示用户
        mCompoundProgressDialog?.setText(R.string.please_not_leave_watermark)
        // 使用协程在后台生成水印列表
        CoroutineScope(Dispatchers.Main).launch {
            val startTime = System.currentTimeMillis() // 开始时间统计
            try {
                // 在后台线程（Default线程池）中生成水印，避免阻塞主线程
                val listVideo = withContext(
                    Dispatchers.Default,
                    WatermarkListTask(this@EditVideoActivity, multiple, widthVideo, heightVideo)
                )

                val usedTime = System.currentTimeMillis() - startTime
                LogUtil.d(TAG, "水印处理时间：$usedTime")

                // 水印生成完毕，在主线程处理视频
                videoDeal(listVideo, multiple)
            } catch (e: Exception) {
                // 异常处理
                LogUtil.e(TAG, "生成水印时出错", e)

                // 出错时不带水印处理视频
                videoDeal(null,multiple)
            }
        }
    }
    /**
     * Runs the last export stages: resolves the chosen track to a file path, names the output by
     * the current time in cacheDir, then probes the codec, then the frame rate, then encodes the
     * trim window. Each nested callback checks isCompoundVideo again, so a cancel between stages
     * stops the chain.
     */
    private fun videoDeal(listVideo: ArrayList<DrawMapUtils.LocalPng>?,multiple: Double) {
        if (!isCompoundVideo) return
        ThreadUtils.runOnUiThread {
            mCompoundProgressDialog?.setText(R.string.please_not_leave)
        }
        var music: String? = null
        if(soundBean != null){
            music = CoreUtils.rawToStr(mContext,soundBean!!.music!!)
        }
        // The name is reused for the copy in the camera directory.
        val fileName = "${TimeUtil.getNowTimeToUs()}_compound.mp4"
        val virtualFile = File(cacheDir, fileName)
        if (!isCompoundVideo) return
        // 获取视频与音频编码
        codecSession = ffmpegKitUtils?.getVideoAndAudioCodec(videoPath!!) { codec ->

            if (!isCompoundVideo) return@getVideoAndAudioCodec
            // 获取视频帧率
            fpsSession = ffmpegKitUtils?.getFps(videoPath!!) { s ->

                if (!isCompoundVideo) return@getFps
                ffmpegSession = ffmpegKitUtils?.compoundVideo(
                    codec,
                    virtualFile,
                    videoPath!!,
                    music,
                    isMute,
                    leftProgress,
                    rightProgress,
                    listVideo,
                    multiple,
                    s
                ) { statusCode, _, timeProgress,_, path ->
                    when (statusCode) {
                        // 成功
                        0 -> {
                            // Success copies the cached file into the camera directory,
                            // overwriting any file of the same name, and deletes the cache copy.
                            // It then updates the gallery and the saved file list, opens the share
                            // screen, posts the new path and finishes this screen.
                            if (startTime != null) {
                                LogUtil.d(TAG,
                                    "视频处理完成，本次视频吹时长：${(System.currentTimeMillis()-startTime!!)/1000}秒")
                            }
                            // 从缓存目录复制到摄像头目录
                            val targetDir = FileUtils.getCameraPath()
                            val saveFile = File(targetDir, fileName)
                            virtualFile.copyTo(saveFile, true)
                            virtualFile.delete()
                            cancelDialog()
                            ToastUtils.showToast(getString(R.string.completed_finish))
                            // 确保更新到相册
                            GalleryUpdateUtils.notifyGalleryUpdate(saveFile,this@EditVideoActivity)
                            // 导入列表
                            CamFileUtils.saveCamFileToMMKV(saveFile,deviceId)
                            startActivity(
                                Intent()
                                    .putExtra("videoPath", saveFile.path)
                                    .setClass(mContext, ShareVideoActivity::class.java)
                            )
                            EventBus.getDefault().post(AddLocalFileEvent(saveFile.path))
                            finish()
                            isCompoundVideo = false
                        }
                        // 失败
                        1 -> {
                            // Failure and cancel both delete the partial output and resume preview
                            // and music, so the user can edit and try again.
                            virtualFile.delete()
                            cancelDialog()
                            ToastUtils.showToast(getString(R.string.operation_failed))
                            videoResume()
                            onResumeMusic()
                            isCompoundVideo = false
                        }
                        // 取消
                        3 -> {
                            virtualFile.delete()
                            cancelDialog()
                            videoResume()
                            onResumeMusic()
                            isCompoundVideo = false
                        }
                        // 进度
                        2 -> {
                            // Progress is passed on to the dialog as is, and null shows as 0.
                            setProgressDialog(timeProgress ?:0)
                        }
                    }
                }
            }
        }
    }
    /**
     * Builds the thumbnail strip from placeholders, all set to videoPath, which getFrame replaces:
     * videoAllMs / 12000 + 1 of them for videos over 1 min, else 5. Five thumbnails fill the seek
     * width, so shorter videos do not scroll and longer ones scroll the range bar over time.
     */
    private fun initSeekAdapter(){
        isInitSeekAdapter = true
        mBinding.rvSeek.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        videoEditAdapter = TrimVideoAdapter()

        mBinding.rvSeek.adapter = videoEditAdapter
        val listCounts = mutableListOf<String>()
        if (videoAllMs > maxCutDuration){
            val size = videoAllMs/thumbnailInterval
            for (index in 0 .. size) {
                if (videoPath != null) {
                    listCounts.add(videoPath!!)
                }
            }
        } else {
            // 不超过一分钟 5张图
            for (index in 0 until 5) {
                if (videoPath != null) {
                    listCounts.add(videoPath!!)
                }
            }
        }
        // E.g. 1080 − 2 × 60 − 2 × 66 = 828 px at 3× density, so each thumbnail is 165 px wide.
        seekRealWidth = UIUtils.getScreenWidth(this) - margin * 2 - seekBarRect * 2
        // 列表带间隙的 不能直接使用列表大小 要把间隙算进去
        averageMsPx = videoAllMs / (seekRealWidth / 5f * listCounts.size)
        mBinding.rvSeek.addItemDecoration(VideoThumbSpacingItemDecoration(margin + seekBarRect,listCounts.size))
        videoEditAdapter?.setImageWidth(seekRealWidth / 5)
        videoEditAdapter?.submitList(listCounts)
        // Playback pauses while the strip moves and, when scrolling stops, resumes from the new
        // leftProgress.
        mBinding.rvSeek.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 停止滑动
                    isSeeking = false
                    videoResume()
                } else {// 滑动中
                    isSeeking = true
                    videoPause()
                }
            }

            // Turns scroll distance into scrollPos and moves the window with it; at the starting
            // offset −(margin + seekBarRect) the position is exactly 0.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val scrollX = getScrollXDistance()
                if (scrollX == -margin - seekBarRect) {
                    scrollPos = 0
                } else {
                    // 带缩略图空隙的,代码粗糙
                    scrollPos = (averageMsPx * (margin + seekBarRect + scrollX)).toLong()
                }
                leftProgress = scrollPos + (seekBar?.selectedMinValue ?: 0)
                rightProgress = scrollPos + (seekBar?.selectedMaxValue ?: 0)
                LogUtil.d(
                    TAG,
                    "进度条内的列表滚动 scrollX:$scrollX,scrollPos:$scrollPos,leftProgress:$leftProgress,rightProgress:$rightProgress"
                )
                // A window running past the end is shifted left by the overflow, e.g. a 60000 ms
                // window at scrollPos 95000 on a 150000 ms video becomes 90000..150000, and
                // leftProgress never goes below 0.
                if (rightProgress > videoAllMs) {
                    leftProgress -= rightProgress - videoAllMs
                    rightProgress = videoAllMs
                    if (leftProgress < 0) {
                        leftProgress = 0
                    }
                }
                lastScrollX = scrollX
            }

        })
        initSeekBar()
        getFrame()
    }
    /**
     * Estimates horizontal scroll as the first visible index times its width plus how far it is
     * cut off. This assumes equal item widths and at least one laid-out child. At rest the first
     * item's left is the decoration inset, so the result is −(margin + seekBarRect).
     */
    private fun getScrollXDistance(): Int {
        val layoutManager: LinearLayoutManager =
            mBinding.rvSeek.layoutManager as LinearLayoutManager
        val position: Int = layoutManager.findFirstVisibleItemPosition() // 第一个可见位置
        val firstVisibleChildView = layoutManager.findViewByPosition(position) // 获取可见的第一个view
        val itemWidth: Int = firstVisibleChildView!!.width // 获取可见第一个view的宽
        val isRtl = mBinding.rvSeek.layoutDirection == View.LAYOUT_DIRECTION_RTL
        return if (isRtl) {
            (position * itemWidth + firstVisibleChildView.right
                    - mBinding.rvSeek.width)
        }else {
            (position * itemWidth - firstVisibleChildView.left)
        }
    }
    /**
     * Creates the ExoPlayer-backed view and its GPS controller. The bottom progress strip is
     * hidden, and the overlay starts on only when GPS data is already present.
     */
    private fun initVideoView() {
        mVideoView = CamVideoView(this)
        mVideoView!!.setPlayerFactory(ExoMediaPlayerFactory.create())
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mVideoView!!.layoutParams = params
        mController = GpsViewController(this)
        val vodControlView = VodControlView(this)
        vodControlView.showBottomProgress(false)
        mController?.addControlComponent(vodControlView)
        mController?.setOpenGps(!listGpsInfo.isNullOrEmpty())

        mVideoView!!.setVideoController(mController)
        mVideoView!!.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }
            override
            fun onPlayStateChanged(playState: Int) {
                // Replay starts from leftProgress, so looping stays inside the trim window.
                when (playState) {
                    // 出错或播放完成时从起点重播
                    -1, 5 -> {
                        mVideoView?.skipPositionWhenPlay(leftProgress.toInt())
                        mVideoView?.replay(false)
                        startAnim()
                    }
                }
            }
        })

        // Called on each playback tick. It first sets up the trim UI once a usable duration
        // exists, then looks up the GPS point for the current position and runs GpsOverlayTask for
        // it. Finally it loops playback by seeking back to leftProgress once the position reaches
        // rightProgress.
        mController!!.setProgressListener { duration, position ->
            if (!isInitSeekAdapter) {
                // 未获取到时长时使用播放器时长
                if (videoAllMs < 100) {
                    videoAllMs = duration.toLong()
                }
                if (videoAllMs > 100) {
                    initSeekAdapter()
                    startAnim()
                }
            }
            if (isSeeking) return@setProgressListener
            if (!listGpsInfo.isNullOrEmpty()) {
                val index = VideoGpsUtils.getGpsPosition(listGpsInfo!!, position)
                if (index < 0) {
                    LogUtil.i(TAG,"无效gps数据")
                    return@setProgressListener
                }

                if (listGpsInfo!!.size > index &&  index >= 0 && mController?.isOpenGps ==true ) {
                    // 检查是否存在非零角度的数据
                    val isAngleNoZeroExisted = listGpsInfo!!.any { it.angle != 0f }
                    CoroutineScope(Dispatchers.Default).launch(
                        block = GpsOverlayTask(this, index, isAngleNoZeroExisted)
                    )
                }
            }
            LogUtil.i(TAG, "position：$position" + "leftProgress:$leftProgress" + "rightProgress:$rightProgress")
            if (needStart) {
                if (mBinding.clSeek.visibility == View.VISIBLE) {
                    needStart = false
                    startAnim()
                }
            }
            when {
                // E.g. left 5000, right 35000, position 35100: the text shows 30 s and playback
                // jumps back to 5000; needStart restarts the cursor on the next tick.
                position >= rightProgress -> {
                    mBinding.tvProgress.text = CoreUtils.longToStrTime(rightProgress - leftProgress)
                    mVideoView?.seekTo(leftProgress)
                    if (mBinding.clSeek.visibility == View.VISIBLE) {
                        needStart = true
                    }
                }
                position - leftProgress >= 0 ->{
                    mBinding.tvProgress.text = CoreUtils.longToStrTime(position - leftProgress)
                }
                else ->{
                    mBinding.tvProgress.text = CoreUtils.longToStrTime(0)
                }
            }

        }
    }

    /**
     * The selectable span is the whole video up to 1 min, e.g. 150000 ms gives a 0..60000 bar with
     * rightProgress 60000; no selection can be shorter than 6000 ms.
     */
    private fun initSeekBar() {
        leftProgress = 0
        if (videoAllMs <= maxCutDuration) {
            //获取视频时长，如果不超过限制时长，则用视频本身时长
            seekBar = RangeSeekBar(this, 0, videoAllMs)
            seekBar?.selectedMinValue = 0
            seekBar?.selectedMaxValue = videoAllMs
            mBinding.tvProgressAll.text = CoreUtils.longToStrTime(videoAllMs)
            rightProgress = videoAllMs
        } else {
            seekBar = RangeSeekBar(this, 0, maxCutDuration)
            seekBar?.selectedMinValue = 0
            seekBar?.selectedMaxValue = maxCutDuration
            mBinding.tvProgressAll.text = CoreUtils.longToStrTime(maxCutDuration)
            rightProgress = maxCutDuration
        }
        seekBar?.setMin_cut_time(minCutDuration) //设置最小裁剪时间

        seekBar?.setNotifyWhileDragging(true)
        seekBar?.setOnRangeSeekBarChangeListener { _, minValue: Long, maxValue: Long, action:Int,_,_ ->
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    LogUtil.d(TAG, "进度条拖动-----ACTION_DOWN---->>>>>>")
                    isSeeking = true
                    videoPause()
                }
                MotionEvent.ACTION_UP -> {
                    // On release the window is rebuilt from scrollPos and clamped like the scroll
                    // case, then playback resumes from the new start and the total shows the
                    // selected length.
                    leftProgress = scrollPos + minValue
                    rightProgress = scrollPos + maxValue
                    if (rightProgress > videoAllMs) {
                        leftProgress = leftProgress - (rightProgress - videoAllMs)
                        rightProgress = videoAllMs
                        if (leftProgress < 0) {
                            leftProgress = 0
                        }
                    }
                    LogUtil.d(TAG,"进度条拖动 UP:minValue:$minValue,leftProgress"+ leftProgress+",maxValue:$maxValue,rightProgress:"+ rightProgress)
                    isSeeking = false
                    videoResume()
                    mBinding.tvProgressAll.text = CoreUtils.longToStrTime(maxValue - minValue)
                }
            }
        }
        // The bar is created only once videoAllMs is known, which is why it is added in code.
        mBinding.llSeekBarLayout.addView(seekBar)
    }


    /**
     * Restarts the cursor after layout, so the seek bar's rectangles are measured, and rewinds the
     * music so it starts again with each loop.
     */
    private fun startAnim() {
        mBinding.tvPosition.clearAnimation()
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        mBinding.llSeekBarLayout.post { anim() }
        musicPlayer?.seekTo(0)
    }

    /**
     * Slides the cursor from the left to the right end of the selection in exactly rightProgress −
     * leftProgress ms, at a linear rate, so it follows playback; a 30000 ms window takes 30 s.
     */
    private fun anim() {
        if (mBinding.tvPosition.visibility == View.INVISIBLE ) {
            mBinding.tvPosition.visibility = View.VISIBLE
        }
        val params = mBinding.tvPosition.layoutParams as ConstraintLayout.LayoutParams
        // 从左到右动
        animator =  ValueAnimator.ofInt(
            margin + (seekBar?.leftRect() ?:0),
            margin + (seekBar?.rightRect() ?:0),)
            .setDuration(rightProgress - leftProgress)
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener { animation ->
            params.marginStart =  (animation.animatedValue as Int)
            mBinding.tvPosition.layoutParams = params
        }
        animator?.start()
    }

    /**
     * Always resumes from the start of the window, and sets needStart so the next progress tick
     * restarts the cursor.
     */
    private fun videoResume() {
        mVideoView?.resume()
        mVideoView?.seekTo(leftProgress)
        needStart = true
    }
    /**
     * Hides and stops the cursor with the video, so it never runs while playback is paused.
     */
    private fun videoPause() {
        mVideoView?.pause()
        if(mBinding.tvPosition.visibility == View.VISIBLE ) {
            mBinding.tvPosition.visibility = View.INVISIBLE
        }
        mBinding.tvPosition.clearAnimation()
        if (animator != null && animator!!.isRunning) {
            animator!!.cancel()
        }
    }

    /**
     * Shows the trim controls again and restarts the cursor and video from leftProgress.
     */
    private fun closeSelect() {
        ViewUtils.setVisible(View.VISIBLE,mBinding.llTime,mBinding.clSeek,mBinding.llChooseSound,mBinding.ivTrue)
        ViewUtils.setVisible(View.GONE,mBinding.clMusic)
        mBinding.tvPosition.clearAnimation()
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        startAnim()
        mVideoView?.seekTo(leftProgress)
    }

    /**
     * Keeps a single selection: a click clears every item's flag before setting the clicked one.
     * The adapter is created once, but the sound list is submitted again each time the panel
     * opens.
     */
    private fun initSoundAdapter(){
        if (soundAdapter == null) {
            soundAdapter =SoundAdapter()
            soundAdapter?.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position)
                adapter.items.forEach { data -> data.isSelect = false }
                item?.isSelect = true
                soundAdapter?.notifyDataSetChanged()
            }
        }
        mBinding.rvMusic.layoutManager = LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false)
        mBinding.rvMusic.adapter = soundAdapter
        soundAdapter?.submitList(GetData.getSoundData(this))
    }
    /**
     * onPauseMusic also closes the music panel and puts the saved mute state back.
     */
    override fun onPause() {
        super.onPause()
        videoPause()
        onPauseMusic()
        mVideoView?.pause()
    }

    override fun onStop() {
        super.onStop()
        // The player is released here and rebuilt by startPlay in onResume.
        mVideoView?.stop()
        mVideoView?.release()
    }

    /**
     * Cancels every FFmpeg session, deletes cached files and the watermark directory, releases the
     * music, and clears the player and controller.
     */
    override fun onDestroy() {
        super.onDestroy()
        ffmpegSession?.cancel()
        ffmpegSession = null
        ffmpegSessionFrame?.cancel()
        ffmpegSessionFrame = null
        ffmpegKitUtils?.cancelAll()
        ffmpegKitUtils =null
        drawMapUtils?.clean()
        drawMapUtils = null
        mVideoView?.release()
        com.tang.core.utils.FileUtils.cleanOldCacheFiles()
        val path = FileUtils.getWaterPath(mContext)
        com.tang.core.utils.FileUtils.deleteRecursive(path)
        onDestroyMusic()
        mBinding.frameLayout.removeAllViews()
        mController?.cleanMap()
        listGpsInfo = null
        mController = null
        mVideoView = null
    }
    /**
     * Spins the icon around its center, once every 8 s, without end; one animation instance is
     * shared until onDestroyMusic clears it.
     */
    private fun anim(imageView: ImageView) {
        if (rotateAnimation ==null) {
            // 旋转的轴
            rotateAnimation = RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,  // X轴的类型 和坐标
                Animation.RELATIVE_TO_SELF, 0.5f) // Y轴的类型 和坐标
            rotateAnimation!!.duration = 8*1000L
            rotateAnimation!!.repeatCount = Animation.INFINITE
        }
        imageView.startAnimation(rotateAnimation)
    }


    /**
     * A null track pauses playback. Otherwise an existing player is stopped and reset, since
     * MediaPlayer accepts a new data source only in the idle state, and the raw resource is then
     * prepared synchronously and started.
     */
    private fun musicStart(music: Int?) {
        if (music == null) {
            musicPlayer?.pause()
            return
        }
        if (musicPlayer == null) {
            musicPlayer = MediaPlayer()
        }else {
            musicPlayer!!.stop()
            musicPlayer!!.reset()
        }
        try {
            val afd = resources.openRawResourceFd(music)
            musicPlayer?.setDataSource(afd.getFileDescriptor(),afd.startOffset,afd.length )
            afd.close()
            musicPlayer?.prepare()
            musicPlayer?.start(); // 开始播放音乐:
        } catch (e: IOException) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the screen pauses and when export begins; also stops the icon spin.
     */
    private fun onPauseMusic() {
        soundAdapter?.onPause()
        closeSelect()
        mVideoView?.isMute = isMute
        mBinding.cbDeleteSound.isChecked =isMute
        musicPlayer?.pause()
        rotateAnimation?.cancel()
    }
    private fun onResumeMusic() {
        // Does nothing to the music when the player was released, and restarts the icon spin if an
        // animation exists.
        musicPlayer?.start();
        rotateAnimation?.start()
    }
    /**
     * Releasing and nulling the player makes musicStart create a new one the next time.
     */
    private fun onDestroyMusic(){
        soundAdapter?.onPause()
        musicPlayer?.stop()
        musicPlayer?.release()
        musicPlayer =null
        rotateAnimation?.cancel()
        rotateAnimation =null
    }

    /**
     * The dialog's callback clears isCompoundVideo, which makes every pending stage of the export
     * return early. It also cancels the encode and probe sessions, then resumes the preview and
     * music.
     */
    private fun showDialog() {
        if (mCompoundProgressDialog == null) {
            mCompoundProgressDialog = CompoundProgressDialog()
        }
        mCompoundProgressDialog?.initDialog(mContext) {
            isCompoundVideo = false
            ffmpegSession?.cancel()
            codecSession?.cancel()
            fpsSession?.cancel()
            videoResolution?.cancel()
            videoResume()
            onResumeMusic()
        }
    }
    private fun cancelDialog() {
        mCompoundProgressDialog?.cancel()
    }
    private fun setProgressDialog(progress: Int) {
        mCompoundProgressDialog?.setProgress(progress)
    }
}
