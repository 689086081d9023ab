package com.tang.main.device

import com.tang.core.data_cam.GpsInfo
import com.tang.main.device.gps.AnalyzeGPSUtils
import java.util.Locale

/** Yizhi helpers: big-endian ints and the GPS tail block of a video. */
object YizhiUtils {
    /** The 4-byte big-endian int at offset. */
    fun parseBigEndian(bytes: ByteArray, offset: Int): Int =
        (0 until 4).fold(0) { acc, i -> (acc shl 8) or (bytes[offset + i].toInt() and 0xFF) }

    /** The ';'-separated GPS records from offset up to the first zero byte. */
    fun phraseBytesDataBlock(data: ByteArray, offset: Int): ArrayList<GpsInfo>? {
        if (data.size <= offset) return null
        var end = offset
        while (end < data.size && data[end].toInt() != 0) end++
        return AnalyzeGPSUtils.analyzeGpsData(String(data, offset, end - offset, Charsets.US_ASCII))
    }

    /** Front "1" / rear "2" camera marking from the file name. */
    fun rearMarkers(name: String?): String {
        val lower = name?.lowercase(Locale.getDefault()) ?: return "1"
        return if (lower.contains("rear") || lower.contains("_r.") || lower.contains("_b.")) "2" else "1"
    }
}
