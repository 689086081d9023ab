/*
 * Runs a camera firmware update screen as a state machine kept in step: it asks the presenter for
 * update info, shows the package details, downloads the package, then connects to the camera and
 * sends it the file. refreshView is the only renderer: it clears flBody and inflates the layout
 * for the current step, and for steps 2 and 5 it also starts the presenter's download or send,
 * whose callbacks move step on or back and call refreshView again. The tvNext click handler
 * chooses the next step from the current one. While a download or send runs, canBack(false) hides
 * the back arrow and makes finish() and the back gesture do nothing. onResume checks the network
 * again and requests update info until the package has been downloaded.
 */
package com.tang.main.activity

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.tang.common.base.mvp.BaseMVPActivity
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.DisconnectCam
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.FileUtils
import com.tang.main.data_dalvalin.CheckOtaItem
import com.tang.main.data_dalvalin.form.CheckOtaForm
import com.tang.main.databinding.ActivityOtaBinding
import com.tang.main.databinding.ViewOtaDownFinishBinding
import com.tang.main.databinding.ViewOtaErrorBinding
import com.tang.main.databinding.ViewOtaFinishBinding
import com.tang.main.databinding.ViewOtaLateBinding
import com.tang.main.databinding.ViewOtaLoadingBinding
import com.tang.main.databinding.ViewOtaUpdateBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.device.CamConnectManege
import com.tang.main.device.CamUtils
import com.tang.main.dialog.FailConnectDialog
import com.tang.main.presenter.OTAPresenter
import com.tang.main.utils.permission.CamPermission
import com.tang.res.R
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import com.tang.utils.utils.ui.ViewUtils
import com.valtavo.netbridge.NetBridgeHelper
import com.valtavo.netbridge.NetBridgeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class OTAActivity<T> : BaseMVPActivity<OTAPresenter<T>, ActivityOtaBinding>(), CamBaseCallBack {

    /**
     * Read from the intent in initData, handed to the presenter in initView, and used to fill the
     * check request and pick the device image.
     */
    var cameraInfo: CameraInfo? = null
    /**
     * Stays null until setOtaItem receives the server reply. Its url decides between step 1 and
     * step 0, and its md5 is used both to find a cached package and to verify it.
     */
    var checkOtaItem: CheckOtaItem? = null
    /**
     * Only refreshView turns this value into UI, so every change here must be followed by
     * refreshView. Rendering step 2 or 5 also starts the download or send, so calling refreshView
     * again while in those steps starts that work again.
     */
    internal var step: Int = 0//0:最新状态，无需要升级，1:显示升级包信息，2:下载中，3:下载失败；4:下载完成；5:发送给固件中；6:发送失败；7:发送固件完成
    /**
     * Lazy, so the title layout inside the root view is only bound on first use, after mBinding
     * exists.
     */
    val titleBinding: MainLayoutTitleBinding by lazy {
        MainLayoutTitleBinding.bind(mBinding.root.findViewById(com.tang.main.R.id.mainLayoutTitle))
    }
    private var failConnectDialog: FailConnectDialog? = null
    /**
     * Together with checkOtaItem being null, this stops onResume from sending another request once
     * any reply has arrived, even a reply that has no package.
     */
    private var hasPost: Boolean = false//是否已向服务器请求过信息

    override fun initPresenter(): BasePresenter<*, *> {
        return OTAPresenter<T>()
    }

    override fun getViewBinding(): ActivityOtaBinding {
        return ActivityOtaBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        // 保持屏幕常亮
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        titleBinding.tvTitle.text = getString(R.string.firmware_update)

    }

    override fun initData() {
        super.initData()
        // If the extra is missing the screen closes. isCanBack is still true at this point, so the
        // overridden finish() lets the close go through.
        cameraInfo = intent.getParcelableExtra("cameraInfo")
        if (cameraInfo == null) {
            LogUtil.e(TAG, "设备信息传递失败，cameraInfo is null")
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // step starts at 0, so the first render shows the up-to-date layout with tvNext hidden
        // until setOtaItem moves the step on.
        cameraInfo?.let {
            mPresenter.setCameraInfo(it)
        }
        refreshUi()
        refreshView()
        initListener()

        // When the NetBridge service is not live, a DisconnectCam event is posted and the network
        // binding is released on a separate thread, off the main thread.
        if (!NetBridgeService.isLive) {
            EventBus.getDefault().post(DisconnectCam())
            Thread {
                WifiNetworkPriorityManager.unbindNetwork(this@OTAActivity)
            }.start()
        }

    }

    /**
     * Set while openVpn is in progress, so the onResume that fires on return from the VPN
     * permission screen does not show the no-network dialog again. The openVpn callback clears it.
     */
    private var isOpenVpnNow = false

    override fun onResume() {
        super.onResume()
        //回到页面时，在下载完成之前且未在开启vpn时，再次检查网络并刷新OTA信息
        if (step < 4 && !isOpenVpnNow) {
            if (!NetBridgeService.isLive) {//没有vpn时，检查网络

                lifecycleScope.launch {
                    // Only the first value of the returned pair is used. If it is false and the
                    // current camera is a line camera that passes checkSimWifiIp, the user is
                    // offered a VPN dialog that calls openVpn; otherwise the plain no-network
                    // dialog is shown.
                    val (netCheck, netId) = withContext(Dispatchers.IO, DalvaLinAvailableCheck())
                    if (netCheck) {
                        checkOta()
                    } else {
                        val camera = DeviceManege.getCameraInfo()
                        if (camera != null && camera.isLine && CamPermission.checkSimWifiIp()) {//线路类型且是Sim 开启vpn提示
                            NoNetworkDialogUtil.showVpn(this@OTAActivity) {
                                openVpn()
                            }
                        } else {
                            NoNetworkDialogUtil.show(this@OTAActivity)
                        }
                    }
                }
            } else {
                checkOta()
            }
        }
    }

    private fun initListener() {
        // Steps 2 and 5 hide this button, so they have no case. Step 3 goes back to step 2, and
        // re-rendering step 2 restarts the download.
        mBinding.tvNext.setOnClickListener {
            when (step) {
                1 -> {
                    //判断文件是否存在
                    val file = mPresenter.getOtaFile(cameraInfo?.fetchDeviceId(), checkOtaItem?.md5)
                    // A cached package is looked up by device id and md5. If it passes the md5
                    // check, the download is skipped and the screen jumps straight to step 4.
                    if (file != null) {
                        LogUtil.i(TAG, "ota包已下载，路径：${file.path},ota包大小：${CoreUtils.byteToMB(file.length().toString())}MB")
                        //md5检查
                        val checkSuccess = FileUtils.checkMd5(file, checkOtaItem?.md5)
                        if (!checkSuccess) {
                            //md5校验失败需要重新下载文件
                            LogUtil.e(TAG, "ota包md5校验失败")
                            // The file that failed the check is removed before the user is asked
                            // to download again. The result of the delete is not checked.
                            file.delete()
                            goDown(this@OTAActivity)
                        } else {
                            step = 4
                            refreshView()
                        }
                    } else {
                        goDown(this@OTAActivity)
                    }
                }

                3 -> {//下载失败
                    step = 2
                    refreshView()
                }

                4, 6 -> {//连接摄像头并发送固件
                    connectCamera()
                }

                0, 7 -> {//7:关闭当前页面
                    finish()
                }
            }
        }

        // The callback is always enabled, so every back press is consumed here and closes the
        // screen only while isCanBack is true.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isCanBack) {
                    finish()
                }
            }
        })
    }

    /**
     * The dialog shows the package size converted to MB. Nothing in this method changes step; step
     * and refreshView are internal, which lets module code outside this class change them.
     */
    private fun goDown(activity: OTAActivity<*>) {
        PSMsgDialog(activity)
            .setTitle(mContext.getString(R.string.data_consumption))
            .setMsg(String.format(
                mContext.getString(R.string.ota_download_dialog),
                CoreUtils.byteToMB(checkOtaItem?.size.toString()) + "MB"))
            .setLeft(mContext.getString(R.string.later))
            .setRight(mContext.getString(R.string.download))
            .setRightColor(R.color.color_ff1a1a)
            .setBtnOkListener(StartDownloadConfirmListener(activity)).show()
    }

    /**
     * Blocks every close, including those from initData and the button, while isCanBack is false,
     * that is during steps 2 and 5.
     */
    override fun finish() {
        if (this.isCanBack) {
            super.finish()
        }
    }


    /**
     * 检测升级包
     */
    private fun checkOta(isTryAgain: Boolean? = false) {
        // Sends a request only on an explicit retry or when no reply has been received yet. A null
        // isTryAgain is treated the same as false.
        if (isTryAgain == true || (checkOtaItem == null && !hasPost)) {
            // Each field is copied from cameraInfo, so a null cameraInfo produces a request whose
            // fields are all null.
            var checkOtaForm = CheckOtaForm()
            checkOtaForm.device_id = cameraInfo?.deviceId
            checkOtaForm.ota_version = cameraInfo?.otaVersion
            checkOtaForm.model = cameraInfo?.model
            checkOtaForm.sp = cameraInfo?.sp
            checkOtaForm.firmware_version = cameraInfo?.firmwareVersion
            mPresenter.checkOta(checkOtaForm)
        }
    }

    /**
     * Besides the isFinishing and isDestroyed guard, the retry button calls checkOta(true), which
     * skips the hasPost guard and sends a new request.
     */
    fun showError() {
        // 先检查Activity状态，防止Activity已销毁时显示对话框
        if (!this.isFinishing && !this.isDestroyed) {
            PSMsgDialog(this)
                .setTitle(mContext.getString(R.string.kind_tips))
                .setMsg(mContext.getString(R.string.please_try_to_connect_and_check))
                .setLeft(mContext.getString(R.string.later))
                .setRight(mContext.getString(R.string.try_again))
                .setBtnOkListener(object : BtnMsgOkListener {
                    override fun onBtnRightClick() {
                        checkOta(true)
                    }
                }).show()
        }
    }

    fun setOtaItem(checkOtaItem: CheckOtaItem?) {
        this.checkOtaItem = checkOtaItem
        hasPost = true
        // For example, a reply whose item has an empty url gives step 0 (up to date). hasPost is
        // set to true either way, so onResume will not ask again.
        step = if (checkOtaItem != null && !checkOtaItem.url.isNullOrEmpty()) {

            1

        } else {

            0

        }
        refreshView()
    }

    private fun refreshUi() {
        val model = cameraInfo?.model
        val defaultCamModelInfo = CamUtils.getCamDefaultImageIp(model)
        // Uses the third value of the model's default entry, and falls back to the generic camera
        // image when the model has no entry.
        val resId = defaultCamModelInfo?.third ?: R.mipmap.ic_cam_default1

        mBinding.ivDeviceImg.setImageResource(resId)
    }

    internal fun refreshView() {
        // Clearing flBody first keeps a single step layout on screen. setCleanDraw removes the
        // retry icon that steps 3 and 6 put on tvNext. canBack(true) is the default, which steps 2
        // and 5 switch off at the end of their branches.
        mBinding.flBody.removeAllViews()
        val tvNext = mBinding.tvNext
        ViewUtils.setCleanDraw(tvNext)
        canBack(true)
        when (step) {
            0 -> {//跟最新新版本
                val dialogBinding =
                    ViewOtaLateBinding.inflate(layoutInflater, mBinding.flBody, false)
                mBinding.flBody.addView(dialogBinding.root)
                dialogBinding.tvCurrentVersion.text = cameraInfo?.firmwareVersion
                // The button text is set here even though the button is hidden in this state.
                mBinding.tvNext.visibility = View.GONE
                mBinding.tvNext.text = getString(R.string.back_to_home)
            }

            1 -> {//发现升级包图片信息
                val dialogBinding =
                    ViewOtaUpdateBinding.inflate(layoutInflater, mBinding.flBody, false)
                mBinding.flBody.addView(dialogBinding.root)
                dialogBinding.tvCurrentVersion.text = cameraInfo?.firmwareVersion
                dialogBinding.tvNewVersionAvalible.text = checkOtaItem?.firmware_version
                dialogBinding.tvFileSize.text =
                    CoreUtils.byteToMB(checkOtaItem?.size.toString()) + "MB"
                dialogBinding.tvReleaseNote.text = checkOtaItem?.desc
                mBinding.tvNext.visibility = View.VISIBLE
                mBinding.tvNext.text = getString(R.string.download_and_upgrade)
            }

            2 -> {//升级包下载中
                val dialogBinding = ViewOtaLoadingBinding.inflate(
                    layoutInflater, mBinding.flBody, false)
                mBinding.flBody.addView(dialogBinding.root)
                dialogBinding.tvFileSize.text =
                    CoreUtils.byteToMB(checkOtaItem?.size.toString()) + "MB"
                dialogBinding.tvFileSizeN.visibility = View.VISIBLE
                dialogBinding.tvSeekBarN.text =
                    getString(R.string.downloading_firmware_please_stay_in_app)
                dialogBinding.seekBar.progress = 0
                dialogBinding.tvProgress.text = "0%"
                // A new download starts on each render of step 2. Callback status 1 leads to step
                // 4, 2 to step 3, and 3 to step 3 plus a toast. Any other status only updates the
                // progress.
                mPresenter.downloadPackage(
                    checkOtaItem?.url, checkOtaItem?.device_id, checkOtaItem?.md5
                ) { status, progress ->
                    when (status) {

                        1 -> {//下载完成
                            step = 4
                            refreshView()
                        }

                        2 -> {//下载失败
                            step = 3
                            refreshView()
                        }

                        3 -> {//文件验证失败
                            step = 3
                            refreshView()
                            ToastUtils.showToast(this@OTAActivity.getString(R.string.file_verification_failed))
                        }

                    }
                    // The lookup goes through flBody instead of dialogBinding, so it reaches
                    // whatever layout is current after the refreshView above. The nullable lookups
                    // allow for a layout that has none of these ids.
                    mBinding.flBody.findViewById<SeekBar?>(com.tang.main.R.id.seekBar)?.progress = progress
                    mBinding.flBody.findViewById<TextView?>(com.tang.main.R.id.tv_progress)?.text =
                        "$progress%"
                }

                // No button and no way back while the download runs, until the callback moves to
                // another step.
                mBinding.tvNext.visibility = View.GONE

                canBack(false)
            }

            3 -> {//升级包下载失败
                val dialogBinding =
                    ViewOtaErrorBinding.inflate(layoutInflater, mBinding.flBody, false)
                mBinding.flBody.addView(dialogBinding.root)
                dialogBinding.tvTips.text = getString(R.string.download_failed_please_try_again)
                mBinding.tvNext.visibility = View.VISIBLE
                mBinding.tvNext.text = getString(R.string.try_again)
                val tvNext = mBinding.tvNext
                ViewUtils.setLeftDraw(tvNext,R.mipmap.ic_ota_try_again, 5)
            }

            4 -> {//发送给固件
                val dialogBinding =
                    ViewOtaDownFinishBinding.inflate(layoutInflater, mBinding.flBody, false)
                mBinding.flBody.addView(dialogBinding.root)
                dialogBinding.tvNewVersion.text = checkOtaItem?.firmware_version
                mBinding.tvNext.visibility = View.VISIBLE
                mBinding.tvNext.text = getString(R.string.send_file_now)
            }

            5 -> {//发送给固件中
                val dialogBinding = ViewOtaLoadingBinding.inflate(
                    layoutInflater, mBinding.flBody, false)
                mBinding.flBody.addView(dialogBinding.root)
                dialogBinding.tvFileSize.text = getString(R.string.sending)
                dialogBinding.tvFileSizeN.visibility = View.GONE
                dialogBinding.tvSeekBarN.text =
                    getString(R.string.sending_firmware_file_please_stay_in_app)
                dialogBinding.seekBar.progress = 0
                dialogBinding.tvProgress.text = "0%"
                val version = checkOtaItem?.ota_version

                // Status 1 leads to step 7 and status 2 to step 6. Statuses 3 to 6 show a reason
                // and return to step 4. For example, status 4 shows the insufficient-space
                // message, then the screen renders step 4 again with its send button.
                mPresenter.startOta(
                    checkOtaItem?.device_id, checkOtaItem?.md5, checkOtaItem?.ota_version
                ) { status, progress ->
                    when (status) {
                        1 -> {
                            step = 7
                            refreshView()
                        }

                        2 -> {
                            step = 6
                            refreshView()
                        }

                        3, 4, 5, 6 -> {
                            val log = when (status) {
                                3 -> {
                                    getString(R.string.sd_card_is_abnormal)
                                }

                                4 -> {
                                    getString(R.string.insufficient_remaining)
                                }

                                5 -> {
                                    getString(R.string.memory_card_choose_failed)
                                }

                                else -> {
                                    getString(R.string.failed_to_get_the_firmware_upload_path)
                                }
                            }

                            // The dialog has no button listener. It is only shown before the step
                            // goes back to 4.
                            PSMsgDialog(this@OTAActivity).setTitle(mContext.getString(R.string.kind_tips))
                                .setMsg(log)
                                .show()

                            // Returning to step 4 instead of 6 shows the "send file now" button,
                            // so the user can start the send again after fixing the card problem.
                            step = 4
                            refreshView()
                        }
                    }
                    mBinding.flBody.findViewById<SeekBar?>(com.tang.main.R.id.seekBar)?.progress = progress
                    mBinding.flBody.findViewById<TextView?>(com.tang.main.R.id.tv_progress)?.text =
                        "$progress%"
                }

                mBinding.tvNext.visibility = View.GONE

                canBack(false)
            }

            6 -> {//发送固件失败
                val dialogBinding =
                    ViewOtaErrorBinding.inflate(layoutInflater, mBinding.flBody, false)
                mBinding.flBody.addView(dialogBinding.root)
                dialogBinding.tvTips.text = getString(R.string.sending_failed_please_try_again)
                mBinding.tvNext.visibility = View.VISIBLE
                mBinding.tvNext.text = getString(R.string.try_again)
                val tvNext = mBinding.tvNext
                ViewUtils.setLeftDraw(tvNext,R.mipmap.ic_ota_try_again, 5)
            }

            7 -> {//发送完成，升级成功
                val dialogBinding = ViewOtaFinishBinding.inflate(
                    layoutInflater, mBinding.flBody, false)
                mBinding.flBody.addView(dialogBinding.root)
                mBinding.tvNext.visibility = View.VISIBLE
                mBinding.tvNext.text = getString(R.string.back_to_home)
            }
        }
    }

    /**
     * Sets the flag that finish() and the back callback read, and shows or hides the title's back
     * arrow to match.
     */
    private fun canBack(canBack: Boolean) {
        this.isCanBack = canBack
        if (canBack) {
            titleBinding.back.visibility = View.VISIBLE
        } else {
            titleBinding.back.visibility = View.GONE
        }
    }

    private var isCanBack = true

    /**
     * The dialog is built once and reused on later failures. Its action opens the Wi-Fi settings
     * screen.
     */
    private fun showFailConnectDialog() {
        if (!isFinishing && !isDestroyed) {
            if (failConnectDialog == null) {
                failConnectDialog = FailConnectDialog(this).initDialog {
                    CoreUtils.jumpWifiSetActivity(this)
                }
            }
            failConnectDialog?.showDialog()
        }
    }

    private var camConnectManege: CamConnectManege? = null

    //连接摄像头的监听
    val listener = object : CamConnectManege.CamConnectListener {
        override fun findNewCam(typeCome: Int) {

        }

        override fun showLoadingDialog() {
            this@OTAActivity.showLoadingDialog()
        }

        override fun hideLoadingDialog() {
            this@OTAActivity.hideLoadingDialog()
        }

        override fun connectSuccess(typeCome: Int) {
            this@OTAActivity.hideLoadingDialog()
            // Moving to step 5 makes refreshView start sending the firmware.
            step = 5
            refreshView()
        }

        override fun connectFail(typeCome: Int) {
            this@OTAActivity.hideLoadingDialog()
            // The step is not changed, so the screen stays on step 4 or 6 and the user can tap to
            // connect again.
            showFailConnectDialog()
        }

        override fun disconnect() {
            this@OTAActivity.hideLoadingDialog()
        }
    }

    //开启vpn
    private fun openVpn() {
        // The manager is created lazily and shared with connectCamera, so whichever method runs
        // first sets it up with this activity and the listener. When the callback runs, it clears
        // the flag and requests the update info.
        isOpenVpnNow = true
        if (camConnectManege == null) {
            camConnectManege = CamConnectManege()
            camConnectManege?.initCam(this, this)
            camConnectManege?.setListener(listener)
        }
        camConnectManege?.openVpn(this, false) {
            isOpenVpnNow = false
            checkOta()
        }
    }

    private fun connectCamera() {
        // If DeviceManege already holds a line camera that isSameCameraInfo matches to this
        // screen's camera, the connection step is skipped and sending starts at once.
        if (DeviceManege.getCameraInfo() != null) {
            val cameraInfo = DeviceManege.getCameraInfo()
            if (cameraInfo?.isLine == true) {
                if (DeviceManege.isSameCameraInfo(
                        DeviceManege.getCameraInfo(), this.cameraInfo
                    )
                ) {//已经连接了服务器并且是当前需要连接的摄像头，直接发送数据
                    step = 5
                    refreshView()
                    return
                }
            }
        }
        if (camConnectManege == null) {
            camConnectManege = CamConnectManege()
            camConnectManege?.initCam(this, this)
            camConnectManege?.setListener(listener)
        }
        // Otherwise the manager connects and checks permissions. The outcome comes back through
        // listener, where connectSuccess moves to step 5.
        camConnectManege?.connectCameraAndPermission(this, 7, cameraInfo)
    }

    //用户同意vpn权限后，若vpn未开启则再次开启
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // isOpenVpnNow is still true from the first attempt, so onResume keeps skipping its
        // network check while openVpn runs again.
        if (requestCode == NetBridgeHelper.REQUEST_CODE_START_VPN && resultCode == RESULT_OK) {
            if (!NetBridgeService.isLive) {
                LogUtil.i(TAG, "用户同意了vpn权限。再次开启vpn")
                openVpn()
            }
        }
    }


}
