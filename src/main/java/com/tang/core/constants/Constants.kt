/*
 * Global constants and mutable flags kept in the companion. The URL getters reread a system
 * property on every access and fall back to a built-in default. useGoogleMap checks only the
 * country of the first configured locale, exactly: zh_CN gives false, while zh_TW or a locale with
 * no country gives true.
 */
package com.tang.core.constants

import android.content.Context

/**
 * 全局常量与状态
 */
class Constants {
    companion object {
        /** 云端接口地址，设置项 regtiger.cloud.url，默认为正式域名 */
        val baseUrlNew: String
            get() = System.getProperty("regtiger.cloud.url", "https://app.release-host.example/")

        /** H5页面地址，设置项 regtiger.h5.url */
        val baseH5Url: String
            get() = System.getProperty("regtiger.h5.url", "https://app.release-host.example/h5/")

        var needRefreshH5Page = false
        var needFinishH5Page = false

        /** 正在连接记录仪 */
        var isConnecting = false

        /** 主动断开记录仪 */
        var isDisconnect = false

        /** 中国大陆用高德地图，其他地区用谷歌地图 */
        fun useGoogleMap(context: Context): Boolean =
            context.resources.configuration.locales[0].country != "CN"
    }
}
