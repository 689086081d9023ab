package com.jalnovia.lib.protocol.bean

import com.jalnovia.lib.protocol.command.Cmd

/**
 * One setting as a device reports it: its key, the Cmd it stands for, the current option and the
 * options offered. [option] is the name the Yizhi handler gives the current option.
 */
data class DeviceMenuItemBean(
    var cmdStr: String? = null,
    var cmd: Cmd? = null,
    var status: Option? = null,
    var options: List<Option>? = null,
) : DeviceMenu {
    constructor(cmdStr: String? = null, cmd: Cmd? = null, option: Option?) : this(cmdStr, cmd, option, null)
}
