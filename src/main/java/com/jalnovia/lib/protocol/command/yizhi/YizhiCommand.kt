/*
 * Implements the Command interface for a device reached at one URL, turning each operation into a
 * call on a lazily created YiZhiApi and reducing most replies to whether the CommandResult is
 * Success. The menu is built by chaining mapOfData over four device queries (menu items, current
 * status, SD info and attributes), then a fixed reset entry is appended. An optional Transform,
 * set through setTransform, may rewrite the whole menu or build a single item on
 * Dispatchers.Default.
 */
package com.jalnovia.lib.protocol.command.yizhi

import android.content.Context
import com.jalnovia.lib.protocol.apis.YiZhiApi
import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.DeviceMenuItemBean
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.bean.SdCardExtra
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.Command
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.command.mapOfData
import com.jalnovia.lib.protocol.command.Transform
import com.jalnovia.lib.protocol.command.type.SettingModel
import com.jalnovia.lib.protocol.net.DeviceClient
import com.jalnovia.lib.protocol.net.call.CommandResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList

class YizhiCommand(override val url: String) : Command {


    /**
     * Null until setTransform is called; while it is null, getDeviceMenu returns the untransformed
     * list and getMenuItem returns null.
     */
    private var transform: Transform? = null



    /**
     * Built on first use from the shared DeviceClient instance, so no API object exists until a
     * command runs.
     */
    private val yiZhiApi: YiZhiApi by lazy {
        DeviceClient.instance.create(YiZhiApi::class.java)
    }

    override suspend fun ping(context: Context): Boolean {
        // ping and heartBeat send the same request, but only ping reports whether it succeeded.
        return yiZhiApi.heartBeat(url, "rec") is CommandResult.Success
    }

    override suspend fun heartBeat() {
        yiZhiApi.heartBeat(url, "rec")
    }

    override suspend fun getDeviceInfo() {

    }

    override suspend fun getDeviceMenu(context: Context): List<DeviceMenu>? {
        //yizhi menu normal option and current status
        val deviceMenuList = yiZhiApi.getMenuItem(url).mapOfData {
            it
        }.mapOfData(yiZhiApi.getMenuStatus(url)) { menuItems, statusList ->
            menuItems?.map {
                // Pairs each option label with the index at the same position, and zip stops at
                // the shorter list. For example, items [off, on] with index [0, 1] give
                // Option("0", "off") and Option("1", "on").
                val options = it.items.zip(it.index).map {
                    Option(it.second.toString(), it.first)
                }
                // Status entries are matched to menu items by name; when none matches, the
                // selected option is null.
                val statusDetailOrNull =
                    statusList?.firstOrNull { status -> status.name == it.name }
                DeviceMenuItemBean(
                    it.name,
                    Cmd.parse(it.name),
                    options.firstOrNull { it.value == statusDetailOrNull?.value },
                    options
                )
            }
        }.mapOfData(yiZhiApi.getSdInfo(url)) { list, _ ->
            //append sd
            list?.plus(listOf(getSdCard()))
        }.mapOfData(yiZhiApi.getDeviceAttr(url)) { list, deviceAttr ->
            //append firm version and wifi password
            list?.plus(
                listOf(
                    DeviceMenuItemBean(cmd = Cmd.FIRMWARE_VERSION, option = Option("${Cmd.FIRMWARE_VERSION.yizhi}", deviceAttr?.softver)),
                    DeviceMenuItemBean(cmd = Cmd.WIFI_PASSWORD, option = Option("${Cmd.WIFI_PASSWORD.yizhi}"))
                )
            )
        }
        //yizhi menu custom option
        return deviceMenuList.catch {
            // Errors from any query in the chain are printed, and only the first emitted list is
            // used.
            it.printStackTrace()
        }.take(1).toList().lastOrNull()?.plus(getFixedMenu()).run {
            // The reset item is appended before transforming. If the list is null, plus is skipped
            // and run still executes, so null is passed to the transform or returned.
            withContext(Dispatchers.Default) {
                transform?.transformMenu(context, this@run, DeviceType.YIZHI) ?: this@run
            }
        }
    }

    override suspend fun getMenuItem(context: Context, cmd: Cmd): DeviceMenu? {
        return withContext(Dispatchers.Default) {
            // Always builds the item from a fresh SD query, whatever cmd is, and leaves it to
            // transform to pick what to return.
            transform?.transformMenuItem(context, getSdCard(), cmd, DeviceType.YIZHI)
        }
    }

    suspend fun getSdCard(): DeviceMenuItemBean {
        // Status "0" marks a usable card, and the text becomes free/total. For example, free 12
        // and total 32 give "12/32", with an SdCardExtra holding both values. Any other status, or
        // an Error result, yields "sd card error" and no extra.
        return when (val sd = yiZhiApi.getSdInfo(url)) {
            is CommandResult.Success -> {
                DeviceMenuItemBean(
                    cmd = Cmd.SD_FORMAT,
                    option = Option(
                        null,
                        if (sd.data?.status != "0") "sd card error" else "${sd.data?.free}/${sd.data?.total}",
                        if (sd.data?.status == "0") SdCardExtra(
                            sd.data.free,
                            sd.data.total,
                            null
                        ) else null
                    )
                )
            }
            is CommandResult.Error -> {
                DeviceMenuItemBean(
                    cmd = Cmd.SD_FORMAT,
                    option = Option(null, "sd card error")
                )
            }
        }
    }

    override suspend fun setOption(cmdStr: String?, option: Option?): Boolean {
        // The option's value is sent as the parameter value, so a null option sends null.
        return yiZhiApi.setParamValue(url, cmdStr, option?.value) is CommandResult.Success
    }

    override suspend fun setSettingModel(settingModel: SettingModel): Boolean {
        // ENTER maps to "enter"; every other model maps to "exit".
        return yiZhiApi.setSetting(
            url,
            if (settingModel == SettingModel.ENTER) "enter" else "exit"
        ) is CommandResult.Success
    }

    override suspend fun recording(isOpen: Boolean): Boolean {
        // Recording is toggled through the generic parameter call with key "rec": "1" turns it on
        // and "0" turns it off.
        return yiZhiApi.setParamValue(
            url,
            "rec",
            if (isOpen) "1" else "0"
        ) is CommandResult.Success
    }

    override fun setTransform(transform: Transform?) {
        this.transform = transform
    }

    private fun getFixedMenu(): List<DeviceMenuItemBean> {
        val fixedMenuList = arrayListOf<DeviceMenuItemBean>()
        fixedMenuList.add(
            DeviceMenuItemBean(
                cmd = Cmd.RESET
            )
        )
        return fixedMenuList
    }

    override suspend fun formatMemory(index: String?): Boolean {
        // index is not sent; the request carries only url.
        return yiZhiApi.formatMemory(url) is CommandResult.Success
    }

    override suspend fun systemReset():Boolean{
        return yiZhiApi.systemReset(url) is CommandResult.Success
    }
}
