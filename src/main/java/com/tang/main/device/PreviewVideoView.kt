/*
 * Shows a live camera preview inside a RelativeLayout. initView builds one of two players, chosen
 * by DeviceManege.nowDevice's deviceProvider: a PreviewPlayerView when it is 2, otherwise a muted,
 * non-looping CamVideoView. setStartLive sets up and starts whichever player exists, and onPause,
 * onStop and onDestroy pause, stop or release it. Overlay buttons report taps through the callback
 * from setClickListener, and the orientation buttons rotate the host Activity and switch the page
 * type, which shows or hides the bottom controls. initView runs from init, so a listener added
 * later with setPageTypeChange never hears about the first page type.
 */
package com.tang.main.device

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.tang.core.constants.DeviceManege
import com.tang.main.databinding.PreviewVideoViewLayoutBinding
import com.tang.main.player.CamVideoView
import com.tang.res.R
import com.tang.utils.utils.image.BitmapUtils
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils
import com.dalvalin.icatch.player.MPreviewView
import com.dalvalin.icatch.player.MediaStreamPlayer
import com.dalvalin.icatch.player.PreviewPlayerView
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.PlayerManager
import java.util.concurrent.CountDownLatch

class PreviewVideoView(val mContext: Context, attrs: AttributeSet?) : RelativeLayout(mContext, attrs) {

    /**
     * initView creates only one of mIjkPlayer and mIcatchPlayer, and most methods choose their
     * path by checking which one is non-null.
     */
    private var mIjkPlayer: CamVideoView? = null
    private var mController: StandardVideoController? = null
    private var isGps = false //是否是gps
    private var pageTypeChangeListener: ((type: Int) -> Unit)? = null //监听页面切换模式
    private var clickLinear: ((view: View, position: Int) -> Unit)? = null //点击监听 1：前后摄像头 2：麦克风 3：视频录制 4：拍照
    /**
     * Starts at 0 so that the setPageType(1) call in initView is not skipped as a duplicate and
     * the controls get hidden.
     */
    private var mCurrPageType = 0
    private var mIcatchPlayer: PreviewPlayerView? = null
    private var mPath: String? = null
    private var mControllerShow = true
    lateinit var mBinding: PreviewVideoViewLayoutBinding
    private val TAG ="PreviewVideoView"

    init {
        initView()
    }

    fun initView() {
        // -1 is MATCH_PARENT, so the player fills frameLayout in both directions.
        val params = ViewGroup.LayoutParams(-1, -1)
        mBinding = PreviewVideoViewLayoutBinding.inflate(LayoutInflater.from(context),this,true)
        if (DeviceManege.nowDevice?.deviceProvider == 2) {
            mIcatchPlayer = PreviewPlayerView(mContext)
            mIcatchPlayer?.layoutParams = params
            mBinding.frameLayout.addView(mIcatchPlayer)
        } else {
            mIjkPlayer = CamVideoView(mContext)
            mIjkPlayer?.layoutParams = params
            mBinding.frameLayout.addView(mIjkPlayer!!)
            //静音
            mIjkPlayer?.setMute(true)
            mIjkPlayer?.setLooping(false)
        }
        initListener()
        setPageType(1)
    }


