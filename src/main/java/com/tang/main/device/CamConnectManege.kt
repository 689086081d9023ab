/*
 * Runs the dash-camera connect and disconnect flow, choosing one of several camera back-ends by a
 * numeric provider type. A connect request is gated by Constants.isConnecting. It checks
 * permissions, may switch Wi-Fi or ask about another VPN, and then runs on a single-thread
 * executor: bind the Wi-Fi network, optionally start the VPN, search for the device, connect it,
 * then start the heartbeat and a provider-specific socket. Results reach the UI through
 * CamConnectListener. Every terminating path must clear isConnecting, normally via
 * resetConnectStatus, or later connect requests are silently ignored.
 */
package com.tang.main.device

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.tang.common.GlobalApplication
import com.tang.common.utils.KVUtils
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.Constants
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.SwitchVpnEvent
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.AnalyticsHelper
import com.tang.core.wifi.MWifiManager
import com.tang.main.device.gps.CamSocket
import com.tang.main.device.gps.HisTcpSocket
import com.tang.main.device.gps.MStarUdpSocket
import com.tang.main.device.gps.NvtTcpSocket
import com.tang.main.device.gps.YizhiTcpSocket
import com.tang.main.heartbeat.HeartbeatHandler
import com.tang.main.utils.permission.CamPermission
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import com.tang.utils.utils.thread.ThreadUtils
import com.dalvalin.icatch.mycamera.CameraManager
import com.valtavo.netbridge.NetBridgeHelper
import com.valtavo.netbridge.NetBridgeService

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus

class CamConnectManege {
    val TAG = "CamConnectManege"
    private var camera: Camera? = null
    /**
     * Counts failed findCam callbacks in the current search pass; it is reset at the start of each
     * pass and compared with the number of types searched.
     */
    private var errorBack = 0//失败返回次数
    /**
     * All connection work after the permission step runs on this one thread, so two connect
     * attempts never bind networks or search at the same time.
     */
    private val mExecutor: Executor = Executors.newSingleThreadExecutor()//单线程池
    private var mContext: Context? = null
    private var callBack: CamBaseCallBack? = null
    private var listener: CamConnectListener? = null
    /**
     * Set when a connect attempt begins and used only to log elapsed milliseconds in
     * connectSuccessNext and showConnectError.
     */
    var startTime: Long = 0 //开始连接时间

    fun setListener(listener: CamConnectListener?) {
        this.listener = listener
    }

    fun initCam(mContext: Context?, callBack: CamBaseCallBack?) {
        this.mContext = mContext
        this.callBack = callBack
    }

    /**
     * Keeps one cached camera object and replaces it only when the requested type needs a
     * different class. For example, type 2 twice returns the same ICatchCam, and a following type
     * 0 swaps it for a new NvtCam. A type outside 0..4 leaves the cached object as it is and
     * returns it, which may be null.
     */
    private fun getCamera(type: Int?): Camera? {
        if (type == null) return null
        when (type) {
            0 -> {
                if (camera !is NvtCam) camera = NvtCam(mContext, callBack)
            }
            1 -> {
                if (camera !is MStarCam) camera = MStarCam(mContext, callBack)
            }
            2 -> {
                if (camera !is ICatchCam) camera = ICatchCam(mContext, callBack)
            }
            3 -> {
                if (camera !is YizhiCam) camera = YizhiCam(mContext, callBack)
            }
            4 -> {
                if (camera !is HisCam) camera = HisCam(mContext, callBack)
            }
        }
        return camera
    }

