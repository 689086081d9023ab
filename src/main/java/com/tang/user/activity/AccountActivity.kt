/*
 * Shows the signed-in user's account settings, reloading the profile from the server on every
 * resume and redrawing the rows from the copy cached in CoreUtils. refreshUi adapts the screen to
 * the account origin: social sign-ins hide the password and push rows and show a provider notice.
 * Avatar changes go through the picture selector, the clip activity and then editUserInfo, as does
 * the push switch. A successful edit posts UserInfoChangeEvent, which this activity also
 * subscribes to and answers with refreshUi. All requests share rxManager, the AutoDispose scope
 * and the loading dialog, which each callback hides.
 */
package com.tang.user.activity

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.tang.common.base.BaseActivity
import com.tang.common.http.RxSchedulers
import com.tang.common.http.exception.DealException
import com.tang.common.utils.ToastUtils
import com.tang.core.base.TokenInterceptor
import com.tang.core.data_cam.DisconnectCam
import com.tang.core.data_cam.LogoutEvent
import com.tang.core.data_cam.UserInfoChangeEvent
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.core.utils.AnalyticsHelper
import com.tang.core.utils.CameraUtils
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.res.R
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.user.MyRetrofit
import com.tang.user.databinding.ActivityAccountBinding
import com.tang.user.dialog.ExitAccountDialog
import com.tang.user.socialLogin.SocialLoginManager
import com.tang.user.socialLogin.SocialPlatform
import com.tang.utils.utils.image.MKImage
import com.tang.utils.utils.image.MKImageLoad
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import com.tang.utils.utils.ui.ViewUtils
import com.uber.autodispose.AutoDispose
import com.valtavo.netbridge.NetBridgeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountActivity : BaseActivity<ActivityAccountBinding>() {

    /**
     * Request code for the clip activity; onActivityResult matches it to upload the cropped image.
     */
    private val requestCodeClip = 9527
    /**
     * One lazy instance is kept because onActivityResult reads its tempFile after a camera
     * capture.
     */
    private val cameraUtils: CameraUtils by lazy {
        CameraUtils()
    }
    /**
     * Built once on first use; confirming the dialog runs logout, and both logout outcomes dismiss
     * it.
     */
    private val exitAccountDialog: ExitAccountDialog by lazy {
        ExitAccountDialog(this).initDialog {
            logout()
        }
    }

    override fun getViewBinding(): ActivityAccountBinding {
        return ActivityAccountBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        MainLayoutTitleBinding.bind(mBinding.root.findViewById(com.tang.user.R.id.mainLayoutTitle)).apply {
            rlTitle.setBackgroundColor(ContextCompat.getColor(this@AccountActivity, R.color.tran))
            tvTitle.text = getString(R.string.account)
        }
    }

    override fun initView() {
        super.initView()
        // When the bridge service is not live, this posts DisconnectCam and unbinds the Wi-Fi
        // network on a separate thread, so initView does not wait for it.
        if (!NetBridgeService.isLive) {
            EventBus.getDefault().post(DisconnectCam())
            Thread { WifiNetworkPriorityManager.unbindNetwork(this) }.start()
        }

        getString(R.string.delete_account).let {
            val content = SpannableString(it)
            val span = UnderlineSpan()
            // The underline span covers the whole label, from 0 to its length.
            content.setSpan(span, 0, it.length, 0)
            mBinding.tvDeleteAccount.text = content
        }
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Connectivity is checked only while the bridge is not live; the first component of the
        // result is read as availability on the IO dispatcher, and the dialog is shown back on the
        // main thread.
        if (!NetBridgeService.isLive) {
            lifecycleScope.launch {
                val (isNetworkAvailable) = withContext(Dispatchers.IO) { checkNetworkConnected() }
                if (!isNetworkAvailable) {
                    NoNetworkDialogUtil.show(this@AccountActivity)
                }
            }
        }
        // Runs on every resume, so the screen shows fresh data after the name or password screens
        // close.
        getUserInfo()
    }

    private fun initListener() {
        mBinding.apply {
            tvLogout.setOnClickListener {
                // userEquipmentBind runs before the dialog appears, whether or not the user then
                // confirms.
                TokenInterceptor().userEquipmentBind()
                exitAccountDialog.showDialog()
            }
            tvDeleteAccount.setOnClickListener {
                startActivity(Intent().setClass(this@AccountActivity, DeleteAccountActivity::class.java))
            }
            ltvName.setOnClickListener {
                startActivity(Intent().setClass(this@AccountActivity, ChangeNameActivity::class.java))
            }
            ltvPassword.setOnClickListener {
                startActivity(Intent().setClass(this@AccountActivity, ChangePasswordActivity::class.java))
            }
            ltvAlbum.setOnClickListener {
                // The chosen or captured image comes back through onActivityResult.
                cameraUtils.initCamera(this@AccountActivity, false).showPicSelectorDialog()
            }
            // refreshUi detaches and reattaches this same listener when it sets the switch state.
            ltvPromotionActivities.switchRight?.setOnCheckedChangeListener(listener)
        }
    }

    /**
     * 修改用户信息
     */
    private fun editUserInfo(headImage: String? = null, isPush: Int?) {
        // headImage is added only when non-empty, but isPush is always sent, even as null.
        val map = hashMapOf<String, Any?>()
        if (!headImage.isNullOrEmpty()) {
            map["headImage"] = headImage
        }
        map["isPush"] = isPush
        showLoadingDialog()
        rxManager.subscribe(MyRetrofit.createNew.editUserInfo(map).compose(RxSchedulers.compose()).`as`(
            AutoDispose.autoDisposable(scopeProvider)
        ).subscribe({
            hideLoadingDialog()
            // On success the cached user info is patched in place rather than refetched, and
            // refreshUUid renews the value that refreshUi passes to the avatar loader.
            CoreUtils.refreshUUid()
            if (!headImage.isNullOrEmpty()) {
                CoreUtils.getUserInfo()?.head_img = headImage
            }
            CoreUtils.getUserInfo()?.is_push = isPush
            // This activity's own subscriber receives the event and redraws the screen.
            EventBus.getDefault().post(UserInfoChangeEvent())
            // Only avatar uploads show a toast; push toggles succeed silently.
            if (!headImage.isNullOrEmpty()) {
                ToastUtils.showToast(mContext.getString(R.string.avatar_saved))
            }
        }, {
            // On failure the cached user info is left unchanged.
            hideLoadingDialog()
            if (!it.message.isNullOrEmpty()) {
                ToastUtils.showToast(it.message)
            }
        }))
    }

    /**
     * 登出
     */
    private fun logout() {
        // An empty string stands in when there is no cached email.
        AnalyticsHelper.appLogoutClick(CoreUtils.getUserInfo()?.email ?: "")
        showLoadingDialog()
        rxManager.subscribe(MyRetrofit.createNew.logout().compose(RxSchedulers.compose()).`as`(
            AutoDispose.autoDisposable(scopeProvider)
        ).subscribe({
            AnalyticsHelper.appLogoutSuccess(CoreUtils.getUserInfo()?.email ?: "")
            // logoutDeal dismisses the dialog and the loader on this path.
            logoutDeal()
        }, {
            exitAccountDialog.dismiss()
            hideLoadingDialog()
            if (!it.message.isNullOrEmpty()) {
                ToastUtils.showToast(it.message)
            }
            // The error code is taken only from a DealException; any other error logs an empty
            // code.
            val code = (it as? DealException)?.code ?: ""
            AnalyticsHelper.appLogoutFail(CoreUtils.getUserInfo()?.email ?: "", code, it.message ?: "")
        }))
    }

    /**
     * 退出登录要处理的事情
     */
    private fun logoutDeal() {
        // 退出第三方登录
        socialLoginOut(CoreUtils.getUserInfo()?.account_from)
        exitAccountDialog.dismiss()
        hideLoadingDialog()
        LogUtil.i(TAG, "用户登出成功")
        // This comes after socialLoginOut above, which reads account_from first.
        CoreUtils.logout()
        // A null forceLogin counts as false, so the screen posts the change and finishes instead
        // of opening the login page.
        if (CoreUtils.getAppConfig().forceLogin == true) {
            JumpUtil.jumpLogin()
        } else {
            EventBus.getDefault().post(UserInfoChangeEvent())
            finish()
        }
    }

    /**
     * 退出第三方登录
     */
    private fun socialLoginOut(accountFrom: String?) {
        // Code 2 maps to Google, 8 to Twitter and 4 to Facebook; any other value, including null
        // and 9, signs out of nothing.
        when (accountFrom) {
            "2" -> {
                SocialLoginManager.loginOut(SocialPlatform.GOOGLE)
            }

            "8" -> {
                SocialLoginManager.loginOut(SocialPlatform.TWITTER)
            }

            "4" -> {
                SocialLoginManager.loginOut(SocialPlatform.FACEBOOK)
            }
        }
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        showLoadingDialog()
        rxManager.subscribe(MyRetrofit.createNew.getUserInfo().compose(RxSchedulers.compose()).`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                hideLoadingDialog()
                // The response replaces the cached user info before the redraw.
                CoreUtils.setUserInfo(it)
                refreshUi()
            }, {
                hideLoadingDialog()
                // Redrawing on failure still shows the body, built from the previously cached
                // info.
                refreshUi()
                if (!it.message.isNullOrEmpty()) {
                    ToastUtils.showToast(it.message)
                }
            }))
    }

    /**
     * A logout raised elsewhere closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: LogoutEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: UserInfoChangeEvent) {
        refreshUi()
    }

    private fun refreshUi() {
        // Defaults are restored first because refreshUi runs repeatedly, and a social account case
        // below may have hidden these rows earlier.
        mBinding.llBody.visibility = View.VISIBLE
        mBinding.llSocial.visibility = View.GONE
        mBinding.ltvPassword.visibility = View.VISIBLE
        mBinding.llPromotionActivities.visibility = View.VISIBLE
        // When both first and last name are empty the nickname is shown; otherwise the two are
        // joined with a space and trimmed, e.g. first "Ann" and last null give "Ann".
        mBinding.ltvName.tvRight?.text = if (CoreUtils.getUserInfo()?.first_name.isNullOrEmpty() && CoreUtils.getUserInfo()?.last_name.isNullOrEmpty()) {
            CoreUtils.getUserInfo()?.nick_name
        } else {
            "${CoreUtils.getUserInfo()?.first_name.orEmpty()} ${CoreUtils.getUserInfo()?.last_name.orEmpty()}".trim()
        }
        // The email row is hidden when there is no email.
        if (!CoreUtils.getUserInfo()?.email.isNullOrEmpty()) {
            mBinding.ltvEmail.visibility = View.VISIBLE
        } else {
            mBinding.ltvEmail.visibility = View.GONE
        }
        mBinding.ltvEmail.setLeftContentText(CoreUtils.getUserInfo()?.email)
        // 先移除监听，避免设置选中状态时触发修改请求
        mBinding.ltvPromotionActivities.switchRight?.setOnCheckedChangeListener(null)
        // Only is_push equal to 1 turns the switch on; null or any other value leaves it off.
        mBinding.ltvPromotionActivities.switchRight?.isChecked = CoreUtils.getUserInfo()?.is_push == 1
        mBinding.ltvPromotionActivities.switchRight?.setOnCheckedChangeListener(listener)
        // A stored head image is loaded from its URL with the UUID; otherwise the bundled default
        // head is shown.
        if (!CoreUtils.getUserInfo()?.head_img.isNullOrEmpty()) {
            MKImageLoad.loadCircleImage(mContext, CoreUtils.getUserInfo()?.head_img!!, mBinding.ltvAlbum.ivRight, CoreUtils.getUUid())
        } else {
            MKImage.loadCircleImg(mContext, R.mipmap.ic_r_head, mBinding.ltvAlbum.ivRight, "")
        }
        val accountFrom = CoreUtils.getUserInfo()?.account_from
        // The top margin is reset to 12 on every pass because case 9 raises it to 33.
        ViewUtils.setViewMargin(mBinding.ivSocialLogo, 0, 12, 0, 0)
        // Codes 9, 2, 8 and 4 show the social notice and hide the password and push rows; any
        // other value keeps the defaults.
        when (accountFrom) {
            "9" -> {
                mBinding.apply {
                    llSocial.visibility = View.VISIBLE
                    ltvPassword.visibility = View.GONE
                    llPromotionActivities.visibility = View.GONE
                    ViewUtils.setViewMargin(ivSocialLogo, 0, 33, 0, 0)
                    ivSocialLogo.setImageResource(R.mipmap.ic_r_logo_small1)
                    tvSocialTitle.text = getString(R.string.socia_redtiger_title)
                    tvSocialContent.text = getString(R.string.socia_redtiger_sub_title)
                }
            }

            "2" -> {
                mBinding.apply {
                    llSocial.visibility = View.VISIBLE
                    ltvPassword.visibility = View.GONE
                    llPromotionActivities.visibility = View.GONE
                    ivSocialLogo.setImageResource(R.mipmap.ic_logo_google)
                    // The provider name fills the placeholder in the format string.
                    tvSocialTitle.text = String.format(getString(R.string.login_managed_by), "Google")
                    tvSocialContent.text = String.format(getString(R.string.login_used_to_create_account), "Google")
                }
            }

            "8" -> {
                mBinding.apply {
                    llSocial.visibility = View.VISIBLE
                    ltvPassword.visibility = View.GONE
                    llPromotionActivities.visibility = View.GONE
                    ivSocialLogo.setImageResource(R.mipmap.ic_logo_x)
                    tvSocialTitle.text = String.format(getString(R.string.login_managed_by), "X")
                    tvSocialContent.text = String.format(getString(R.string.login_used_to_create_account), "X")
                }
            }

            "4" -> {
                mBinding.apply {
                    llSocial.visibility = View.VISIBLE
                    ltvPassword.visibility = View.GONE
                    llPromotionActivities.visibility = View.GONE
                    ivSocialLogo.setImageResource(R.mipmap.ic_logo_facebook)
                    tvSocialTitle.text = String.format(getString(R.string.login_managed_by), "Facebook")
                    tvSocialContent.text = String.format(getString(R.string.login_used_to_create_account), "Facebook")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CameraUtils.ALBUM_REQUEST_CODE) {
                val path = data?.getStringExtra("imagePath")
                if (!path.isNullOrEmpty()) {
                    // The album path is handed to the clip activity, whose result returns with
                    // requestCodeClip.
                    JumpUtil.jumpClipImageActivity(this, path, 4, 4, true, requestCodeClip)
                }
            } else if (requestCode == CameraUtils.REQUEST_CAPTURE) {
                // A camera capture has no extra; the photo is read from the file that cameraUtils
                // prepared.
                if (!cameraUtils.tempFile?.path.isNullOrEmpty()) {
                    JumpUtil.jumpClipImageActivity(this, cameraUtils.tempFile?.path, 4, 4, true, requestCodeClip)
                } else {
                    LogUtil.e(TAG, "相册返回为空")
                }
            } else if (requestCode == requestCodeClip) {
                // The cropped image is uploaded along with the current is_push, so the push
                // setting is resent unchanged.
                editUserInfo(data?.getStringExtra("imagePath"), CoreUtils.getUserInfo()?.is_push)
            }
        }
    }

    /**
     * 推送开关开关监听
     */
    private val listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            // Only isPush is sent; headImage defaults to null, so the map carries no image.
            editUserInfo(isPush = 1)
        } else {
            editUserInfo(isPush = 0)
        }
    }
}