    /**
     * Works out the transport before starting. A device-level over value wins. If it is empty,
     * provider 1 with a firmware version asks CamUtils.getMStarOver, and provider 4 uses "tcp".
     * Any other provider keeps the empty or null value, which later sets isTcp to false.
     */
    fun setStartLive(path: String?) {
        mPath = path
        var over: String? = null
        over = DeviceManege.nowDevice?.over
        //如果子项没有则通用
        if (over.isNullOrEmpty()) {
            val deviceProvider = DeviceManege.nowDevice?.deviceProvider
            val mStarFWVersion = DeviceManege.nowDevice?.mStartInfo?.mStarFWVersion
            over = if (deviceProvider == 1 && !mStarFWVersion.isNullOrEmpty()) {
                CamUtils.getMStarOver(mStarFWVersion)
            } else if (deviceProvider == 4) {
                "tcp"
            } else over
        }

        LogUtil.i(TAG,"setStartLive:${mPath}，over:${over}")
        val nowDevice = DeviceManege.nowDevice
        if (nowDevice != null) {
            // Copies the device's mirroring onto the player before playback starts, so a restarted
            // stream keeps the saved flip.
            mIjkPlayer?.scaleX = nowDevice.scaleX
            mIcatchPlayer?.scaleX = nowDevice.scaleX
        }
        // PreviewPlayerView skips all PlayerManager setup below; its stream is given earlier
        // through initPreviewPlayerView.
        if (mIcatchPlayer != null) {
            startPreview()
            return
        }
        // The controller is built once and reused on every later call, so repeated starts don't
        // stack controllers.
        if (mController == null) {
            mController = StandardVideoController(mContext)
            mController?.addDefaultControlComponent(true)
            mIjkPlayer?.setVideoController(mController)
        }
        // Releases any running stream before the new URL is set, so a second call replaces the
        // playback instead of running beside it.
        mIjkPlayer?.release()
        mIjkPlayer?.setUrl(path)
        // PlayerManager is a shared instance, so every call overwrites these flags and the most
        // recent stream's settings win.
        val playerManager = PlayerManager.getPlayerInstance()
        playerManager.isTcp = over == "tcp"
        playerManager.playType = 2
        playerManager.isError = false
        playerManager.isSoftCodec = false
        playerManager.isRtsp = path?.contains("rtsp", true) == true
        playerManager.path = path

        // Provider 3 gets 7 automatic restarts after an error; every other provider gets 5.
        when (DeviceManege.nowDevice?.deviceProvider) {
            3 ->mIjkPlayer?.setErrorRestartCount(7)
            else -> mIjkPlayer?.setErrorRestartCount(5)
        }
        mIjkPlayer?.start()
    }

    /**
     * Runs on the UI thread. It grabs the current frame as the controller's thumbnail first, so
     * the last image stays on screen while the stream restarts.
     */
    fun replay(){
        LogUtil.i(TAG,"replay")
        ThreadUtils.runOnUiThread{
            if (mIjkPlayer!=null){
                val bitmap = getBitmap()
                setThumb(bitmap)
                mIjkPlayer?.replay(false)
            }
        }

    }

    /**
     * Only the CamVideoView path has a controller to take a thumbnail. Frames that
     * BitmapUtils.isBitmapEmpty flags are dropped, so a blank frame never replaces the picture.
     */
    fun setThumb(bitmap: Bitmap?){
        if (bitmap!=null&& mIjkPlayer != null){
            if (BitmapUtils.isBitmapEmpty(bitmap)){
                LogUtil.e(TAG,"setThumb:bitmap is 透明或者全黑")
            } else
                mController?.setThumb(bitmap)
        }else
            LogUtil.e(TAG,"setThumb:bitmap is null")
    }

    fun setPlayState(playState:Int){
        if (mIjkPlayer != null){
            mController?.setPlayState(playState)
        }
    }

    /**
     * Tap codes follow the clickLinear field comment: 1 switch camera, 2 mic, 3 record, 4 photo.
     * Flip is handled here and never reaches the callback.
     */
    private fun initListener() {
        mBinding.ivHorizontalOrVertical.setOnClickListener { setVideoWindowType() }
        mBinding.ivBack.setOnClickListener { setVideoWindowType() }
        mBinding.ivPreviewVideo.setOnClickListener {
            clickLinear?.invoke(
                mBinding.ivPreviewVideo,
                3
            )
        }
        mBinding.ivPreviewFlip.setOnClickListener { flipClick() }
        mBinding.ivPreviewMac.setOnClickListener { clickLinear?.invoke(mBinding.ivPreviewMac, 2) }

        mBinding.ivPreviewSwitch.setOnClickListener {
            clickLinear?.invoke(
                mBinding.ivPreviewSwitch,
                1
            )
        }
        mBinding.ivPreviewPhoto.setOnClickListener {
            clickLinear?.invoke(
                mBinding.ivPreviewPhoto,
                4
            )
        }
    }


