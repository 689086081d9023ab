package com.jalnovia.lib.protocol.bean.nvt

/**
 * 设备当前状态项
 */
data class DeviceStatusItem(
    val cmd: Int,
    val status: Int
)
