/*
 * Talks to a HIS-type device over HTTP through the HisApi client. It builds the settings menu by
 * asking the device for each HIS key's allowed values and its current value, then appends fixed
 * items for the SD card, firmware, reset and Wi-Fi password. It also sends setting, recording,
 * format and reset commands. Keys in camCmd go through the camera-parameter endpoints and all
 * other keys through the common-parameter ones. getDeviceMenu fetches the fixed menu first because
 * that call sets model, which then decides whether the time watermark stays a camera command.
 */
package com.jalnovia.lib.protocol.command.his

import android.content.Context
import com.jalnovia.lib.protocol.apis.HisApi
import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.DeviceMenuItemBean
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.bean.SdCardExtra
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.Command
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.command.Transform
import com.jalnovia.lib.protocol.command.mapOfData
import com.jalnovia.lib.protocol.command.type.SettingModel
import com.jalnovia.lib.protocol.net.DeviceClient
import com.jalnovia.lib.protocol.net.call.CommandResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList

/**
 * Each result is turned into a plain Boolean, true only for CommandResult.Success.
 */
class HisCommand(override val url: String) : Command {
    /**
     * Stays null until setTransform is called; the menu methods then fall back or return null.
     */
    private var transformMenu: Transform? = null

    private val hisApi by lazy { DeviceClient.instance.create(HisApi::class.java) }

    /**
     * Product name without its "@" suffix, set only by a successful getDeviceAttr call in
     * getFixedMenu.
     */
    private var model: String? = null

    /**
     * Mutable and shared by getDeviceMenu and setOption. Once TIME_WATERMARK is removed it stays
     * removed for this instance, so later setOption calls for it use setCommParam.
     */
    private val camCmd = mutableListOf(
        Cmd.VIDEO_RESOLUTION,
        Cmd.ANTI_FLICKER,
        Cmd.LOOPING_RECORD,
        Cmd.TIME_WATERMARK,
        Cmd.GPS_WATERMARK,
        Cmd.SPEED_WATERMARK,
        Cmd.DEHAZE
    )
    /**
     * Passed to the camera capability and parameter reads; setCamParam is called without it.
     */
    private val workMode = "NORM_REC"

    override suspend fun ping(context: Context): Boolean {
        return when (hisApi.heartBeat(url)) {
            is CommandResult.Error -> false
            is CommandResult.Success -> true
        }
    }

    override suspend fun heartBeat() {
        hisApi.heartBeat(url)
    }

    override suspend fun getDeviceInfo() {}

    /**
     * Sends two requests per HIS key, one after another. Keys whose data is missing or fails are
     * left out of the menu.
     */
    override suspend fun getDeviceMenu(context: Context): List<DeviceMenu> {
        val fixedMenu = getFixedMenu()
        if (model != "F9 Lite") {
            camCmd.remove(Cmd.TIME_WATERMARK)
        }
        // A Cmd whose his string holds several "#"-separated keys gives one menu lookup per key.
        val cmdList = Cmd.values().mapNotNull { it.his?.split("#") }.flatten()
        val itemList = ArrayList<DeviceMenuItemBean>()
        cmdList.forEach { key ->
            val cmd = Cmd.parse(key)
            val isCam = camCmd.contains(cmd)
            val optionApi = if (isCam) {
                hisApi.getCamCapability(url, workMode, key)
            } else {
                hisApi.getCommParamCapability(url, key)
            }
            val optionsFlow = optionApi.mapOfData { map ->
                DeviceMenuItemBean().apply {
                    cmdStr = key
                    this.cmd = Cmd.parse(key)
                    // The first Option argument is the value that the status is matched against.
                    // For SPEED or GPS watermark, capability "OFF,ON" becomes ("0","OFF"),
                    // ("1","ON"). For TIME_FORMAT, "12H" becomes ("12H","OFF") and "24H" becomes
                    // ("24H","ON").
                    options = map?.get("capability")?.split(",")?.mapIndexed { index, item ->
                        when (cmd) {
                            Cmd.SPEED_WATERMARK, Cmd.GPS_WATERMARK -> Option(index.toString(), item)
                            Cmd.TIME_FORMAT -> Option(
                                item,
                                if (item != "12H" && item != "12CLOCK") "ON" else "OFF"
                            )
                            else -> Option(item, item)
                        }
                    }
                }
            }
            val paramApi = if (isCam) {
                hisApi.getCamParam(url, workMode, key)
            } else {
                hisApi.getCommParam(url, key)
            }
            val value = optionsFlow.mapOfData(paramApi) { item, param ->
                if (cmd != null && isSwitch(cmd, DeviceType.HIS)) {
                    if (param == null) {
                        return@mapOfData null
                    }
                } else {
                    if (item == null || item.options.isNullOrEmpty()) {
                        return@mapOfData null
                    }
                }
                // A switch that reported no capability gets the default 0/OFF and 1/ON options.
                if (cmd != null && isSwitch(cmd, DeviceType.HIS) && item != null && item.options.isNullOrEmpty()) {
                    item.options = listOf(Option("0", "OFF"), Option("1", "ON"))
                }
                if (item != null) {
                    // The status reuses the matching option. Otherwise it wraps the raw value,
                    // which is Option(null, null) when no value was returned.
                    item.status = param?.get("value").let { value ->
                        item.options?.firstOrNull { it.value == value } ?: Option(value, value)
                    }
                }
                item
            }.catch { it.printStackTrace() }.take(1).toList()
            value.lastOrNull()?.let { itemList.add(it) }
        }
        // The fixed items always come after the device items. Without a transform, the combined
        // list is returned unchanged.
        return withContext(Dispatchers.Default) {
            transformMenu?.transformMenu(
                context,
                itemList + fixedMenu,
                DeviceType.HIS
            ) ?: itemList + fixedMenu
        }
    }

