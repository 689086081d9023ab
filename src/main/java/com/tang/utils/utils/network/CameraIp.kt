package com.tang.utils.utils.network

/**
 * The fixed addresses of the camera families. Each is read from the system property
 * regtiger.cam.<family> whose default is the camera's own address (a value may carry ":port"),
 * so a run can point the app at a stand-in camera.
 */
class CameraIp {
    companion object {
        const val httpOrHttps = "http://"

        private fun ip(family: String, default: String): String =
            System.getProperty("regtiger.cam.$family", default)!!

        val nvtDefaultIp: String
            get() = httpOrHttps + ip("nvt", "192.168.1.254")

        fun getHisDefaultIp(): String = httpOrHttps + ip("his", "192.168.0.1")

        fun getYizhiDefaultIp(): String = httpOrHttps + ip("yizhi", "192.168.169.1")

        fun getICatchDefaultIp(): String = httpOrHttps + ip("icatch", "192.168.1.1")

        /** A family's own address [ip] (as the SSID table gives it) through that family's setting, host part; other values as they are. */
        fun hostOf(ip: String?): String? = mapOf("192.168.1.254" to "nvt", "192.72.1.1" to "mstar", "192.168.1.1" to "mstar",
            "192.168.0.1" to "his", "192.168.169.1" to "yizhi")[ip]?.let { ip(it, ip!!).substringBefore(':') } ?: ip

        /** True when ip is the address of one of the camera families (the host part of it). */
        @JvmStatic
        fun checkIP(ip: String?): Boolean {
            if (ip.isNullOrEmpty()) return false
            return listOf(
                ip("nvt", "192.168.1.254"), ip("mstar", "192.72.1.1"), ip("his", "192.168.0.1"),
                ip("yizhi", "192.168.169.1"), ip("icatch", "192.168.1.1")
            ).any { it.substringBefore(':') == ip }
        }
    }
}
