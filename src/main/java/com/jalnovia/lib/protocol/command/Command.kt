/*
 * One camera family's handler in the newer command stack, reached at [url] ("http://ip").
 */
package com.jalnovia.lib.protocol.command

import android.content.Context
import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.command.type.SettingModel

interface Command {
    val url: String
    suspend fun ping(context: Context): Boolean
    suspend fun heartBeat()
    suspend fun getDeviceInfo()
    suspend fun getDeviceMenu(context: Context): List<DeviceMenu>?
    suspend fun getMenuItem(context: Context, cmd: Cmd): DeviceMenu?
    suspend fun setOption(cmdStr: String?, option: Option?): Boolean
    suspend fun recording(isOpen: Boolean): Boolean
    fun setTransform(transformMenu: Transform?)
    suspend fun formatMemory(index: String?): Boolean
    suspend fun systemReset(): Boolean
    /** Enters or leaves the settings mode; cameras without one (NVT, iCatch) need nothing. */
    suspend fun setSettingModel(settingModel: SettingModel): Boolean = true

    /** Stores the changed settings on the camera; only NVT has such a command. */
    suspend fun saveAllSet() {}
}
