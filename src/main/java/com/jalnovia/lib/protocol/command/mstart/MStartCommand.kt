/*
 * Drives an MStart dash camera through the MStartApi service, mapping each call's CommandResult to
 * a Boolean or building a settings menu from the device's replies. getDeviceMenu combines the
 * menu-item and firmware-version responses through mapOfData, reads the device name and version
 * from the firmware string, and picks each command's option list from them. It then appends a
 * firmware entry and fixed Wi-Fi, SD card and reset entries. Finally it hands the list to the
 * optional transform. The only shared state is the lazily built API and the transform, which must
 * be set through setTransform before menus are requested for it to apply.
 */
package com.jalnovia.lib.protocol.command.mstart

import android.content.Context
import com.jalnovia.lib.protocol.apis.MStartApi
import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.DeviceMenuItemBean
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.bean.SdCardExtra
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.Command
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.command.Transform
import com.jalnovia.lib.protocol.command.ext.getCmdValue
import com.jalnovia.lib.protocol.command.mapOfData
import com.jalnovia.lib.protocol.command.type.SettingModel
import com.jalnovia.lib.protocol.net.DeviceClient
import com.jalnovia.lib.protocol.net.call.CommandResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList

class MStartCommand(override val url: String) : Command {

    /**
     * Stays null until setTransform is called; while null, getDeviceMenu returns the untransformed
     * list and getMenuItem returns null.
     */
    private var transform: Transform? = null

    /**
     * Built on first use, so constructing the command does not touch DeviceClient.
     */
    private val mStartApi by lazy {
        DeviceClient.instance.create(MStartApi::class.java)
    }

    /**
     * Any Error result, whatever its cause, counts as the device being unreachable.
     */
    override suspend fun ping(context: Context): Boolean = when (mStartApi.heartBeat(url)) {
        is CommandResult.Success -> true
        is CommandResult.Error -> false
    }

    /**
     * Fire-and-forget: the result is discarded, unlike ping.
     */
    override suspend fun heartBeat() {
        mStartApi.heartBeat(url)
    }

    override suspend fun getDeviceInfo() {
    }

