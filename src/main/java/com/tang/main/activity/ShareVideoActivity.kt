/*
 * Plays back a saved video whose path arrives in the "videoPath" extra, inside a 16:9 frame, with
 * Finish and Share buttons. initData closes the screen when the path is null or empty. initView
 * sizes the frame and builds a CamVideoView with an Exo player factory and a
 * StandardVideoController. Each onResume sets the URL and, after layout, attaches the view and
 * configures the shared PlayerManager instance before starting. onPause pauses the view, onDestroy
 * releases it, and back presses go to the view first.
 */
package com.tang.main.activity

import android.view.ViewGroup
import com.tang.common.base.BaseActivity
import com.tang.core.utils.FileUtils
import com.tang.main.R
import com.tang.main.databinding.ActivityShareVideoBinding
import com.tang.main.player.CamVideoView
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.PlayerManager
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory

class ShareVideoActivity : BaseActivity<ActivityShareVideoBinding>() {

    private var videoPath: String? = null
    private var mVideoView: CamVideoView? = null
    private var mController: StandardVideoController? = null

    override fun getViewBinding() = ActivityShareVideoBinding.inflate(layoutInflater)

    override fun initTitle() {
        super.initTitle()
        val titleBinding =
            MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        titleBinding.tvTitle.text = getString(com.tang.res.R.string.video_saved)
    }

    override fun initData() {
        super.initData()

        videoPath = intent.getStringExtra("videoPath")
        if (videoPath.isNullOrEmpty()) {
            finish()
            return
        }

    }

    override fun initView() {
        super.initView()

        val screenWidth = UIUtils.getScreenWidth(this@ShareVideoActivity)
        // Integer math, so a 1080 px wide screen gives 1080*9/16 = 607 px of height.
        ViewUtils.setViewHeightPx(mBinding.frameLayout, screenWidth * 9 / 16)

        initVideoView()

        mBinding.tvFinish.setOnClickListener {
            finish()
        }

        mBinding.tvShare.setOnClickListener {
            FileUtils.shareFiles(this@ShareVideoActivity, arrayListOf(videoPath!!), 1)
        }
    }

    private fun initVideoView() {
        mVideoView = CamVideoView(this@ShareVideoActivity)
        mVideoView?.setPlayerFactory(ExoMediaPlayerFactory.create())
        val params = ViewGroup.LayoutParams(-1, -1)
        mVideoView?.layoutParams = params

        // Controller
        mController = StandardVideoController(this@ShareVideoActivity)
        mController?.addDefaultControlComponent(false)
        mVideoView?.setVideoController(mController)
        //隐藏截屏图标
        mController?.isShowScreenshot(false)
    }

    override fun onResume() {
        super.onResume()

        // This runs on the first show and on every return, so each resume sets the URL again and
        // re-attaches the view.
        mVideoView?.resume()
        startPlay()
    }

    private fun startPlay() {
        mVideoView?.setUrl(videoPath)
        LogUtil.i(TAG, "playUrl:${videoPath}");

        // This is posted so it runs after layout. The view is detached first because addView
        // throws if the view already has a parent, as it does on the second resume.
        mBinding.frameLayout.post {
            ViewUtils.removeViewFormParent(mVideoView)
            mBinding.frameLayout.addView(mVideoView)
            startIjkPlayer(videoPath)
        }
    }

    private fun startIjkPlayer(url: String? = null, isTcp: Boolean? = true) {
        // 配置播放器
        ThreadUtils.runOnUiThread {
            // PlayerManager hands out a shared instance, so its flags are reset just before each
            // start. A null isTcp falls back to true, like the default.
            val playerInstance = PlayerManager.getPlayerInstance()
            playerInstance.isTcp = isTcp ?: true
            playerInstance.playType = 3
            playerInstance.setError(false)
            // This is a case-insensitive substring test on the whole path, so "/clip.TS" turns
            // soft decoding on and a null url turns it off.
            playerInstance.isSoftCodec = url?.contains("ts", ignoreCase = true) ?: false
            playerInstance.isRtsp = url?.contains("rtsp", ignoreCase = true) ?: false

            mVideoView?.start()
        }
    }

    override fun onPause() {
        super.onPause()

        mVideoView?.pause()
    }

    override fun onBackPressed() {
        // When the video view consumes the back press (returns true), the activity stays open;
        // otherwise normal back handling runs.
        if (mVideoView != null && mVideoView?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()

        mVideoView?.release();
    }
}