    /**
     * Whatever the argument, this hides the lock icon and styles the recording dot and label red.
     */
    fun setLockVisible(visibility: Int) {
        mBinding.ivLock.visibility = GONE
        if (visibility == VISIBLE) {
            //闪烁红点
            mBinding.viewRec.setBackgroundResource(R.drawable.shape_25radius_red)
            mBinding.tvRec.setTextColor(UIUtils.getColor(context, R.color.red))
        } else {
            mBinding.viewRec.setBackgroundResource(R.drawable.shape_25radius_red)
            mBinding.tvRec.setTextColor(UIUtils.getColor(context, R.color.red))
        }
    }

    fun setSwitchVisible(visibility: Int) {
        mBinding.ivPreviewSwitch.visibility = visibility
    }


    /**
     * Toggles mirroring from nowDevice's scaleX into cameraInfo: a current -1 becomes 1, and any
     * other value becomes -1. The result then goes to whichever player exists. cameraInfo must be
     * non-null, or the !! throws.
     */
    fun flipClick() {
        val previewVideoVo = DeviceManege.nowDevice
        val mPreviewVideoVo = DeviceManege.cameraInfo
        if (previewVideoVo?.scaleX == -1f) {
            mPreviewVideoVo?.scaleX = 1f
        } else {
            mPreviewVideoVo?.scaleX = -1f
        }
        mIjkPlayer?.scaleX = mPreviewVideoVo!!.scaleX
        mIcatchPlayer?.scaleX = mPreviewVideoVo!!.scaleX
    }

