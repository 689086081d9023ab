/*
 * Schedules a delayed RestoreCam event on the EventBus and lets it be cancelled, shared through
 * one lazily created instance. postDelayed arms the timer and removeRunnable cancels it.
 */
package com.tang.main.heartbeat

import android.os.Handler
import com.tang.core.data_cam.RestoreCam
import com.tang.utils.utils.log.LogUtil
import com.valtavo.netbridge.NetBridgeService
import org.greenrobot.eventbus.EventBus
import kotlin.LazyThreadSafetyMode

class DisconnectHandler {
    val TAG = "DisconnectHandler"
    companion object {
        val handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DisconnectHandler()
        }
    }

    private var restoreCamHandler: Handler? = null
    private val restoreCamRunnable = Runnable {
        LogUtil.w(TAG, "应用切换到后台，长时间后断连设备，关闭vpn")
        EventBus.getDefault().post(
            RestoreCam(
                1
            )
        )
    }

    fun postDelayed() {
        // 5 minutes while the VPN is running, otherwise almost immediately
        val millisecond =
            if (NetBridgeService.isStart) 300000L else 2L
        if (restoreCamHandler == null) {
            // Created on first use, so it binds to the Looper of the thread that first calls
            // postDelayed.
            restoreCamHandler = Handler()
        }
        restoreCamHandler?.postDelayed(restoreCamRunnable, millisecond)
    }

    fun removeRunnable() {
        restoreCamHandler?.removeCallbacks(restoreCamRunnable)
        // Also drops any other callbacks or messages queued on this handler.
        restoreCamHandler?.removeCallbacksAndMessages(null)
    }
}
