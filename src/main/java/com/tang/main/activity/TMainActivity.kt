/*
 * Hosts the app's three main tabs (home, album, more) in one container and swaps between them by
 * hiding and showing fragments, while keeping the screen on and watching Wi-Fi state to decide
 * when the camera link must be dropped. A tab tap or intent goes through bottomUi, which restyles
 * the bar and calls switchFragment; switchFragment reuses a fragment found by tag or takes one
 * from JumpUtil, and tracks the visible one in preContent. The nested WifiReceiver is registered
 * in initView through initReceiver and unregistered in onDestroy; it remembers the last accepted
 * network and posts WifiConnect or DisconnectCam events. The EventBus subscribers recreate the
 * screen, schedule or cancel DisconnectHandler, or post DisconnectCam and return to the main
 * screen.
 */
package com.tang.main.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import com.amap.api.maps.MapsInitializer
import com.tang.common.base.BaseActivity
import com.tang.common.base.BaseFragment
import com.tang.common.base.dialog.DialogHelper
import com.tang.common.utils.AppManager
import com.tang.common.utils.ToastUtils
import com.tang.core.base.TokenInterceptor
import com.tang.core.constants.Constants
import com.tang.core.constants.DeviceManege
import com.tang.core.constants.FragmentTagEnum
import com.tang.core.constants.FragmentTagEnumHelper
import com.tang.core.data_cam.AppMovedBackground
import com.tang.core.data_cam.DisconnectCam
import com.tang.core.data_cam.LanguageChangeEvent
import com.tang.core.data_cam.MainTabEvent
import com.tang.core.data_cam.RestoreCam
import com.tang.core.data_cam.RestorePassChangeCam
import com.tang.core.data_cam.WifiConnect
import com.tang.core.dialog.BtnMsgSingleListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.core.wifi.MWifiManager
import com.tang.main.R
import com.tang.main.databinding.ActivityTMainBinding
import com.tang.main.heartbeat.DisconnectHandler
import com.tang.main.heartbeat.HeartbeatHandler
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：主页面
 */
class TMainActivity : BaseActivity<ActivityTMainBinding>() {

    /**
     * Guards registerReceiver and unregisterReceiver so each happens at most once per instance.
     */
    private var isReceiverRegistered = false
    private var wifiReceiver: WifiReceiver? = null

    override fun getViewBinding(): ActivityTMainBinding {
        return ActivityTMainBinding.inflate(layoutInflater)
    }

    override fun initView() {
        //保持亮屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        initClick()

        // Marks the map SDK privacy notice as shown and agreed for this context.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)

        initReceiver()

        // Runs on every initView; WifiReceiver makes the same call on each network broadcast.
        TokenInterceptor().userEquipmentBind()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start opens Home; on recreation the fragments restored by the system are removed
        // first, because preContent starts null and the new ones would otherwise stack over them.
        if (savedInstanceState == null) {
            bottomUi(0)
        } else {
            //清除系统恢复的fragment，避免重叠
            val fragments = fm.fragments
            for (fra in fragments) {
                fm.beginTransaction().remove(fra).commit()
            }
            // Passes JumpUtil.homeFragment directly, so switchFragment does not look up by tag a
            // fragment whose removal was only committed, since commit() runs asynchronously.
            bottomUi(0, JumpUtil.homeFragment)
        }
    }


    /**
     * refreshDialog is static, so the dialog shown before recreate() in onNewIntent survives into
     * the new instance and is dismissed here; the reference is then cleared even when the dialog
     * was no longer showing.
     */
    override fun onResume() {
        super.onResume()
        if (refreshDialog != null) {
            if (refreshDialog!!.isShowing && !isFinishing && !isDestroyed){
                refreshDialog?.dismiss()
            }
            refreshDialog = null
        }

    }

