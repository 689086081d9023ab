/*
 * Home screen that lists saved camera devices, connects to them through a lazily created
 * CamConnectManege, and controls the VPN bridge switch. initView wires clicks, the banner and the
 * device list, then refreshes the UI and checks for app and OTA updates. Connection attempts come
 * from three sources: list clicks (typeCome 1), onResume (3) and WifiConnect broadcasts (5). The
 * results return through the listener object and end in refreshUi. Several EventBus subscribers
 * refresh the UI or open the VPN. switchListener must exist before setSwitchVpn runs, because that
 * method detaches it and reattaches it.
 */
package com.tang.main.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.tang.common.GlobalApplication
import com.tang.common.base.mvp.BaseMvpFragment
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.KVUtils
import com.tang.common.utils.LanguageSp
import com.tang.common.utils.QuickClick.Companion.setOnClickListener
import com.tang.core.constants.Constants
import com.tang.core.constants.DeviceManege
import com.tang.core.constants.FragmentTagEnum
import com.tang.core.constants.FragmentTagEnumHelper
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.CheckSocket
import com.tang.core.data_cam.DisconnectCam
import com.tang.core.data_cam.HeartbeatChangeEvent
import com.tang.core.data_cam.OpenVpnEvent
import com.tang.core.data_cam.RefreshUiAndHideHome
import com.tang.core.data_cam.SwitchVpnEvent
import com.tang.core.data_cam.WifiConnect
import com.tang.core.dialog.BaseTipsDialog
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.AnalyticsHelper
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.DataBaseCufUtils
import com.tang.core.utils.JumpUtil
import com.tang.core.wifi.MWifiManager
import com.tang.main.MyRetrofit
import com.tang.main.adapter.HomeDeviceListAdapter
import com.tang.main.data_dalvalin.Banner
import com.tang.main.data_dalvalin.CheckOtaBean
import com.tang.main.databinding.FragmentHomeBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.device.CamConnectManege
import com.tang.main.dialog.AppUploadDialog
import com.tang.main.dialog.DeviceInfoDialog
import com.tang.main.dialog.FailConnectDialog
import com.tang.main.dialog.GuidePermissionDialog
import com.tang.main.dialog.VpnTipsDialog
import com.tang.main.heartbeat.HeartbeatHandler
import com.tang.main.presenter.HomePresenter
import com.tang.main.utils.permission.CamPermission
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.data.SpUtils
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import com.tang.utils.utils.phone.AppUtils
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils
import com.valtavo.netbridge.NetBridgeHelper
import com.valtavo.netbridge.NetBridgeService
import com.valtavo.netbridge.VpnEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The type parameter T is only passed through to HomePresenter. The fragment implements
 * CamBaseCallBack so it can hand itself to CamConnectManege.initCam.
 */