    override suspend fun getMenuItem(context: Context, cmd: Cmd): DeviceMenu? {
        return withContext(Dispatchers.Default) {
            // Fetches the SD status fresh on each call and returns null when no transform is set.
            transformMenu?.transformMenuItem(context, getSdCard(), cmd, DeviceType.HIS)
        }
    }

    override suspend fun setOption(cmdStr: String?, option: Option?): Boolean {
        val value = option?.value
        return when (if (camCmd.contains(Cmd.parse(cmdStr))) {
            // camera parameters use the API's default work mode
            hisApi.setCamParam(url, value = value, cmd = cmdStr)
        } else {
            hisApi.setCommParam(url, cmdStr, value)
        }) {
            is CommandResult.Error -> false
            is CommandResult.Success -> true
        }
    }

    override fun setTransform(transformMenu: Transform?) {
        this.transformMenu = transformMenu
    }

    /**
     * Failure still returns an SD_FORMAT item, just without a status.
     */
    private suspend fun getSdCard(): DeviceMenuItemBean {
        val result = hisApi.getSdStatus(url)
        return when (result) {
            is CommandResult.Error -> {
                DeviceMenuItemBean().apply {
                    this.cmd = Cmd.SD_FORMAT
                }
            }
            is CommandResult.Success -> {
                val freeSpace = result.data?.get("sdfreespace")
                val totalSpace = result.data?.get("sdtotalspace")
                val status = result.data?.get("sdstatus")
                DeviceMenuItemBean().apply {
                    this.cmd = Cmd.SD_FORMAT
                    // Only sdstatus "1" counts as a working card. Its text joins the raw fields,
                    // for example "1024/4096", and SdCardExtra carries the same two values.
                    this.status = Option(
                        null,
                        if (status == "1") {
                            "${freeSpace}/${totalSpace}"
                        } else {
                            "sd card error"
                        },
                        if (status == "1") {
                            SdCardExtra(
                                freeSpace,
                                totalSpace,
                                null
                            )
                        } else null
                    )
                }
            }
        }
    }

    private suspend fun getFixedMenu(): List<DeviceMenuItemBean> {
        val menuList = mutableListOf<DeviceMenuItemBean>()
        menuList.add(getSdCard())
        menuList.add(
            when (val result = hisApi.getDeviceAttr(url)) {
            is CommandResult.Error -> {
                DeviceMenuItemBean().apply {
                    this.cmd = Cmd.FIRMWARE_VERSION
                }
            }
            is CommandResult.Success -> {
                // "X@Y" gives "X"; getDeviceMenu compares this value with "F9 Lite".
                model = result.data?.get("product")?.split("@")?.firstOrNull()
                // The firmware item's his string is both the option value and the lookup key in
                // the device attributes. A missing entry shows as the text "null".
                val key = "${Cmd.FIRMWARE_VERSION.his}"
                DeviceMenuItemBean().apply {
                    this.cmd = Cmd.FIRMWARE_VERSION
                    this.status = Option(key, "${result.data?.get(key)}")
                }
            }
        })
        // These items carry no status; they exist only so the menu shows them.
        menuList.add(DeviceMenuItemBean().apply { this.cmd = Cmd.RESET })
        menuList.add(DeviceMenuItemBean().apply { this.cmd = Cmd.WIFI_PASSWORD })
        return menuList
    }

    override suspend fun setSettingModel(settingModel: SettingModel): Boolean {
        // Any model other than ENTER exits setting mode.
        val mode = if (settingModel == SettingModel.ENTER) {
            "ENTER_SET"
        } else {
            "EXIT_SET"
        }
        return when (hisApi.setWorkMode(url, mode)) {
            is CommandResult.Error -> false
            is CommandResult.Success -> true
        }
    }

    override suspend fun recording(isOpen: Boolean): Boolean {
        val mode = if (!isOpen) {
            "stop"
        } else {
            "start"
        }
        return when (hisApi.workmodecmd(url, mode)) {
            is CommandResult.Error -> false
            is CommandResult.Success -> true
        }
    }

    /**
     * index is not sent to the device.
     */
    override suspend fun formatMemory(index: String?): Boolean {
        return when (hisApi.formatMemory(url)) {
            is CommandResult.Error -> false
            is CommandResult.Success -> true
        }
    }

    override suspend fun systemReset(): Boolean {
        return when (hisApi.reset(url)) {
            is CommandResult.Error -> false
            is CommandResult.Success -> true
        }
    }
}
