/*
 * Connectivity checks built on Android system services: whether the Wi-Fi DHCP server address
 * passes CameraIp.checkIP, whether Wi-Fi is on, whether a SIM or cellular network is present, and
 * whether mobile data is enabled. Each check is a stateless call that fetches the service it needs
 * and logs its findings through LogUtil under one tag. The SIM checks read SIM state only when
 * READ_PHONE_STATE is granted. Without that permission, checkSim falls back to scanning networks,
 * while checkSimData simply returns false.
 */
package com.valtavo.netbridge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp

object ConnectUtil {
    private const val TAG = "ConnectUtil"

    /**
     * check host ip (the DHCP server address of the current wifi).
     *
     * @return is ip available  true:ip enable
     */
    fun checkIp(context: Context?): Boolean {
        if (context == null) {
            LogUtil.e(TAG, "checkIp: context is null")
            return false
        }
        val wifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // dhcpInfo can be null; host then stays null, is still passed to CameraIp.checkIP, and
        // that verdict is returned.
        val dhcpInfo = wifiManager.dhcpInfo
        var host:String? = null
        host = if (dhcpInfo == null) {
            LogUtil.e(TAG, "checkIp: dhcpInfo is null")
           null
        } else {
            // serverAddress is a packed IPv4 int, which intToIp turns into dotted text.
            intToIp(dhcpInfo.serverAddress)
        }
        val isCameraIp = CameraIp.checkIP(host)
        if (!isCameraIp){
            LogUtil.e(TAG, "checkIp：$host")
        }
        return isCameraIp
    }

    fun checkWifi(context: Context): Boolean {
        // The as? cast and the elvis operator make a missing WifiManager report false instead of
        // throwing.
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val wifiEnabled = wifiManager?.isWifiEnabled ?: false
        
        // 打印 WIFI 状态
        LogUtil.i(TAG, "checkWifi: wifiEnabled=$wifiEnabled")
        
        return wifiEnabled
    }

    fun checkSim(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        
        // 检查是否有 READ_PHONE_STATE 权限
        val hasPhoneStatePermission = ActivityCompat.checkSelfPermission(
            context,
            android.Manifest.permission.READ_PHONE_STATE
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        
        LogUtil.i(TAG, "checkSim: hasPhoneStatePermission=$hasPhoneStatePermission")
        
        // 如果有权限，检查 SIM 卡状态
        if (hasPhoneStatePermission) {
            val simState = telephonyManager.simState
            LogUtil.i(TAG, "checkSim: simState=${getSimStateString(simState)}")
            // Any state other than ABSENT counts as present, including PIN-locked, PUK-locked and
            // unknown states.
            return simState != TelephonyManager.SIM_STATE_ABSENT
        }

        // 没有权限时，查找是否存在蜂窝网络
        val networks = connectivityManager.allNetworks

        // Without the permission, returns true on the first network with cellular transport, and
        // false if none has it or the array is empty.
        for (network in networks) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                LogUtil.i(TAG, "checkSim: Found cellular network: $network")
                return true
            }
        }
        return false
    }

    /**
     * 获取 SIM 卡状态的文字描述
     */
    private fun getSimStateString(simState: Int): String {
        // These Chinese labels appear only in log messages; an unlisted state gets a label that
        // embeds its raw number.
        return when (simState) {
            TelephonyManager.SIM_STATE_ABSENT -> "无SIM卡"
            TelephonyManager.SIM_STATE_NETWORK_LOCKED -> "SIM卡被网络锁定"
            TelephonyManager.SIM_STATE_PIN_REQUIRED -> "需要PIN码"
            TelephonyManager.SIM_STATE_PUK_REQUIRED -> "需要PUK码"
            TelephonyManager.SIM_STATE_READY -> "SIM卡就绪"
            else -> "未知状态($simState)"
        }
    }
    fun checkSimData(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        
        // 检查是否有 READ_PHONE_STATE 权限
        val hasPhoneStatePermission = ActivityCompat.checkSelfPermission(
            context,
            android.Manifest.permission.READ_PHONE_STATE
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        
        LogUtil.i(TAG, "checkSimData: hasPhoneStatePermission=$hasPhoneStatePermission, SDK=${Build.VERSION.SDK_INT}")
        
        // 如果有权限，使用原来的方法
        if (hasPhoneStatePermission) {
            val simState = telephonyManager.simState
            LogUtil.i(TAG, "checkSimData: simState=${getSimStateString(simState)}")
            // An absent SIM skips the data check and falls through to the false return below, the
            // same as a missing permission.
            if (simState != TelephonyManager.SIM_STATE_ABSENT) {
                val isDataEnabled: Boolean
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0+ use the new isDataEnabled property
                    isDataEnabled = telephonyManager.isDataEnabled
                    LogUtil.i(TAG, "checkSimData: Using API 26+ isDataEnabled=$isDataEnabled")
                } else {
                    // For older versions, use reflection
                    val method = TelephonyManager::class.java.getDeclaredMethod("getDataEnabled")
                    // Looks up getDataEnabled by name and makes it accessible before invoking it;
                    // the result is cast straight to Boolean.
                    method.isAccessible = true
                    isDataEnabled = (method.invoke(telephonyManager) as Boolean)
                    LogUtil.i(TAG, "checkSimData: Using API 21+ reflection, isDataEnabled=$isDataEnabled")
                }
                return isDataEnabled
            }
        }
        LogUtil.e(TAG, "checkSimData: Unable to determine data state")
        return false
    }

    /**
     * 将整型IP地址转换为IP地址字符串（IPv4）。
     *
     * @param i 整型IP地址
     * @return 转换后的IP地址字符串
     */
    fun intToIp(i: Int): String {
        // 将整型IP地址的不同部分转换为IPv4地址
        val ipAddressString = ((i and 0xFF).toString() + "." +
                (i shr 8 and 0xFF) + "." +
                (i shr 16 and 0xFF) + "." +
                (i shr 24 and 0xFF))

        LogUtil.d(TAG, "intToIp: $i -> $ipAddressString")
        
        return ipAddressString
    }
}
