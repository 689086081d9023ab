/*
 * Implements the Command contract for cameras driven through the ICatch SDK, turning generic menu
 * commands into property reads and writes on an ICatchCameraProperty and into actions on an
 * ICatchCameraControl. ping opens a CommandSession over an INET transport built from the phone's
 * Wi-Fi addresses. getDeviceMenu walks a fixed command list, reads each current value and its
 * supported choices, and passes the items to an optional Transform supplied through setTransform.
 * setOption, recording, formatMemory and systemReset send single changes back. Every SDK call runs
 * under withContext, and a missing property or control object makes the boolean calls return
 * false.
 */
package com.jalnovia.lib.protocol.command.icatch

import android.content.Context

import com.evsalor.control.customer.ICatchCameraControl
import com.evsalor.control.customer.ICatchCameraProperty
import com.evsalor.reliant.customer.transport.ICatchINETTransport
import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.DeviceMenuItemBean
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.Command
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.command.Transform
import com.jalnovia.lib.protocol.icatch.CommandSession
import com.jalnovia.lib.protocol.wifi.WifiUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ICatchCommand(
    override val url: String,
    val cameraProperty: ICatchCameraProperty? = null,
    private val cameraAction: ICatchCameraControl? = null
) : Command {
    /**
     * Created anew on every ping, which reports whether this session could be prepared.
     */
    private var commandSession: CommandSession? = null
    /**
     * Optional post-processor for the built menu; while it is null, getDeviceMenu returns its raw
     * item list.
     */
    private var transform: Transform? = null
    /**
     * The order of this list fixes the order of the menu items, and any Cmd here without a branch
     * in getDeviceMenu falls to null and is dropped.
     */
    private val menuCmd = listOf(
        Cmd.AUDIO_RECORD,//录像是否带语音
        Cmd.VIDEO_RESOLUTION,//拍照/视频分辨率
        Cmd.LOOPING_RECORD,//视频循环录像
        Cmd.G_SENSOR,//g-sensor 灵敏度
        Cmd.SPEED_UNIT,//gps速度单位
        Cmd.FIRMWARE_VERSION,//固件版本
        Cmd.SD_FORMAT, //卡片格式化
        Cmd.WIFI_PASSWORD,//设置 wifi ssid 和密码
        Cmd.RESET//复位
    )

    /**
     * Any earlier session is replaced before the attempt; the IO dispatcher is used because
     * address lookup and session setup block.
     */
    override suspend fun ping(context: Context): Boolean = withContext(Dispatchers.IO) {
        commandSession = CommandSession()
        return@withContext try {
            val localIp = WifiUtils.getLocalIPAddressFromWifiInfo(context)
            val currentWifiIp = WifiUtils.getCurrentWifiIP()
            // The transport gets the current Wi-Fi IP first and the local IP second; a session
            // that fails to prepare, or any thrown exception, yields false.
            commandSession?.prepareSession(
                ICatchINETTransport(
                    currentWifiIp,
                    localIp
                )
            ) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun heartBeat() {

    }

    override suspend fun getDeviceInfo() {

    }

    override suspend fun getDeviceMenu(context: Context): List<DeviceMenu>? =
        withContext(Dispatchers.Default) {
            val list = mutableListOf<DeviceMenuItemBean>()
            menuCmd.forEach {
                // Each branch builds a bean from the command's icatch code as a string id, the
                // Cmd, the currently selected Option and, where choices exist, the option list; a
                // null bean skips the command.
                val bean = when (it) {
                    Cmd.FIRMWARE_VERSION -> {
                        //固件版本
                        val version = cameraProperty?.getCurrentStringPropertyValue(it.icatch ?: 0)
                        DeviceMenuItemBean(
                            it.icatch.toString(), it, Option(version.toString(), version.toString())
                        )
                    }
                    Cmd.AUDIO_RECORD -> {
                        //录像是否带语音
                        val options = listOf(Option("0", "OFF"), Option("1", "ON"))
                        DeviceMenuItemBean(
                            it.icatch.toString(),
                            it,
                            options.find { option ->
                                option.value == cameraProperty?.getCurrentPropertyValue(
                                    it.icatch ?: 0
                                ).toString()
                            },
                            options
                        )
                    }
                    Cmd.VIDEO_RESOLUTION -> {
                        //拍照/视频分辨率
                        val options =
                            cameraProperty?.getSupportedVideoSizes()?.mapNotNull { s ->
                                val strings = s.split(" ")
                                // A supported entry "X Y" becomes an Option with the whole string
                                // "X Y" as value and "Y" as label; entries without a space are
                                // dropped.
                                if (strings.size > 1) Option(s, strings[1]) else null
                            }
                        // Because option values hold the whole supported string, an option is
                        // selected only when the camera reports exactly that same string.
                        val current = cameraProperty?.getCurrentStringPropertyValue(it.icatch ?: 0)
                        DeviceMenuItemBean(
                            it.icatch.toString(),
                            it,
                            options?.find { option ->
                                option.value == current
                            },
                            options
                        )
                    }
                    Cmd.LOOPING_RECORD -> {
                        //视频循环录像
                        val options = cameraProperty?.getSupportedTimeLapseDurations()
                            ?.map { s -> Option(s.toString(), (s / 60).toString()) }
                        val current = cameraProperty?.getCurrentPropertyValue(it.icatch ?: 0)
                            .toString()
                        DeviceMenuItemBean(
                            it.icatch.toString(),
                            it,
                            options?.find { option ->
                                option.value == current
                            },
                            options
                        )
                    }
                    Cmd.G_SENSOR -> {
                        // G_SENSOR and SPEED_UNIT share one shape, where each option's value and
                        // label are both the raw supported value as a string.
                        val options = cameraProperty?.getSupportedPropertyValues(it.icatch ?: 0)
                            ?.map { s ->
                                Option(s.toString(), s.toString())
                            }
                        val current = cameraProperty?.getCurrentPropertyValue(it.icatch ?: 0)
                            .toString()
                        DeviceMenuItemBean(
                            it.icatch.toString(),
                            it,
                            options?.find { option ->
                                option.value == current
                            },
                            options
                        )
                    }
                    Cmd.SPEED_UNIT -> {
                        val options = cameraProperty?.getSupportedPropertyValues(it.icatch ?: 0)
                            ?.map { s ->
                                Option(s.toString(), s.toString())
                            }
                        val current = cameraProperty?.getCurrentPropertyValue(it.icatch ?: 0)
                            .toString()
                        DeviceMenuItemBean(
                            it.icatch.toString(),
                            it,
                            options?.find { option ->
                                option.value == current
                            },
                            options
                        )
                    }
                    Cmd.SD_FORMAT -> {
                        // The format entry is listed only when a card is reported present; with no
                        // cameraAction it is left out as well.
                        if (cameraAction?.isSDCardExist == true) {
                            DeviceMenuItemBean(it.icatch.toString(), it)
                        } else null
                    }
                    // Action-only entries that carry no current selection and no options.
                    Cmd.WIFI_PASSWORD -> DeviceMenuItemBean(it.icatch.toString(), it)
                    Cmd.RESET -> DeviceMenuItemBean(it.icatch.toString(), it)
                    else -> null
                }
                if (bean != null) {
                    list.add(bean)
                }
            }

            // When a Transform is set its result replaces the raw list entirely, including a null
            // it may return.
            return@withContext transform?.transformMenu(
                context, list, DeviceType.I_CATCH
            )
                ?: list
        }

    override suspend fun getMenuItem(context: Context, cmd: Cmd): DeviceMenu? = null

    override suspend fun setOption(cmdStr: String?, option: Option?): Boolean =
        withContext(Dispatchers.Default) {
            // An unparsable cmdStr gives a null Cmd, which falls into the else branch and writes
            // to property id 0.
            val cmd = Cmd.parse(cmdStr)
            return@withContext when (cmd) {
                // Resolution is written as a string because its option values are the full
                // supported size strings.
                Cmd.VIDEO_RESOLUTION -> cameraProperty?.setStringPropertyValue(
                    cmd?.icatch ?: 0, option?.value
                ) ?: false
                else -> cameraProperty?.setPropertyValue(
                    cmd?.icatch ?: 0, option?.value?.toInt() ?: 0
                ) ?: false
            }
        }

    override suspend fun recording(isOpen: Boolean): Boolean = withContext(Dispatchers.Default) {
        return@withContext cameraAction?.run {
            // switch to video preview mode before starting or stopping a recording
            if (changePreviewMode(2)) {
                // The start and stop calls count any return code of zero or above as success, a
                // negative code as failure.
                if (isOpen) {
                    startMovieRecord() >= 0
                } else {
                    stopMovieRecord() >= 0
                }
            } else false
        } ?: false
    }

    override fun setTransform(transformMenu: Transform?) {
        transform = transformMenu
    }

    /**
     * The index is not used; only a return code of exactly 0 counts as success, and a null
     * cameraAction gives false because null is not 0.
     */
    override suspend fun formatMemory(index: String?): Boolean = withContext(Dispatchers.Default) {
        return@withContext cameraAction?.formatStorage() == 0
    }

    override suspend fun systemReset(): Boolean = withContext(Dispatchers.IO) {
        return@withContext cameraProperty?.run {
            // The second property write happens only after the RESET write succeeds, and its own
            // result does not affect the returned true.
            if (setPropertyValue(Cmd.RESET.icatch ?: 0, 1)) {
                setPropertyValue(55235, 1)
                true
            } else false
        } ?: false
    }
}