    /**
     * 搜索+连接相机
     *
     * @param mContext
     * @param typeCome 1手动连接 2ssid变化连接 3手动输入ip连接 4wifi自动连接 5首页刷新连接 6广播连接 7bssid变化连接
     * @param item 手动连接时，item 不为null，bssid不一致时先连接其wifi
     */
    fun connectCameraAndPermission(mContext: Context, typeCome: Int, item: CameraInfo? = null) {
        // A second request while one is running is dropped, not queued; the flag is cleared only
        // by resetConnectStatus or the direct resets in connectCamera and disconnectCam.
        if (Constants.isConnecting) {
            LogUtil.i(TAG, "正在连接，返回")
            return
        }
        LogUtil.i(TAG, "开始连接操作，typeCome：" + typeCome)
        startTime = System.currentTimeMillis()
        Constants.isConnecting = true

        listener?.showLoadingDialog()
        CamPermission.checkCamPermission(mContext, true, typeCome != 3 && typeCome != 5) {
            if (!it) {//无授权，直接返回
                resetConnectStatus()
                return@checkCamPermission
            }

            val bssid = MWifiManager.getBssid()
            val ssid = MWifiManager.getSsid()
            //1手动连接 7bssid变化连接
            if ((typeCome == 1 || typeCome == 7) && item != null && !DeviceManege.bssidEquals(item.bssid, bssid)) {
                LogUtil.d(
                    TAG,
                    "账号密码连接设备。nowssid:$ssid,nowBssid:$bssid,点击ssid：${item.ssid},点击bssid:${item.bssid}"
                )
                WifiNetworkPriorityManager.connectToWifi(
                    mContext,
                    item.ssid,
                    item.wifiPassword,
                ) {
                    val connectSsid = MWifiManager.getSsid()
                    if (!it) {
                        LogUtil.d(
                            TAG,
                            "自动连接设备wifi失败。ssid:$connectSsid"
                        )
                        // A failed Wi-Fi join is reported as typeCome 1 even when the request came
                        // in as 7.
                        showConnectError(1)
                    } else {
                        LogUtil.d(
                            TAG,
                            "自动连接设备wifi成功。ssid:$connectSsid"
                        )
                        connectCam(mContext, 4, item)
                    }
                }
                return@checkCamPermission
            }

            // Another VPN is active while this app's bridge service is not running; isConnecting
            // stays true until the user presses OK, which blocks new attempts while the dialog is
            // open.
            if (WifiNetworkPriorityManager.hasOpenVpn(mContext)
                && !NetBridgeService.isLive
            ) {
                //有vpn，但未开启
                listener?.hideLoadingDialog()
                PSMsgDialog(mContext)
                    .setTitle(mContext.getString(R.string.kind_tips))
                    .setMsg(mContext.getString(R.string.close_other_vpn))
                    .setBtnOkListener {
                        resetConnectStatus()
                    }.show()
                return@checkCamPermission
            }

            connectCam(mContext, typeCome, item)
        }
    }

    private fun connectCam(
        mContext: Context,
        typeCome: Int,
        item: CameraInfo? = null,
        isOpenVpn: Boolean? = false
    ) {
        val nowRouterIp = MWifiManager.getRouterIp()
        val nowBssid = MWifiManager.getBssid()

        // For IP-entry (3) and home-refresh (5) requests, a non-empty router IP must pass
        // CameraIp.checkIP; an empty router IP is allowed through.
        if (typeCome == 3 || typeCome == 5) {
            var errStr: String? = null
            if (!nowRouterIp.isNullOrEmpty() && !CameraIp.checkIP(nowRouterIp)) {
                errStr = "不自动连接，当前ip非记录仪ip：$nowRouterIp"
            }
            if (errStr != null) {
                LogUtil.i(TAG, "连接失败，typeCome:$typeCome，errStr：$errStr,nowRouterIp:$nowRouterIp")
                resetConnectStatus()
                return
            }
        }

        //已连接同一设备时，直接检查心跳和socket
        if (typeCome != 4 && ((DeviceManege.cameraInfo?.deviceProvider == 2 && CameraManager.getInstance().curCamera.isConnected)
                    || (DeviceManege.cameraInfo?.deviceProvider != 2 && HeartbeatHandler.heart.isStart))
            && DeviceManege.bssidEquals(DeviceManege.cameraInfo?.bssid, nowBssid)
        ) {
            LogUtil.i(
                TAG,
                "设备已连接。deviceProvider:${DeviceManege.cameraInfo?.deviceProvider}，ssid：${DeviceManege.cameraInfo?.ssid}"
            )
            checkSocketAndHeard()
            DeviceManege.cameraInfo?.isLine = true
            DeviceManege.saveDevice(DeviceManege.cameraInfo)
            listener?.connectSuccess(typeCome)
            resetConnectStatus()
            return
        }

        // The old heartbeat and socket are torn down before a new search, so the later
        // startHeartbeat and getSocket calls begin from a clean state.
        mExecutor.execute {
            HeartbeatHandler.heart.stopHeartbeat(true)
            camSocket?.stop {
                LogUtil.e("Socket", " camSocket?.stop(")
                camSocket = null
            }
            // Only a failure reported before bindDeviceWifi returns can stop the flow here;
            // typeCome 4 returns without calling back, so bound stays true.
            var bound = true
            bindDeviceWifi(mContext, typeCome, item?.getBaseIp()) { bound = it }
            if (!bound) {
                showConnectError(typeCome)
                return@execute
            }
            checkAutoOpenVpn(mContext, isOpenVpn) {
                // With the default isOpenVpn of false, a VPN that failed to open or was never
                // needed still lets the connect continue; only an explicit VPN request that fails
                // ends the attempt.
                if (isOpenVpn == true && !it) {
                    LogUtil.i(TAG, "连接vpn失败")
                    resetConnectStatus()
                } else {
                    connectCamera(
                        mContext,
                        typeCome,
                        item?.getBaseIp()
                    )
                }
            }
        }
    }

