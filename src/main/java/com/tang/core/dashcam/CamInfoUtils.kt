package com.tang.core.dashcam

import com.tang.main.device.CamUtils

/** (型号, 型号后缀, 设备图片, 默认 IP, deviceProvider) */
data class Quintuple<out A, out B, out C, out D, out E>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E)

object CamInfoUtils {
    /** SSID / 型号对应的默认设备信息（CamUtils 的型号表），fifth 为按默认 IP 判断的方案 */
    fun getCamDefaultImageIp(ssid: String?): Quintuple<String, String?, Int, String, Int>? {
        val q = CamUtils.getCamDefaultImageIp(ssid) ?: return null
        val provider = when (q.fourth) {
            "192.168.1.254" -> 0
            "192.72.1.1" -> 1
            "192.168.1.1" -> 2
            "192.168.169.1" -> 3
            else -> 4
        }
        return Quintuple(q.first, q.second, q.third, q.fourth, provider)
    }
}
