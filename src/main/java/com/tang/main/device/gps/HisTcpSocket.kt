/*
 * Runs a local TCP server that a camera connects to, and turns the JSON events it sends into
 * app-wide EventBus posts and device state. start binds the server on a pool thread and accepts
 * clients one at a time. Each accepted client is read in its own IO coroutine, which splits the
 * stream into brace-balanced JSON objects and passes each one to handleSocketEvent. The
 * socketIsStop flag controls the accept loop, the read loops, reconnects and disconnect, and start
 * and disconnect switch it with compare-and-set. Failures schedule a delayed restart on the
 * main-looper handler, up to maxReconnectAttempts times before the server is shut down.
 */
package com.tang.main.device.gps

import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.GpsEvent
import com.tang.core.data_cam.LockEvent
import com.tang.core.data_cam.RefreshUiAndHide
import com.tang.core.data_cam.ReplayEvent
import com.tang.core.data_cam.SatelliteSignalEvent
import com.tang.core.thread.ThreadPoolProxyFactory
import com.tang.main.data_cam.hisdata.SocketBean
import com.tang.main.device.CamUtils
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil

import java.io.BufferedReader
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class HisTcpSocket : CamSocket {

    /**
     * The listen port comes from a system property and defaults to 9002 when the property is
     * unset.
     */
    private var port = System.getProperty("regtiger.cam.his.phonePort", "9002").toInt()
    private val TAG = "HisTcpSocket"
    private var clientSocket: Socket? = null
    private var serverSocket: ServerSocket? = null
    private var reader: BufferedReader? = null
    private var isConnected = false
    /**
     * Holds the time of the last GPS fix that was posted, so further fixes are only posted once
     * TimeUtil reports more than a second has passed.
     */
    var lastTime: Long? = null
    /**
     * True means stopped; it starts true so the first start call can flip it to false.
     */
    internal val socketIsStop = AtomicBoolean(true)
    private val socketScope = CoroutineScope(Dispatchers.IO + Job())
    private val maxReconnectAttempts = 10
    /**
     * This delay is never changed, so every reconnect attempt waits the same 1000 ms.
     */
    private var currentReconnectDelay: Long = 1000L
    private var reconnectSum = 0
    /**
     * Reconnects are posted to this main-thread handler, and removeCallbacksAndMessages(null) on
     * it is used to cancel any that are still pending.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun start() {
        // Only the caller that flips the flag from stopped to running starts the server, so
        // repeated start calls do not bind the port twice.
        if (socketIsStop.compareAndSet(true, false)) {
            mHandler.removeCallbacksAndMessages(null)
            reconnectSum = 0
            LogUtil.i(TAG, "Starting socket connection...")
            startSocket()
        } else {
            LogUtil.w(TAG, "Socket is already running")
        }
    }

    override fun stop(onDisconnected: (() -> Unit)?) {
        disconnect(onDisconnected)
    }

    override fun isConnected(): Boolean {
        return try {
            val server = serverSocket
            if (socketIsStop.get() || server == null) {
                false
            } else {
                // Both conditions must hold: the server is open and bound, and the latest accepted
                // client is connected.
                val baseCheck = !server.isClosed && server.isBound

                val clientCheck = clientSocket?.isConnected == true
                LogUtil.i(TAG, "isConnected: baseCheck=$baseCheck, clientCheck=$clientCheck")

                baseCheck && clientCheck
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Connection check failed: ${e.stackTraceToString()}")
            false
        }
    }

    private fun startSocket() {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().submit {
            try {
                // Leftover sockets from an earlier run are closed first, and the 1 s sleep gives
                // the port time to be released before it is bound again.
                if (serverSocket != null || reader != null) {
                    LogUtil.d(TAG, "Closing existing socket connection")
                    closeSocketResources()
                    Thread.sleep(1000)
                    LogUtil.d(TAG, "Waiting for port release")
                }

                serverSocket = ServerSocket().apply {
                    // reuseAddress must be set before bind so that a port still in TIME_WAIT can
                    // be bound again.
                    reuseAddress = true
                    bind(InetSocketAddress(port))
                }
                LogUtil.i(TAG, "Socket listening on :$port")

                while (!socketIsStop.get()) {
                    // accept blocks until a client connects. readData returns at once because it
                    // launches a coroutine, so a later client replaces clientSocket while the
                    // earlier reader keeps running.
                    val localClientSocket = serverSocket?.accept()
                    clientSocket = localClientSocket
                    localClientSocket?.let {
                        reconnectSum = 0
                        it.keepAlive = true
                        it.tcpNoDelay = true
                        // A read that waits longer than 3000 ms throws SocketTimeoutException.
                        // That is not a SocketException, so readData's general catch takes it and
                        // closes the client without a reconnect.
                        it.soTimeout = 3000
                        readData(it)
                    }
                }
            } catch (e: IOException) {
                LogUtil.e(
                    TAG,
                    "Socket error: ${e.message}。socketIsStop：${socketIsStop.get()}。isConnected：${isConnected()}"
                )
                // An IOException also arrives when disconnect closes the server, and in that case
                // socketIsStop is already true, so no reconnect is scheduled.
                if (!socketIsStop.get() && !isConnected()) {
                    handleReconnect()
                }
            } finally {
                closeSocketResources()
            }
        }
    }

    private fun closeSocketResources() {
        try {
            reader?.close()
            clientSocket?.close()
            serverSocket?.apply {
                soTimeout = 0
                close()
                // After the fields are cleared, the next startSocket creates a fresh ServerSocket.
                javaClass.getMethod("close").invoke(this)
            }
        } catch (e: IOException) {
            LogUtil.e(TAG, "Close error: ${e.message}")
        } finally {
            reader = null
            serverSocket = null
            clientSocket = null
            System.gc()
        }
    }

    /**
     * Returns the length of the prefix that ends where brace depth is back at zero, so an
     * unfinished object at the end stays in the buffer. For example, "{a}{b" gives 3: depth
     * returns to 0 after index 2, and "{b" is left pending.
     */
    private fun completeJsonEnd(data: String): Int {
        var end = 0
        var depth = 0
        data.forEachIndexed { i, c ->
            if (c == '{') depth++
            if (c == '}' && depth > 0) depth--
            if (depth == 0) end = i + 1
        }
        return end
    }

    internal fun handleReconnect() {
        if (reconnectSum < maxReconnectAttempts) {
            // reconnectSum is reset to 0 by start, by each accepted client and by disconnect, so
            // the limit counts consecutive failures.
            reconnectSum++
            LogUtil.w(TAG, "Reconnect attempt $reconnectSum (delay: ${currentReconnectDelay}ms)")
            mHandler.postDelayed({
                // startSocket submits its work to the thread pool, so the main thread only
                // schedules it and never blocks on the socket.
                startSocket()
            }, currentReconnectDelay)
        } else {
            LogUtil.e(TAG, "Max reconnect attempts reached")
            // Giving up calls disconnect, which sets socketIsStop and cancels any reconnect still
            // pending.
            disconnect()
        }
    }

    private fun readData(socket: Socket) {
        socketScope.launch {
            try {
                val inputStream = socket.getInputStream().reader(Charsets.UTF_8)
                val buffer = CharArray(512)
                // pending keeps characters across reads, because one JSON object can be split
                // across two reads or one read can carry several objects.
                val pending = StringBuilder()

                while (!socketIsStop.get() && !socket.isClosed) {
                    val bytesRead = inputStream.read(buffer)
                    if (bytesRead == -1) break

                    pending.append(buffer, 0, bytesRead)
                    val receivedData = pending.toString()
                    LogUtil.i(TAG, "Received: $receivedData")

                    val end = completeJsonEnd(receivedData)
                    processJsonMessages(receivedData.substring(0, end)).forEach {
                        handleSocketEvent(it)
                    }
                    // Only the parsed prefix is removed, and the rest waits for the next read to
                    // complete it.
                    pending.delete(0, end)
                }
            } catch (e: SocketException) {
                LogUtil.e(TAG, "Socket read error: ${e.message}")
                // A reconnect is scheduled only while running and when the server socket is null
                // or closed, so a single client dropping while the server still listens does not
                // restart it.
                if (!socketIsStop.get() && serverSocket?.isClosed != false) handleReconnect()
            } catch (e: Exception) {
                LogUtil.e(TAG, "Unexpected error: ${e.stackTraceToString()}")
            } finally {
                socket.close()
            }
        }
    }

    internal fun handleSocketEvent(socketBean: SocketBean?) {
        // Any message that arrives cancels every pending handler callback, including a scheduled
        // reconnect.
        mHandler.removeCallbacksAndMessages(null)
        // A null bean or an unknown eventid matches no branch and is ignored.
        when (socketBean?.eventid) {
            "GPS_RTDATA" -> {
                val parseGpsData = AnalyzeGPSUtils.rawToGpsInfo(socketBean.info)
                if (parseGpsData != null && (lastTime == null || TimeUtil.isMoreThanOneSecond(
                        parseGpsData.time,
                        lastTime
                    ))
                ) {
                    lastTime = parseGpsData.time
                    EventBus.getDefault().post(GpsEvent(parseGpsData))
                }
            }

            "GPS_SATELLITE" -> {
                // split returns at least one element for any non-null info, so the event is posted
                // whenever info is present. For example, "12,30" becomes ["12","30"].
                val satelliteCount = socketBean?.info?.split(",")
                if (satelliteCount?.isNotEmpty() == true)
                    EventBus.getDefault().post(SatelliteSignalEvent(satelliteCount))
            }

            "DEV_GET_BATTERY_STATUS" -> {
            }

            "PDT_PARAM_CHANGE" -> {
                val cameraInfo = DeviceManege.cameraInfo
                // Only these two models turn a CAM_STATUS parameter change into a replay refresh.
                if (cameraInfo?.model == "G900Pro" || cameraInfo?.model == "G900Tripro") {
                    if (socketBean.arg1 == "CAM_STATUS") {
                        EventBus.getDefault().post(ReplayEvent())
                    }
                }
            }

            "STATEMNG_CAM_PLUG_OUT" -> {
                //插拔摄像头
                EventBus.getDefault().post(ReplayEvent())
            }

            "STATEMNG_CAM_PLUG_IN" -> {
                //插拔摄像头
                EventBus.getDefault().post(ReplayEvent())
            }

            "STORAGEMNG_DEV_UNPLUGED" -> {
                //设置相机里面存储卡状态
                DeviceManege.nowDevice?.flashMemoryCardStatus = "0"
                EventBus.getDefault().post(RefreshUiAndHide(true))
            }

            "STATEMNG_SD_AVAILABLE", "STORAGEMNG_MOUNTED" -> {
                //设置相机里面存储卡状态
                DeviceManege.nowDevice?.flashMemoryCardStatus = "1"
                EventBus.getDefault().post(RefreshUiAndHide(true))
            }

            "STATEMNG_EMR_BEGIN" -> {
                //开始锁文件
                EventBus.getDefault().post(LockEvent(true))
            }

            "STATEMNG_EMR_END" -> {
                //锁文件结束
                EventBus.getDefault().post(LockEvent(false))
            }

            "STATEMNG_START" -> {
                //开始录像
                CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(4), "true")
                EventBus.getDefault().post(RefreshUiAndHide(true))
            }

            "STATEMNG_STOP" -> {
                //停止录像
                CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(4), "false")
                EventBus.getDefault().post(RefreshUiAndHide(true))
            }
        }
    }

    /**
     * Pulls each brace-balanced object out of data and parses it with Gson; objects that fail
     * parsing are logged and skipped. Every brace character is counted, including any inside
     * string values.
     */
    internal fun processJsonMessages(data: String): List<SocketBean> {
        var startIndex = 0
        val jsonMessages = mutableListOf<SocketBean>()

        while (startIndex < data.length) {
            val openBraceIndex = data.indexOf('{', startIndex)
            if (openBraceIndex == -1) break

            var braceCount = 0
            var currentIndex = openBraceIndex

            while (currentIndex < data.length) {
                if (data[currentIndex] == '{') braceCount++
                if (data[currentIndex] == '}') braceCount--

                if (braceCount == 0) {
                    val jsonStr = data.substring(openBraceIndex, currentIndex + 1)
                    // Scanning resumes right after this object, so text between objects is skipped
                    // by the next indexOf.
                    startIndex = currentIndex + 1

                    try {
                        val json = Gson().fromJson(jsonStr, SocketBean::class.java)
                        jsonMessages.add(json!!)
                    } catch (e: JsonSyntaxException) {
                        LogUtil.e(TAG, "Failed to parse JSON: $jsonStr")
                    }
                    break
                }
                currentIndex++
            }
            // An unbalanced object at the end stops the scan, and no partial object is parsed.
            if (braceCount != 0) break
        }
        return jsonMessages
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun disconnect(onDisconnected: (() -> Unit)? = null) {
        // Only a running socket is shut down, and a second call just runs the callback.
        if (socketIsStop.compareAndSet(false, true)) {
            LogUtil.i(TAG, "Initiating graceful shutdown...")
            // cancelChildren stops the read coroutines but keeps socketScope usable for later
            // starts.
            socketScope.coroutineContext.cancelChildren()
            mHandler.removeCallbacksAndMessages(null)

            // The current sockets are captured before the asynchronous close, because a quick
            // restart may replace the fields in the meantime.
            val oldServer = serverSocket
            val oldReader = reader
            val oldClient = clientSocket
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    oldServer?.close()
                    oldReader?.close()
                    oldClient?.close()
                } catch (e: IOException) {
                    LogUtil.e(TAG, "Close error: ${e.message}")
                } finally {
                    // A field is cleared only if it still holds the captured socket, so a socket
                    // created by a newer start is not dropped.
                    if (serverSocket === oldServer) serverSocket = null
                    if (reader === oldReader) reader = null
                    if (clientSocket === oldClient) clientSocket = null
                    reconnectSum = 0
                    // The callback runs on an IO thread after closing, whereas the already-stopped
                    // path calls it on the caller's thread.
                    onDisconnected?.invoke()
                }
            }
        } else {
            onDisconnected?.invoke()
        }
    }

    override fun initSocket() = this
}