    /**
     * 连接前检查自动打开VPN
     */
    private fun checkAutoOpenVpn(mContext: Context, isOpenVpn: Boolean? = false, back: (Boolean) -> Unit) {
        // The VPN is opened automatically when the bridge is not live and either the stored
        // remember flag or the caller asks for it. Otherwise the callback gets false immediately.
        val lastVpnState = KVUtils.get().getBoolean("KEY_REMEMBER_VPN", false)
        LogUtil.i(TAG, "检查是否自动打开vpn，上一次vpn状态：${lastVpnState}  当前vpn打开状态：${NetBridgeService.isLive}")
        if (!NetBridgeService.isLive && (lastVpnState || isOpenVpn == true)) {
            openVpn(mContext, true, isOpenVpn, back)
        } else {
            back(false)
        }
    }


    /**
     * 绑定wifi网络
     */
    fun bindDeviceWifi(
        mContext: Context,
        typeCome: Int,
        routeIp: String? = null,
        back: ((Boolean) -> Unit)? = null,
    ) {
        //typeCome为4时不绑定网络
        if (typeCome != 4 && (!MWifiManager.isWifiEnabled() || !WifiNetworkPriorityManager.isWiFiConnected(mContext))) {
            if (back == null) showConnectError(typeCome) else back(false)
            LogUtil.e(TAG, "未连接wifi")
            return
        } else if (typeCome == 4) {
            return
        }
        LogUtil.i(TAG, "解绑之前的网络")
        // Any earlier binding is released before binding again, so the process does not stay tied
        // to a previous network.
        WifiNetworkPriorityManager.setBindWifiNetwork(false)

        var routeIpNew = routeIp
        // With no route IP from the saved device, a default for the current SSID from CamUtils is
        // tried. If none matches, null is passed to the bind call.
        if (routeIpNew.isNullOrEmpty()) {
            //routeIp为空，根据ssid匹配默认routeIp
            val ssid = MWifiManager.getSsid()
            val defaultIp = CamUtils.getCamDefaultImageIp(ssid)
            if (defaultIp != null) {
                routeIpNew = CameraIp.hostOf(defaultIp.fourth)
                LogUtil.d(
                    TAG,
                    "routeIp为空，根据ssid匹配默认routeIp。ssid:$ssid，defaultIp：$routeIpNew"
                )
            }
        }
        WifiNetworkPriorityManager.setBindWifiNetwork(true, routeIpNew) {
            if (!it) {
                if (back == null) showConnectError(typeCome) else back(false)
                LogUtil.e(TAG, "未连接wifi")
            } else {
                back?.invoke(true)
            }
        }
    }

    /**
     * 心跳检测
     */
    private fun checkSocketAndHeard() {
        LogUtil.i(TAG, "检查心跳")
        HeartbeatHandler.heart.startHeartbeat()
        checkSocket()
    }

    /**
     * Creates a socket when none exists and restarts an existing one only when it reports that it
     * is not connected; a connected socket is left alone.
     */
    fun checkSocket() {
        LogUtil.i(TAG, "检查Socket")
        if (camSocket == null) {
            LogUtil.i(TAG, "新建socket")
            camSocket = getSocket()
            camSocket?.start()
        } else if (camSocket?.isConnected() == false) {
            LogUtil.i(TAG, "重启socket")
            camSocket?.start()
        }
    }