    /**
     * With isRefreshMain true, hides fragment loading dialogs, selects Home, shows the refresh
     * dialog and recreates; independently, a "tab" extra matching a FragmentTagEnumHelper name
     * selects that tab.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        val isRefreshMain = newIntent?.getBooleanExtra("isRefreshMain", false)
        val tab = newIntent?.getStringExtra("tab")

        if (isRefreshMain == true) {
            for (fra in fm.fragments) {
                if (fra is BaseFragment<*>) {
                    fra.hideLoadingDialog()
                }
            }
            bottomUi(0)
            ThreadUtils.runOnUiThread {
                refreshDialog = DialogHelper().showRefreshLoadingDialog(mContext)
                refreshDialog?.show()
                recreate()
            }
        }
        // A null or unknown tab string matches no branch and leaves the current tab as it is.
        when (tab) {
            FragmentTagEnumHelper.getName(FragmentTagEnum.Home) -> bottomUi(0)
            FragmentTagEnumHelper.getName(FragmentTagEnum.Album) -> bottomUi(1)
            FragmentTagEnumHelper.getName(FragmentTagEnum.More) -> bottomUi(2)
        }
    }

    private fun initClick() {
        mBinding.run {

            tvHome.setOnClickListener {
                bottomUi(0)
            }
            tvAlbum.setOnClickListener {
                bottomUi(1)
            }
            tvProfile.setOnClickListener {
                bottomUi(2)
            }
        }

    }

    /**
     * Fragment currently shown in fl_content; compared by identity so re-selecting the same tab is
     * a no-op.
     */
    private var preContent: Fragment? = null

    /**
     * 切换显示fragment
     */
    private fun switchFragment(
        tagEnum: FragmentTagEnum,
        fra: Fragment? = null
    ) {
        //记录选择的Tab
        FragmentTagEnumHelper.setChoseTab(tagEnum)
        //得到fragment的tag
        val fragmentTag = FragmentTagEnumHelper.getName(tagEnum)
        //得到fragment
        val currentFragment = fra ?: getFragment(tagEnum)
        //如果准备切换的fragment是已经显示的fragment，则不处理
        if (currentFragment === preContent) {
            // Leaves before any transaction, but setChoseTab above has already recorded the tab.
            return
        }
        // 得到FragmentTransaction实例
        val transaction = fm.beginTransaction()

        // Three cases: target added and something shown means hide the old one and show it;
        // nothing shown yet means show it if added, else add it; otherwise hide the old one and
        // add the target under its tag. Example: first switch Home to Album finds preContent set
        // to Home and Album not added, so the last branch runs. commitAllowingStateLoss keeps a
        // switch after onSaveInstanceState from throwing.
        transaction.run {
            if (currentFragment.isAdded && null != preContent) {
                hide(preContent!!).show(currentFragment).commitAllowingStateLoss()
            } else if (null == preContent) {
                if (currentFragment.isAdded) {
                    transaction.show(currentFragment).commitAllowingStateLoss()
                } else {
                    add(R.id.fl_content, currentFragment, fragmentTag).commitAllowingStateLoss()
                }
            } else {
                hide(preContent!!).add(R.id.fl_content, currentFragment, fragmentTag)
                    .commitAllowingStateLoss()
            }
        }
        // 将当前显示的fragment改为传入的fragment
        preContent = currentFragment
    }

    /**
     * 得到fragment实例(if为新则重新加载)
     */
    private fun getFragment(tagEnum: FragmentTagEnum): Fragment {
        //得到fragment的tag
        val fragmentTag = FragmentTagEnumHelper.getName(tagEnum)
        // Prefers an instance already in the FragmentManager under this tag, so a fragment added
        // earlier is reused instead of added twice.
        var fragment = fm.findFragmentByTag(fragmentTag)
        if (null == fragment) {
            fragment = getFragmentByTag(tagEnum)
        }
        return fragment
    }

    /**
     * Enum values other than Album and More fall back to the home fragment.
     */
    private fun getFragmentByTag(tagEnum: FragmentTagEnum): Fragment {
        return when (tagEnum) {
            FragmentTagEnum.Home -> JumpUtil.homeFragment
            FragmentTagEnum.Album -> JumpUtil.albumFragment
            FragmentTagEnum.More -> JumpUtil.moreFragment
            else -> JumpUtil.homeFragment
        }
    }

