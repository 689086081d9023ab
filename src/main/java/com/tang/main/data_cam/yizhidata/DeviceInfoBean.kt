package com.tang.main.data_cam.yizhidata

/** Reply of /app/getdeviceattr. */
data class DeviceInfoBean(
    val uuid: String? = null,
    val otaver: String? = null,
    val softver: String? = null,
    val ssid: String? = null,
    val bssid: String? = null,
    val camnum: String? = null,
    val curcamid: String? = null,
    val wifireboot: String? = null,
    val pwd: String? = null
)