    override suspend fun getDeviceMenu(context: Context): List<DeviceMenu>? {
        // The inner mapOfData keeps only items whose name parses to a Cmd, plus the rear-status
        // item, which is kept even if it does not parse so its value can be read below.
        val data = mapOfData(
            mapOfData(mStartApi.getMenuItem(url)) { list ->
                list?.filter { Cmd.parse(it.name) != null || it.name == "Camera.Menu.RearStarus" }
            },
            mStartApi.getDeviceVersion(url),
        ) { list, map ->
            // The firmware string holds the device name and version, split by "$" or "@"
            val deviceVersionStr = map?.getCmdValue(Cmd.FIRMWARE_VERSION.mstart)
            val deviceVersion = when {
                deviceVersionStr?.contains("$") == true -> deviceVersionStr.split("$").last()
                deviceVersionStr != null -> deviceVersionStr.split("@").last()
                else -> null
            }
            val deviceName = when {
                deviceVersionStr?.contains("$") == true -> deviceVersionStr.split("$").first()
                deviceVersionStr != null -> deviceVersionStr.split("@").first()
                else -> null
            }
            // True only when the rear-status item exists and its value is exactly "ON"
            // (case-sensitive); it only affects the video resolution options.
            val isRearOn =
                list?.firstOrNull { it.name == "Camera.Menu.RearStarus" }?.value == "ON"
            // Each item becomes a bean, but takeIf drops it when its options are null or empty. So
            // SD_FORMAT is always dropped here and comes back through getFixedMenu. The F70-only
            // toggles are dropped on other devices, and SPEED_WATERMARK is dropped on 840H
            // devices.
            list?.mapNotNull { item ->
                DeviceMenuItemBean().apply {
                    cmdStr = item.name
                    cmd = Cmd.parse(cmdStr)
                    options = when (cmd) {
                        Cmd.VIDEO_RESOLUTION -> MStartUtils.getVideoRes(deviceVersion, isRearOn, deviceName)
                        Cmd.LOOPING_RECORD -> MStartUtils.getLooperVideoTime(deviceVersion)
                        Cmd.ANTI_FLICKER -> MStartUtils.getLightSourceData()
                        Cmd.SPEED_UNIT -> MStartUtils.getSpeedUnit()
                        Cmd.TIME_FORMAT -> MStartUtils.getTimeFormat()
                        Cmd.G_SENSOR -> MStartUtils.getGSensor()
                        Cmd.LANGUAGE -> MStartUtils.getLanguage(deviceName)
                        Cmd.PARKING_MODE_TIME -> MStartUtils.getTimelapsePower(deviceVersion)
                        Cmd.PARKING_TIMELAPSE -> MStartUtils.getParkingFrameRate(deviceVersion)
                        Cmd.REAR_CAMERA_FLIP -> listOf(
                            Option("11", "closure"),
                            Option("01", "Mirror"),
                            Option("10", "Flip"),
                        )
                        Cmd.SPEAKER_VOLUME -> MStartUtils.getVolume()
                        Cmd.FATIGUE_REMINDER -> MStartUtils.getRestRemind()
                        Cmd.SD_FORMAT -> emptyList()
                        Cmd.REAR_CAMERA_MIRROR,
                        Cmd.GPS_WATERMARK,
                        Cmd.ADAS,
                        Cmd.REAR_CAMERA_FLIP_ALONE,
                        -> if (deviceName?.contains("F70", true) == true) {
                            listOf(Option("ON", "ON"), Option("OFF", "OFF"))
                        } else {
                            listOf()
                        }
                        Cmd.SPEED_WATERMARK -> if (deviceName?.contains("840H", true) == true) {
                            listOf()
                        } else {
                            listOf(Option("ON", "ON"), Option("OFF", "OFF"))
                        }
                        else -> listOf(Option("ON", "ON"), Option("OFF", "OFF"))
                    }?.apply {
                        // The status is the first option whose value matches the device value
                        // ignoring case, or null when none matches.
                        status = find {
                            // These values come back from the device with doubled slashes
                            if (cmd == Cmd.PARKING_TIMELAPSE || cmd == Cmd.SPEED_UNIT) {
                                // For example a device value "a//b" is compared as "a/b".
                                it.value.equals(item.value.replace("//", "/"), true)
                            } else {
                                it.value.equals(item.value, true)
                            }
                        }
                    }
                }.takeIf { it.options.isNullOrEmpty().not() }
            }?.toMutableList()?.apply {
                // The firmware entry is added after the empty-options filter, so it survives even
                // though it has no options.
                add(
                    DeviceMenuItemBean(
                        cmd = Cmd.FIRMWARE_VERSION,
                        status = Option("version", deviceVersion)
                    )
                )
            }?.toList()
        }.catch { it.printStackTrace() }
            .take(1)
            .toList()
            .firstOrNull()
        // A null result stays null, because plus is not applied; otherwise the fixed entries go at
        // the end.
        val allData = data?.plus(getFixedMenu())
        // The transform runs on the Default dispatcher; without one the raw list is returned.
        return withContext(Dispatchers.Default) { transform?.transformMenu(context, allData, DeviceType.M_START) ?: allData }
    }

    /**
     * Queries the SD card afresh on every call and passes it, with cmd, to the transform.
     */
    override suspend fun getMenuItem(context: Context, cmd: Cmd): DeviceMenu? {
        return withContext(Dispatchers.Default) {
            transform?.transformMenuItem(context, getSdCard(), cmd, DeviceType.M_START)
        }
    }

    override suspend fun setOption(cmdStr: String?, option: Option?): Boolean {
        val cmd = Cmd.parse(cmdStr)
        // Only REAR_CAMERA_FLIP is sent with its full name; others lose the prefix, so
        // "Camera.Menu.X" is sent as "X".
        val key = if (cmd == Cmd.REAR_CAMERA_FLIP) cmdStr else cmdStr?.replace("Camera.Menu.", "")
        return when (
            if (Cmd.parse(cmdStr) == Cmd.SPEED_UNIT) {
                mStartApi.setOptionNoEncoded(url, key, option?.value)
            } else {
                mStartApi.setOption(url, key, option?.value)
            }
        ) {
            is CommandResult.Success -> true
            is CommandResult.Error -> false
        }
    }