    /**
     * Resets all three tabs to the plain icon and color_c2c2c2, then highlights only the chosen
     * one; any position other than 1 or 2, such as 5, selects Home.
     */
    private fun bottomUi(currentPosition: Int, fra: Fragment? = null) {
        ViewUtils.setTopDraw(mBinding.tvHome, com.tang.res.R.mipmap.tab_img_camera, 0)
        ViewUtils.setTopDraw(mBinding.tvAlbum, com.tang.res.R.mipmap.tab_img_album, 0)
        ViewUtils.setTopDraw(mBinding.tvProfile, com.tang.res.R.mipmap.tab_img_my, 0)
        mBinding.tvHome.setTextColor(UIUtils.getColor(this, com.tang.res.R.color.color_c2c2c2))
        mBinding.tvAlbum.setTextColor(UIUtils.getColor(this, com.tang.res.R.color.color_c2c2c2))
        mBinding.tvProfile.setTextColor(UIUtils.getColor(this, com.tang.res.R.color.color_c2c2c2))
        when (currentPosition) {
            1 -> {
                ViewUtils.setTopDraw(mBinding.tvAlbum, com.tang.res.R.mipmap.tab_img_album_pre, 0)
                switchFragment(FragmentTagEnum.Album, fra)
                mBinding.tvAlbum.setTextColor(UIUtils.getColor(this, com.tang.res.R.color.color_ff6b6b))
            }

            2 -> {
                ViewUtils.setTopDraw(mBinding.tvProfile, com.tang.res.R.mipmap.tab_img_my_pre, 0)
                switchFragment(FragmentTagEnum.More, fra)
                mBinding.tvProfile.setTextColor(UIUtils.getColor(this, com.tang.res.R.color.color_ff6b6b))
            }

            else -> {
                ViewUtils.setTopDraw(mBinding.tvHome, com.tang.res.R.mipmap.tab_img_camera_pre, 0)
                switchFragment(FragmentTagEnum.Home, fra)
                mBinding.tvHome.setTextColor(UIUtils.getColor(this, com.tang.res.R.color.color_ff6b6b))
            }
        }
    }


    //------------------------------------------------------EventBus --------------------------------------

    companion object {
        /**
         * Kept in the companion so it outlives recreate() and can be dismissed by the next
         * instance's onResume.
         */
        private var refreshDialog: AppCompatDialog? = null
    }

    /**
     * 接收语言修改消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: LanguageChangeEvent) {
        // Recreating reloads every string and layout in the new language.
        recreate()
    }

    // 自定义 BroadcastReceiver 用于监听 WiFi 状态变化
    class WifiReceiver : BroadcastReceiver() {
        /**
         * Holds the last accepted network in ssidConnect and bssidConnect; isDelayDisconnectCam
         * marks a pending delayed disconnect check on delayHandler, which is created lazily.
         */
        private val TAG = "WifiReceiver"
        private var delayHandler: Handler? = null
        private var isDelayDisconnectCam = false
        private var ssidConnect: String? = null
        private var bssidConnect: String? = null

