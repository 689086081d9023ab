/*
 * Parses repeated Cmd and Status elements of a Function reply into two parallel integer lists that
 * getCommands pairs by position.
 */
package com.jalnovia.lib.protocol.bean.nvt

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * 设备状态
 */
@Root(name = "Function", strict = false)
data class DeviceStatusBean(

    // 任务列表
    @field:ElementList(entry = "Cmd", inline = true)
    var cmds: List<Int> = ArrayList(),

    // 任务状态列表
    @field:ElementList(entry = "Status", inline = true)
    var status: List<Int> = ArrayList()

) {
    fun getCommands(): List<DeviceStatusItem> {
        // Pairing stops at the shorter list, so cmds [1,2,3] with status [0,1] yields only two
        // items.
        return this.cmds.zip(this.status) { cmd, status -> DeviceStatusItem(cmd, status) }
    }
}