    override suspend fun recording(isOpen: Boolean): Boolean {
        // true sends "recordon", false sends "recordoff".
        val param = if (!isOpen) "recordoff" else "recordon"
        return when (mStartApi.changeRecord(url, param)) {
            is CommandResult.Success -> true
            is CommandResult.Error -> false
        }
    }

    /**
     * Entries are always in the order Wi-Fi password, SD card, reset; a null SD result becomes the
     * same error placeholder getSdCard uses.
     */
    private suspend fun getFixedMenu(): MutableList<DeviceMenuItemBean> {
        val menus = mutableListOf<DeviceMenuItemBean>()
        menus.add(DeviceMenuItemBean(cmd = Cmd.WIFI_PASSWORD))
        menus.add(getSdCard() ?: DeviceMenuItemBean(cmd = Cmd.SD_FORMAT, status = Option(null, "sd card error")))
        menus.add(DeviceMenuItemBean(cmd = Cmd.RESET))
        return menus
    }

    /**
     * Combines card status and free-space responses; the card counts as inserted only when SDInfo
     * is exactly "ON". Errors are swallowed by the empty catch.
     */
    private suspend fun getSdCard(): DeviceMenuItemBean? {
        return mapOfData(
            mapOfData(mStartApi.getFlashMemoryCardStatus(url)) {
                it?.get("Camera.Menu.SDInfo") == "ON"
            },
            mStartApi.getDiskFreeSpace(url),
        ) { isInserted, info ->
            if (isInserted == true) {
                // The "G" and "GB" suffixes are stripped: "32G" becomes "32", and "32GB" fails the
                // first check and becomes "32" through the second.
                var remain = info?.get("Camera.Menu.CardInfo.RemainLifeTime")
                if (remain?.endsWith("G", true) == true) {
                    remain = remain.replace("G", "")
                } else if (remain?.endsWith("GB", true) == true) {
                    remain = remain.replace("GB", "")
                }
                var total = info?.get("Camera.Menu.CardInfo.LifeTimeTotal")
                if (total?.endsWith("G", true) == true) {
                    total = total.replace("G", "")
                } else if (total?.endsWith("GB", true) == true) {
                    total = total.replace("GB", "")
                }
                // The status text joins the two numbers, for example "20/32", while SdCardExtra
                // carries them separately.
                DeviceMenuItemBean(
                    cmd = Cmd.SD_FORMAT,
                    status = Option(null, "$remain/$total", SdCardExtra(remain, total, null))
                )
            } else {
                DeviceMenuItemBean(cmd = Cmd.SD_FORMAT, status = Option(null, "sd card error"))
            }
        }.catch {}.take(1).toList().firstOrNull()
    }

    override fun setTransform(transformMenu: Transform?) {
        // Affects only calls made after it; passing null turns transformation off.
        transform = transformMenu
    }

    override suspend fun formatMemory(index: String?): Boolean {
        // Formats through the API and reports success as true.
        return when (mStartApi.formatMemory(url)) {
            is CommandResult.Success -> true
            is CommandResult.Error -> false
        }
    }

    override suspend fun systemReset(): Boolean {
        return when (mStartApi.systemReset(url)) {
            is CommandResult.Success -> true
            is CommandResult.Error -> false
        }
    }

    override suspend fun setSettingModel(settingModel: SettingModel): Boolean {
        // Any value other than ENTER sends "exit".
        val param = if (settingModel == SettingModel.ENTER) {
            "enter"
        } else {
            "exit"
        }
        return when (mStartApi.modeChangeSetting(url, param)) {
            is CommandResult.Success -> true
            is CommandResult.Error -> false
        }
    }
}
