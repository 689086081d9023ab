/*
 * Tracks which Wi-Fi Network leads to the dash camera and which cellular Network carries internet
 * traffic, and binds the whole process to one of them. refreshNetworks is the hub: init, the
 * system callbacks from registerNetworkListener, the wifiCamNetwork getter and outside callers all
 * run it. It scores every Wi-Fi network with findMaxPriorityWifiNetwork and stores the winner
 * through updateWifiNetwork. It then either binds the process to that Wi-Fi or obtains a cellular
 * network that updateSimNetwork binds. Listeners hear each camera-network change, connectToWifi
 * joins a given access point, and bindSocket routes a raw socket over the camera network.
 */
package com.tang.core.manage

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager

import com.tang.common.GlobalApplication
import com.tang.common.permission.ExternalIntentManager
import com.tang.core.dashcam.CamInfoUtils
import com.tang.core.data_dalvalin.Quadruple
import com.tang.core.wifi.MWifiManager
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp
import com.tang.utils.utils.network.WifiNetworkPriorityManager

import java.io.FileDescriptor
import java.net.Inet4Address
import java.util.concurrent.atomic.AtomicBoolean

object NetworkManager {

    // 当前记录仪 Wi-Fi 通道
    private var _wifiCamNetwork: Network? = null

    // 公共变量，为空时先尝试重新检测一次
    val wifiCamNetwork: Network?
        get() {
            // Lazily retries with type 7 in lenient mode. Type 7 skips the cellular step, and
            // lenient mode adopts whichever Wi-Fi scored highest. The retry can also end in
            // cleanBindNetwork, which unbinds the whole process.
            if (_wifiCamNetwork == null) {
                LogUtil.e(TAG, "Wi-Fi 通道为空，正在尝试重连")
                refreshNetworks(7, false)
            }
            if (_wifiCamNetwork == null) {
                LogUtil.e(TAG, "Wi-Fi 通道为空，尝试后仍为空")
            }
            return _wifiCamNetwork
        }

    /**
     * The two persistent listeners. A non-null value means the callback is already registered, so
     * registerNetworkListener never registers it twice.
     */
    private var networkCallbackWifi: NetworkCallback? = null
    private var networkCallbackSim: NetworkCallback? = null
    /**
     * Set by connectToWifi on Android 10+ to its latest request callback and overwritten by each
     * call.
     */
    var networkCallback: NetworkCallback? = null
    /**
     * One-shot requestNetwork callback from findSimNetwork. It is unregistered before a new
     * request is made, so at most one request is outstanding.
     */
    private var simRequestCallback: NetworkCallback? = null
    /**
     * Cellular network the process was last bound to by updateSimNetwork; cleared by
     * cleanBindNetwork.
     */
    private var simNetwork: Network? = null

    /**
     * Taken once from the application context when the object is first touched.
     */
    private val cm: ConnectivityManager =
        GlobalApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private const val TAG = "NetworkManager"
    /**
     * Timestamp read and written only by canRequestSimNetwork.
     */
    private var lastSimRequestTime = 0L
    private const val MIN_REQUEST_INTERVAL = 1000L
    /**
     * A set, so adding the same listener twice keeps one entry.
     */
    private val listeners = mutableSetOf<NetworkChangeListener>()


    /**
     * 初始化或手动触发网络刷新
     */
    fun init(type: Int) {
        LogUtil.i(TAG, "初始化 NetworkManager")
        // Drops both networks and the process binding first, so the refresh below starts with no
        // camera network and rescoring decides afresh.
        cleanBindNetwork()
        refreshNetworks(type, true)//初始化时做一次网络扫描和绑定
        // Guarded by null checks on the callback fields, so repeated init calls do not stack
        // callbacks.
        registerNetworkListener()//初始化时注册所有监听，只在这里调用
    }


