/*
 * Lets the user rename the current camera's Wi-Fi network. The edit field and the current-name
 * label are both filled from DeviceManege.getNowDevice(). On confirm, an unchanged name just
 * closes the screen. Otherwise the new name goes to the presenter's changeSsid, after a
 * PSMsgDialog confirmation when deviceProvider is 2. A true result reaches camRestoreBack, which
 * posts RestoreCam(0) on the EventBus, while a false result only hides the loading dialog.
 */
package com.tang.main.activity

import android.view.WindowManager
import com.tang.common.base.mvp.BaseMVPActivity
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.data_cam.RestoreCam
import com.tang.main.R
import com.tang.main.databinding.ActivityChangeSsidBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.presenter.ChangeSsidPassPresenter
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.LogUtil
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus

/**
 * 更改相机ssid
 */
class ChangeSsidActivity<T> : BaseMVPActivity<ChangeSsidPassPresenter<T>, ActivityChangeSsidBinding>(), CamBaseCallBack {

    override fun getViewBinding(): ActivityChangeSsidBinding {
        return ActivityChangeSsidBinding.inflate(layoutInflater)
    }

    /**
     * 创建Presenter
     */
    override fun initPresenter(): BasePresenter<*,*>? {
        return ChangeSsidPassPresenter<T>()
    }

    override fun initTitle() {
        super.initTitle()
        // Keeps the display awake for as long as this window is shown, so the screen does not
        // sleep during the change.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val title = MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        title.tvTitle.text = getString(com.tang.res.R.string.setting_table_name_wifi_name)
    }

    override fun initView() {
        super.initView()
        mPresenter.initPresenter()
        mBinding.etSsid.setText(DeviceManege.getNowDevice()?.ssid);
        mBinding.tvSsidNow.text = getString(com.tang.res.R.string.setting_hint_camera_current_name) + "："+ DeviceManege.getNowDevice()?.ssid;
        mBinding.tvConfirm.setOnClickListener {
            val ssid = mBinding.etSsid.text.toString();
            // If there is no current device, the typed String is compared with null and is never
            // equal, so the request still proceeds.
            if(ssid ==  DeviceManege.getNowDevice()?.ssid){
                finish()
                return@setOnClickListener
            }
            // Only devices with deviceProvider 2 get a confirmation dialog, and the change runs
            // from its right button; all others change at once.
            if(DeviceManege.getNowDevice()?.deviceProvider == 2){
                PSMsgDialog(mContext).setTitle(getString(com.tang.res.R.string.wifi_modify_confirm)).setMsgGone(true).setBtnOkListener(object : BtnMsgOkListener {
                    override fun onBtnRightClick() {
                        changeSsid();
                    }
                }).show()

            }else{
                changeSsid();
            }

        }
        // MessageFormat substitutes the range text "8-22" into the tip string's placeholder.
        mBinding.tvInfo.text = MessageFormat.format(getString(com.tang.res.R.string.modify_device_wifi_name_tips), "8-22")
    }

    /**
     * Loading is shown before the presenter call. A true callback goes through
     * camRestoreBack(true), which hides loading itself, and a false one hides loading without any
     * toast here.
     */
    fun changeSsid(){
        showLoadingDialog();
        mPresenter.changeSsid( mBinding.etSsid.text.toString()) {
            if(it){
                camRestoreBack(true);
            }else{
                hideLoadingDialog();
            }
        }
    }


    /**
     * CamBaseCallBack hook that maps the Boolean directly onto showing or hiding the loading
     * dialog.
     */
    override fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    /**
     * On success it posts RestoreCam(0) to the default EventBus so a subscriber can handle the
     * restart, and on failure it shows the operation_failed toast; loading is hidden in both
     * cases.
     */
    override fun camRestoreBack(isSuccess: Boolean) {
        if (isSuccess) {
            LogUtil.w(TAG, "ssid更改，跳到首页重启");
            EventBus.getDefault().post(RestoreCam(0))
        } else {
            ToastUtils.showToast(getString(com.tang.res.R.string.operation_failed))
        }
        hideLoadingDialog();
    }
}
