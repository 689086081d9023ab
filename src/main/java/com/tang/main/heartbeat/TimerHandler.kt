package com.tang.main.heartbeat

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A repeating timer on the main thread: after startHeartbeat(delay) the listener runs every
 * interval ms (init, default 1 s) until stopHeartbeat().
 */
class TimerHandler {
    private val handler = Handler(Looper.getMainLooper())
    private var interval = 1000L
    private var listener: (() -> Unit)? = null
    val isRunning = AtomicBoolean(false)

    /** The listener that runs on every tick. */
    val heart: (() -> Unit)? get() = listener

    private val tick = object : Runnable {
        override fun run() {
            if (!isRunning.get()) return
            listener?.invoke()
            if (isRunning.get()) handler.postDelayed(this, interval)
        }
    }

    fun init(interval: Long) {
        this.interval = interval
    }

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    fun startHeartbeat(delay: Long = 0L) {
        handler.removeCallbacks(tick)
        isRunning.set(true)
        handler.postDelayed(tick, delay)
    }

    fun stopHeartbeat() {
        isRunning.set(false)
        handler.removeCallbacks(tick)
    }
}
