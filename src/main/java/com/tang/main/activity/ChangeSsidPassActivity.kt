/*
 * Lets the user set a new Wi-Fi password for the camera. Two password fields start masked, and
 * each has its own eye toggle whose state is kept in isOpen or isOpen2. Confirm is routed through
 * QuickClick. It checks the first field's length (8 to 15) and that both fields match, then asks
 * for confirmation in a PSMsgDialog before calling the presenter's changePass. A true result leads
 * to camRestoreBack, which posts RestorePassChangeCam carrying the ssid read at the end of
 * initView.
 */
package com.tang.main.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.WindowManager
import com.tang.common.base.mvp.BaseMVPActivity
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.data_cam.RestorePassChangeCam
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.wifi.MWifiManager
import com.tang.main.R
import com.tang.main.databinding.ActivityChangeSsidPassBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.presenter.ChangeSsidPresenter
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.LogUtil
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus

/**
 * 更改WiFi密码
 */
class ChangeSsidPassActivity<T> : BaseMVPActivity<ChangeSsidPresenter<T>, ActivityChangeSsidPassBinding>(),
    CamBaseCallBack {

    override fun getViewBinding(): ActivityChangeSsidPassBinding {
        return ActivityChangeSsidPassBinding.inflate(layoutInflater)
    }

    /**
     * 创建Presenter
     */
    override fun initPresenter(): BasePresenter<*, *>? {
        return ChangeSsidPresenter<T>()
    }

    override fun initTitle() {
        super.initTitle()
        // Keeps the screen awake while the password change is in progress.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val title = MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        title.tvTitle.text = getString(com.tang.res.R.string.setting_table_name_wifi_password)
    }

    /**
     * Stays null until initView reads it from MWifiManager.getSsid(), and is later forwarded by
     * camRestoreBack.
     */
    var ssid: String? = null

    /**
     * True while the first field shows plain text; false matches the masked state that initView
     * sets.
     */
    private var isOpen = false
    /**
     * Same as isOpen, but for the confirmation field.
     */
    private var isOpen2 = false

    override fun initView() {
        super.initView()
        mPresenter.initPresenter()

        // Both fields start masked, which is consistent with isOpen and isOpen2 starting false.
        mBinding.etPass.transformationMethod = PasswordTransformationMethod.getInstance()
        mBinding.etPass2.transformationMethod = PasswordTransformationMethod.getInstance()
        mBinding.tvInfo.text = MessageFormat.format(getString(com.tang.res.R.string.modify_device_wifi_name_tips),"8-15")

        mBinding.ivPassEyes.setOnClickListener {
            // Each tap flips the state, then swaps the transformation method and icon together:
            // the display icon with plain text, the hide icon with masked text.
            isOpen = !isOpen
            if (isOpen) {
                mBinding.etPass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mBinding.ivPassEyes.setImageResource(com.tang.res.R.mipmap.account_btn_display)
            } else {
                mBinding.etPass.transformationMethod = PasswordTransformationMethod.getInstance()
                mBinding.ivPassEyes.setImageResource(com.tang.res.R.mipmap.account_btn_hide)
            }
            // Puts the cursor back at the end of the text after the transformation method is
            // swapped.
            mBinding.etPass.setSelection(mBinding.etPass.length())
        }

        mBinding.ivPassEyes2.setOnClickListener {
            isOpen2 = !isOpen2
            if (isOpen2) {
                mBinding.etPass2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mBinding.ivPassEyes2.setImageResource(com.tang.res.R.mipmap.account_btn_display)
            } else {
                mBinding.etPass2.transformationMethod = PasswordTransformationMethod.getInstance()
                mBinding.ivPassEyes2.setImageResource(com.tang.res.R.mipmap.account_btn_hide)
            }
            mBinding.etPass2.setSelection(mBinding.etPass2.length())
        }


        QuickClick.setOnClickListener(mBinding.tvConfirm, scopeProvider) {
            // Only the first field's character count is checked. For example, 7 characters shows
            // the range tip and nothing is sent. The second field is checked only by the exact
            // match below.
            if (mBinding.etPass.length() < 8 || mBinding.etPass.length() > 15) {
                ToastUtils.showToast(MessageFormat.format(getString(com.tang.res.R.string.modify_device_wifi_name_tips),"8-15"))
                return@setOnClickListener
            }
            // For example, 10 characters in both fields that differ by one character show
            // confirm_pwd_error, and nothing is sent.
            if (mBinding.etPass.text.toString() != mBinding.etPass2.text.toString()) {
                ToastUtils.showToast(getString(com.tang.res.R.string.setting_other_camera_confirm_pwd_error))
                return@setOnClickListener
            }
            // Nothing is sent until the user presses the dialog's right button. After that,
            // loading shows, and a false result only hides it.
            PSMsgDialog(mContext).setMsgGone(true).setTitle(getString(com.tang.res.R.string.change_wifi_pass)).setBtnOkListener(object : BtnMsgOkListener {
                override fun onBtnRightClick() {
                    showLoadingDialog()
                    mPresenter.changePass(mBinding.etPass.text.toString()) {
                        if (it) {
                            camRestoreBack(true)
                        } else {
                            hideLoadingDialog()
                        }
                    }
                }
            }).show()
        }

        // Read once, when the screen opens, not at confirm time, so camRestoreBack sends this
        // stored value.
        ssid = MWifiManager.getSsid();

    }


    override fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    /**
     * Posts RestorePassChangeCam with the stored ssid, or the literal "DASHCAM-xxxxx" when it is
     * null, whatever isSuccess is; within this class it is only called with true. Loading is
     * hidden afterwards.
     */
    override fun camRestoreBack(isSuccess: Boolean) {
        LogUtil.w(TAG, "wifi 密码更改，跳到首页重启");
        EventBus.getDefault().post(RestorePassChangeCam(ssid?: "DASHCAM-xxxxx"))
        hideLoadingDialog();
    }
}