    /**
     * 刷新网络
     * @param type 刷新来源 0初始化 1后台切回前台 2设备连接 3wifi监听连接 4wifi监听丢失 5sim监听连接 6sim监听丢失 7异常重试
     * @param isHarsh 是否是严格模式 用于强制查找记录仪IP
     * @param camNetwork 记录仪Network   可不传
     * @param simNetwork 当前sim卡Network  可不传
     * @param deviceProvider 当前设备供应商
     */
    fun refreshNetworks(
        type: Int,
        isHarsh: Boolean,
        camNetwork: Network? = null,
        simNetwork: Network? = null,
        deviceProvider: Int? = null
    ) {
        // The label is used only for the log line.
        val netStatus = when (type) {
            7 -> "7异常重试"
            0 -> "初始化"
            1 -> "后台切回前台"
            3 -> "wifi监听连接"
            4 -> "wifi监听丢失"
            5 -> "sim监听连接"
            6 -> "sim监听丢失"
            2 -> "设备连接"
            else -> ""
        }
        LogUtil.i(TAG, "开始检测当前网络 $netStatus")
        val ssid = MWifiManager.getSsid()
        val defaultCamWifiIP = CamInfoUtils.getCamDefaultImageIp(ssid)
        // True when the SSID has a default camera image IP entry, or when it contains either of
        // two hard-coded keywords, ignoring case.
        val nowSsidIsCam =
            defaultCamWifiIP != null || (ssid != null && ssid.contains("redtiger", true))
                    || (ssid != null && ssid.contains("wolfbox", true))

        // The fourth element of the SSID entry is passed as the route IP, which enables the 100
        // and 90 scores.
        val networkParam = findMaxPriorityWifiNetwork(ssid, defaultCamWifiIP?.fourth)
        // 优先判断 WiFi
        if (MWifiManager.isWifiEnabled() && networkParam != null) {
            // A passed network is stored first, but the step below can still replace it if
            // isWifiCamNetworkActive rejects it.
            if (camNetwork != null) {
                updateWifiNetwork(camNetwork)
                LogUtil.i(TAG,"绑定传入的camNetwork")
            }

            LogUtil.i(
                TAG,
                "nowSSidIsCam:$nowSsidIsCam isHarsh:$isHarsh network:${networkParam.first} " +
                        "ip:${networkParam.second} isCam:${networkParam.third} priority:${networkParam.fourth}"
            )
            // Keeps an active camera network even if another scores higher. Otherwise it adopts
            // the top network unless the mode is strict, the SSID is unrecognised and the score is
            // below 50. For example, strict mode with an unknown SSID and a best score of 10
            // adopts nothing, while a score of 60 is adopted.
            if (!isWifiCamNetworkActive() && (nowSsidIsCam || !isHarsh || networkParam.fourth >= 50)) {
                updateWifiNetwork(networkParam.first)
                LogUtil.i(TAG, "记录仪 Wi-Fi 已激活。")
            }

            // 核心判定：当前通道是否为记录仪专用通道
            if (_wifiCamNetwork == null) {
                LogUtil.w(TAG, "未检测到记录仪 Wi-Fi")
                cleanBindNetwork()
                return// 未检测到记录仪，直接退出
            }

            // && binds tighter than ||, so either condition alone suffices. In that case the
            // process is bound to Wi-Fi and no cellular network is requested.
            if (deviceProvider != null && deviceProvider == 2 || (defaultCamWifiIP != null && defaultCamWifiIP.fifth == 2)) {
                LogUtil.i(TAG, "极酷设备，直接绑定wifi")
                cm.bindProcessToNetwork(_wifiCamNetwork)
                return
            }

            // Wi-Fi 监听变化和异常重试时不建立蜂窝通道
            if (type != 3 && type != 4 && type != 7) {
                // A network handed in by the cellular listener is bound directly. A new request is
                // made only when none is held, so an existing binding is kept.
                if (simNetwork != null) {
                    updateSimNetwork(simNetwork)
                } else if (NetworkManager.simNetwork == null) {
                    LogUtil.i(TAG, "准备激活蜂窝网络")
                    findSimNetwork()
                }
            }
        } else {
            LogUtil.w(TAG, "Wi-Fi 未开启或未连接")
            cleanBindNetwork()
        }
    }