    /**
     * 设备连接成功
     *
     * @param typeCome
     */
    private fun connectSuccess(typeCome: Int) {
        LogUtil.i(TAG, "connectSuccess")
        ThreadUtils.runOnUiThread {
            DeviceManege.cleanLine()
            // The result is null both when cameraInfo is null and when all three identifiers are
            // empty; "!= false" sends both cases to the new-device path instead of a connect.
            if ((DeviceManege.cameraInfo?.run { deviceId.isNullOrEmpty() && bssid.isNullOrEmpty() && ssid.isNullOrEmpty() } != false)) {
                LogUtil.i(TAG, "通信成功，但是deviceId、bssid、ssid均为空，不进行连接")
                resetConnectStatus()
                listener?.findNewCam(typeCome)
                return@runOnUiThread
            }

            //不在已添加列表，按新设备处理
            if (typeCome != 2 && typeCome != 1 && DeviceManege.isAlreadyAdd(DeviceManege.cameraInfo) == false) {
                LogUtil.i(TAG, "不在已添加列表")
                resetConnectStatus()
                listener?.findNewCam(typeCome)
                return@runOnUiThread
            }

            connectSuccessNext(typeCome)
        }
    }

    private fun connectSuccessNext(typeCome: Int) {
        DeviceManege.cameraInfo?.isLine = true
        LogUtil.i(
            TAG,
            "连接成功,ssid:" + DeviceManege.cameraInfo?.ssid + " deviceName:" + DeviceManege.cameraInfo?.model + "," + "连接时间：" + (System.currentTimeMillis() - startTime)
        )

        // The old socket is stopped first and the replacement is created inside the stop callback,
        // so the new socket starts only after the old one has finished stopping.
        HeartbeatHandler.heart.startHeartbeat()
        //socket
        if (camSocket != null) {
            camSocket?.stop {
                camSocket = null
                camSocket = getSocket()
                camSocket?.start()
            }
        } else {
            camSocket = getSocket()
            camSocket?.start()
        }

        listener?.connectSuccess(typeCome)
        resetConnectStatus()
    }

    /**
     * 连接失败
     */
    private fun showConnectError(typeCome: Int) {
        LogUtil.i(TAG, "连接失败，typeCome:" + typeCome + ",连接时间：" + (System.currentTimeMillis() - startTime))
        ThreadUtils.runOnUiThread {
            DeviceManege.cleanLine()
            listener?.connectFail(typeCome)
            //连接失败，保存记录仪一下
            DeviceManege.saveDevice(DeviceManege.cameraInfo)
            resetConnectStatus()
        }
    }

    /**
     * 连接结束，恢复参数
     */
    internal fun resetConnectStatus() {
        listener?.hideLoadingDialog()
        Constants.isConnecting = false
    }

    /**
     * Shared by all instances and touched from the executor thread, the UI thread and socket stop
     * callbacks, so it is marked volatile.
     */
    companion object {
        @Volatile
        var camSocket: CamSocket? = null//相机socket
    }

    /**
     * 获取Socket
     */
    private fun getSocket(): CamSocket? {
        var socket: CamSocket? = null
        when (DeviceManege.getNowDevice()?.deviceProvider) {
            0 -> {
                socket = NvtTcpSocket().initSocket()
            }

            1 -> {
                socket = MStarUdpSocket().initSocket()
            }

            3 -> {
                socket = YizhiTcpSocket().initSocket()
            }

            4 -> {
                socket = HisTcpSocket().initSocket()
            }
        }
        return socket
    }

    /**
     * 查找连接设备
     */
    private fun connectCamera(
        mContext: Context, typeCome: Int, routeIp: String? = null
    ) {
        LogUtil.i(
            TAG,
            "开始连接设备，ssid:" + MWifiManager.getSsid() + ",ip:" + MWifiManager.getRouterIp()
        )
        // A failed search also runs disconnectCam. While isConnecting is still true, that call
        // only clears Constants.isDisconnect and returns, and showConnectError then releases the
        // gate.
        findDevice(mContext) {
            if (!it) {
                //查找设备失败，断开并提示连接失败
                LogUtil.e(TAG, "findDevice失败,bssid:" + DeviceManege.cameraInfo?.bssid)
                disconnectCam(mContext) {}
                showConnectError(typeCome)
                return@findDevice
            }

            // When no camera object is available, the listener is told of the failure and the flag
            // is cleared directly, without hiding the loading dialog.
            getCamera(DeviceManege.cameraInfo?.deviceProvider)?.connectCam {
                connectSuccess(typeCome)
            } ?: run {
                listener?.connectFail(typeCome)
                Constants.isConnecting = false
            }
        }
    }

