/*
 * Lets the signed-in user delete their account from a screen whose title bar is made transparent.
 * Tapping the delete text opens a confirmation dialog, and its right button starts the deregister
 * request. That request runs through Retrofit and Rx, with a loading dialog shown until either
 * callback. On success the local session is cleared and the user is sent to login or the screen
 * closes. Each resume may also run a reachability check off the main thread.
 */
package com.tang.user.activity

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.tang.common.base.BaseActivity
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.ToastUtils
import com.tang.core.data_cam.LogoutEvent
import com.tang.core.data_cam.UserInfoChangeEvent
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.AnalyticsHelper
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.user.MyRetrofit
import com.tang.user.databinding.ActivityDeleteAccountBinding
import com.tang.utils.utils.network.PingUtils
import com.uber.autodispose.AutoDispose
import com.valtavo.netbridge.NetBridgeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class DeleteAccountActivity : BaseActivity<ActivityDeleteAccountBinding>() {
    override fun getViewBinding(): ActivityDeleteAccountBinding {
        return ActivityDeleteAccountBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        // The shared title layout is found by id inside this screen's root view, so its views can
        // be styled here.
        val titleBinding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(com.tang.user.R.id.mainLayoutTitle))
        titleBinding.rlTitle.setBackgroundColor(ContextCompat.getColor(this, com.tang.res.R.color.tran))
        titleBinding.tvTitle.text = getString(com.tang.res.R.string.delete_account)
    }

    override fun initView() {
        super.initView()
        mBinding.tvDeleteAccount.setOnClickListener {
            PSMsgDialog(mContext).apply {
                setTitle(mContext.getString(com.tang.res.R.string.kind_tips))
                setMsg(mContext.getString(com.tang.res.R.string.are_you_sure_delete_account))
                setBtnOkListener(object : BtnMsgOkListener {
                    override fun onBtnRightClick() {
                        deregisterAccount()
                    }
                })
            }.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // NetBridgeService 未运行时进行网络校验
        if (!NetBridgeService.isLive) {
            lifecycleScope.launch {
                // The ping runs on the IO dispatcher so the main thread never blocks. Only the
                // boolean in the returned pair decides whether the no-network dialog appears.
                val (isAvailable, network) = withContext(Dispatchers.IO) {
                    PingUtils.isDalvaLinAvailable()
                }
                if (!isAvailable) {
                    NoNetworkDialogUtil.show(this@DeleteAccountActivity)
                }
            }
        }
    }

    private fun deregisterAccount() {
        // The analytics event is sent before the request, so it is recorded even when deletion
        // fails. It uses an empty email when no user info is stored.
        AnalyticsHelper.appDeleteAccount(CoreUtils.getUserInfo()?.email ?: "")
        showLoadingDialog()
        // The subscription is disposed when the scope from scopeProvider ends, so its callbacks
        // stop once that scope is over.
        rxManager.subscribe(
            MyRetrofit.getCreateNew().deregisterAccount().compose(RxSchedulers.compose())
                .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe({
                    hideLoadingDialog()
                    CoreUtils.logout()
                    ToastUtils.showToast(getString(com.tang.res.R.string.delete_account_success))
                    // A null forceLogin counts as false and takes the finish branch.
                    if (CoreUtils.getAppConfig().forceLogin == true) {
                        JumpUtil.jumpLogin()
                    } else {
                        EventBus.getDefault().post(UserInfoChangeEvent())
                        EventBus.getDefault().post(LogoutEvent())
                        finish()
                    }
                }, {
                    // On failure the user stays logged in and sees the error message.
                    hideLoadingDialog()
                    ToastUtils.showToast(it.message)
                })
        )
    }
}