        /**
         * Connected broadcasts cancel any pending disconnect check, then compare the new bssid
         * with the remembered one; disconnected broadcasts schedule delayRunnable once, 1 s later.
         */
        override fun onReceive(context: Context?, intent: Intent?) {

            when (intent?.action) {
                // WiFi 状态发生变化的广播
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    TokenInterceptor().userEquipmentBind()
                    val networkInfo: NetworkInfo? =
                        intent?.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                    if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                        if (networkInfo.isConnected) {
                            val bssid = MWifiManager.getBssid()
                            val ssid = MWifiManager.getSsid()
                            if (isDelayDisconnectCam) {
                                isDelayDisconnectCam = false
                                delayHandler?.removeCallbacks(delayRunnable)
                            }

                            // An empty ssid or bssid cannot be compared, so it stops here; the
                            // pending check has already been cancelled.
                            if (ssid.isNullOrEmpty() || bssid.isNullOrEmpty()) {
                                LogUtil.w(
                                    TAG,
                                    "收到网络变化广播，wifi更改但是，应用在后台或者没有权限,ssid:${ssid},bssid:${bssid}"
                                )
                                return
                            }
                            // Same bssid as remembered: nothing changes.
                            if (bssidConnect != null && bssidConnect == bssid) {
                                LogUtil.w(
                                    TAG,
                                    "收到网络变化广播，WiFi 连接成功,当前wifi跟原wifi是同一个,终止断连操作,ssid:${ssid},bssid:${bssid}"
                                )
                            } else if (bssidConnect == null) {
                                ssidConnect = ssid
                                bssidConnect = bssid
                                //通知绑定设备
                                EventBus.getDefault().post(WifiConnect())
                                LogUtil.w(TAG, "收到网络变化广播，WiFi 连接成功,ssid:${ssid},bssid:${bssid}")
                            } else if (bssidConnect == bssid || DeviceManege.nowDevice?.bssid == bssid) {
                                LogUtil.w(TAG, "收到网络变化广播，")
                            } else {
                                // A different network: remember it, drop the camera, and post
                                // WifiConnect 1 s later on a Handler bound to the receiving
                                // thread's looper.
                                val message =
                                    "收到网络变化广播，WiFi 更换,旧ssid:${ssidConnect},旧bssid:${bssidConnect},新ssid：${ssid},新bssid${bssid}"

                                //记录新的wifi信息
                                ssidConnect = ssid
                                bssidConnect = bssid
                                disconnectCam()

                                //1秒后通知绑定设备
                                Handler().postDelayed({
                                    EventBus.getDefault().post(WifiConnect())
                                }, 1000)
                                LogUtil.w(TAG, message)
                            }
                        } else {
                            if (delayHandler == null) {
                                delayHandler = Handler()
                            }
                            // Repeated disconnect broadcasts within the 1 s window do not queue
                            // extra checks.
                            if (!isDelayDisconnectCam) {
                                isDelayDisconnectCam = true
                                delayHandler?.postDelayed(delayRunnable, 1000)
                            }
                            LogUtil.w(TAG, "收到网络变化广播，收到WiFi 断开消息")
                        }
                    }
                }
            }
        }

        /**
         * Skipped while Constants.isConnecting; otherwise a failed heartbeat clears the remembered
         * network, so the next connection takes the first-network branch, and drops the camera.
         * The pending flag is cleared right away, whatever the heartbeat returns later.
         */
        private val delayRunnable = Runnable {
            LogUtil.w(TAG, "WiFi 断开，处理。isConnecting: ${Constants.isConnecting}")
            if (!Constants.isConnecting) {
                HeartbeatHandler.heart.sendHeartbeatToCamera { check ->
                    if (!check) {
                        bssidConnect = null
                        ssidConnect = null
                        //心跳失败，并且wifi断开，断开设备连接
                        disconnectCam()
                    }
                }
            }
            isDelayDisconnectCam = false
        }

        /**
         * Does nothing while Constants.isDisconnect is set. Otherwise posts DisconnectCam, and if
         * the top activity is one of the listed camera screens (a FileDetailActivity only when not
         * local), shows the connect-Wi-Fi dialog whose button uses JumpMainOnOkListener. With no
         * current activity it returns after the event.
         */
        private fun disconnectCam() {
            if (Constants.isDisconnect) {
                return
            }
            EventBus.getDefault().post(DisconnectCam())
            val currentActivity = AppManager.getAppManager().currentActivity() ?: return
            if (currentActivity is PreviewActivity<*>//视频预览界面
                || (currentActivity is FileDetailActivity<*> && !currentActivity.isLocal)
                || currentActivity is CameraAlbumActivity<*>
                || currentActivity is CameraSetActivity<*>
                || currentActivity is ChangeSsidActivity<*>
                || currentActivity is ChangeSsidPassActivity<*>
                || currentActivity is FileDownloadActivity<*>
            ) {
                LogUtil.w(
                    TAG,
                    "wifi变化 跳到首页，断开设备连接，当前页面:${currentActivity.javaClass.simpleName}"
                )
                val dialog = HeartbeatHandler.connectWifiDialog()

                // connectWifiDialog may return null, in which case nothing is shown.
                dialog?.setBtnSingleListener(JumpMainOnOkListener())?.show()
            }
        }
    }


    private fun initReceiver() {
        if (!isReceiverRegistered) {
            wifiReceiver = WifiReceiver()
            // 注册接收器
            val filter = IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            // Only NETWORK_STATE_CHANGED_ACTION is delivered, matching the single branch in
            // onReceive.
            registerReceiver(wifiReceiver, filter)
            isReceiverRegistered = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isReceiverRegistered) {
            // 在 onDestroy 中注销广播接收器
            unregisterReceiver(wifiReceiver)
            wifiReceiver = null
            isReceiverRegistered = false

        }
    }

    /**
     * app进入前后台 eventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(background: AppMovedBackground) {
        // A value of 0 with a camera whose isLine is true schedules DisconnectHandler's delayed
        // run; any other value cancels it.
        if (background.backgroundOrForeground == 0) {
            val cameraInfo = DeviceManege.getCameraInfo();
            if (cameraInfo != null && cameraInfo.isLine) {
                DisconnectHandler.handler.postDelayed()
            }
        } else {
            DisconnectHandler.handler.removeRunnable()
        }
    }


    /**
     * 恢复出厂设置 eventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(cam: RestoreCam) {
        // If already disconnecting, only the reboot toast is shown after 500 ms, whatever the
        // type.
        if (Constants.isDisconnect) {
            ThreadUtils.delay(500) {
                ToastUtils.showToastLong(this.getString(com.tang.res.R.string.dev_will_reboot))
            }
            LogUtil.w(TAG, "正在断连")
            return
        } else {
            // The try only protects the log line; failing to read the current activity still lets
            // the disconnect and jump run.
            try {
                val currentActivity = AppManager.getAppManager().currentActivity();
                LogUtil.w(
                    TAG,
                    "跳到首页，断开设备连接，当前页面:${currentActivity.javaClass.simpleName}"
                )
            } catch (e: Exception) {
                LogUtil.e(
                    TAG,
                    "获取当前页面失败",
                    e
                )
            }
            EventBus.getDefault().post(DisconnectCam())
            JumpUtil.jumpMainActivity()
            // The reboot toast follows the jump only for type 0.
            if (cam.type == 0){
                ThreadUtils.delay(500) {
                    ToastUtils.showToastLong(this.getString(com.tang.res.R.string.dev_will_reboot))
                }
            }
        }
    }

    /**
     * 修改WiFi密码 eventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(cam: RestorePassChangeCam) {
        // The dialog is shown before the isDisconnect check, so it appears in both cases; its
        // button opens Wi-Fi settings so the user can rejoin with the new password, whose ssid
        // fills the title.
        PSMsgDialog(mContext)
            .setMsgGone(true)
            .setCanceledOnTouchOutside(false)
            .setTitle(
                String.format(
                    mContext.getString(com.tang.res.R.string.change_wifi_pass_success),
                    cam.ssid
                )
            )
            .setSingle(null)
            .setBtnSingleListener(object : BtnMsgSingleListener {
                override fun onBtnOkClick() {
                    CoreUtils.jumpWifiSetActivity(this@TMainActivity)
                }
            })
            .show()

        // As with RestoreCam, a disconnect already in progress skips the DisconnectCam event and
        // the jump.
        if (Constants.isDisconnect) {
            return
        } else {
            try {
                val currentActivity = AppManager.getAppManager().currentActivity();
                LogUtil.w(
                    TAG,
                    "跳到首页，断开设备连接，当前页面:${currentActivity.javaClass.simpleName}"
                )
            } catch (e: Exception) {
                LogUtil.e(
                    TAG,
                    "获取当前页面失败",
                    e
                )
            }
            EventBus.getDefault().post(DisconnectCam())
            JumpUtil.jumpMainActivity()
        }
    }

    /**
     * 首页tab显示隐藏 eventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: MainTabEvent) {
        if (event.isShow) {
            mBinding.llBottom.visibility = View.VISIBLE
        } else {
            // GONE also frees the bar's space, so the content can take the full height.
            mBinding.llBottom.visibility = View.GONE
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to all fragments in supportFragmentManager, hidden ones included,
        // each of which must ignore request codes it did not start.
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }


}
