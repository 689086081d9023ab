/*
 * Reads the current Wi-Fi network's name, access point MAC, device IP and gateway IP through the
 * platform Wi-Fi and connectivity services, using the application context from GlobalApplication.
 * getSsid and getBssid first require the Wi-Fi radio to be on, then pick a path by SDK level,
 * strip quotes and turn placeholder values into null. getIp and getRouterIp likewise return null
 * for 0.0.0.0. Permission and connection checks are offered separately, and a volatile flag shares
 * the card-formatting state across threads.
 */
package com.tang.core.wifi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.text.format.Formatter
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tang.common.GlobalApplication
import com.tang.utils.utils.log.LogUtil

object MWifiManager {

    private const val TAG = "MWifiManager"

    private const val WIFI_SSID_UNKNOWN = "";

    /** Raised while the device settings screen formats the camera's card. */
    @Volatile
    var formattingSdCard = false

    fun setFormatSdCardIng(ing: Boolean) {
        formattingSdCard = ing
    }

    /**
     * 获取热点或wifi名称
     */
    fun getSsid(): String? {
        // Returns null at once when the Wi-Fi radio is off; this checks only that it is enabled,
        // not that a network is connected.
        if (!isWifiEnabled()) {
            LogUtil.e(TAG, "获取ssid时，wifi未连接")
            return null
        }

        var ssid: String? = WIFI_SSID_UNKNOWN

        // Android 10 (API 29) 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val wifiManager =
                GlobalApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Without location access the platform reports the placeholder <unknown ssid>, which
            // the final check turns into null.
            val wifiInfo: WifiInfo? = wifiManager.connectionInfo

            if (wifiInfo != null) {
                ssid = wifiInfo.ssid
                // The platform wraps a readable name in double quotes, so "HomeNet" becomes
                // HomeNet.
                if (ssid.contains("\"")) {
                    ssid = ssid.replace("\"", "")
                }
            } else {
                LogUtil.e(TAG, "getSsid wifiInfo is null")
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // API 27 and 28 only (above O, below Q): the name comes from the active network's
            // extra info. When that is missing or the active network isn't Wi-Fi, the name is
            // looked up by matching the network id in saved configurations.
            val connManager =
                GlobalApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiInfo2 = connManager.activeNetworkInfo
            LogUtil.i(TAG, "getSsid wifiInfo2:${wifiInfo2},extraInfo:${wifiInfo2?.extraInfo}")
            if (wifiInfo2 != null && wifiInfo2.type == ConnectivityManager.TYPE_WIFI && wifiInfo2.extraInfo != null) {
                ssid = wifiInfo2.extraInfo!!.replace("\"".toRegex(), "")
            } else {
                ssid = getSsidByNetworkId()
            }
        } else {
            val wifiManager =
                GlobalApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo? = wifiManager.connectionInfo

            if (wifiInfo != null) {
                ssid = wifiInfo.ssid
                if (ssid.contains("\"")) {
                    ssid = ssid.replace("\"", "")
                }
            } else {
                LogUtil.e(TAG, "getSsid wifiInfo is null")
            }
        }

        LogUtil.w(TAG, "getSsid ssid:$ssid")

        // The match ignores case, so <unknown ssid> yields null; a network whose name contains the
        // word also yields null.
        return if (ssid?.contains("unknown", true) == true) {
            null
        } else {
            ssid
        }
    }

