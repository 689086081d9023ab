/*
 * Polls the current iCatch camera about once a second for one string property, turns it into a GPS
 * record and posts it on EventBus as a GpsEvent. start launches a self-rescheduling runnable on a
 * Handler, and stop cancels it, drops the handler and runs the optional callback. Connection
 * status is only the isConnect flag that these two calls set.
 */
package com.tang.main.device.gps

import android.os.Handler

import com.tang.core.data_cam.GpsEvent
import com.tang.res.TimeUtil
import com.dalvalin.icatch.mycamera.CameraManager
import com.dalvalin.icatch.mycamera.MyCamera

import org.greenrobot.eventbus.EventBus

class ICatchHandlerSocket : CamSocket{

    private val HEARTBEAT_INTERVAL = 1000L
    private var handler: Handler? = null
    var isConnect = false;
    var lastTime:Long? = null

    /**
     * Each run polls once and then reposts itself, so the chain continues until stopHeartbeat
     * removes it and nulls the handler.
     */
    private val heartbeatRunnable = object : Runnable {
        override fun run() {
            sendHeartbeat()
            handler?.postDelayed(this, HEARTBEAT_INTERVAL)
        }
    }

    override fun initSocket(): CamSocket {
        return this;
    }

    override fun start(){
        startHeartbeat()
    }

    override fun stop(onDisconnected: (() -> Unit)?){
        stopHeartbeat(onDisconnected)
    }

    override fun isConnected(): Boolean {
        return isConnect;
    }



    private fun startHeartbeat() {
        if (handler == null) {
            // Handler() with no Looper binds to the calling thread's looper, so start must be
            // called on a thread with a prepared looper, and polling runs there.
            handler = Handler()
        }
        isConnect = true;
        // Removing first keeps a repeated start from running two chains at once.
        handler?.removeCallbacks(heartbeatRunnable)
        handler?.postDelayed(heartbeatRunnable, 0)
    }

    private fun sendHeartbeat() {
        // 读取相机GPS属性并转发GPS事件
        try {
            if(handler == null || CameraManager.getInstance().curCamera == null) return;
           val curCamera : MyCamera? = CameraManager.getInstance().curCamera;
           val value = curCamera?.cameraProperties?.getCurrentStringPropertyValue(55312)
           val info = AnalyzeGPSUtils.iCatchToGpsInfo(value);
            if (info != null) {
                // The first fix is always posted; later ones only when
                // TimeUtil.isMoreThanOneSecond accepts the new time against lastTime.
                if(lastTime == null || TimeUtil.isMoreThanOneSecond(info.time,lastTime)) {
                    lastTime = info.time;
                    EventBus.getDefault().post(GpsEvent(info));
                }
            }
        }catch ( e : Exception ){
            e.printStackTrace();
        }
    }

    private fun stopHeartbeat(onDisconnected: (() -> Unit)? = null) {
        handler?.removeCallbacks(heartbeatRunnable)
        handler = null
        isConnect =false;
        onDisconnected?.invoke();
    }
}
