/*
 * Keeps a TCP connection open to the camera's notification port, reads its text stream and turns
 * each complete `<Function>…</Function>` block into EventBus events. initSocket resolves the
 * address and port. start then opens the socket on a pool thread, where readData loops over
 * incoming chunks and passes each finished block to parseXml, which maps the Cmd and Status values
 * to events. A failed connect schedules a delayed retry through a main-looper Handler, while a
 * broken read calls disconnect with a callback that reconnects. The AtomicBoolean socketIsStop is
 * shared by the pool, main and IO threads and gates both reading and reconnecting.
 */
package com.tang.main.device.gps

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.GpsEvent
import com.tang.core.data_cam.LockEvent
import com.tang.core.data_cam.RecChangeEvent
import com.tang.core.data_cam.RefreshUiAndHide
import com.tang.core.data_cam.ReplayEvent
import com.tang.core.thread.ThreadPoolProxyFactory
import com.tang.core.utils.UrlParser
import com.tang.main.device.CamUtils
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil

import java.io.BufferedReader
import java.io.IOException
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class NvtTcpSocket : CamSocket {
    private val TAG = "NvtTcpSocket"

    private var port: Int? = null
    private var serverAddress: String? = null  // IP地址

    //真的socket实例
    private var socket: Socket? = null
    private var reader: BufferedReader? = null

    //主线程handler
    private var mHandler: Handler? = null
    /**
     * False while a connection attempt or read loop should go on. disconnect flips it to true only
     * once through compareAndSet, and each startSocket attempt clears it again on the pool thread.
     */
    private var socketIsStop = AtomicBoolean(false)

    /**
     * Works with reconnectSum: failure n raises the count to n, and a retry is posted only while n
     * <= 3, so a fourth failure in a row posts nothing. errorReconnectTime is the delay in
     * milliseconds.
     */
    private val reconnectCount = 3
    private var errorReconnectTime = 2000L
    private var reconnectSum = 0

    /**
     * Set true after every non-empty read and false on end of stream or a "Socket closed" error,
     * so a socket that has connected but received nothing yet still reports false.
     */
    private var isConnected = false

    /**
     * The port comes from a system property with a default, and toInt throws if that property is
     * not numeric. The fallback address drops anything after the first colon, so "host:port" keeps
     * "host" and a value without a colon is kept whole.
     */
    override fun initSocket(): NvtTcpSocket {
        serverAddress = UrlParser.parseIpAddress(DeviceManege.nowDevice?.baseUrl)
        port = System.getProperty("regtiger.cam.nvt.notifyPort", "3333").toInt()

        if (serverAddress.isNullOrEmpty()) {
            serverAddress = System.getProperty("regtiger.cam.nvt", "192.168.1.254").substringBefore(':')
        }
        return this
    }

    override fun start() {
        // Clears the retry count and any pending delayed retry, so a manual start does not also
        // fire a queued attempt.
        reconnectSum = 0
        mHandler?.removeCallbacks(delayReconnectRunnable)
        startSocket()
    }

    override fun stop(onDisconnected: (() -> Unit)?) {
        mHandler?.removeCallbacks(delayReconnectRunnable)
        // When already stopped, the callback runs at once on the caller's thread instead of going
        // through disconnect.
        if (socketIsStop.get()) onDisconnected?.invoke() else disconnect(onDisconnected)
    }

    override fun isConnected(): Boolean {
        // **Ensuring socket is not null**
        if (socket == null || socket!!.isClosed || socket!!.isInputShutdown || socket!!.isOutputShutdown || !isConnected) {
            LogUtil.i(TAG, "isConnected false")
            return false
        }
        LogUtil.i(TAG, "isConnected true")

        return true
    }


    /////////////////////////////////////////
    //////////////////开始处理逻辑区/////////////
    /////////////////////////////////////////
    /**
     * 开启连接（仅在需要连接的时候）
     */
    private fun startSocket() {
        // Returns silently if initSocket has not supplied an address and port.
        if (serverAddress.isNullOrEmpty() || port == null) {
            return
        }

        if (mHandler == null) {
            // The Handler is bound to the main looper, so delayed retries run on the main thread;
            // from there startSocket only submits work to the pool.
            mHandler = Handler(Looper.getMainLooper())
        }

        // Use ThreadPoolProxyFactory's ExecutorService
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().submit {
            try {
                socketIsStop.set(false)

                LogUtil.i(TAG, "socket开始连接:$serverAddress:$port")
                val ipAddress = serverAddress!!
                val portNumber = port!!
                // The Socket constructor blocks until it connects or throws, and readData then
                // holds this pool thread for as long as the connection lives.
                socket = Socket(ipAddress, portNumber)
                readData()
            } catch (e: Exception) {
                LogUtil.e(TAG, Log.getStackTraceString(e))

                // A failure that happens after a stop is logged but never retried.
                if (!socketIsStop.get()) {
                    LogUtil.e(
                        TAG,
                        "socket连接失败:失败次数：${++reconnectSum}\n"
                    )
                    // With reconnectCount 3, failures 1, 2 and 3 each post a retry 2000 ms later,
                    // and failure 4 ends the retries until start resets the count.
                    if (reconnectCount >= reconnectSum) {
                        mHandler?.postDelayed(delayReconnectRunnable, errorReconnectTime)
                    }
                }
            }
        }
    }
    /**
     * 更内的开始读取，异常没有抛给上次，在本身抛出Exception失败后走重连
     */
    private fun readData() {
        try {
            // Kotlin's reader() decodes as UTF-8. Closing the socket from disconnect makes the
            // blocked read below throw, which ends this loop.
            val inputStream = socket?.getInputStream()?.reader()
            if (inputStream == null) {
                return
            }
            val buffer = CharArray(1024)
            val xmlStringBuilder = StringBuilder()
            while (!socketIsStop.get()) {
                val bytesRead = inputStream.read(buffer)
                // read returns -1 at end of stream. A count of 0 cannot occur with a non-empty
                // buffer, but it is handled the same way.
                if (bytesRead <= 0) {  // Check for bytesRead being 0 or -1 to detect a closed connection
                    LogUtil.e(TAG, "Socket input stream read -1 or 0, maybe closed.")
                    isConnected = false
                    if (!socketIsStop.get()) {
                        // Reconnects at once, without the 2000 ms delay, and disconnect resets
                        // reconnectSum to 0.
                        disconnect { startSocket() }
                    }
                    break
                }
                isConnected = true
                val data = String(buffer, 0, bytesRead)
                LogUtil.i(TAG, data)
                xmlStringBuilder.append(data)
                var xmlString = xmlStringBuilder.toString()
                // Cuts every complete block out of the buffered text and keeps the tail for the
                // next read. For example, "`<Function>A</Function><Fu`" parses the first block and
                // carries "`<Fu`" forward. A block may also include any text that came before its
                // opening tag.
                var endFunctionIndex = xmlString.indexOf("</Function>")
                while (endFunctionIndex != -1) {
                    val xmlSegment =
                        xmlString.substring(0, endFunctionIndex + "</Function>".length)
                    parseXml(xmlSegment)
                    xmlString = xmlString.substring(endFunctionIndex + "</Function>".length)
                    endFunctionIndex = xmlString.indexOf("</Function>")
                }
                xmlStringBuilder.setLength(0) // Clear the StringBuilder
                xmlStringBuilder.append(xmlString)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, Log.getStackTraceString(e))

            // When stop() closed the socket, the flag is already true, so the resulting exception
            // does not trigger a reconnect.
            if (!socketIsStop.get()) {
                LogUtil.i(TAG, "Reconnecting socket after Exception")
                disconnect { startSocket() }
            }

            if (e is SocketException && e.message?.contains("Socket closed") == true) {
                isConnected = false
            }
        }
    }

    /**
     * Only the first occurrence of each tag is read, and a missing Status or String gives "". A
     * block without `<Cmd>` and any unlisted Cmd or Status value are ignored.
     */
    private fun parseXml(xmlData: String) {
        if (!xmlData.contains("<Cmd>")) {
            return
        }
        val cmdValue = extractStringBetween(xmlData, "<Cmd>", "</Cmd>")
        val strValue = if (xmlData.contains("<String>")) {
            extractStringBetween(xmlData, "<String>", "</String>")
        } else {
            ""
        }
        val statusValue = if (xmlData.contains("<Status>")) {
            extractStringBetween(xmlData, "<Status>", "</Status>")
        } else {
            ""
        }

        // Cmd 8002 carries GPS data in String. Cmd 3020 is dispatched by Status, where 11 and 20
        // both post LockEvent(true), and 12 and 21 both post LockEvent(false).
        when (cmdValue) {
            "8002" -> {
                //GPS信息
                AnalyzeGPSUtils.rawToGpsInfo(strValue)?.let { gpsInfo ->
                    if (lastTime == null || TimeUtil.isMoreThanOneSecond(
                            gpsInfo.time,
                            lastTime
                        )
                    ) {
                        // lastTime advances only when an event is posted, so GPS events are
                        // throttled by TimeUtil.isMoreThanOneSecond against the last time that was
                        // sent.
                        lastTime = gpsInfo.time
                        EventBus.getDefault().post(GpsEvent(gpsInfo))
                    }
                }
            }

            "3020" -> {
                //Status
                when (statusValue) {
                    "1" -> {
                        //进入回放
                        if (DeviceManege.nowDevice?.ssid?.contains(
                                "F4",
                                true
                            ) == true || DeviceManege.nowDevice?.model == "i07"
                        ) {
                            // An SSID containing "F4" (case-insensitive) or the model "i07" gets a
                            // ReplayEvent, and every other device gets RecChangeEvent(true).
                            EventBus.getDefault().post(ReplayEvent())
                        } else {
                            EventBus.getDefault().post(RecChangeEvent(true))
                        }
                    }

                    "2" -> {
                        //退出回放
                        if (DeviceManege.nowDevice?.ssid?.contains("F4", true) == true) {
                            // Only the SSID is checked here, so an i07 model whose SSID lacks "F4"
                            // gets RecChangeEvent(false) when it exits.
                            EventBus.getDefault().post(ReplayEvent())
                        } else {
                            EventBus.getDefault().post(RecChangeEvent(false))
                        }
                    }

                    "4" -> {
                        //录音开
                        CamUtils.setStatusValue(
                            Cmd.CMD_MOVIE_AUDIO.cmd,
                            "1"
                        )
                        // The audio state is stored through CamUtils before the refresh event is
                        // posted, so listeners see the new value.
                        EventBus.getDefault().post(RefreshUiAndHide(false))
                    }

                    "5" -> {
                        //录音关
                        CamUtils.setStatusValue(
                            Cmd.CMD_MOVIE_AUDIO.cmd,
                            "0"
                        )
                        EventBus.getDefault().post(RefreshUiAndHide(false))
                    }

                    "7" -> {
                        //聚焦成功
                    }

                    "8" -> {
                        //快进录像
                        EventBus.getDefault().post(ReplayEvent())
                    }

                    "11" -> {
                        //锁定开始录像
                        EventBus.getDefault().post(LockEvent(true))
                    }

                    "12" -> {
                        //锁定结束录像
                        EventBus.getDefault().post(LockEvent(false))
                    }

                    "20" -> {
                        //锁定开始录像
                        EventBus.getDefault().post(LockEvent(true))
                    }

                    "21" -> {
                        //锁定结束录像
                        EventBus.getDefault().post(LockEvent(false))
                    }
                }
            }
        }
    }

    /**
     * Returns the text between the first start marker and the next end marker after it, or "" when
     * either marker is missing. For example, "`<A>12</A>`" with "`<A>`" and "`</A>`" gives "12".
     */
    private fun extractStringBetween(
        mainString: String,
        startString: String,
        endString: String
    ): String {
        // 查找起始字符串的位置
        val startIndex = mainString.indexOf(startString)
        if (startIndex == -1) {
            // 如果起始字符串不在主字符串中，返回空字符串
            return ""
        }

        // 在起始字符串之后查找结束字符串的位置
        val endIndex = mainString.indexOf(endString, startIndex + startString.length)
        if (endIndex == -1) {
            // 如果结束字符串不在起始字符串之后的主字符串中，返回空字符串
            return ""
        }

        // 提取起始字符串和结束字符串之间的部分
        return mainString.substring(startIndex + startString.length, endIndex)
    }
    /////////////////////////////////////////
    //////////////////结束处理逻辑区/////////////
    /////////////////////////////////////////

    /////////////////////////////////////////
    //////////////////开始处理延迟重连区/////////
    /////////////////////////////////////////
    fun disconnect(onDisconnected: (() -> Unit)? = null) {
        // Only the first of several overlapping calls does any work. Later calls return without
        // invoking their callback until a new startSocket clears the flag.
        if (!socketIsStop.compareAndSet(false, true)) return
        reconnectSum = 0
        // With the Handler dropped, removeCallbacks in start and stop does nothing until
        // startSocket creates a new one. A retry that was already posted still checks socketIsStop
        // before connecting.
        mHandler = null
        val oldReader = reader
        val oldSocket = socket
        reader = null
        socket = null

        // Closing happens on an IO coroutine. The callback runs in finally on that IO thread even
        // if close threw, so a reconnect callback submits its new attempt from there.
        GlobalScope.launch(Dispatchers.IO) {  // 这里使用 IO 线程来处理断开操作
            try {
                LogUtil.i("Socket", "socket断开连接")
                oldReader?.close()
                oldSocket?.close()
            } catch (e: IOException) {
                LogUtil.e("Socket", "关闭连接时发生异常: ${Log.getStackTraceString(e)}")
            } finally {
                // 断开连接完成后调用回调
                onDisconnected?.invoke()
            }
        }
    }

    /**
     * Posted by startSocket after a failed connect. It connects only if no stop has happened since
     * it was posted.
     */
    private val delayReconnectRunnable = Runnable {
        if (!socketIsStop.get()) {
            startSocket()
        }
    }

    /**
     * Time of the last GPS fix that was posted as an event, or null before the first one.
     */
    var lastTime: Long? = null
    /////////////////////////////////////////
    //////////////////结束处理延迟重连区/////////
    /////////////////////////////////////////
}