    /**
     * 搜索设备
     *
     * @param mContext
     * @param back
     */
    private fun findDevice(mContext: Context, back: (Boolean) -> Unit) {
        val nowBssid = MWifiManager.getBssid()
        var cacheCam: CameraInfo? = null
        // A device seen before is matched by BSSID alone, and the first match in the saved list
        // wins; an empty current BSSID skips this lookup.
        if (!nowBssid.isNullOrEmpty()) {
            /**
             * 比对历史已连接设备
             */
            for (info in DeviceManege.getDeviceList() ?: emptyList()) {
                if (DeviceManege.bssidEquals(info.bssid, nowBssid)) {
                    cacheCam = info
                    break
                }
            }
        }

        var deviceType: Int? = null//设备类型
        if (cacheCam != null) {
            LogUtil.d(TAG, "找到历史已连接设备，ssid:${cacheCam.ssid}bssid:${cacheCam.bssid}")
            deviceType = cacheCam.deviceProvider
        }

        /**
         * ip匹配相机类型
         * 优先选择ip对应的相机
         */
        if (deviceType == null) {
            when (MWifiManager.getRouterIp()) {
                System.getProperty("regtiger.cam.nvt", "192.168.1.254").substringBefore(':') -> {
                    deviceType = 0
                }

                System.getProperty("regtiger.cam.yizhi", "192.168.169.1").substringBefore(':') -> {
                    deviceType = 3
                }

                System.getProperty("regtiger.cam.mstar", "192.72.1.1").substringBefore(':') -> {
                    deviceType = 1
                }

                System.getProperty("regtiger.cam.his", "192.168.0.1").substringBefore(':') -> {
                    deviceType = 4
                }

                System.getProperty("regtiger.cam.mstar", "192.168.1.1").substringBefore(':') -> {
                    deviceType = 1
                }
            }
        }

        // With a known type, that type alone is searched first. Only if it fails are the other
        // four searched, so type 3 first tries [3] and then [0, 1, 2, 4].
        if (deviceType == null) {
            //所有记录仪都搜索
            findCam(cacheCam, intArrayOf(0, 1, 3, 4, 2)) {
                back(it)
            }
        } else {
            val mFinalDeviceType = deviceType
            findCam(cacheCam, intArrayOf(mFinalDeviceType)) {
                if (it) {
                    back(true)
                } else {
                    val allType = arrayListOf(0, 1, 2, 3, 4)
                    allType.remove(mFinalDeviceType)
                    findCam(cacheCam, allType.toIntArray()) { result ->
                        back(result)
                    }
                }
            }
        }
    }

    /**
     * 相机搜索
     */
    private fun findCam(cacheCam: CameraInfo?, types: IntArray, back: (Boolean) -> Unit) {
        // Each type's search reports through its own callback. True is passed on as soon as any
        // type reports success, while false is passed on only when the failure count reaches the
        // number of types, for example the fifth failure of [0, 1, 3, 4, 2].
        errorBack = 0
        for (type in types) {
            getCamera(type)?.findCam(cacheCam) {
                if (it) {
                    back(true)
                } else {
                    errorBack++
                    if (errorBack == types.size) back(false)
                }
            } ?: run {
                back(false)
                return
            }
        }
    }

    /**
     * 断开设备
     */
    fun disconnectCam(mContext: Context, back: (Boolean) -> Unit) {
        LogUtil.e(TAG, "设备断开连接")
        // Disconnecting is refused while a connect is running; only the disconnect marker is
        // cleared.
        if (Constants.isConnecting) { // 正在连接退出
            LogUtil.e(TAG, "正在连接退出")
            Constants.isDisconnect = false
            return
        }

        val disconnectCam = DeviceManege.getNowDevice()
        // The toast is shown only if the device was online, and it is posted with a delay on the
        // main looper so it can be called from any thread.
        if (disconnectCam != null && disconnectCam.isLine) {
            Handler(Looper.getMainLooper()).postDelayed({
                ToastUtils.showToastLong(GlobalApplication.getContext()?.getString(R.string.comm_msg_camera_disconnect)) //提示，设备断开连接
            }, 500)
        }

        camSocket?.stop {
            camSocket = null
        }

        HeartbeatHandler.heart.stopHeartbeat(true)

        disconnect { isSuccess ->
            if (Constants.isConnecting) {
                LogUtil.e(TAG, "正在连接退出")
                Constants.isDisconnect = false
                return@disconnect
            }

            disconnectCam?.isLine = false
            DeviceManege.saveDevice(DeviceManege.cameraInfo)
            DeviceManege.cameraInfo = null

            back(isSuccess)

            // The VPN is stopped if the bridge is live; otherwise the Wi-Fi binding set up during
            // connect is released.
            if (NetBridgeService.isLive) {
                closeVpn(mContext)
            } else {
                LogUtil.i(TAG, "解绑网络")
                // 解绑网络
                WifiNetworkPriorityManager.setBindWifiNetwork(false)
            }

            listener?.disconnect()
        }

        // Blocks the calling thread for a second before clearing the disconnect marker, so the
        // marker stays set while the camera disconnect finishes.
        Thread.sleep(1000) //等待断开完成后再清除断开标记
        Constants.isDisconnect = false
    }