    private fun setVideoWindowType() {
        // mContext must be an Activity, or this cast throws ClassCastException.
        val activity = mContext as Activity
        // Any of the three landscape modes flips to portrait and page 1. Every other mode,
        // including unspecified, goes to landscape and page 0.
        when (activity.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                setPageType(1)
            }

            else ->{
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                setPageType(0)
            }
        }
        // Handler() binds to the calling thread's looper, which is the main thread for click
        // events. The 300 ms delay gives the rotation time to settle before the preview surface is
        // resized.
        Handler().postDelayed(Runnable {
            mIcatchPlayer?.setSurfaceViewLayoutParams()
        }, 300)
    }

    //获取bitmap
    fun getBitmap(): Bitmap? {
        // CamVideoView frames come from doScreenShot. Otherwise, reflection reads
        // PreviewPlayerView's previewView and PixelCopy copies its surface into a bitmap of
        // playerWidth by playerHeight. Below API 26, or on any exception, the result is null.
        try {
            if (mIjkPlayer != null) {
                return mIjkPlayer?.doScreenShot()
            } else {
                val declaredField = PreviewPlayerView::class.java.getDeclaredField("previewView")
                declaredField.setAccessible(true)
                val surfaceView = declaredField.get(mIcatchPlayer) as MPreviewView
                val surface = surfaceView.surface
                val bitmap = Bitmap.createBitmap(
                    playerWidth,
                    playerHeight,
                    Bitmap.Config.ARGB_8888
                )
                val rect = Rect(0, 0, playerWidth, playerHeight)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The PixelCopy callback is delivered on its own HandlerThread. If this method
                    // is called on the main thread, a callback posted to the main looper could
                    // never run while latch.await blocks it.
                    val copyThread = HandlerThread("PixelCopy")
                    copyThread.start()
                    val latch = CountDownLatch(1)
                    var result = PixelCopy.ERROR_UNKNOWN
                    try {
                        PixelCopy.request(surface, rect, bitmap, PixelCopy.OnPixelCopyFinishedListener { copyResult ->
                            result = copyResult
                            latch.countDown()
                        }, Handler(copyThread.looper))
                        latch.await()
                    } finally {
                        // Quitting in finally stops the copy thread even if request throws.
                        copyThread.quitSafely()
                    }
                    // On a failed copy the bitmap is recycled, so callers get null instead of a
                    // half-filled image.
                    if (result != PixelCopy.SUCCESS) {
                        bitmap.recycle()
                        return null
                    }
                    return bitmap
                }
            }
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * Once onDestroy has cleared mIjkPlayer, this takes the stopPreview path, which acts only for
     * provider 2.
     */
    public fun onPause() {
        if (mIjkPlayer != null) {
            mIjkPlayer?.pause()
        } else stopPreview()
    }

    /**
     * Releases the player but keeps the reference, so a later setStartLive can reuse it. onDestroy
     * drops the reference as well.
     */
    public fun onStop() {
        if (mIjkPlayer != null) {
            mIjkPlayer?.stop()
            mIjkPlayer?.release()
        }
    }

    public fun onDestroy() {
        if (mIjkPlayer != null) {
            mIjkPlayer?.stop()
            mIjkPlayer?.release()
            mIjkPlayer = null
        }
    }

    fun onResume() {

    }


    /**
     * 切换显示 icatch 播放器或 ijk 播放器
     */
    fun setPlayer() {
        // viewBg is shown only with PreviewPlayerView.
        if (mIcatchPlayer != null) {
            mIcatchPlayer?.visibility = View.VISIBLE
            mIjkPlayer?.visibility = View.GONE
            mBinding.viewBg.visibility = View.VISIBLE
        } else {
            mIcatchPlayer?.visibility = View.GONE
            mIjkPlayer?.visibility = View.VISIBLE
            mBinding.viewBg.visibility = View.GONE
        }
    }

    fun setPageTypeChange(linear: ((type: Int) -> Unit)) {
        pageTypeChangeListener = linear
    }

    fun setClickListener(back: (view: View, position: Int) -> Unit) {
        clickLinear = back
    }

    /**
     * A null flag shows the off icons. The label reads rec plus the unrec text only when
     * isRecording is exactly false. True or null just leaves the label visible, and recTimer
     * rewrites its text.
     */
    fun refreshUi(isRecording: Boolean?, isOpenMic: Boolean?) {
        if (isRecording == true) {
            mBinding.ivPreviewVideo.setImageResource(R.mipmap.ic_r_preview_video)
        } else {
            mBinding.ivPreviewVideo.setImageResource(R.mipmap.ic_r_preview_video_off)
        }
        if (isOpenMic == true) {
            mBinding.ivPreviewMac.setImageResource(R.mipmap.ic_r_preview_mac)
        } else {
            mBinding.ivPreviewMac.setImageResource(R.mipmap.ic_r_preview_mac_off)
        }
        if (isRecording == false) {
            mBinding.viewRec.visibility = VISIBLE
            mBinding.tvRec.visibility = VISIBLE
            mBinding.tvRec.text = mContext.getString(R.string.rec) + " " + mContext.getString(R.string.comm_msg_rec_unrec)
        } else {
            mBinding.tvRec.visibility = VISIBLE
        }

    }

    /**
     * enableRender true gives renderType 0, and false gives 1. Zoom is turned off and the stream
     * is attached; startPreview in setStartLive then uses it.
     */
    fun initPreviewPlayerView(mediaStreamPlayer: MediaStreamPlayer?, enableRender: Boolean) {
        if (enableRender) {
            mIcatchPlayer?.renderType = 0
        } else {
            mIcatchPlayer?.renderType = 1
        }
        mIcatchPlayer?.enableZoom(false)
        mIcatchPlayer?.stream = mediaStreamPlayer
    }

    private fun startPreview() {
        mIcatchPlayer?.startPreview()
    }

    private fun stopPreview() {
              // Stops the preview only when the current device's provider is 2. Exceptions are
              // logged, not rethrown.
              if ( (DeviceManege.nowDevice?.deviceProvider == 2)) {
                try {
                    // 设置最大等待时间为3秒
                    stopPreviewWithTimeout()
                } catch (e: Exception) {
                    LogUtil.e("StopPreview",  e)
                }
            }
    }
    /**
     * Runs the blocking stopPreview on a worker thread and waits at most 3000 ms. If the thread is
     * still alive, it is interrupted, which helps only if stopPreview responds to interruption.
     * The caller returns either way.
     */
    private fun stopPreviewWithTimeout() {
        // 在新线程中执行停止预览
        val thread = Thread{
            mIcatchPlayer?.stopPreview()
        }
        thread.start()

        // 等待线程最多3秒，如果超时则中断线程
        try {
            thread.join(3000)
            if (thread.isAlive) {
                Log.e("StopPreview", "Stop preview took too long, interrupting thread.")
                thread.interrupt()
            } else {
                Log.e("StopPreview", "释放成功")
            }
        } catch (e: InterruptedException) {
            Log.e("StopPreview","Thread was interrupted: ${e.message}")
            // Restores the interrupt flag that join cleared, so code further up can still see it.
            Thread.currentThread().interrupt()
        }
    }

    private fun setPageType(pageType: Int) {
        // Repeated calls with the same type do nothing, so the listener fires only on real
        // changes, and it fires before the controls change.
        if (mCurrPageType == pageType) {
            return
        }
        mCurrPageType = pageType
        pageTypeChangeListener?.invoke(pageType)
        if (pageType == 1) { //竖屏
            hideController()
        } else {
            showController()
        }
    }

    fun setGpsUi(isGps: Boolean) {
        this.isGps = isGps
    }
    private fun showController() {
        // In landscape, the last two margin arguments are 70 and 30, against 10 and 10 in
        // portrait. The back button and bottom bars are shown.
        mControllerShow = true
        mBinding.ivHorizontalOrVertical.setImageResource(R.mipmap.ic_r_play_unfullscreen)
        ViewUtils.setViewMargin(mBinding.ivHorizontalOrVertical, 0, 0, 70, 30)
        ViewUtils.setVisible(View.VISIBLE, mBinding.ivBack, mBinding.clPreviewBottom,mBinding.ivBottomBg)
    }

    private fun hideController() {
        mControllerShow = false
        mBinding.ivHorizontalOrVertical.setImageResource(R.mipmap.ic_r_play_fullscreen)
        ViewUtils.setViewMargin(mBinding.ivHorizontalOrVertical, 0, 0, 10, 10)
        ViewUtils.setVisible(View.GONE,  mBinding.ivBack, mBinding.clPreviewBottom,mBinding.ivBottomBg)

    }

    /**
     * Falls back to measuredHeight while the view hasn't been laid out (height 0), and to 607 when
     * no PreviewPlayerView exists. The CamVideoView path therefore reports 1080 by 607.
     */
    val playerHeight: Int
        get() {
            val defaultHeight = 607
            if (mIcatchPlayer != null && mIcatchPlayer?.height == 0) {
                return mIcatchPlayer?.measuredHeight ?: defaultHeight
            }
            return mIcatchPlayer?.height ?: defaultHeight
        }

    val playerWidth: Int
        get() {
            val defaultWidth = 1080
            if (mIcatchPlayer != null && mIcatchPlayer?.width == 0) {
                return mIcatchPlayer?.measuredWidth ?: defaultWidth
            }
            return mIcatchPlayer?.width ?: defaultWidth
        }

    /**
     * 录像定时器，切换红点显示
     */
    fun recTimer() {
        // Each call flips the red dot's visibility, so calling it on a timer makes the dot blink.
        // It also resets the label to the plain rec string, replacing the text set by refreshUi.
        if (mBinding.viewRec.visibility == VISIBLE) {
            mBinding.viewRec.visibility = INVISIBLE
        } else {
            mBinding.viewRec.visibility = VISIBLE
        }
        mBinding.tvRec.text = mContext.getString(R.string.rec)

    }

}
