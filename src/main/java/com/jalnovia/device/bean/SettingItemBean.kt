/*
 * Describes one row of the device settings list, used for both section titles and content rows by
 * the adapter listeners.
 */
package com.jalnovia.device.bean

import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.DeviceType
import java.io.Serializable

/**
 * status, isFirst and isLast are var, so they can change after construction.
 */
data class SettingItemBean(
    val settingType: SettingType? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val cmd: Cmd? = null,
    val options: List<Option>? = null,
    var status: Option? = null,
    val deviceType: DeviceType? = null,
    val cmdStr: String? = null,
    var isLast: Boolean = false,
    var isFirst: Boolean = false,
) : DeviceMenu, Serializable
