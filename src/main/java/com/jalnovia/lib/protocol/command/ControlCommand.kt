/*
 * Chooses and keeps a protocol handler for the device reachable over the current Wi-Fi link, then
 * works through it. ping reads the phone's IP through WifiUtils and maps it to a DeviceType. It
 * then either builds one handler for a fixed address or races several candidates in tryPinCommand,
 * stores the result in command and passes it the Transform saved by setTransform. setTransform
 * must therefore run before ping for the handler to receive it. startHeartbeat and getDeviceInfo
 * act on whatever command holds, and clean stops the heartbeat loop and cancels the shared scope.
 */
package com.jalnovia.lib.protocol.command

import android.content.Context
import com.jalnovia.lib.protocol.bean.DeviceIpBean
import com.jalnovia.lib.protocol.command.ext.toHttp
import com.jalnovia.lib.protocol.command.his.HisCommand
import com.jalnovia.lib.protocol.command.icatch.ICatchCommand
import com.jalnovia.lib.protocol.command.mstart.MStartCommand
import com.jalnovia.lib.protocol.command.nvt.NvtCommand
import com.jalnovia.lib.protocol.command.yizhi.YizhiCommand
import com.jalnovia.lib.protocol.wifi.WifiUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ControlCommand(private val context: Context) {

    /**
     * Set by ping. For the fixed-address device types it is assigned even when the ping fails, so
     * a non-null value does not by itself mean the device answered.
     */
    var command: Command? = null

    //连接命令所在菜单
    private var transformMenu: Transform? = null
    /**
     * Uses its own Job, not tied to any caller. Only the heartbeat coroutine is launched here, and
     * clean cancels it.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)
    /**
     * Starts as true, so the heartbeat loop runs as soon as startHeartbeat launches it.
     */
    private var isHeartbeatStarted = AtomicBoolean(true)
    suspend fun ping(): Boolean {

        val isPinged = when (getDeviceType()) {
            DeviceType.M_START -> {
                val newCommand = MStartCommand(System.getProperty("regtiger.cam.mstar", "192.72.1.1").toHttp())
                val pinged = newCommand.ping(context)
                command = newCommand
                pinged
            }
            DeviceType.NVT -> {
                val newCommand = NvtCommand(System.getProperty("regtiger.cam.nvt", "192.168.1.254").toHttp())
                val pinged = newCommand.ping(context)
                command = newCommand
                pinged
            }
            DeviceType.SHARE_IP -> {
                // The stored handler is whichever candidate in the list answers its ping first.
                command = tryPinCommand(getDeviceIps(DeviceType.SHARE_IP))
                command != null
            }
            DeviceType.YIZHI -> {
                val newCommand = YizhiCommand(System.getProperty("regtiger.cam.yizhi", "192.168.169.1").toHttp())
                val pinged = newCommand.ping(context)
                command = newCommand
                pinged
            }
            DeviceType.HIS -> {
                val newCommand = HisCommand(System.getProperty("regtiger.cam.his", "192.168.0.1").toHttp())
                val pinged = newCommand.ping(context)
                command = newCommand
                pinged
            }
            else -> {
                command = tryPinCommand(getDeviceIps(DeviceType.UNKNOWN))
                command != null
            }
        }

        // Runs after every branch so the menu saved by setTransform reaches the new handler. It
        // passes null if setTransform was never called.
        command?.setTransform(transformMenu)
        return isPinged
    }

    fun startHeartbeat() {
        scope.launch {
            while (isHeartbeatStarted.get()) {
                // Polls every 4 seconds. The safe call skips the beat while no handler is set, but
                // the loop keeps running.
                command?.heartBeat()
                delay(4000L)
            }
        }
    }

    fun clean() {
        isHeartbeatStarted.set(false)
        // Cancelling the scope also interrupts the pending delay, so the loop ends at once rather
        // than after its next sleep.
        scope.cancel()
    }

    private suspend fun tryPinCommand(deviceIps: List<DeviceIpBean>): Command? {
        return withContext(Dispatchers.IO) {
            coroutineScope {
                // The channel is unbuffered, so send suspends until receive takes a value. Only
                // the first handler whose ping succeeds is received, and later senders stay
                // suspended until they are cancelled.
                val response = Channel<Command>()
                val jobs = deviceIps.map { deviceIpBean ->
                    async {
                        try {
                            // I_CATCH is built only here. Any other type yields null, and that
                            // candidate is skipped.
                            val command = when (deviceIpBean.type) {
                                DeviceType.M_START -> MStartCommand(deviceIpBean.url)
                                DeviceType.HIS -> HisCommand(deviceIpBean.url)
                                DeviceType.NVT -> NvtCommand(deviceIpBean.url)
                                DeviceType.YIZHI -> YizhiCommand(deviceIpBean.url)
                                DeviceType.I_CATCH -> ICatchCommand(deviceIpBean.url)
                                else -> null
                            }
                            if (command != null && command.ping(context)) {
                                response.send(command)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Once every candidate has finished without sending, closing the channel ends
                // the wait below with null.
                launch {
                    jobs.joinAll()
                    response.close()
                }
                val result = response.receiveCatching().getOrNull()
                // Cancelling the remaining jobs lets coroutineScope return, since it otherwise
                // waits for every child, including those still pinging or suspended on send.
                jobs.forEach { it.cancel() }
                response.close()
                return@coroutineScope result
            }
        }
    }

    /**
     * List order does not decide the winner, because tryPinCommand pings all candidates
     * concurrently.
     */
    private fun getDeviceIps(deviceType: DeviceType): List<DeviceIpBean> {
        return when (deviceType) {
            DeviceType.SHARE_IP -> listOf(
                DeviceIpBean(System.getProperty("regtiger.cam.mstar", "192.168.1.1").toHttp(), DeviceType.M_START),
                DeviceIpBean(System.getProperty("regtiger.cam.his", "192.168.1.1").toHttp(), DeviceType.HIS),
                DeviceIpBean(System.getProperty("regtiger.cam.icatch", "192.168.1.1").toHttp(), DeviceType.I_CATCH),
            )
            DeviceType.UNKNOWN -> listOf(
                DeviceIpBean(System.getProperty("regtiger.cam.nvt", "192.168.1.254").toHttp(), DeviceType.NVT),
                DeviceIpBean(System.getProperty("regtiger.cam.his", "192.168.0.1").toHttp(), DeviceType.HIS),
                DeviceIpBean(System.getProperty("regtiger.cam.his", "192.168.1.1").toHttp(), DeviceType.HIS),
                DeviceIpBean(System.getProperty("regtiger.cam.mstar", "192.72.1.1").toHttp(), DeviceType.M_START),
                DeviceIpBean(System.getProperty("regtiger.cam.mstar", "192.168.1.1").toHttp(), DeviceType.M_START),
                DeviceIpBean(System.getProperty("regtiger.cam.yizhi", "192.168.169.1").toHttp(), DeviceType.YIZHI),
                DeviceIpBean(System.getProperty("regtiger.cam.icatch", "192.168.1.1").toHttp(), DeviceType.I_CATCH),
            )
            else -> {
                listOf()
            }
        }
    }

    /**
     * Compares the exact string returned by WifiUtils.getIp. Any other value gives UNKNOWN, which
     * then tries every listed address and type pair.
     */
    private fun getDeviceType() = when (WifiUtils.getIp(context)) {
        System.getProperty("regtiger.cam.nvt", "192.168.1.254").substringBefore(':') -> DeviceType.NVT
        System.getProperty("regtiger.cam.yizhi", "192.168.169.1").substringBefore(':') -> DeviceType.YIZHI
        System.getProperty("regtiger.cam.mstar", "192.72.1.1").substringBefore(':') -> DeviceType.M_START
        System.getProperty("regtiger.cam.his", "192.168.0.1").substringBefore(':') -> DeviceType.HIS
        System.getProperty("regtiger.cam.mstar", "192.168.1.1").substringBefore(':') -> DeviceType.SHARE_IP
        else -> {
            DeviceType.UNKNOWN
        }
    }


    //获取当前连接的设备的内部信息
    suspend fun getDeviceInfo() {
        // Does nothing until ping has set a handler.
        command?.getDeviceInfo()
    }

    /**
     * The menu is only stored here. It takes effect on the next call to ping.
     */
    fun setTransform(transformMenu: Transform) {
        this.transformMenu = transformMenu
    }

}