    fun disconnect(back: (Boolean) -> Unit) {
        // When no camera object exists, the disconnect counts as successful, so the cleanup in
        // disconnectCam still runs.
        getCamera(DeviceManege.cameraInfo?.deviceProvider)?.disconnect(back) ?: back(true)
    }

    /**
     * 打开VPN
     * isAuto 是否为自动连接设备时打开
     */
    fun openVpn(
        mContext: Context,
        isAuto: Boolean,
        isOpenVpn: Boolean? = false,
        back: ((Boolean) -> Unit)? = null
    ) {
        // The thread is recorded once so that the loading dialog is shown only on the main thread,
        // and openVpnFinish later picks a matching way to wait.
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        if (isMainThread) listener?.showLoadingDialog()

        //检查VPN权限
        CamPermission.checkVpnPermission(mContext, isAuto, isOpenVpn) {
            if (!it) {
                openVpnFinish(isMainThread, back, false)
                AnalyticsHelper.vpnOpenFailPermission()
            } else {
                try {
                    val open = NetBridgeHelper.start(mContext)
                    if (open) {
                        LogUtil.i(TAG, "启动vpn服务成功，解绑WifiNetwork")
                        // After the VPN starts, the explicit Wi-Fi binding is dropped, and the
                        // caller is told only once that unbind call reports back.
                        WifiNetworkPriorityManager.setBindWifiNetwork(false, null, null, false) {
                            openVpnFinish(isMainThread, back, true)
                        }
                    } else {
                        LogUtil.i(TAG, "启动vpn服务失败")
                        AnalyticsHelper.vpnOpenFail()
                        openVpnFinish(isMainThread, back, false)
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "开启vpn失败：${Log.getStackTraceString(e)}")
                    openVpnFinish(isMainThread, back, false)
                    AnalyticsHelper.vpnOpenFail()
                }
            }
        }
    }

    private fun openVpnFinish(
        isMainThread: Boolean,
        function: ((Boolean) -> Unit)?,
        open: Boolean
    ) {
        val delayTime: Long
        // A failure finishes without delay and posts SwitchVpnEvent(false) so the VPN switch UI
        // returns to off; a success waits 500 ms before the callback.
        if (!open) {
            delayTime = 0
            EventBus.getDefault().post(SwitchVpnEvent(false)) //通知关闭vpn view状态
        } else {
            delayTime = 500
            AnalyticsHelper.vpnOpen()
        }

        // On the main thread the wait is posted, and the loading dialog shown by openVpn is hidden
        // there. On a worker thread the wait blocks the caller and no dialog is touched.
        if (isMainThread) {
            ThreadUtils.delay(delayTime) {
                listener?.hideLoadingDialog()
                function?.invoke(open)
            }
        } else {
            Thread.sleep(delayTime)
            function?.invoke(open)
        }
    }

    /**
     * 关闭VPN
     */
    fun closeVpn(mContext: Context) {
        // Stops the bridge service and records the close event; it does not change the network
        // binding.
        LogUtil.i(TAG, "断开VPN")
        //断开VPN
        NetBridgeHelper.stop(mContext)
        AnalyticsHelper.vpnClose()
    }

    /**
     * The UI side of the flow. showLoadingDialog is paired with hideLoadingDialog through
     * resetConnectStatus and openVpnFinish. findNewCam is called instead of connectSuccess when
     * the device found is not a saved one.
     */
    interface CamConnectListener {
        fun showLoadingDialog()
        fun hideLoadingDialog()
        fun connectSuccess(typeCome: Int)
        fun connectFail(typeCome: Int)
        fun disconnect() //相机断开
        fun findNewCam(typeCome: Int) // 发现新记录仪
    }

}
