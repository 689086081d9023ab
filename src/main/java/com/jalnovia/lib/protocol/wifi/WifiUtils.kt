package com.jalnovia.lib.protocol.wifi

import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter
import com.tang.common.GlobalApplication

/** Addresses of the Wi-Fi link the camera is on. */
object WifiUtils {

    /** The gateway of the Wi-Fi network, i.e. the camera's address ("0.0.0.0" when unknown). */
    @Suppress("DEPRECATION")
    fun getIp(context: Context): String =
        Formatter.formatIpAddress(wifiManager(context).dhcpInfo.gateway)

    /** The phone's own address on the Wi-Fi network. */
    @Suppress("DEPRECATION")
    fun getLocalIPAddressFromWifiInfo(context: Context): String =
        Formatter.formatIpAddress(wifiManager(context).connectionInfo.ipAddress)

    /** The camera's address on the current Wi-Fi network (its gateway). */
    fun getCurrentWifiIP(): String = getIp(GlobalApplication.getContext())

    private fun wifiManager(context: Context) =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
}
