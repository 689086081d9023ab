/*
 * Shows a two-page image guide and connects to the camera whenever the current router IP passes
 * CameraIp.checkIP, through a CamConnectManege created on first use. The car info read in initData
 * is attached to the camera info only after a successful connection. All outcomes arrive through
 * one listener. Success saves the device, requests binding, posts two events, opens the main
 * screen and finishes this one. Failure shows a reused dialog whose button leads to the Wi-Fi
 * settings. onDestroy detaches the listener before the activity goes away.
 */
package com.tang.main.activity

import androidx.viewpager2.widget.ViewPager2
import com.tang.common.base.BaseActivity
import com.tang.common.utils.KVUtils
import com.tang.core.base.TokenInterceptor
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CarInfo
import com.tang.core.data_cam.EventFinish
import com.tang.core.data_cam.RefreshUiAndHideHome
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.core.wifi.MWifiManager
import com.tang.main.adapter.ImageAdapter
import com.tang.main.databinding.ActivityGuideConnectWifiBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.device.CamConnectManege
import com.tang.main.dialog.FailConnectDialog
import com.tang.main.view.banner.IndicatorUtils
import com.tang.res.R
import com.tang.utils.utils.network.CameraIp
import org.greenrobot.eventbus.EventBus

/**
 * 添加设备：引导连接记录仪wifi，连接成功后保存设备与车辆信息并绑定到账号
 */
class GuideConnectWifiActivity : BaseActivity<ActivityGuideConnectWifiBinding>(), CamBaseCallBack {
    /**
     * Taken from the "carInfo" intent extra and null if the extra is absent. Whatever it holds is
     * written onto the camera info in connectSuccess.
     */
    private var carInfo: CarInfo? = null
    /**
     * Null until the first connect attempt, then reused, so repeated resumes or taps do not build
     * a second manager.
     */
    private var camConnectManege: CamConnectManege? = null
    /**
     * Built on the first failure and shown again on later failures.
     */
    private var failConnectDialog: FailConnectDialog? = null

    override fun getViewBinding(): ActivityGuideConnectWifiBinding =
        ActivityGuideConnectWifiBinding.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        carInfo = intent.getParcelableExtra("carInfo")
    }

    override fun initTitle() {
        super.initTitle()
        mBinding.mainLayoutTitle.tvTitle.text = getString(R.string.add_device)
    }

    override fun initView() {
        super.initView()
        // The indicator gets images.size entries (two here), and entry 0 is marked before any page
        // callback fires.
        val images = listOf(R.mipmap.iv_guide_connect_wifi1, R.mipmap.iv_guide_connect_wifi2)
        val indicatorUtils = IndicatorUtils()
        indicatorUtils.setupIndicator(this, mBinding.indicatorLayout, images.size)
        indicatorUtils.setCurrentIndicator(0)
        mBinding.viewPager.adapter = ImageAdapter().apply { submitList(images) }
        // Keeps the indicator in step with swipes; selecting page 1 marks entry 1.
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicatorUtils.setCurrentIndicator(position)
            }
        })
        mBinding.tvNext.setOnClickListener {
            //已连上记录仪wifi则直接连接，否则去系统wifi设置
            if (CameraIp.checkIP(MWifiManager.getRouterIp())) connectCamera()
            else CoreUtils.jumpWifiSetActivity(this)
        }
    }

    /**
     * Runs on every resume, so coming back from the Wi-Fi settings on the camera network starts
     * the connection without another tap.
     */
    override fun onResume() {
        super.onResume()
        if (CameraIp.checkIP(MWifiManager.getRouterIp())) connectCamera()
    }

    /**
     * Creates the manager once, with this activity as both context and CamBaseCallBack and with
     * the listener below. Every call then requests a connection, passing 1.
     */
    private fun connectCamera() {
        if (camConnectManege == null) {
            camConnectManege = CamConnectManege().apply {
                initCam(this@GuideConnectWifiActivity, this@GuideConnectWifiActivity)
                setListener(listener)
            }
        }
        camConnectManege?.connectCameraAndPermission(this, 1)
    }

    /**
     * Every callback except showLoadingDialog hides the loading dialog, and only connectSuccess
     * and connectFail do more.
     */
    private val listener = object : CamConnectManege.CamConnectListener {
        override fun showLoadingDialog() {
            this@GuideConnectWifiActivity.showLoadingDialog()
        }

        override fun hideLoadingDialog() {
            this@GuideConnectWifiActivity.hideLoadingDialog()
        }

        override fun connectSuccess(typeCome: Int) {
            hideLoadingDialog()
            // If getCameraInfo returns null, the car info is not set and saveDevice is passed
            // null.
            DeviceManege.getCameraInfo()?.carInfo = carInfo
            DeviceManege.saveDevice(DeviceManege.getCameraInfo())
            // Stores the needs-bind flag in key-value storage before the bind request is sent.
            KVUtils.get().putBoolean("KEY_DEVICE_NEED_BIND", true)
            TokenInterceptor().userEquipmentBind()
            // Both events are posted before the main screen opens and this activity finishes.
            EventBus.getDefault().post(RefreshUiAndHideHome(false))
            EventBus.getDefault().post(EventFinish())
            JumpUtil.jumpMainActivity()
            finish()
        }

        override fun connectFail(typeCome: Int) {
            hideLoadingDialog()
            // Its button callback opens the system Wi-Fi settings.
            if (failConnectDialog == null) {
                failConnectDialog = FailConnectDialog(this@GuideConnectWifiActivity).initDialog {
                    CoreUtils.jumpWifiSetActivity(this@GuideConnectWifiActivity)
                }
            }
            failConnectDialog?.showDialog()
        }

        override fun findNewCam(typeCome: Int) {
            hideLoadingDialog()
        }

        override fun disconnect() {
            hideLoadingDialog()
        }
    }

    /**
     * Clearing the listener first keeps a late connection result from calling back into this
     * destroyed activity.
     */
    override fun onDestroy() {
        camConnectManege?.setListener(null)
        super.onDestroy()
    }
}
