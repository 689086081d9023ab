/*
 * Contract for turning raw DeviceMenuItemBean data into DeviceMenu objects, either a whole list or
 * one item with its Cmd, per device type.
 */
package com.jalnovia.lib.protocol.command

import android.content.Context
import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.DeviceMenuItemBean

interface Transform {

    fun transformMenu(
        context: Context, menu: List<DeviceMenuItemBean>?, deviceType: DeviceType
    ): List<DeviceMenu>

    fun transformMenuItem(
        context: Context, menu: DeviceMenuItemBean?, cmd: Cmd, deviceType: DeviceType
    ): DeviceMenu?
}
