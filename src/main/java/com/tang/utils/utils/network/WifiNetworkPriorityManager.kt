/*
 * Finds, binds and joins Wi-Fi networks for the whole process through ConnectivityManager, with
 * shared state kept in companion fields. findCamNetwork picks a Wi-Fi network mainly by its IPv4
 * default gateway, using getIpFormNetwork, and setBindWifiNetwork binds the process to that
 * network or unbinds it, then reports after a fixed delay. connectToWifi joins a given SSID with a
 * 30-second timeout: on Q and above through a network request whose callback is kept in
 * networkCallback, and below Q through WifiConfiguration. unbindNetwork clears the binding and
 * unregisters that callback. isWiFiConnected and hasOpenVpn are standalone checks that touch no
 * shared state.
 */
package com.tang.utils.utils.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.RouteInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.tang.utils.utils.GlobalUtilsHolder
import com.tang.utils.utils.log.LogUtil
import java.net.NetworkInterface
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Has no instance members, and everything is reached through the companion object, so the fields
 * below are shared by the whole process.
 */
class WifiNetworkPriorityManager {
    companion object {

        val TAG = WifiNetworkPriorityManager::class.java.simpleName
        // 在某些场景，需要确保设置是否绑定成功，才能进行下一步操作
        fun setBindWifiNetwork(isBind: Boolean, routeIp: String? = null, network: Network? = null, cleanBindNetwork: Boolean? = null, back: ((Boolean) -> Unit)? = null) {
            // If the connectivity service is missing, back gets false. When back is null, the
            // elvis falls through to Unit, so nothing is reported.
            val connectivityManager = GlobalUtilsHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return back?.invoke(false) ?: Unit
            // Picks how the delay before back is applied: sleeping on a worker thread, or posting
            // on the main thread so the main looper is never blocked.
            val isMainThread = Looper.myLooper() == Looper.getMainLooper()
            if (!isBind) {
                connectivityManager.bindProcessToNetwork(null)
                // Only an explicit false keeps bindNetwork. Both null and true clear it.
                if (cleanBindNetwork != false) {
                    bindNetwork = null
                }
                isBindNetWork = false
                LogUtil.i(TAG, "network:unBindNetwork")
                if (!isMainThread) {
                    // Blocks the calling worker thread for 700 ms and then calls back on that same
                    // thread. On the main thread, Handler() uses the current looper, so back runs
                    // there later.
                    Thread.sleep(700)
                    back?.invoke(true)
                } else {
                    Handler().postDelayed({
                        back?.invoke(true)
                    }, 700)
                }
            } else {
                // An explicit network wins, and routeIp is only used for the search when network
                // is null.
                val network = network ?: findCamNetwork(routeIp)
                if (network == null) {
                    LogUtil.w(TAG, "未找到目标网络")
                    back?.invoke(false)
                } else {
                    // Binding the process sends its later sockets through this network.
                    // bindNetwork records it so other code can tell what was bound.
                    connectivityManager.bindProcessToNetwork(network)
                    bindNetwork = network
                    if (!isMainThread) {
                        Thread.sleep(500)
                        back?.invoke(true)
                    } else {
                        Handler().postDelayed({
                            back?.invoke(true)
                        }, 500)
                    }
                }
            }
        }

        /**
         * Tries four steps in order and stops at the first hit. First, a Wi-Fi network whose
         * gateway equals routeIp. Second, the active network, if it is Wi-Fi and its gateway
         * passes CameraIp.checkIP. Third, the first Wi-Fi network in allNetworks whose gateway
         * passes that check. Last, any Wi-Fi network at all. Returns null only when no Wi-Fi
         * network exists or the service is missing.
         */
        fun findCamNetwork(routeIp: String? = null): Network? {
            val connectivityManager = GlobalUtilsHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return null

            // 获取所有网络
            val allNetworks = connectivityManager.allNetworks

            // 传入了routeIp时，优先查找默认网关与其相同的 Wi-Fi
            var targetNetwork = if(routeIp.isNullOrEmpty()) null else {
                // Skipped entirely when routeIp is null or empty, leaving targetNetwork null.
                allNetworks.firstOrNull { network ->
                    val networkCapabilities =  connectivityManager.getNetworkCapabilities(network)
                    if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                        val linkProperties: LinkProperties? = connectivityManager.getLinkProperties(network)
                        val defaultRoute: RouteInfo? = linkProperties?.routes?.find { it.destination.toString() == "0.0.0.0/0" && it.gateway?.hostAddress?.matches("""\b(?:\d{1,3}\.){3}\d{1,3}\b""".toRegex()) == true}
                        val defaultGateway: String? = defaultRoute?.gateway?.hostAddress
                        if (!defaultGateway.isNullOrEmpty() && defaultGateway == routeIp) {
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
            }

            if (targetNetwork != null) {
                LogUtil.d(TAG,"绑定wifi为传入的routeIp：$routeIp")
            }
            //当前活动的wifi
            val wifiNetwork = connectivityManager.activeNetwork
            // An active network that is not Wi-Fi, such as mobile data, skips this step.
            if (targetNetwork == null && connectivityManager.getNetworkCapabilities(wifiNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                val gateway = getIpFormNetwork(wifiNetwork)
                if (gateway.isNotEmpty() && CameraIp.checkIP(gateway)) {
                    // The also block only logs, because wifiNetwork is known to be non-null here.
                    wifiNetwork?.also {
                        LogUtil.d(TAG, "绑定wifi为当前活动的：$gateway")
                    }
                    targetNetwork = wifiNetwork
                }
            }
             // 如果仍未找到，则查找默认网关通过校验的 Wi-Fi
            targetNetwork = targetNetwork ?: allNetworks.firstOrNull { network ->
                if (connectivityManager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ) {
                    // Scans in allNetworks order. If the active network failed the check in the
                    // step above, it fails again here.
                    val defaultGateway: String? = getIpFormNetwork(network)
                    if (!defaultGateway.isNullOrEmpty() && CameraIp.checkIP(defaultGateway)) {
                        LogUtil.d(TAG, "绑定wifi为列表中找的defaultGateway：${defaultGateway}，network:$network")
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            // 如果仍然没有找到，就选择任何可用的 Wi-Fi 网络
            if (targetNetwork == null) {
                // Ignores gateways, so the network chosen here may have an empty gateway string.
                targetNetwork = allNetworks.firstOrNull { network ->
                    connectivityManager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                }
                targetNetwork?.also {
                    LogUtil.d(TAG, "绑定wifi为首个网络：$it")
                }
            }
            if (targetNetwork != null) {
                // For a network found by the last step, the logged gateway may be empty.
                val gateway = getIpFormNetwork(targetNetwork)
                LogUtil.i(TAG, "发现需要绑定的网络: $targetNetwork  Default IPv4 Gateway: $gateway")
            }
            return targetNetwork
        }

        /**
         * 通过网络 Network 获取默认网关ip
         **/
        fun getIpFormNetwork(targetNetwork: Network?): String{
            // Returns an empty string, never null, so callers only test isEmpty().
            if (targetNetwork == null) {
                return ""
            }
            // A missing service or missing link properties gives null here, which ends in "".
            val connectivityManager = GlobalUtilsHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val linkProperties: LinkProperties? = connectivityManager?.getLinkProperties(targetNetwork)
            // IPv6 default routes fail the dotted-quad regex, so an IPv6-only network returns "".
            val defaultRoute: RouteInfo? = linkProperties?.routes?.find { it.destination.toString() == "0.0.0.0/0" && it.gateway?.hostAddress?.matches("""\b(?:\d{1,3}\.){3}\d{1,3}\b""".toRegex()) == true}
            val defaultGateway: String? = defaultRoute?.gateway?.hostAddress
            return defaultGateway.orEmpty()
        }

        /**
         * Holds the Q-and-above request callback made by connectToWifi. A new connectToWifi call
         * replaces it, and a timeout or unbindNetwork clears it.
         */
        var networkCallback: ConnectivityManager.NetworkCallback? = null
        /**
         * The network the process was last bound to, written by setBindWifiNetwork, connectToWifi
         * and unbindNetwork.
         */
        var bindNetwork: Network? = null
        /**
         * Only ever set to false in the code shown here.
         */
        var isBindNetWork: Boolean = false

        /**
         * 检查是否连接上wifi
         */
        fun isWiFiConnected(context: Context?): Boolean {
            // A null context counts as not connected.
            context ?: return false
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Any network with Wi-Fi transport counts, whether or not it is the active network.
            val networks = connectivityManager.allNetworks
            for (network in networks) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                }
            }
            return false
        }

        fun connectToWifi(context: Context?, ssid: String?, password: String?, back: (Boolean) -> Unit) {
            // Open networks with no password are rejected here. The log shows a null or empty
            // password as it is and masks any other password.
            if (context == null || ssid.isNullOrEmpty() || password.isNullOrEmpty()) {
                LogUtil.e(TAG, "输入参数不合法，context: $context, ssid: $ssid, password: ${if (password.isNullOrEmpty()) password else "******"}")
                back.invoke(false)
                return
            }
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Lets back run at most once, whichever of the timeout or the callbacks fires first.
            val connectionCallbackCalled = AtomicBoolean(false)
            if (!wifiManager.isWifiEnabled) {
                // On Q and above, the code sends the user to the Wi-Fi settings screen and reports
                // false at once instead of waiting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LogUtil.d(TAG,"引导用户到Wi-Fi设置界面手动开启Wi-Fi")
                    context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    back.invoke(false)
                    return
                } else {
                    LogUtil.d(TAG,"尝试开启Wi-Fi")
                    // Below Q, asks to turn Wi-Fi on and carries on without waiting for it to be
                    // enabled.
                    wifiManager.isWifiEnabled = true
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val handler = Handler(Looper.getMainLooper())
                // A var captured by the timeout so the runnable can see the callback created
                // later. It is assigned before requestNetwork runs.
                var requestCallback: ConnectivityManager.NetworkCallback? = null
                val timeoutRunnable = Runnable {
                    if (connectionCallbackCalled.compareAndSet(false, true)) {
                        LogUtil.e(TAG, "Wi-Fi 连接超时")
                        // Unregisters only if this call's callback is still current. If a later
                        // call has already replaced it, that later call unregistered it and now
                        // owns the shared field.
                        requestCallback?.takeIf { it === networkCallback }?.also {
                            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
                            networkCallback = null
                        }
                        back.invoke(false)
                    }
                }
                // 30000 ms. The runnable is removed by onAvailable or onUnavailable.
                handler.postDelayed(timeoutRunnable,30000) // 30 秒超时
                LogUtil.d(TAG,"开始构建 Wi-Fi 网络请求，SSID: $ssid")
                // Matches only the given SSID secured with a WPA2 passphrase.
                val specifier = WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(password)
                    .build()
                 val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(specifier)
                    .build()
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Drops the previous call's callback. That earlier caller still gets false from
                // its own timeout unless it had already finished.
                networkCallback?.also { connectivityManager.unregisterNetworkCallback(it) }
                networkCallback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        handler.removeCallbacks(timeoutRunnable)
                        if (connectionCallbackCalled.compareAndSet(false, true)) {
                            // The callback stays registered and is kept in networkCallback after
                            // success, so unbindNetwork is what later unregisters it.
                            connectivityManager.bindProcessToNetwork(network)
                            WifiNetworkPriorityManager.bindNetwork = network
                            LogUtil.d(TAG, "Wi-Fi 连接成功")
                            back.invoke(true)
                        }
                    }

                    override fun onUnavailable() {
                        super.onUnavailable()
                        handler.removeCallbacks(timeoutRunnable)
                        if (connectionCallbackCalled.compareAndSet(false, true)) {
                            LogUtil.e(TAG, "Wi-Fi 连接失败")
                            back.invoke(false)
                        }
                    }
                }
                LogUtil.d(TAG,"发起网络请求")
                requestCallback = networkCallback
                // networkCallback was assigned just above, so the non-null assertion holds.
                connectivityManager.requestNetwork(request, networkCallback!!)
            } else {
                LogUtil.d(TAG,"开始配置 Android 9 及以下版本的 Wi-Fi 连接，SSID: $ssid")
                // WifiConfiguration takes ASCII SSIDs and passphrases wrapped in double quotes.
                val wifiConfig = WifiConfiguration().apply {
                    SSID = "\"$ssid\""
                    preSharedKey = "\"$password\""
               }
                // addNetwork returns -1 when the configuration cannot be added.
                val netId = wifiManager.addNetwork(wifiConfig)
                if (netId == -1) {
                    LogUtil.e(TAG,"Wi-Fi 配置添加失败")
                    back.invoke(false)
                    return
                }
                // Disconnecting, enabling with attemptConnect set to true, and then reconnecting
                // moves the device off its current network onto the new one.
                wifiManager.disconnect()
                wifiManager.enableNetwork(netId, true)
                wifiManager.reconnect()
                // 连上该wifi后再回调成功，30 秒超时
                val handler = Handler(Looper.getMainLooper())
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Fires for any Wi-Fi network, including one that was already connected, so the
                // SSID is compared with its quoted form. For example, ssid Cam1 must match
                // "\"Cam1\"". The process is not bound on this path.
                val joinCallback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        if (wifiManager.connectionInfo?.ssid == "\"$ssid\"" && connectionCallbackCalled.compareAndSet(false, true)) {
                            // This Handler is private to this call, so clearing all of its
                            // messages removes only the timeout below.
                            handler.removeCallbacksAndMessages(null)
                            connectivityManager.unregisterNetworkCallback(this)
                            LogUtil.d(TAG,"Wi-Fi 连接成功")
                            back.invoke(true)
                        }
                    }
                }
                // On timeout, unregisters the join callback so it cannot report success later.
                handler.postDelayed({
                    if (connectionCallbackCalled.compareAndSet(false, true)) {
                        connectivityManager.unregisterNetworkCallback(joinCallback)
                        LogUtil.e(TAG, "Wi-Fi 连接超时")
                        back.invoke(false)
                    }
                }, 30000)
                // Registered after the timeout is posted, so even an immediate onAvailable finds
                // the timeout ready to cancel.
                connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), joinCallback)
            }
        }

        fun unbindNetwork(context: Context?){
            // A null context does nothing, and bindNetwork and networkCallback are left unchanged.
            context?.run {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.bindProcessToNetwork(null) // 解绑网络
                bindNetwork = null
                // Also cancels any pending Q-and-above request from connectToWifi. That call's
                // timeout then reports false, because its callback is no longer current.
                networkCallback?.also {
                    connectivityManager.unregisterNetworkCallback(it)
                    networkCallback = null
                }
            }

        }

        // 检测是否连接了VPN
        fun hasOpenVpn(context: Context):Boolean{
            // Any exception is logged and treated as no VPN.
            try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // First checks every network for VPN transport.
                val isVpnBy34Way = connectivityManager.allNetworks.any {
                    val caps = connectivityManager.getNetworkCapabilities(it)
                    caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
                if(!isVpnBy34Way){
                    // Falls back to looking for any interface whose name starts with tun, such as
                    // tun0.
                    val en = NetworkInterface.getNetworkInterfaces()
                    while (en.hasMoreElements()) {
                        val anInterface = en.nextElement()
                        if (anInterface.name.startsWith("tun")) {
                            return true
                        }
                    }
                    return false
                }else{
                    // Always true on this branch.
                    return isVpnBy34Way
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
         }
    }

}
