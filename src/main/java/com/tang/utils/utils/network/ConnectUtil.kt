/*
 * Read-only network checks built on system services. They test whether the current Wi-Fi's DHCP
 * server address passes CameraIp, whether Wi-Fi is switched on, whether a SIM appears present and
 * whether mobile data is on. Each call queries the services afresh, keeps no state and logs its
 * inputs and outcome through LogUtil. checkSim and checkSimData both branch on READ_PHONE_STATE,
 * and intToIp turns the packed DHCP address into dotted form.
 */
package com.tang.utils.utils.network

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import com.tang.utils.utils.log.LogUtil

object ConnectUtil {

    private const val TAG = "ConnectUtil"

    /**
     * Returns false at once for a null context. Otherwise the result is whatever CameraIp.checkIP
     * returns for the derived address, which is null when the Wi-Fi manager has no DHCP info.
     */
    fun checkIp(context: Context?): Boolean {
        if (context == null) {
            LogUtil.e(TAG, "checkIp: context is null")
            return false
        }
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcpInfo = wifiManager.dhcpInfo

        val gatewayIp = dhcpInfo?.let {
            // The DHCP server address, not a gateway field, is what gets converted and compared.
            intToIp(it.serverAddress)
        } ?: run {
            LogUtil.e(TAG, "checkIp: dhcpInfo is null")
            null
        }

        val isCamera = CameraIp.checkIP(gatewayIp)
        if (!isCamera) {
            LogUtil.e(TAG, "checkIp：$gatewayIp")
        }
        return isCamera
    }

    fun checkWifi(context: Context): Boolean {
        // Reports only whether the Wi-Fi radio is enabled, not whether it is connected. A missing
        // or non-WifiManager service yields false.
        val wifi = (context.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isWifiEnabled == true
        LogUtil.i(TAG, "checkWifi: wifiEnabled=$wifi")
        return wifi
    }

    /**
     * 检查是否有SIM卡
     *
     * ✅ **有读取手机状态权限且插有SIM卡，或无权限但存在蜂窝网络 -> 返回 true**  ✅
     *
     * ❌ **无SIM卡，或无权限且不存在蜂窝网络 -> 返回 false** ❌
     */
    fun checkSim(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // 1. 检查权限
        val hasPhoneStatePermission = ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
        LogUtil.i(TAG, "checkSim: hasPhoneStatePermission=$hasPhoneStatePermission")

        // 2. 基础SIM卡状态检查
        if (hasPhoneStatePermission) {
            val simState = telephonyManager.simState
            LogUtil.i(TAG, "checkSim: simState=${getSimStateString(simState)}")

            // Any state other than ABSENT counts as present, so PIN_REQUIRED, NETWORK_LOCKED or an
            // unknown state all return true.
            return simState != TelephonyManager.SIM_STATE_ABSENT
        } else {
            // Without the permission the SIM state is not read, so a cellular transport on any
            // known network is taken as evidence of a SIM. No such network, or a null list, yields
            // false.
            val allNetworks = connectivityManager.allNetworks
            allNetworks?.let {
                for (network in allNetworks) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // 存在蜂窝网络
                        LogUtil.i(TAG, "checkSim: Found cellular network: $network")
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Used only for log text; unmapped codes are shown with their raw number.
     */
    private fun getSimStateString(state: Int): String {
        return when(state) {
            TelephonyManager.SIM_STATE_ABSENT -> "无SIM卡"
            TelephonyManager.SIM_STATE_NETWORK_LOCKED -> "SIM卡被网络锁定"
            TelephonyManager.SIM_STATE_PIN_REQUIRED -> "需要PIN码"
            TelephonyManager.SIM_STATE_PUK_REQUIRED -> "需要PUK码"
            TelephonyManager.SIM_STATE_READY -> "SIM卡就绪"
            else -> "未知状态($state)"
        }
    }

    /**
     * 检查移动数据是否开启
     *
     * ✅ **有读取手机状态权限、插有SIM卡且移动数据已开启 -> 返回 true**  ✅
     *
     * ❌ **无权限、无SIM卡或移动数据未开启 -> 返回 false** ❌
     *
     */
    fun checkSimData(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // 1. 检查权限
        val hasPhoneStatePermission = ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED

        LogUtil.i(TAG, "checkSimData: hasPhoneStatePermission=$hasPhoneStatePermission, SDK=${Build.VERSION.SDK_INT}")

        if (hasPhoneStatePermission) {
            // 2. 基础SIM卡状态检查
            val simState = telephonyManager.simState
            LogUtil.i(TAG, "checkSimData: simState=${getSimStateString(simState)}")

            // An absent SIM, like a missing permission, falls through to the false result below.
            if (simState != TelephonyManager.SIM_STATE_ABSENT) {
                // 3. 版本差异化处理
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26+ 直接调用
                    val isEnabled = telephonyManager.isDataEnabled
                    LogUtil.i(TAG, "checkSimData: Using API 26+ isDataEnabled=$isEnabled")
                    isEnabled
                } else {
                    // API 26 以下反射调用
                    val method = TelephonyManager::class.java.getDeclaredMethod("getDataEnabled")
                    method.isAccessible = true
                    val isEnabled = method.invoke(telephonyManager) as Boolean
                    LogUtil.i(TAG, "checkSimData: Using API 21+ reflection, isDataEnabled=$isEnabled")
                    isEnabled
                }
            }
        }
        LogUtil.e(TAG, "checkSimData: Unable to determine data state")
        return false
    }

    fun intToIp(i: Int): String {
        // Reads the int as little-endian bytes, lowest byte first, so 0x0101A8C0 gives
        // 192.168.1.1. Masking with 0xFF keeps each octet in 0..255 even when the int is negative.
        val result = (i and 0xFF).toString() + "." + (i shr 8 and 0xFF) + "." + (i shr 16 and 0xFF) + "." + (i shr 24 and 0xFF)
        LogUtil.d(TAG, "intToIp: $i -> $result")
        return result
    }
}
