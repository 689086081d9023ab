/*
 * Fails the request with an IOException before it is sent when WiFi is not connected, so callers
 * see an ordinary network error.
 */
package com.tang.core.base

import com.tang.common.GlobalApplication
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 记录仪请求只走WiFi：未连接WiFi时请求失败
 */
class WifiNetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!WifiNetworkPriorityManager.isWiFiConnected(GlobalApplication.getContext())) {
            throw IOException("WiFi not connected")
        }
        return chain.proceed(chain.request())
    }
}