    /**
     * 获取wifi名称
     */
    private fun getSsidByNetworkId(): String? {
        var ssid: String? = null
        val wifiManager =
            GlobalApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val currentNetworkId: Int = wifiManager.connectionInfo.networkId
        // Without fine location permission it returns WIFI_SSID_UNKNOWN before reading
        // configuredNetworks.
        if (ActivityCompat.checkSelfPermission(
                GlobalApplication.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return WIFI_SSID_UNKNOWN
        }
        val networks: List<WifiConfiguration> = wifiManager.configuredNetworks
        // The first saved configuration whose id equals the connected network's id supplies the
        // name; with no match the result stays null.
        for (network in networks) {
            if (network.networkId == currentNetworkId) {
                ssid = network.SSID
                break
            }
        }
        if (ssid != null) {
            if (ssid.contains("\"")) {
                ssid = ssid.replace("\"", "");
            }
        }
        LogUtil.i(TAG, "getSsidByNetworkId ssid:$ssid")
        return ssid
    }

    /**
     * 获取wifi的BSSID (MAC 地址)
    */
    fun getBssid(): String? {
        if (!isWifiEnabled()) {
            LogUtil.e(TAG, "获取BSSID时，WiFi未连接")
            return null
        }

        var bssid: String?;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val wifiManager =
                GlobalApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo? = wifiManager.connectionInfo

            if (wifiInfo != null) {
                // 02:00:00:00:00:00 is the placeholder the platform reports when the real address
                // is withheld, which the log attributes to missing permission or the app being in
                // the background.
                bssid = if (wifiInfo.bssid != "02:00:00:00:00:00") {
                    wifiInfo.bssid
                } else {
                    LogUtil.e(TAG, "获取失败 没有权限 或者app在后台 getBssid wifiInfo is null")
                    null
                }
            } else {
                LogUtil.e(TAG, "获取失败 没有权限 或者app在后台 getBssid wifiInfo is null")
                bssid = null
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            val connManager =
                GlobalApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connManager.activeNetworkInfo
            // On API 27 and 28 the address is read only when the active network is a connected
            // Wi-Fi network.
            if (activeNetwork != null && activeNetwork.isConnected && activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                val wifiManager =
                    GlobalApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo: WifiInfo? = wifiManager.connectionInfo
                if (wifiInfo != null) {
                    bssid = wifiInfo.bssid
                }else{
                    bssid = null
                }
            } else {
                LogUtil.e(TAG, "getBssid activeNetworkInfo is null or not connected")
                bssid = null
            }
        } else {
            val wifiManager =
                GlobalApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo? = wifiManager.connectionInfo
            if (wifiInfo != null) {
                bssid = wifiInfo.bssid
            } else {
                LogUtil.e(TAG, "getBssid wifiInfo is null")
                bssid = null
            }
        }

        LogUtil.w(TAG, "getBssid bssid:$bssid")


        // The older branches can still return the placeholder, so every path is screened once more
        // here.
        return if (bssid == "02:00:00:00:00:00") {
            null
        } else {
            bssid
        }
    }

    /**
     * 获取ip地址
     */
    fun getIp(): String? {
        val wifiManager =
            GlobalApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = true
        }
        val wifiInfo = wifiManager.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        val ip = intToIp(ipAddress)
        return if (ip == "0.0.0.0") {
            null
        } else {
            ip
        }
    }

    /***
     * 解析ip
     */
    private fun intToIp(i: Int): String {
        // The int holds the address low byte first: 0x0101A8C0 gives 192.168.1.1. Masking with
        // 0xFF after each shift keeps sign bits of negative values out of the upper octets.
        return (i and 0xFF).toString() + "." +
                (i shr 8 and 0xFF) + "." +
                (i shr 16 and 0xFF) + "." +
                (i shr 24 and 0xFF)
    }

    /**
     *  获取路由ip
     */
    fun getRouterIp(): String? {
        val wifiManager =
            GlobalApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcpInfo = wifiManager.dhcpInfo
        val ipAddress: String = Formatter.formatIpAddress(dhcpInfo.gateway)
        return if (ipAddress == "0.0.0.0") {
            null
        } else {
            ipAddress
        }
    }

    /**
     * 检查是否已授予必要的权限
     */
    fun hasRequiredPermissions(context: Context): Boolean {
        val hasWifiPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_WIFI_STATE
        ) == PackageManager.PERMISSION_GRANTED

        val hasLocationPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // Both Wi-Fi state and fine location permissions must be granted; if either is missing the
        // result is false.
        return hasWifiPermission && hasLocationPermission
    }

    /**
     * 检查WiFi连接状态
     */
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Queries the Wi-Fi network type directly rather than the active network; a null info
        // counts as not connected.
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return networkInfo?.isConnected == true
    }

    /**
     * 检查WiFi是否开启
     */
    fun isWifiEnabled(): Boolean {
        // Reports only the radio switch state; getSsid and getBssid use this as their only gate.
        val wifiManager =
            GlobalApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // 判断wifi是否开启
        return wifiManager.isWifiEnabled
    }
}
