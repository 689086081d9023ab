package com.jalnovia.lib.protocol.bean

import java.io.Serializable

/** A choice of a setting: the value sent to the device, the name shown, and extra data (SD card sizes). */
open class Option(
    var value: String? = null,
    var name: String? = null,
    var extra: DeviceMenuExtra? = null,
) : Serializable