    /**
     * 查找最大优先级的Network
     * @param nowSsid 当前连接的SSID
     * @param routeIp 当前SSID对应的默认路由IP
     * @return Quadruple(最大优先级的Network, IP, 是否是记录仪IP, 优先级)
     */
    private fun findMaxPriorityWifiNetwork(
        nowSsid: String?,
        routeIp: String?
    ): Quadruple<Network?, String?, Boolean, Int>? {
        val networkList: MutableList<Quadruple<Network?, String?, Boolean, Int>> = arrayListOf()
        // Its result feeds only the score-60 rule for networks with no IP.
        val isCamSsid = CameraIp.checkNullDefaultRouteIp(nowSsid)

        //Sim卡状态
        val telephonyManager =
            GlobalApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // isSimEnable and hasWorkingSimNetwork only affect the log line, not the returned choice.
        val isSimEnable = telephonyManager.simState == TelephonyManager.SIM_STATE_READY

        val activeNetwork = cm.activeNetwork
        var networkInfo = ""
        var hasWorkingSimNetwork = false
        val allNetworks = cm.allNetworks

        allNetworks?.forEach { network ->
            val capabilities = cm.getNetworkCapabilities(network)
            val isWifi =
                capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val isCellular =
                capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

            // Only Wi-Fi networks are scored, while cellular networks just set the log flag.
            if (isWifi) {
                val networkIp = WifiNetworkPriorityManager.getIpFormNetwork(network)
                val isCamIp = CameraIp.checkIP(networkIp)
                val isDefault = network == activeNetwork
                // An empty or missing route IP makes this false, so without an SSID entry the best
                // possible score is 80.
                val isDefaultRouteIp = !routeIp.isNullOrEmpty() && networkIp == routeIp

                //1. 是当前默认网络，且IP匹配默认路由IP，则最高优先级
                //2. 非当前默认网络，且IP匹配默认路由IP，则第二优先级
                //3. 是当前默认网络且是记录仪IP，则第三优先级
                //4. 非当前默认网络且是记录仪IP，则第四优先级
                //5. SSID无默认路由IP且网络IP为空，则第五优先级
                //6. 是当前默认网络，则第六优先级
                //7. 其余为最低优先级
                val priority = when {
                    // The first matching branch wins. A non-default network whose IP equals the
                    // route IP and also passes checkIP scores 90, not 70.
                    isDefault && isDefaultRouteIp -> 100
                    !isDefault && isDefaultRouteIp -> 90
                    isDefault && isCamIp -> 80
                    !isDefault && isCamIp -> 70
                    isCamSsid && networkIp.isNullOrEmpty() -> 60
                    isDefault -> 10
                    else -> 0
                }

                networkList.add(Quadruple(network, networkIp, isCamIp, priority))

                networkInfo +=
                    "network：${network} ip:${networkIp} isCamIp:${isCamIp} priority:${priority} \n"
            }

            if (isCellular && isSimEnable) {
                hasWorkingSimNetwork = true
            }
        }

        // Returns null for an empty list. On a tie, the first network in allNetworks order wins.
        val maxPirNetwork = networkList.maxByOrNull { it.fourth }
        LogUtil.i(
            TAG,
            "检查网络 -- wifi数量:${networkList.size} " +
                    "当前ssid：$nowSsid" +
                    " sim卡是否可用：$hasWorkingSimNetwork " +
                    "\n优先级最高的网络为：network:${maxPirNetwork?.first} " +
                    "ip:${maxPirNetwork?.second} isCam:${maxPirNetwork?.third} priority:${maxPirNetwork?.fourth} " +
                    "\n$networkInfo"
        )
        return maxPirNetwork
    }

    /**
     * 更新蜂窝Network，如果相同则不更新
     * @param newNetwork 新的蜂窝Network
     */
    fun updateSimNetwork(newNetwork: Network?) {
        // An equal network causes no rebinding. Passing null clears the process binding, and any
        // new binding replaces a Wi-Fi one, because the process has a single bound network.
        if (newNetwork != simNetwork) {
            LogUtil.e(TAG, "更新蜂窝网络并绑定，新网络:$newNetwork,旧网络:$simNetwork")
            simNetwork = newNetwork
            cm.bindProcessToNetwork(simNetwork)
        }
    }


