/*
 * Keeps a TCP connection to the current camera device, reads brace-delimited JSON messages from it
 * and turns each into device state updates and EventBus events. initSocket must run first to
 * resolve address and port; start then connects on a pool thread, where readData blocks in a loop
 * until the stream ends or fails. Failed connects are retried through a main-looper Handler up to
 * reconnectCount times, while a dropped stream goes through disconnect and restarts at once. The
 * socketIsStop flag ties these paths together: disconnect sets it, each connect attempt clears it,
 * and every retry checks it first.
 */
package com.tang.main.device.gps

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.GpsEvent
import com.tang.core.data_cam.LockEvent
import com.tang.core.data_cam.RefreshUiAndHide
import com.tang.core.data_cam.ReplayEvent
import com.tang.core.data_cam.SatelliteSignalEvent
import com.tang.core.data_cam.SdCardEvent
import com.tang.core.thread.ThreadPoolProxyFactory
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.UrlParser
import com.tang.main.data_cam.yizhidata.SocketBean
import com.tang.main.device.CamUtils
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil

import java.io.BufferedReader
import java.io.IOException
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class YizhiTcpSocket : CamSocket {
    private val TAG: String = "YizhiTcpSocket"

    private var socket: Socket? = null
    /**
     * Retry budget: the first failed attempt plus up to three delayed retries, since the check
     * allows retries while reconnectSum is 1, 2 or 3 and stops at 4.
     */
    private val reconnectCount = 3
    private var reconnectSum = 0
    private var isConnected = false
    /**
     * Atomic because it is written and read from the pool thread, the main-looper Handler and the
     * IO coroutine in disconnect.
     */
    private val socketIsStop = AtomicBoolean(false)
    private var mHandler: Handler? = null
    private var errorReconnectTime = 2000L
    private var serverAddress: String? = null
    private var port: Int? = null
    private var reader: BufferedReader? = null
    /**
     * Time of the last GPS fix that was posted, used to throttle GpsEvent posts.
     */
    var lastTime: Long? = null


    /**
     * Port comes from the device info, with "5000" when that is null; when no address can be
     * parsed from the base URL, a system property with a fixed default is used and any ":port"
     * suffix is cut off. Returns this so start can be chained.
     */
    override fun initSocket(): YizhiTcpSocket {
        serverAddress = UrlParser.parseIpAddress(DeviceManege.nowDevice?.baseUrl)
        port = CoreUtils.toInt(DeviceManege.nowDevice?.yizhiInfo?.post ?: "5000")
        if (serverAddress.isNullOrEmpty()) {
            serverAddress = System.getProperty("regtiger.cam.yizhi", "192.168.169.1").substringBefore(':')
        }
        return this
    }

    override fun start() {
        // Resetting the counter and dropping any queued retry gives a fresh start the full retry
        // budget and keeps an old retry from opening a second connection.
        reconnectSum = 0
        mHandler?.removeCallbacks(delayReconnectRunnable)
        startSocket()
    }

    override fun stop(onDisconnected: () -> Unit) {
        // The callback runs after the close finishes on the IO dispatcher, or at once if the
        // socket was already stopped.
        mHandler?.removeCallbacks(delayReconnectRunnable)
        disconnect(onDisconnected)
    }

    override fun isConnected(): Boolean {
        return socket?.let {
            // Reports only the local state of the socket object; no socket at all also counts as
            // not connected.
            if (it.isClosed || it.isInputShutdown) {
                false
            } else {
                true
            }
        } ?: false
    }

    private fun startSocket() {
        // Without an address or port no attempt is made and no retry is scheduled.
        if (serverAddress.isNullOrEmpty() || port == null) return
        if (mHandler == null) {
            // Recreated here because disconnect sets the handler to null.
            mHandler = Handler(Looper.getMainLooper())
        }
        // The Socket constructor blocks while connecting and readData then blocks on reads, so
        // both run off the caller's thread.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().submit {
            try {
                // Cleared by each new attempt, so a disconnect that ran earlier does not stop this
                // connection.
                socketIsStop.set(false)
                LogUtil.i(TAG, "socket开始连接:$serverAddress:$port")
                socket = Socket(serverAddress, port!!)  // Use non-null assertion
                readData()
            } catch (e: Exception) {
                LogUtil.e(TAG, Log.getStackTraceString(e))
                // A failure after a stop, such as a close during connect, is not retried.
                if (!socketIsStop.get()) {
                    reconnectSum++
                    LogUtil.e(TAG, "socket连接失败:失败次数：${reconnectSum}\n")
                    if (reconnectCount >= reconnectSum) {
                        mHandler?.postDelayed(delayReconnectRunnable, errorReconnectTime)
                    }
                }
            }
        }
    }


    /**
     * Runs on the main looper and checks the stop flag again, so a stop issued during the 2000 ms
     * delay cancels the retry.
     */
    private val delayReconnectRunnable = Runnable {
        if (!socketIsStop.get()) {
            startSocket()
        }
    }

    /**
     * With isReplay false, an end of stream or an error closes the socket and reconnects without
     * using the retry budget; with isReplay true, errors are rethrown to the caller and an end of
     * stream does not reconnect.
     */
    private fun readData(isReplay: Boolean = false) {
        try {
            val inputStream = socket!!.getInputStream().reader()
            val buffer = CharArray(512)
            val pending = StringBuilder()
            var bytesRead = 0

            while (!socketIsStop.get() && inputStream.read(buffer).also { bytesRead = it } != -1) {
                isConnected = true
                pending.append(buffer, 0, bytesRead)
                // Only whole objects are passed on; a trailing partial object stays in pending for
                // the next read.
                val end = completeJsonLength(pending)
                val data = pending.substring(0, end)
                pending.delete(0, end)
                LogUtil.i(TAG, data)

                // Parse the JSON message
                val parsedMessages: List<SocketBean> = processJsonMessages(data)

                for (message in parsedMessages) {
                    when (message?.msgid) {
                        "gps" -> {
                            AnalyzeGPSUtils.rawToGpsInfo(message?.info?.value)?.let {
                                // A fix is posted when it is the first one, or when
                                // TimeUtil.isMoreThanOneSecond returns true for its time against
                                // the last posted time.
                                if (lastTime == null || TimeUtil.isMoreThanOneSecond(
                                        it.time,
                                        lastTime
                                    )
                                ) {
                                    lastTime = it.time
                                    EventBus.getDefault().post(GpsEvent(it))
                                }
                            }
                        }

                        Cmd.CMD_RECORDING.getCmd(3) -> {
                            CamUtils.setStatusValue(Cmd.CMD_RECORDING.getCmd(3), message?.info?.value ?: "1")
                            EventBus.getDefault().post(RefreshUiAndHide(true))
                        }

                        Cmd.CMD_MOVIE_AUDIO.getCmd(3) -> {
                            CamUtils.setStatusValue(
                                Cmd.CMD_MOVIE_AUDIO.getCmd(3),
                                message?.info?.value ?: "1"
                            )
                            EventBus.getDefault().post(RefreshUiAndHide(true))
                        }
                        Cmd.BATTERY.getCmd(3) -> {

                        }
                        Cmd.CARD_STATUS.getCmd(3) -> {
                            //SD卡
                            if (message?.info?.status== "0"){
                                DeviceManege.nowDevice?.flashMemoryCardStatus="1"
                            }else{
                                DeviceManege.nowDevice?.flashMemoryCardStatus="0"
                            }
                            EventBus.getDefault().post(SdCardEvent())
                        }
                        "file_del","file_add" ->{
                            //文件变化
                        }
                        "gps_satellite" -> {
                            val splitList = message?.info?.value?.split(",")
                            // Posts the comma-separated values as a list whenever a value is
                            // present.
                            if (splitList != null&& splitList.isNotEmpty()) {
                                EventBus.getDefault().post(SatelliteSignalEvent(splitList))
                            }
                        }
                        "cam_plugin" -> {
                            DeviceManege.nowDevice?.yizhiInfo?.curcamid = message?.info?.curcamid
                            DeviceManege.nowDevice?.yizhiInfo?.camnum = message?.info?.camnum
                            EventBus.getDefault().post(ReplayEvent())

                        }
                        "rec_lock"->{
                            //锁定设备
                            if (message.info?.value =="1"){
                                EventBus.getDefault().post(LockEvent(true))
                            }else if (message.info?.value =="0"){
                                EventBus.getDefault().post(LockEvent(false))
                            }
                        }
                    }
                }
            }
            isConnected = false
            if (!isReplay && !socketIsStop.get()) {
                LogUtil.i(TAG, "Reconnecting socket after end of stream")
                // The restart runs as the disconnect callback, after the old socket is closed and
                // the fields are cleared.
                disconnect { startSocket() }
            }
        } catch (e: Exception) {
            if (isReplay) {
                throw e  // Rethrow the exception to be caught in the outer scope
            } else {
                LogUtil.e(TAG, Log.getStackTraceString(e))
                if (!socketIsStop.get()) {
                    LogUtil.i(TAG, "Reconnecting socket after Exception")
                    disconnect { startSocket() }
                }
                // A close made by disconnect while a read is blocked ends up here; the stop flag
                // is already set then, so no reconnect happens.
                if (e is SocketException && e.message?.contains("Socket closed") == true) {
                    isConnected = false
                }
            }
        }
    }

    /**
     * Counts braces and returns the index just past the last complete top-level object or the last
     * stray character outside an object. For {"a":1}{"b": it returns 7, so the second, unfinished
     * object stays pending; for xx{ it returns 2.
     */
    private fun completeJsonLength(data: CharSequence): Int {
        var depth = 0
        var end = 0
        for (i in data.indices) {
            val c = data[i]
            if (depth == 0 && c != '{') {
                end = i + 1
            } else if (c == '{') {
                depth++
            } else if (c == '}') {
                depth--
                if (depth == 0) end = i + 1
            }
        }
        return end
    }

    /**
     * Finds each top-level {...} span by brace matching and parses it into a SocketBean; text
     * between objects is ignored and a span Gson rejects is logged and skipped, so one bad message
     * does not drop the others.
     */
    private fun processJsonMessages(data: String): List<SocketBean> {
        val messages = mutableListOf<SocketBean>()
        var startIndex = 0

        while (startIndex < data.length) {
            val jsonStart = data.indexOf('{', startIndex)
            if (jsonStart == -1) break

            var openBrackets = 0
            var jsonEnd = -1
            for (i in jsonStart until data.length) {
                if (data[i] == '{') openBrackets++
                if (data[i] == '}') openBrackets--
                if (openBrackets == 0) {
                    jsonEnd = i
                    break
                }
            }

            if (jsonEnd != -1) {
                val jsonMessage = data.substring(jsonStart, jsonEnd + 1)

                try {
                    // Parse the JSON message
                    val gson = Gson()
                    val responseMessage = gson.fromJson(jsonMessage, SocketBean::class.java)
                    messages.add(responseMessage!!)
                } catch (e: JsonSyntaxException) {
                    LogUtil.e(TAG, "Failed to parse JSON: $jsonMessage")
                }
                startIndex = jsonEnd + 1
            } else {
                // An unclosed object ends the scan; completeJsonLength keeps such text out of
                // data.
                break
            }
        }

        return messages
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun disconnect(onDisconnected: (() -> Unit)? = null) {
        // 检查是否已经停止并输出日志
        if (socketIsStop.get()) {
            LogUtil.e(TAG, "Socket is already stopped")
            onDisconnected?.invoke()
            return
        }

        // 更新连接状态
        LogUtil.i(TAG, "socket断开连接")
        socketIsStop.set(true)
        reconnectSum = 0
        // Clearing the handler means pending retries are not posted again until startSocket
        // creates a new one.
        mHandler = null
        // Capturing the current objects lets the finally block clear a field only if it still
        // holds the same object, so a newer connection opened meanwhile is not wiped.
        val oldReader = reader
        val oldSocket = socket

        // 使用协程异步处理资源关闭
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // 关闭流和socket连接
                oldReader?.close()
                oldSocket?.close()
            } catch (e: IOException) {
                LogUtil.e(TAG, "关闭连接时发生异常: ${Log.getStackTraceString(e)}")
            } finally {
                // 在finally块中正确处理变量赋值
                if (reader === oldReader) reader = null
                if (socket === oldSocket) socket = null
                onDisconnected?.invoke()
            }
        }
    }
}
