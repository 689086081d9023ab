/*
 * Listens on a local UDP port for text datagrams from an MStar camera and turns them into EventBus
 * events and device status updates. start resets the retry count and submits a pool task that
 * binds a DatagramSocket and blocks in the receive loop of readData, where each datagram is
 * matched by keyword and dispatched. A failed bind is retried through a main-looper handler, and a
 * read error closes the socket and binds it again. The AtomicBoolean stop flag is shared by the
 * pool thread, the main looper and the IO coroutine in disconnect, and it must be set before the
 * socket is closed so the loop ends without reconnecting.
 */
package com.tang.main.device.gps

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.GpsEvent
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.LockEvent
import com.tang.core.data_cam.RefreshUiAndHide
import com.tang.core.data_cam.SDFormat
import com.tang.core.data_cam.SatelliteSignalEvent
import com.tang.core.data_cam.SdCardEvent
import com.tang.core.data_cam.SocketStreamChangeEvent
import com.tang.core.thread.ThreadPoolProxyFactory
import com.tang.core.utils.UrlParser
import com.tang.main.device.CamUtils
import com.tang.main.device.MstarUtils
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil

import java.io.BufferedReader
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class MStarUdpSocket : CamSocket {
    private var socket: DatagramSocket? = null
    private var reader: BufferedReader? = null
    private var serverAddress: String? = null
    /**
     * Default listen port, replaced by the system property value in initSocket.
     */
    private var port: Int = 49142
    private var socketIsStop: AtomicBoolean = AtomicBoolean(false)
    /**
     * Count of bind failures since the last start or disconnect, compared with reconnectCount to
     * cap retries.
     */
    private var reconnectSum: Int = 0
    private val TAG = "MStarUdpSocket"
    private var mHandler: Handler? = null
    private val reconnectCount: Int = 3
    /**
     * Delay in milliseconds before a failed bind is retried.
     */
    private var errorReconnectTime: Long = 2000
    var lastTime : Long? = null

    override fun initSocket() : MStarUdpSocket {
        // The host comes from the current device's base URL, or else from a system property with a
        // default, keeping only the text before any colon. The port property is parsed with toInt,
        // so a non-numeric value throws NumberFormatException here.
        serverAddress = UrlParser.parseIpAddress(DeviceManege.nowDevice?.baseUrl)
        if (serverAddress.isNullOrEmpty()) {
            serverAddress = System.getProperty("regtiger.cam.mstar", "192.72.1.1").substringBefore(':')
        }
        port = System.getProperty("regtiger.cam.mstar.udpPort", "49142").toInt()
        return this;
    }

    override fun start(){
        reconnectSum = 0
        // Cancelling a pending retry keeps it from binding a second socket alongside this one.
        mHandler?.removeCallbacks(delayReconnectRunnable)
        socketIsStop.set(false)
        startSocket()
    }

    override fun stop(onDisconnected: (() -> Unit)?){
        mHandler?.removeCallbacks(delayReconnectRunnable)
        disconnect(onDisconnected)
    }

    override fun isConnected(): Boolean {
        // Connected means the socket exists, is bound and is not closed; no datagram needs to have
        // arrived.
        return (socket != null && !socket!!.isClosed && socket!!.isBound)
    }


    private fun startSocket() {
        // Returns at once when stopped, so a queued retry or reconnect that fires after stop does
        // nothing.
        if(socketIsStop.get()) return;

        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }

        ThreadPoolProxyFactory.getNormalThreadPoolProxy().submit {
            try {
                socketIsStop.set(false)
                LogUtil.i(TAG, "socket开始连接:$port");
                // Binds the local port and accepts datagrams from any sender; if the port is
                // already held, binding throws and the catch below handles it.
                socket = DatagramSocket(port)
                socket?.reuseAddress = true
                readData()
            } catch (e: Exception) {
                LogUtil.e(TAG, Log.getStackTraceString(e))
                if (!socketIsStop.get()) {
                    reconnectSum++
                    LogUtil.e(TAG, "socket连接失败:失败次数：" + reconnectSum + "\n")
                    // With reconnectCount at 3, failures 1 to 3 each schedule a retry after
                    // errorReconnectTime, and the fourth stops retrying until start runs again.
                    if (reconnectCount >= reconnectSum) {
                        mHandler?.postDelayed(
                            delayReconnectRunnable,
                            errorReconnectTime
                        )
                    }
                }
            }
        }
    }

    private fun readData()  {
        try {


            // One packet object is reused for every receive, and datagrams longer than 512 bytes
            // are truncated.
            val buf = ByteArray(512)
            val data = DatagramPacket(buf, buf.size)
            while (!socketIsStop.get()) {
                // Blocks until a datagram arrives; closing the socket in disconnect makes this
                // throw, which ends the loop.
                socket?.receive(data)
                val body = String(data.data, 0, data.length)
                LogUtil.i(TAG,body)
                if (body.contains("GPS=",true)) {
                    val rmc = AnalyzeGPSUtils.extractData(body,"\$GPRMC")
                    val gga = AnalyzeGPSUtils.extractData(body,"\$GPGGA")
                    val gsensord = AnalyzeGPSUtils.extractData(body,"\$GSENSORD")
                    // The GGA and sensor parses are given the object that the RMC parse returned,
                    // so a null from RMC drops the whole record.
                    val gpsInfo :GpsInfo? = AnalyzeGPSUtils.nmeaGprmcToGpsInfo(rmc);
                    AnalyzeGPSUtils.nmeaGpggaToGpsInfo(gga,gpsInfo);
                    AnalyzeGPSUtils.nmeaGsensorToGpsData(gsensord,gpsInfo);

                    if(gpsInfo== null){
                        LogUtil.e(TAG,"解析GPS数据失败");
                        // Reset here too because continue skips the reset at the end of the loop.
                        data.length = 512
                        continue
                    }

                    // A first fix sets lastTime and is posted; a later fix is posted only if
                    // TimeUtil.isMoreThanOneSecond accepts its time against lastTime.
                    if(lastTime == null || TimeUtil.isMoreThanOneSecond(gpsInfo.time,lastTime)){
                        lastTime = gpsInfo.time;
                        EventBus.getDefault().post(GpsEvent(gpsInfo));
                    }

                }else if(body.contains("action",true)){
                    val json = MstarUtils.bodyToMap(body);

                    //判断action不为空和status不为空
                    val action = json["action"]
                    val status = json["status"]

                    // Both action and status must be non-empty, and actions not listed below are
                    // ignored.
                    if (!action.isNullOrEmpty() && !status.isNullOrEmpty()) {
                        when (action) {
                            "sd_format" -> {
                                EventBus.getDefault().post(SDFormat());
                            }

                            "sd_status" -> {
                                DeviceManege.nowDevice?.flashMemoryCardStatus = status;
                                EventBus.getDefault().post(SdCardEvent())
                            }
                            "record" -> {
                                // Status "0" marks recording off and also posts an unlocked
                                // LockEvent; any other status marks it on.
                                if( status == "0") {
                                    CamUtils.setStatusValue(Cmd.CMD_RECORDING.cmd, "OFF");
                                    EventBus.getDefault().post(LockEvent(false));
                                }else {
                                    CamUtils.setStatusValue(Cmd.CMD_RECORDING.cmd, "ON");
                                }
                                EventBus.getDefault().post(RefreshUiAndHide(true));
                            }
                        }
                    }
                } else if(body.contains("set_stream",true)){
                    if(body.contains("=")) {
                        // Key and value split at the first '=' with carriage returns removed; for
                        // example "set_stream=f\r" gives the value "f" and a front-stream event,
                        // while an unlisted value posts nothing.
                        val key = body.substring(0, body.indexOf("="))
                        val fixKey = key.replace("\r", "")
                        val value = body.substring(body.indexOf("=") + 1)
                        val fixValue = value.replace("\r", "")
                        if (!fixKey.isNullOrEmpty() && !fixValue.isNullOrEmpty()) {
                            when(fixValue){
                                "f","trd_out","sec_out"->{
                                    EventBus.getDefault().post(SocketStreamChangeEvent(isFront = true));
                                }
                                "b","trd_in","sec_in"->{
                                    EventBus.getDefault().post(SocketStreamChangeEvent(isFront = false));
                                }
                            }
                        }
                    }
                }
                else if(body.contains("SD_STATUS",true)){
                    if(body.contains("=")) {
                        val key = body.substring(0, body.indexOf("="))
                        val fixKey = key.replace("\r", "")
                        val value = body.substring(body.indexOf("=") + 1)
                        val fixValue = value.replace("\r", "")
                        if (!fixKey.isNullOrEmpty() && !fixValue.isNullOrEmpty()) {
                            // Any value other than exactly OFF is stored as card status "1".
                            if(fixValue == "OFF"){
                                DeviceManege.nowDevice?.flashMemoryCardStatus="0"
                            }else {
                                DeviceManege.nowDevice?.flashMemoryCardStatus="1"
                            }
                            EventBus.getDefault().post(RefreshUiAndHide(true));
                        }
                    }
                }
                else if(body.contains("SatelliteSignal",true)){

                    if(body.contains("=")) {
                        val key = body.substring(0, body.indexOf("="))
                        val fixKey = key.replace("\r", "")
                        val value = body.substring(body.indexOf("=") + 1)
                        val fixValue = value.replace("\r", "");
                        // The value is passed on as a list, so "a,b" becomes [a, b]; the key is
                        // not checked.
                        val split = fixValue.split(",")
                        EventBus.getDefault().post(SatelliteSignalEvent(split))
                    }
                }
                else if(body.contains("CAM_NUM_CHANGE",true)){
                //不做处理
                }
                else if(body.contains("LockStatus",true)){
   //不做处理
                }else if(body.contains("AudioRecord",true)){
                  //判断录音是否打开
                    if(body.contains("OFF")){
                        CamUtils.setStatusValue(Cmd.CMD_MOVIE_AUDIO.cmd, "OFF");
                    }
                    // The checks are case-sensitive and run OFF then ON, so a body containing both
                    // ends as ON.
                    if(body.contains("ON")){
                        CamUtils.setStatusValue(Cmd.CMD_MOVIE_AUDIO.cmd, "ON");
                    }

                    EventBus.getDefault().post(RefreshUiAndHide(true));

                }
                else if(body.contains("GPS=",true)){

                }
                //紧急录像
                else if(body.contains("EmerRec",true)){
//判断锁定
                    if(body.contains("OFF")){
                        EventBus.getDefault().post(LockEvent(false));
                    }
                    // A body with both OFF and ON posts two LockEvents, false and then true.
                    if(body.contains("ON")){
                        EventBus.getDefault().post(LockEvent(true));
                    }
                }
                // receive shrinks length to the size of the datagram it got, so without restoring
                // it a longer next datagram would be cut short.
                data.length = 512
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, e);
            if (socket != null) {
                // A read failure while not stopped closes the socket, and once disconnect
                // finishes, the callback clears the stop flag and binds again; disconnect also
                // resets reconnectSum, so this path does not use up retries.
                if(!socketIsStop.get()) {
                    LogUtil.i(TAG, "socket重连");
                    disconnect {
                        socketIsStop.set(false)
                        startSocket()
                    };
                }
            }
        }

    }


    fun disconnect( onDisconnected: (() -> Unit)? = null) {
        // When already stopped there is nothing to close, so the callback runs at once on the
        // calling thread.
        if(socketIsStop.get()) {
            onDisconnected?.invoke()
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                LogUtil.i(TAG, "socket断开连接");
                reconnectSum = 0
                // Set before closing so the blocked receive loop sees the flag when it throws and
                // does not reconnect.
                socketIsStop.set(true)
                reader?.close()
                socket?.close()
            } catch (e: IOException) {
                LogUtil.e(TAG, "关闭连接时发生异常: ${Log.getStackTraceString(e)}")
            } finally {
                // socket and reader are cleared even if close throws, and the callback then runs
                // on an IO dispatcher thread, not the main thread.
                reader = null
                socket = null
                onDisconnected?.invoke();
            }
        }
    }


    /**
     * Runs on the main looper and checks the stop flag again, so a stop made after scheduling
     * cancels the retry.
     */
    private val delayReconnectRunnable  =Runnable{
        if(!socketIsStop.get()) {
            startSocket()
        }
    }



}