    /**
     * 更新Wi-Fi Network，如果相同则不更新
     * @param newNetwork 新的Wi-Fi Network
     */
    fun updateWifiNetwork(newNetwork: Network?) {
        // Only records and notifies without binding the process. Listeners are told only when the
        // value actually changes.
        if (newNetwork != _wifiCamNetwork) {
            LogUtil.e(TAG, "更新Wi-Fi网络，新网络:$newNetwork,旧网络:${_wifiCamNetwork}")
            _wifiCamNetwork = newNetwork
            notifyNetworkChanged(newNetwork)
        }
    }

    /**
     * 判断当前wifiCamNetwork是否为有效的记录仪网络
     * 具备网络能力但未通过联网验证，且网关IP是记录仪IP时视为有效
     * @return true 有效，false 无效
     */
    private fun isWifiCamNetworkActive(): Boolean {
        // Treated as active only when the network offers internet but has not been validated, and
        // its gateway IP passes checkIP. A validated network returns false, so refreshNetworks may
        // pick again.
        val netWork = _wifiCamNetwork ?: return false
        val networkCapabilities = cm.getNetworkCapabilities(netWork) ?: return false
        if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return false // 不是 WiFi 直接判定无效
        }
        val isInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (isInternet && !isValidated) {
            val gatewayIP = WifiNetworkPriorityManager.getIpFormNetwork(netWork)
            if (gatewayIP.isNullOrEmpty() || !CameraIp.checkIP(gatewayIP)) {
                LogUtil.e(TAG,"当前wifi Ip不是记录仪IP:$gatewayIP")
                return false
            }
            return true
        }else {
            LogUtil.e(TAG, "是否具备网络能力:$isInternet,是否联网成功:$isValidated")
            return false
        }
    }

    /**
     * True while the stored cellular network still reports cellular transport.
     */
    private fun isSimNetworkActive(): Boolean {
        val netWork = simNetwork ?: return false
        val networkCapabilities = cm.getNetworkCapabilities(netWork) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * 注册网络变化监听（只调用一次）
     * 1.Wi-Fi网络状态变化监听
     * 2.蜂窝网络状态变化监听
     */
    private fun registerNetworkListener() {
        try {
            if (networkCallbackWifi == null) {
                val networkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI) // 只监听 Wi-Fi
                    .build()

                // The Wi-Fi callback re-runs refreshNetworks in strict mode on every change. Types
                // 3 and 4 never touch the cellular side.
                val callback = object : NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        // Availability of the current camera network changes nothing, so the
                        // refresh is skipped.
                        if (network == _wifiCamNetwork) {
                            return
                        }
                        val netLogInfo = networkLog(network)
                        LogUtil.i(
                            TAG,
                            "Wifi网络变化，网络可用: " + netLogInfo + "，simNetwork:${simNetwork}，wifiCamNetwork:${_wifiCamNetwork}"
                        )
                        refreshNetworks(3, true)
                    }

                    override fun onLost(network: Network) {
                        val netLogInfo = networkLog(network)
                        // Cleared before the refresh so the lost network cannot be kept as active
                        // and a new one is chosen.
                        if (network == _wifiCamNetwork) {
                            updateWifiNetwork(null)
                        }
                        LogUtil.i(
                            TAG,
                            "Wifi网络变化，网络丢失: " + netLogInfo + "，simNetwork:${simNetwork}，wifiCamNetwork:${_wifiCamNetwork}"
                        )
                        refreshNetworks(4, true)
                    }
                }
                cm.registerNetworkCallback(networkRequest, callback)
                networkCallbackWifi = callback
            }

            if (networkCallbackSim == null) {
                val networkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()

                val callback = object : NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        val netLogInfo = networkLog(network)
                        LogUtil.i(
                            TAG,
                            "蜂窝网络变化，网络可用: " + netLogInfo + "，simNetwork:${simNetwork}，wifiCamNetwork:${_wifiCamNetwork}"
                        )
                        // The new cellular network is passed along so refreshNetworks binds it
                        // through updateSimNetwork. That happens only if a camera Wi-Fi is found;
                        // otherwise everything is unbound.
                        refreshNetworks(5, true, simNetwork = network)
                    }

                    override fun onLost(network: Network) {
                        val netLogInfo = networkLog(network)
                        // Clearing unbinds the process. The type 6 refresh that follows can then
                        // request a fresh cellular network, because simNetwork is now null.
                        if (network == simNetwork) {
                            updateSimNetwork(null)
                        }
                        LogUtil.i(
                            TAG,
                            "蜂窝网络变化，网络丢失: " + netLogInfo + "，simNetwork:${simNetwork}，wifiCamNetwork:${_wifiCamNetwork}"
                        )
                        refreshNetworks(6, true)
                    }
                }
                cm.registerNetworkCallback(networkRequest, callback)
                networkCallbackSim = callback
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "注册网络监听失败: ${e.message}")
        }
    }

    private fun networkLog(network: Network): String {
        // Null capabilities give false transport flags and null capability values in the text.
        val capabilities: NetworkCapabilities? = cm.getNetworkCapabilities(network)
        val isWifi =
            capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val isCellular =
            capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)//是否是手机流量
        val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val hasValidated = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)//网络是否已通过联网验证
        val defaultGateway = WifiNetworkPriorityManager.getIpFormNetwork(network)//默认网关IP

        return "network：${network},isWifi:${isWifi},isSim:${isCellular},hasInternet:${hasInternet},validated:${hasValidated},defaultGateway:${defaultGateway}"
    }

    /**
     * 查找具备记录仪ip的网络
     * @param isHarsh 是否严格模式，ssid在白名单里时使用宽松模式
     */
    private fun findCamNetwork(isHarsh: Boolean): Network? {
        val ssid = MWifiManager.getSsid()
        val ssidCamIp = CamInfoUtils.getCamDefaultImageIp(ssid)
        // Whitelisted SSIDs use the same test as refreshNetworks and always force lenient mode,
        // whatever the caller asked.
        var harsh = if (ssidCamIp != null || (ssid != null && ssid.contains(
                "redtiger",
                true
            )) || (ssid != null && ssid.contains("wolfbox", true))
        ) {
            false //ssid在白名单里，宽松模式
        } else {
            isHarsh
        }
        return WifiNetworkPriorityManager.findCamNetwork(ssidCamIp?.fourth, harsh)
    }

    /**
     * 检索蜂窝网络Network
     */
    private fun findSimNetwork() {
        // requestNetwork asks the system to bring up cellular data even while Wi-Fi is the
        // default, and the callback binds the process to it.
        val sinRequestNet = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        // 注销旧的回调，避免重复请求
        simRequestCallback?.let {
            try {
                cm.unregisterNetworkCallback(it)
                LogUtil.i(TAG, "已注销上一次蜂窝 requestNetwork 回调")
            } catch (e: Exception) {
                LogUtil.w(TAG, "旧回调注销异常：${e.message}")
            }
            simRequestCallback = null
        }

        // Only availability is handled here. Loss is picked up by the persistent cellular
        // listener, which clears simNetwork.
        val callback: NetworkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                updateSimNetwork(network)
                LogUtil.i(TAG, "找到SimNetwork,network:${network}")
            }
        }
        simRequestCallback = callback
        cm.requestNetwork(sinRequestNet, callback)
    }

    // 防止短时间内连续调用
    private fun canRequestSimNetwork(): Boolean {
        val now = System.currentTimeMillis()
        // The first call always passes because the stamp starts at 0. After a pass at t=5000, a
        // call at 5500 is refused (500 < 1000) and one at 6000 passes and restamps.
        return if (now - lastSimRequestTime >= MIN_REQUEST_INTERVAL) {
            lastSimRequestTime = now
            true
        } else {
            LogUtil.w(TAG, "findSimNetwork 调用过于频繁，跳过")
            false
        }
    }

    /**
     * 解绑网络
      */
    private fun cleanBindNetwork() {
        // Fields are cleared directly instead of through the update methods, so listeners get null
        // every time, even when nothing was set. Any pending cellular request callback is
        // unregistered.
        simRequestCallback?.let {
            try {
                cm.unregisterNetworkCallback(it)
            } catch (e: Exception) {
                LogUtil.w(TAG, "旧回调注销异常：${e.message}")
            }
            simRequestCallback = null
        }
        _wifiCamNetwork = null
        this.simNetwork = null
        cm.bindProcessToNetwork(null)
        notifyNetworkChanged(null)
        LogUtil.i(TAG, "cleanBindNetwork")
    }


    /**
     * 绑定socket到当前网络
     */
    fun bindSocket(fd: Int) {
        // Goes through the public getter, so a missing network triggers a type 7 refresh. If it is
        // still null, it returns without binding the socket.
        val network = wifiCamNetwork ?: return
        val fileDescriptor = createFileDescriptor(fd)
        network.bindSocket(fileDescriptor)
    }

    // 通过反射把 fd 写入 FileDescriptor
    private fun createFileDescriptor(fd: Int): FileDescriptor {
        val fileDescriptor = FileDescriptor()
        try {
            // Writes the raw int into the private descriptor field by reflection. Any failure is
            // rethrown as RuntimeException, which propagates out of bindSocket.
            val field = FileDescriptor::class.java.getDeclaredField("descriptor")
            field.isAccessible = true
            field.setInt(fileDescriptor, fd)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        return fileDescriptor
    }

    /**
     * Reads the backing field rather than the getter, so no refresh is triggered. It returns the
     * first IPv4 address, or null when none is found.
     */
    fun resolveWifiIp(): String? {
        // 获取当前绑定的 Wi-Fi 网络
        val linkProperties = cm.getLinkProperties(_wifiCamNetwork)
        // 遍历 LinkProperties 中关联的所有地址信息
        // 查找第一个类型为 Inet4Address（即 IPv4 地址）的条目的实际 IP 地址字符串
        return linkProperties?.linkAddresses
            ?.firstOrNull { it.address is Inet4Address }?.address
            ?.hostAddress
    }

    /**
     * Reports through back. On Android 10+ the AtomicBoolean lets the success, failure and timeout
     * paths fire it at most once between them. An empty password is rejected, so open networks
     * cannot be joined here.
     */
    fun connectToWifi(
        context: Context?,
        ssid: String?,
        bssid: String?,
        password: String?,
        back: (isConnect: Boolean, Network?) -> Unit
    ) {
        // Validate input
        if (context == null || ssid.isNullOrEmpty() || password.isNullOrEmpty()) {
            LogUtil.e(
                TAG,
                "输入参数不合法，context: $context, ssid: $ssid, password: ${if (password.isNullOrEmpty()) password else "******"}"
            )
            back(false, null)
            return
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val callbackTriggered = AtomicBoolean(false) // 原子标志防止多次回调
        val mainHandler = Handler(Looper.getMainLooper()) // 用于超时

        //  检查 Wi-Fi 开关
        if (!wifiManager.isWifiEnabled) {
            // On Android 10+ it opens the settings screen and returns before the timeout is
            // posted, reporting failure through back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ExternalIntentManager.jumpWifiSetActivity(context)
                LogUtil.w(TAG, "Wi-Fi 未启用，已跳转到系统设置界面")
                back(false, null)
                return
            } else {
                LogUtil.i(TAG, "尝试打开 Wi-Fi 开关")
                // Below Android 10 the switch is set directly and the connection continues.
                wifiManager.isWifiEnabled = true
            }
        }

        //  创建超时任务
        val timeoutRunnable = Runnable {
            if (callbackTriggered.compareAndSet(false, true)) {
                LogUtil.e(TAG, "Wi-Fi 连接超时")
                back(false, null)
            }
        }

        //  设置超时（1分钟后触发）
        val timeout = 60 * 1000L
        mainHandler.postDelayed(timeoutRunnable, timeout)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+
            LogUtil.d(TAG, "开始构建 Wi-Fi 网络请求，SSID: $ssid,Bssid:$bssid")
            val normalizeBssid = normalizeBssid(bssid)
            val specifierBuilder = WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)

            // A valid normalised BSSID pins the request to that exact access point via an all-ones
            // mask. Otherwise, any access point with this SSID may match.
            if (!normalizeBssid.isNullOrEmpty()) {
                specifierBuilder.setBssidPattern(
                    MacAddress.fromString(normalizeBssid),
                    MacAddress.fromString("FF:FF:FF:FF:FF:FF")
                )
            }

            val specifier = specifierBuilder.build()

            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier)
                .build()

            // This request is not unregistered here. After success the requested network remains
            // in effect until the holder of networkCallback releases it.
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    mainHandler.removeCallbacks(timeoutRunnable) // 成功则取消超时

                    if (callbackTriggered.compareAndSet(false, true)) {
                        LogUtil.d(TAG, "Wi-Fi 连接成功")
                        back(true, network)
                    }
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    mainHandler.removeCallbacks(timeoutRunnable) // 失败也要取消超时
                    if (callbackTriggered.compareAndSet(false, true)) {
                        LogUtil.e(TAG, "Wi-Fi 连接失败")
                        back(false, null)
                    }
                }
            }

            LogUtil.d(TAG, "发起网络请求")
            connectivityManager.requestNetwork(request, networkCallback!!)

        } else {
            // 旧版本直接回调结果，不再需要超时任务
            mainHandler.removeCallbacks(timeoutRunnable)
            LogUtil.d(
                TAG,
                "开始配置 Android 9 及以下版本的 Wi-Fi 连接，SSID: $ssid"
            )
            val conf = WifiConfiguration().apply {
                // WifiConfiguration expects ASCII SSIDs and passphrases wrapped in double quotes.
                SSID = "\"$ssid\""
                preSharedKey = "\"$password\""
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)

            }
            val netId = wifiManager.addNetwork(conf)
            // addNetwork returns -1 when the configuration is refused.
            if (netId == -1) {
                LogUtil.e(TAG, "Wi-Fi 配置添加失败")
                back(false, null)
                return
            }
            // Disconnects and enables the new entry with disableOthers true so the reconnect
            // prefers it. back(true, null) then only means the attempt was started.
            wifiManager.disconnect()
            wifiManager.enableNetwork(netId, true)
            wifiManager.reconnect()

            LogUtil.d(TAG, "正在尝试连接 Wi-Fi...")
            // 不等待连接结果，直接回调
            back(true, null)
        }
    }

    fun normalizeBssid(bssid: String?): String? {
        if (bssid.isNullOrEmpty()) return null

        // Example: " a4-5e-60-12-34-56" becomes "A4:5E:60:12:34:56", and "a45e60123456" (12
        // characters, no colon) is split into pairs the same way.
        val normalized = bssid
            .replace("-", ":")      // 替换分隔符统一为冒号
            .trim()

        // 加冒号（如果没冒号）
        val formatted = if (!normalized.contains(":") && normalized.length == 12) {
            normalized.chunked(2).joinToString(":")
        } else {
            normalized
        }.uppercase()

        // 非法 BSSID 过滤
        val invalidBssidList = setOf(
            "00:00:00:00:00:00",
            "02:00:00:00:00:00",
            "FF:FF:FF:FF:FF:FF"
        )

        // 正则验证标准格式
        val bssidRegex = "^([0-9A-F]{2}:){5}[0-9A-F]{2}$".toRegex()

        // The regex runs after uppercasing, so lowercase input is accepted. Well-formed values in
        // the rejected set still return null.
        return when {
            !formatted.matches(bssidRegex) -> {
                LogUtil.w("normalizeBssid", "BSSID 格式不合法: $bssid -> $formatted")
                null
            }

            formatted in invalidBssidList -> {
                LogUtil.w("normalizeBssid", "BSSID 是无效或虚拟值: $formatted")
                null
            }

            else -> formatted
        }
    }


    /**
     * 添加网络状态监听
     */
    @Synchronized
    fun addNetworkChangeListener(listener: NetworkChangeListener) {
        // Synchronised on the object, like removal. notifyNetworkChanged iterates the same set.
        listeners.add(listener)
    }

    /**
     * 删除网络状态监听
     */
    @Synchronized
    fun removeNetworkChangeListener(listener: NetworkChangeListener) {
        listeners.remove(listener)
    }

    /**
     * 通知网络状态变化
     */
    private fun notifyNetworkChanged(network: Network?) {
        LogUtil.i(TAG, "notifyNetworkChanged:${network}")
        // Listeners run synchronously on whichever thread caused the change, either a
        // ConnectivityManager callback or the caller of refreshNetworks.
        synchronized(this) { listeners.toList() }.forEach { listener ->
            listener.onNetworkChanged(network)
        }
    }

    /**
     * Receives the new camera Wi-Fi network, or null when it is cleared or unbound.
     */
    interface NetworkChangeListener {
        fun onNetworkChanged(network: Network?)
    }


}
