/*
 * Drives an NVT camera (`?custom=1&cmd=N`) for the newer settings screen. The menu is the 3031
 * list with the current values of 3014; settings that 3014 reports but 3031 does not list are
 * on/off switches (0/1). Firmware (3012), the cards (8018), Wi-Fi password and reset are added at
 * the end. A command is done when the reply's Status is "0".
 */
package com.jalnovia.lib.protocol.command.nvt

import android.content.Context
import com.jalnovia.lib.protocol.apis.NvtApi
import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.DeviceMenuItemBean
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.bean.SdCardExtra
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.Command
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.command.Transform
import com.jalnovia.lib.protocol.net.DeviceClient
import com.jalnovia.lib.protocol.net.call.CommandResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One instance per camera address. The Transform is optional and, when set, reshapes the menu
 * before it reaches the screen.
 */
class NvtCommand(override val url: String) : Command {

    private var transform: Transform? = null

    /**
     * The Retrofit service is created from DeviceClient.instance on first use.
     */
    private val nvtApi by lazy { DeviceClient.instance.create(NvtApi::class.java) }

    /**
     * Any successful 3014 reply counts as reachable; its contents are not checked.
     */
    override suspend fun ping(context: Context): Boolean = nvtApi.getDeviceStatus(url) is CommandResult.Success

    override suspend fun heartBeat() {
        nvtApi.heartBeat(url)
    }

    override suspend fun getDeviceInfo() {
    }

    override suspend fun getDeviceMenu(context: Context): List<DeviceMenu>? {
        // Maps each reported command number to its current value, both as text. If 3014 fails,
        // there is no menu at all.
        val status = when (val result = nvtApi.getDeviceStatus(url)) {
            is CommandResult.Success -> result.data?.getCommands().orEmpty().associate { it.cmd.toString() to it.status.toString() }
            is CommandResult.Error -> return null
        }
        // A failed 3031 counts as an empty list, so the settings then come only from the on/off
        // pass below.
        val items = (nvtApi.getMenuItem(url) as? CommandResult.Success)?.data?.items.orEmpty()
        val menu = items.mapNotNull { item ->
            val cmd = Cmd.parse(item.cmd) ?: return@mapNotNull null
            // The Index becomes the value sent back to the camera and the Id becomes the shown
            // name; unsupported options are removed.
            val options = item.menuList?.options.orEmpty().filter { it.id != "OPTION_NOT_SUPPORT" }.map { Option(it.index, it.id) }
            // The current option is the one whose Index equals the status value. For example,
            // status["2002"]="1" picks the option with Index "1"; with no match it is null.
            DeviceMenuItemBean(item.cmd, cmd, options.firstOrNull { it.value == status[item.cmd] }, options)
        }.toMutableList()
        // Commands that 3014 reports but the 3031 list left out are added as OFF "0" / ON "1"
        // switches.
        Cmd.values().filter { it.nvt in status && menu.none { item -> item.cmd == it } }.forEach {
            val options = listOf(Option("0", "OFF"), Option("1", "ON"))
            menu += DeviceMenuItemBean(it.nvt, it, options.firstOrNull { option -> option.value == status[it.nvt] }, options)
        }
        // The version is null when 3012 fails; the row is still added.
        val version = (nvtApi.getDeviceVersion(url) as? CommandResult.Success)?.data?.version
        menu += DeviceMenuItemBean(Cmd.FIRMWARE_VERSION.nvt, Cmd.FIRMWARE_VERSION, Option("version", version))
        menu += getSdCard()
        // The Wi-Fi and reset rows carry no options and come last.
        menu += DeviceMenuItemBean(Cmd.WIFI_PASSWORD.nvt, Cmd.WIFI_PASSWORD)
        menu += DeviceMenuItemBean(Cmd.RESET.nvt, Cmd.RESET)
        // The transform runs on Dispatchers.Default; without a transform the untouched list is
        // returned.
        return withContext(Dispatchers.Default) { transform?.transformMenu(context, menu, DeviceType.NVT) ?: menu }
    }

    /**
     * Always fetches the cards, whatever cmd is, and passes them to the transform with cmd.
     * Without a transform it returns null.
     */
    override suspend fun getMenuItem(context: Context, cmd: Cmd): DeviceMenu? = withContext(Dispatchers.Default) {
        transform?.transformMenuItem(context, getSdCard(), cmd, DeviceType.NVT)
    }

    /** The cards as options (index, name, sizes), or "sd card error" when 8018 fails. */
    private suspend fun getSdCard(): DeviceMenuItemBean = when (val result = nvtApi.getMemoryCards(url)) {
        is CommandResult.Success -> DeviceMenuItemBean(Cmd.SD_FORMAT.nvt, Cmd.SD_FORMAT, options = result.data?.list?.items?.map {
            // The card index is both the option's value and SdCardExtra.index, so formatMemory can
            // receive it back.
            Option(it.index, it.name, SdCardExtra(it.freeSize, it.totalSize, it.index))
        })
        is CommandResult.Error -> DeviceMenuItemBean(Cmd.SD_FORMAT.nvt, Cmd.SD_FORMAT, Option(null, "sd card error"))
    }

    /**
     * True only for a parsed reply whose Status is "0". An Error result or missing data gives
     * false.
     */
    private suspend fun send(cmd: String?, par: String? = null): Boolean =
        (nvtApi.send(url, cmd, par) as? CommandResult.Success)?.data?.status == "0"

    /**
     * A null option sends no par.
     */
    override suspend fun setOption(cmdStr: String?, option: Option?): Boolean = send(cmdStr, option?.value)

    override suspend fun recording(isOpen: Boolean): Boolean = send("2001", if (isOpen) "1" else "0")

    override fun setTransform(transformMenu: Transform?) {
        transform = transformMenu
    }

    /**
     * A null index falls back to "1", which SdCardExtra describes as the external card.
     */
    override suspend fun formatMemory(index: String?): Boolean = send(Cmd.SD_FORMAT.nvt, index ?: "1")

    override suspend fun systemReset(): Boolean = send(Cmd.RESET.nvt)

    /**
     * The reply is ignored, so a failed save is not reported.
     */
    override suspend fun saveAllSet() {
        send("3021")
    }
}