class HomeFragment<T> :
    BaseMvpFragment<HomePresenter<T>, FragmentHomeBinding>(), CamBaseCallBack {
    /**
     * Set to null in onDestroyView, so refreshUi and setOtaBean reach it only through safe calls.
     */
    var mAdapter: HomeDeviceListAdapter? = null
    /**
     * Built once on the first connection failure and shown again on later failures.
     */
    private var failConnectDialog: FailConnectDialog? = null

    /**
     * Created on demand by connectCamera or disconnectCam, and cleared in onDestroy. Code that
     * uses it before then, such as the VPN switch or OpenVpnEvent, does nothing.
     */
    private var camConnectManege: CamConnectManege? = null

    //初始化
    override fun getViewBinding(): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(layoutInflater)
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return HomePresenter<T>()
    }

    override fun initView(view: View?) {
        super.initView(view)
        LanguageSp.setTime(activity, "")
        //调试UI
        debugUi()
        // The steps below keep this order: initClick must set switchListener before refreshUi
        // calls setSwitchVpn, and initAdapter must create mAdapter before refreshUi submits the
        // device list.
        DeviceManege.cleanLine()
        //事件总线
        initEventBus()
        //初始化点击事件
        initClick()
        //初始化顶部轮播图
        initBanner()
        //初始化列表
        initAdapter()
        //刷新UI
        refreshUi()
        //安装包版本更新提示
        checkAppVersion()

        //获取ota升级信息；ota图标
        mPresenter.checkOta()
    }

    override fun onResume() {
        super.onResume()
        // Only reconnects while the Home tab is selected. Type 3 marks an onResume attempt, whose
        // failures connectFail keeps silent.
        if (FragmentTagEnumHelper.choseTab != FragmentTagEnum.Home) return
        connectCamera(3)
    }

    //初始化顶部轮播图
    private fun initBanner() {
        if (myContext == null) return
        // The banner height is 41% of the screen width. For example, a 1080 px screen gives 1080 ×
        // 0.41 = 442.8, which truncates to 442 px.
        val height = (UIUtils.getScreenWidth(myContext) * 0.41).toInt()
        ViewUtils.setViewHeightPx(mBinding.frameBanner, height)
        mBinding.frameBanner.requestLayout()

        // Shows the two bundled images at once. Because refreshBanner is public, a later call with
        // a fetched list can replace them.
        refreshBanner()
        mPresenter.getBanner()
    }

    //安装包更新判断
    private var uploadDialog: AppUploadDialog? = null
    /**
     * Shows the update dialog only when the request succeeded, build_id is above the installed
     * version code, must_updated or pop_windows is "1", and today's date string differs from the
     * stored one. For example, with version code 120 and build_id "121", the dialog appears once
     * that day.
     */
    private fun checkAppVersion() {
        LogUtil.d(TAG, "检查更新")
        mPresenter.getAppVersion { isSuccess, appUpdateBean ->
            val versionCode = AppUtils.getVersionCode(GlobalApplication.getContext())
            val newVersion = CoreUtils.toInt(appUpdateBean?.build_id)
            val appUploadTime =
                KVUtils.get().getString("KEY_APP_UPLOAD_TIME")
            if (isSuccess && appUpdateBean != null && newVersion > versionCode &&
                (appUpdateBean.must_updated == "1" || appUpdateBean.pop_windows == "1") &&
                TimeUtil.getNowTimeYMDUS() != appUploadTime
            ) {
                // Saves today's date before showing, so any further check on the same day is
                // skipped.
                KVUtils.get().putString("KEY_APP_UPLOAD_TIME", TimeUtil.getNowTimeYMDUS())
                hideLoadingDialog()
                // One dialog instance is reused, and initDialog reloads it with the newest bean
                // each time.
                if (uploadDialog == null && myContext != null) {
                    uploadDialog = AppUploadDialog(myContext!!)
                }
                uploadDialog?.initDialog(appUpdateBean)
                uploadDialog?.showDialog()
            }
        }
    }

    //初始化banner
    fun refreshBanner(listBanner: List<Banner>? = null) {
        // Used only when listBanner is null. A non-null empty list is passed to the banner as it
        // is.
        val newData = arrayListOf(
            Banner(
                null, null, null, null, null, null, R.mipmap.ic_r_banner_2,
            ), Banner(null, null, null, null, null, null, R.mipmap.ic_r_banner_3)
        )
        // Posted to the UI thread, so this method can be called from background callbacks.
        ThreadUtils.runOnUiThread {
            mBinding.bannerView.setImages(
                listBanner ?: newData
            )
        }
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        mPresenter.initPresenter()
    }

    //初始化点击
    private var switchListener: CompoundButton.OnCheckedChangeListener? = null
    private fun initClick() {
        //添加车辆
        mBinding.clAdd.setOnClickListener {
            addDevice()
        }
        // ivAdd uses the QuickClick overload bound to scopeProvider, while clAdd uses the plain
        // listener. Both lead to addDevice.
        mBinding.ivAdd.setOnClickListener(scopeProvider) {
            addDevice()
        }

        //vpn说明
        mBinding.tvVpnTips.setOnClickListener {
            if (myContext == null) return@setOnClickListener
            // When the dialog returns true, checking the switch fires switchListener and so opens
            // the VPN. When it returns false, refreshUi resets the switch to the bridge's real
            // state.
            VpnTipsDialog(myContext!!).initDialog(back = {
                if (it) {
                    mBinding.switchVpn.isChecked = true
                } else {
                    refreshUi()
                }
            }).showDialog()
        }

        //记录用户操作的vpn开关状态
        switchListener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                LogUtil.i(TAG, "用户点击vpn开关：$isChecked")
                // The user's choice is saved before anything else happens. The same key is also
                // set to true by OpenVpnEvent.
                KVUtils.get().putBoolean("KEY_REMEMBER_VPN", isChecked)
                myContext?.let { context ->
                    if (isChecked) {
                        // If another VPN is already active and the bridge is not live, the user
                        // must confirm the replacement first. Otherwise the VPN opens directly.
                        // The switch-on analytics event is sent in both branches.
                        if (WifiNetworkPriorityManager.hasOpenVpn(context) &&
                            !NetBridgeService.isLive
                        ) {
                            PSMsgDialog(context).setTitle(
                                context.getString(R.string.kind_tips)
                            ).setMsg(
                                context.getString(R.string.vpn_replace)
                            ).setBtnOkListener(object : BtnMsgOkListener {
                                override fun onBtnRightClick() {
                                    camConnectManege?.openVpn(context, false)
                                    AnalyticsHelper.vpnStateChange("HAS_VPN_STATE")
                                }
                            }).show()
                        } else {
                            camConnectManege?.openVpn(context, false)
                        }
                        AnalyticsHelper.vpnSwitchOn()
                    } else {
                        showLoadingDialog()
                        // Closing the VPN while the current camera is online calls for a rebind to
                        // the device Wi-Fi after 500 ms. A failed bind disconnects the camera, and
                        // a successful one sends a heartbeat.
                        var needToReconnect = false
                        val deviceList = DeviceManege.getCameraInfo()
                        if (deviceList?.isLine == true) {
                            needToReconnect = true //需要重新连接
                        }
                        camConnectManege?.closeVpn(context)
                        if (needToReconnect) {
                            ThreadUtils.delay(500) {
                                LogUtil.i(TAG, "重新绑定网络")
                                camConnectManege?.bindDeviceWifi(context, 6) { isBind ->
                                    if (!isBind) {
                                        LogUtil.i(TAG, "重新绑定网络失败，断连设备")
                                        disconnectCam()
                                    } else {
                                        HeartbeatHandler.heart.sendHeartbeatToCamera()
                                    }
                                }
                            }
                        }
                        // The loading dialog is hidden after 1000 ms, whether or not the rebind
                        // has finished.
                        ThreadUtils.delay(1000) {
                            hideLoadingDialog()
                        }
                        AnalyticsHelper.vpnSwitchOff()
                    }
                }
            }
        // The listener is kept in a field so setSwitchVpn can detach it and reattach it.
        mBinding.switchVpn.setOnCheckedChangeListener(switchListener)
    }

    /**
     * The minimum gap between accepted connectWifi calls.
     */
    private val minClickInterval = 1000L//指定点击的间隔时间，连点效果
    private var lastClickTime = 0L
    private var checkOtaBean: CheckOtaBean? = null
    /**
     * Stores the bean for later refreshUi calls and for DeviceInfoDialog, then redraws every row
     * so the OTA state shows.
     */
    fun setOtaBean(checkOtaBean: CheckOtaBean) {
        this.checkOtaBean = checkOtaBean
        mAdapter?.checkOtaBean = checkOtaBean
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * On first start, the guide dialog's callback calls addDevice again. The permission branch is
     * reached only once KEY_FIRST_START reads false.
     */
    private fun addDevice() {
        if (myContext == null) return
        if (SpUtils.getBoolean(myContext!!, "KEY_FIRST_START", true)) {
            //第一次点击添加，要提前介绍权限
            GuidePermissionDialog(myContext!!)
                .initDialog(back = {
                    addDevice()
                })
                .showDialog()
        } else {
            // Requests the fine and coarse location permissions. Only when they are granted does
            // it open VehicleInformationActivity with jumpType 0.
            PermissionAspectJ().aroundJoinPoint(
                myContext, myContext!!.getString(R.string.location_permissions),
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                if (it && myContext != null) {
                    startActivity(
                        Intent().putExtra("jumpType", 0)
                            .setClass(myContext!!, VehicleInformationActivity::class.java)
                    )
                }
            }
        }
    }

    /**
     * Ignores a click that comes within 1000 ms of the last accepted one. For example, after a
     * click accepted at 5000 ms, a click at 5600 is dropped and one at 6100 goes through as a type
     * 1 connect.
     */
    internal fun connectWifi(adapter: BaseQuickAdapter<CameraInfo, *>, position: Int) {
        if (System.currentTimeMillis() - lastClickTime < Math.abs(minClickInterval)) {
            LogUtil.d(TAG, "点击过快，已忽略")
            return
        }
        lastClickTime = System.currentTimeMillis()
        connectCamera(1, adapter.getItem(position))
    }

    //设备列表
    private fun initAdapter() {
        if (myContext == null) return
        mAdapter = HomeDeviceListAdapter()
        mBinding.rvList.layoutManager = LinearLayoutManager(myContext)
        mBinding.rvList.adapter = mAdapter
        // An online item connects directly, and an offline item asks for confirmation first. If
        // connectWifiDialog is null, the click does nothing.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item?.isLine == true) {
                connectWifi(adapter, position)
            } else {
                //先提示是否要连接wifi
                connectWifiDialog?.setBtnOkListener(object : BtnMsgOkListener {
                    override fun onBtnRightClick() {
                        connectWifi(adapter, position)
                    }
                })?.show()
            }
        }
        // The dialog callbacks below reach the context through this weak reference.
        val activityWeak = WeakReference<Context>(myContext)

        //设备信息
        mAdapter?.addOnItemChildClickListener(com.tang.main.R.id.iv_more) { adapter, _, position ->
            if (activityWeak.get() == null) return@addOnItemChildClickListener
            // The DeviceInfoDialog callback type is 0 for delete and 1 for update.
            val item = adapter.getItem(position)
            DeviceInfoDialog(activityWeak.get()!!)
                .initDialog(item, checkOtaBean) { type, _ ->
                    when (type) {
                        //删除设备
                        0 -> {
                            PSMsgDialog(activityWeak.get()!!)
                                .setTitle(activityWeak.get()!!.getString(R.string.comm_confirm_delete))
                                .setMsgGone(true)
                                .setRightColor(R.color.mpm_red_85)
                                .setBtnOkListener(object : BtnMsgOkListener {
                                    override fun onBtnRightClick() {
                                        // Removes the device from the database by mac, then from
                                        // the in-memory cameraInfoFiles list. The row removal is
                                        // animated, and refreshUi updates the count and empty
                                        // state.
                                        DataBaseCufUtils
                                            .getInstances()
                                            .deleteCam(item?.mac)

                                        DataBaseCufUtils.cameraInfoFiles.remove(item)
                                        mAdapter?.notifyItemRemoved(position)
                                        refreshUi()
                                    }
                                }).show()
                        }

                        //更新设备
                        1 -> {
                            // The position was captured when the dialog opened and may be out of
                            // range by now, so it is bounds-checked before notifyItemChanged.
                            if (position >= 0) {
                                if ((mAdapter?.itemCount ?: 0) > position) {
                                    mAdapter?.notifyItemChanged(position)
                                } else {
                                    LogUtil.e(TAG, "item index out of range")
                                }
                            } else {
                                LogUtil.e(TAG, "item index out of range")
                            }
                        }
                    }
                }.showDialog()
        }

    }

    /**
     * The lazy value is computed once. If activity is null at first access, the dialog stays null
     * for the fragment's lifetime.
     */
    private val connectWifiDialog by lazy {
        activity?.let {
            BaseTipsDialog(it)
                .setImgHeadGone()
                .setTitle(it.getString(R.string.connection))
                .setMsg(it.getString(R.string.rt_connect_wifi_msg))
                .setLeft(it.getString(R.string.cancel))
                .setRight(it.getString(R.string.confirm))
        }
    }

    /**
     * typeCome:1点击连接事件，3onResume事件，5网络广播事件
     */
    private fun connectCamera(typeCome: Int, camInfoData: CameraInfo? = null) {
        // No attempt is made once the fragment has no context or is no longer attached.
        if (myContext == null || !isAdded || isDetached) {
            LogUtil.e(TAG, "连接失败 myContext == null")
            return
        }

        //升级了就不用再连接
        if (uploadDialog?.isShowing == true) {
            hideLoadingDialog()
            return
        }

        //后面的的非点击动作都是已经添加了的设备，不需要执行任何动作
        if (typeCome != 1 && DeviceManege.isAlreadyAdd() == false) {
            LogUtil.i(TAG, "当前wifi不是已连接设备")
            return
        }

        // The first connect creates the manager, passing this fragment as CamBaseCallBack and the
        // listener object for results.
        if (camConnectManege == null) {
            camConnectManege = CamConnectManege().apply {
                initCam(myContext, this@HomeFragment)
                setListener(this@HomeFragment.listener)
            }
        }
        myContext?.let { context ->
            camConnectManege?.connectCameraAndPermission(context, typeCome, camInfoData)
        }
    }

    /**
     * On an early return, Constants.isDisconnect is reset to false, which undoes the true set by
     * the DisconnectCam handler. Unlike connectCamera, this path creates the manager without
     * initCam.
     */
    internal fun disconnectCam() {
        if (myContext == null || !isAdded || isDetached) {
            LogUtil.e(TAG, "连接失败 myContext == null")
            Constants.isDisconnect = false
            return
        }
        if (camConnectManege == null) {
            camConnectManege = CamConnectManege()
            camConnectManege?.setListener(listener)
        }
        camConnectManege?.disconnectCam(myContext!!) {
        }
    }


    //设置switchVpn，设置时不触发开关监听
    private fun setSwitchVpn(isOpen: Boolean) {
        ThreadUtils.runOnUiThread {
            mBinding.switchVpn.setOnCheckedChangeListener(null)
            mBinding.switchVpn.isChecked = isOpen
            mBinding.switchVpn.setOnCheckedChangeListener(switchListener)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(wifiConnect: WifiConnect) {
        //如果自动连接的设备不是注册摄像头，不处理广播
        val currentIp = MWifiManager.getRouterIp()
        // A broadcast is ignored only when a router IP is known and fails CameraIp.checkIP. A null
        // or empty IP still goes on to a type 5 connect.
        if (!currentIp.isNullOrEmpty() && !CameraIp.checkIP(currentIp)) {
            LogUtil.d(TAG, "不自动连接，当前ip非记录仪ip：${currentIp}")
            return
        }
        LogUtil.d(TAG, "wifi接收到广播，状态更改")
        connectCamera(5)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(vpnEvent: VpnEvent) {
        refreshUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RefreshUiAndHideHome) {
        refreshUi()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: OpenVpnEvent) {
        if (!isAdded || isDetached || myContext == null) {
            LogUtil.e(TAG, "Fragment 未附加到 Activity，跳过操作")
            return
        }
        // Saves the VPN choice as on, the same as a user switch-on. Nothing opens if
        // camConnectManege is still null.
        KVUtils.get().putBoolean("KEY_REMEMBER_VPN", true)
        camConnectManege?.openVpn(myContext!!, false)
    }


    //设置switchVpn
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: SwitchVpnEvent) {
        setSwitchVpn(event.isOpen)
    }


    //检查socket是否断连了
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: CheckSocket) {
        // Restarts the shared static socket only when it exists and reports that it is not
        // connected.
        if (CamConnectManege.camSocket != null &&
            CamConnectManege.camSocket?.isConnected == false
        ) {
            LogUtil.i(TAG, "重启socket")
            CamConnectManege.camSocket?.start()
        }
    }

    /**
     * Runs on a background thread. It marks the disconnect, resets the camera client and
     * disconnects, while UI work happens later through the listener and refreshUi.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun event(disconnectCam: DisconnectCam) {
        Constants.isDisconnect = true
        MyRetrofit.resetCam()
        disconnectCam()
    }

    /**
     * 直接刷新ui
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: HeartbeatChangeEvent) {
        refreshUi()
    }

    private var lastJumpClickTime = 0L
    /**
     * Drops calls that come within 500 ms of the previous one. On the presenter callback, it
     * checks the socket and then opens the preview screen.
     */
    private fun jumpPreviewActivity() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastJumpClickTime < 500) {
            return
        }
        lastJumpClickTime = currentTime
        mPresenter.enterRecorder { isSuccess ->
            LogUtil.i(TAG, "进入录像界面")
            camConnectManege?.checkSocket()
            JumpUtil.jumpPreviewActivity()
        }
    }

    //刷新UI，保证方法都在主线程运行
    internal fun refreshUi() {
        ThreadUtils.runOnUiThread {
            if (myContext == null) return@runOnUiThread
            //刷新车辆数量
            val list = DeviceManege.getDeviceList()
            val tipStr = myContext?.getString(R.string.devices)
            tipStr?.run {
                // The devices string is a format pattern filled with the list size, or 0 when the
                // list is null.
                mBinding.tvDeviceSize.text = String.format(tipStr, list?.size ?: 0)
            }
            //判断列表
            if (!list.isNullOrEmpty()) {
                mBinding.ivRHomeAddBg.isVisible = false
                mBinding.clNoDevice.isVisible = false
                mBinding.clDevice.isVisible = true
                //1-1更新列表
                mAdapter?.checkOtaBean = checkOtaBean
                // A copy of the list is submitted, so later changes to DeviceManege's list do not
                // alias the adapter's data.
                mAdapter?.submitList(list.toList())
            } else {
                mBinding.ivRHomeAddBg.isVisible = true
                mBinding.clNoDevice.isVisible = true
                mBinding.clDevice.isVisible = false
            }
            //判断vpn
            val currentDevice = list?.any {
                it.isLine
            }


            // The switch is shown when the bridge did not fail to initialise, the bridge is live
            // or some device is online, and the SIM/Wi-Fi check passes. For example, with the
            // bridge off, one device online and the check passing, the switch shows. The tips
            // follow KEY_HIDE_VPN_TIPS.
            try {
                //开启了vpn或有在线设备，并且通过sim/wifi网段检查
                if (!NetBridgeService.isInitError && (NetBridgeService.isLive || currentDevice == true) &&
                    CamPermission.checkSimWifiIp()
                ) {
                    mBinding.switchVpn.isVisible = true
                    if (KVUtils.get().getBoolean("KEY_HIDE_VPN_TIPS")) {
                        mBinding.tvVpnTips.isVisible = false
                    } else {
                        mBinding.tvVpnTips.isVisible = true
                    }
                } else {
                    mBinding.switchVpn.isVisible = false
                    mBinding.tvVpnTips.isVisible = false
                }
                //设置switchVpn
                setSwitchVpn(NetBridgeService.isLive)
            } catch (e: Exception) {
                // If the bridge state cannot be read, both the switch and the tips are hidden.
                LogUtil.e(TAG, "NetBridgeService 访问异常: ${e.message}")
                mBinding.switchVpn.isVisible = false
                mBinding.tvVpnTips.isVisible = false
            }
        }
    }

    /**
     * Receives results from CamConnectManege. It is registered through setListener in
     * connectCamera and disconnectCam, and set back to null in onDestroy.
     */
    val listener = object : CamConnectManege.CamConnectListener {
        override fun showLoadingDialog() {
            this@HomeFragment.showLoadingDialog()
        }

        override fun hideLoadingDialog() {
            this@HomeFragment.hideLoadingDialog()
        }

        // Saves the current camera as a device and refreshes. Only typeCome 1 or 4 goes on to the
        // preview screen.
        override fun connectSuccess(typeCome: Int) {
            hideLoadingDialog()
            if (!isAdded) {
                LogUtil.e(TAG, "Fragment 未附加到 Activity，跳过 connectSuccess 操作")
                return
            }
            DeviceManege.saveDevice(DeviceManege.getCameraInfo())
            refreshUi()
            if (typeCome == 1 || typeCome == 4) {
                jumpPreviewActivity()
            }
        }

        // The failure dialog shows for sources other than 3 and 5, so failed resume and broadcast
        // attempts stay silent.
        override fun connectFail(typeCome: Int) {
            hideLoadingDialog()
            if (!isAdded) {
                LogUtil.e(TAG, "Fragment 未附加到 Activity，跳过 showConnectError 操作")
                return
            }
            refreshUi()
            if (typeCome != 3 && typeCome != 5) {
                showFailConnectDialog()
            }
        }

        // A newly found camera only needs the list and VPN state redrawn.
        override fun findNewCam(typeCome: Int) {
            refreshUi()
        }

        override fun disconnect() {
            hideLoadingDialog()
            if (!isAdded) {
                LogUtil.e(TAG, "Fragment 未附加到 Activity，跳过 disconnect 操作")
                return
            }
            refreshUi()
        }
    }

    /**
     * The positive action opens the system Wi-Fi settings through CoreUtils.jumpWifiSetActivity.
     */
    private fun showFailConnectDialog() {
        if (myContext == null) return
        if (failConnectDialog == null && myContext != null) {
            failConnectDialog = FailConnectDialog(myContext!!)
                .initDialog {
                    CoreUtils.jumpWifiSetActivity(this@HomeFragment)
                }
        }
        failConnectDialog?.showDialog()
    }

    /**
     * With a context, teardown waits for the disconnect callback before releasing the listener and
     * manager. Without one, it releases them at once. resetConnectStatus clears the connecting
     * flag in both cases.
     */
    override fun onDestroy() {
        if (myContext != null) {
            camConnectManege?.disconnectCam(myContext!!, back = {
                camConnectManege?.setListener(null)
                camConnectManege = null
                resetConnectStatus()
            })
        } else {
            camConnectManege?.setListener(null)
            camConnectManege = null
            resetConnectStatus()
        }
        super.onDestroy()
    }

    //防止内存泄露
    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached from the RecyclerView, and mAdapter is set to null, so later
        // setOtaBean and refreshUi calls skip their list updates.
        if (mBinding != null) {
            mBinding.rvList.adapter = null
        }
        mAdapter = null
        //设置switchVpn
        mBinding.switchVpn.setOnCheckedChangeListener(null)
    }

    override fun onStop() {
        super.onStop()
        // Clears the shared connecting flag when the fragment stops, so a later attempt is not
        // seen as still running.
        Constants.isConnecting = false
    }

    //调试ui
    private fun debugUi() {
        // The debug text view is always hidden.
        mBinding.tvDebug.isGone = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when the VPN consent screen returns OK and the bridge is not yet live.
        if (requestCode == NetBridgeHelper.REQUEST_CODE_START_VPN &&
            resultCode == Activity.RESULT_OK
        ) {
            if (!NetBridgeService.isLive) {
                LogUtil.i(TAG, "用户同意了vpn权限。再次开启vpn")
                AnalyticsHelper.vpnAuthSuccess()
                if (myContext == null) return
                // With a connected socket, the steps are: stop the socket, wait 500 ms, open the
                // VPN, wait another 500 ms, then restart the socket. Without a connected socket,
                // the VPN simply opens.
                if (CamConnectManege.camSocket != null &&
                    CamConnectManege.camSocket?.isConnected == true
                ) {
                    LogUtil.d(TAG, "开启vpn前，关闭socket")
                    CamConnectManege.camSocket?.stop {
                        Thread.sleep(500)
                        if (myContext == null) {
                            LogUtil.e(TAG, "开启vpn失败，myContext == null")
                            return@stop
                        }
                        camConnectManege?.openVpn(myContext!!, false) {
                            Thread.sleep(500)
                            LogUtil.d(TAG, "开启vpn后，开启socket")
                            CamConnectManege.camSocket?.start()
                        }
                    }
                } else {
                    if (myContext == null) {
                        LogUtil.e(TAG, "开启vpn失败，myContext == null")
                        return
                    }
                    camConnectManege?.openVpn(myContext!!, false)
                }
            }
        }
    }

    /**
     * Used by onDestroy on both teardown paths.
     */
    private fun resetConnectStatus() {
        hideLoadingDialog()
        Constants.isConnecting = false
    }
}
