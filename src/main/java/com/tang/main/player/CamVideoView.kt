/*
 * A video view that retries playback on error a set number of times before it lets the base class
 * handle the error. It also offers a stop that returns the view to the idle state. The retry
 * budget is refilled on every successful prepare.
 */
package com.tang.main.player

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.player.VideoView

/**
 * 相机视频播放器：DK VideoView，出错时按设定次数自动重连，可停止播放
 */
class CamVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {
    /**
     * errorRestartCount is the limit; errorRestarts counts the retries already used.
     */
    private var errorRestartCount = 0
    private var errorRestarts = 0

    /**
     * Setting a new limit also clears the retries already used.
     */
    fun setErrorRestartCount(count: Int) {
        errorRestartCount = count
        errorRestarts = 0
    }

    /** 已停止或已释放 */
    fun isFinish(): Boolean = currentPlayState == STATE_IDLE

    /**
     * Setting STATE_IDLE here makes isFinish() report true after a stop.
     */
    fun stop() {
        mMediaPlayer?.stop()
        setPlayState(STATE_IDLE)
    }

    override fun onPrepared() {
        super.onPrepared()
        // A successful prepare restores the full budget, so the limit applies to consecutive
        // failures only.
        errorRestarts = 0
    }

    override fun onError() {
        // Post-increment check: with a limit of 2, the first two errors replay and the third
        // reaches super.onError().
        if (errorRestarts++ < errorRestartCount) {
            replay(false)
            return
        }
        super.onError()
    }
}
