/*
 * Collects OkHttp logging output line by line and writes each complete exchange as one debug log
 * entry.
 */
package com.jalnovia.device.log

import com.tang.utils.utils.log.LogUtil
import okhttp3.logging.HttpLoggingInterceptor

class JsonLoggingInterceptor : HttpLoggingInterceptor.Logger {
    private val stringBuilder = StringBuffer()

    override fun log(message: String) {
        stringBuilder.append(message).append("\n")
        // Flush only on the response end marker or the failure marker.
        if (message.startsWith("<-- END") || message.startsWith("<-- HTTP FAILED")) {
            LogUtil.d("DeviceLog", "${stringBuilder}")
            stringBuilder.setLength(0)
        }
    }
}
