package com.tang.core.utils

/** MStar 记录仪 */
object StarUtils {
    /**
     * 实时流地址：rtsp://<记录仪IP>/liveRTSP/av1，后路(source 非 front)加 ?source=<source>；
     * av 是记录仪的源列表(如 "front/rear")，不进地址
     */
    fun getVideoUrl(baseUrl: String?, av: String?, source: String?): String {
        val host = UrlParser.parseIpAddress(baseUrl) ?: ""
        val url = "rtsp://$host/liveRTSP/av1"
        return if (source.isNullOrEmpty() || source == "front") url else "$url?source=$source"
    }
}
