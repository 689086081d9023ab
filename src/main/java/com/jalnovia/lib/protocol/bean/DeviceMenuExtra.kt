package com.jalnovia.lib.protocol.bean

import java.io.Serializable

/** Extra data an Option carries besides its value and name. */
interface DeviceMenuExtra : Serializable

/** Free and total space of a card; [index] is the NVT card index ("1" = external), null elsewhere. */
data class SdCardExtra(val free: String?, val total: String?, val index: String?) : DeviceMenuExtra
