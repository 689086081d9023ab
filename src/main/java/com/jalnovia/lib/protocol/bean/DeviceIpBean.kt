package com.jalnovia.lib.protocol.bean

import com.jalnovia.lib.protocol.command.DeviceType

/** A candidate address and the family to try there. */
data class DeviceIpBean(val url: String, val type: DeviceType)
