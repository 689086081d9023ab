/*
 * Runs the sign-in screen: email/password login plus Google, Facebook and Twitter login, with
 * registration, password reset, a dismissible notice and terms/privacy links. Email login encrypts
 * the password with RSAKeyStoreUtil before handing it to the presenter. Social login goes through
 * a lazily created SocialLoginManager, which reports back to success or error on this activity.
 * Per-platform failure counters in errorCount decide whether a warning dialog appears before the
 * next social attempt. The presenter calls back into the public methods below to show
 * email-verification dialogs, run the resend countdown or leave for the main screen.
 */
package com.tang.user.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.tang.common.GlobalApplication
import com.tang.common.base.mvp.BaseMVPActivity
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.utils.KVUtils
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.base.h5.BaseH5Activity
import com.tang.core.constants.Constants
import com.tang.core.data_cam.DisconnectCam
import com.tang.core.data_dalvalin.AppConfigBean
import com.tang.core.dialog.BaseTipsDialog
import com.tang.core.utils.AnalyticsHelper
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.CountryUtil
import com.tang.core.utils.JumpUtil
import com.tang.user.data.ThirdErrorCount
import com.tang.user.databinding.ActivityLoginBinding
import com.tang.user.dialog.LoginTipsDialog
import com.tang.user.presenter.LoginPresenter
import com.tang.user.socialLogin.LoginCallBack
import com.tang.user.socialLogin.SocialLoginManager
import com.tang.user.socialLogin.SocialPlatform
import com.tang.user.socialLogin.platformName
import com.tang.user.util.RSAKeyStoreUtil
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import com.tang.utils.utils.phone.AppUtils
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.SearchUtil
import com.tang.utils.utils.ui.UIUtils
import com.valtavo.netbridge.NetBridgeService
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class LoginActivity<T> : BaseMVPActivity<LoginPresenter<T>, ActivityLoginBinding>(), LoginCallBack {
    /**
     * Read once on first use; forceLogin and the per-platform thirdLogin switches come from this
     * object.
     */
    private val appConfig: AppConfigBean by lazy { CoreUtils.getAppConfig() }
    override fun getViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    private var clickTime = 0
    private var socialLoginManager: SocialLoginManager? = null
    /**
     * Request code for the register screen; onActivityResult matches it to pick up the registered
     * email.
     */
    private var registerCode = 521
    /**
     * Failure counters live only as long as this activity instance, so a recreated activity starts
     * every platform from zero.
     */
    private var errorCount = ThirdErrorCount()

    override fun initView() {
        super.initView()

        // When NetBridgeService is not live, the camera link is dropped and the process network
        // binding is released.
        if (!NetBridgeService.isLive) {
            // 切断相机连接（WiFi连接）
            EventBus.getDefault().post(DisconnectCam())
            // The unbind call runs on a plain background thread instead of the UI thread.
            Thread {
                // 解绑本进程绑定的网络
                WifiNetworkPriorityManager.unbindNetwork(this@LoginActivity)
            }.start()
        }


        // Visibility and text are set up before listeners are attached.
        refreshUi()
        initListener()
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return LoginPresenter<T>()
    }

    private fun initListener() {
        // Each social button first goes through the failure-count and config check rather than
        // starting login directly.
        mBinding.ivGoogle.setOnClickListener {
            checkLoginErrorCount(SocialPlatform.GOOGLE)
        }
        mBinding.ivFacebook.setOnClickListener {
            checkLoginErrorCount(SocialPlatform.FACEBOOK)
        }
        mBinding.ivTwitter.setOnClickListener {
            checkLoginErrorCount(SocialPlatform.TWITTER)
        }
        mBinding.ivFaq.setOnClickListener {
            startActivity(
                Intent()
                    .putExtra("title", getString(com.tang.res.R.string.registration_help))
                    .putExtra("mUrl", Constants.baseH5Url + "registration-help.html")
                    .putExtra("specialType", 1)
                    .putExtra("needLanguage", true)
                    .setClass(mContext, BaseH5Activity::class.java)
            )
        }
        // The hidden state is saved under KEY_IS_HIDE_NOTICE, so refreshUi keeps the notice hidden
        // on later visits.
        mBinding.ivCancel.setOnClickListener {
            KVUtils.get().putBoolean("KEY_IS_HIDE_NOTICE", true)
            mBinding.llNotice.visibility = View.GONE
        }
        mBinding.tvRegister.setOnClickListener {
            startActivityForResult(
                Intent().setClass(
                    this,
                    RegisterActivity::class.java
                ), registerCode
            )
        }
        // Toggles between visible-text and masked password input types and swaps the eye icon to
        // match.
        mBinding.ivEyesPass.setOnClickListener {
            isPasswordVisible = !isPasswordVisible
            if (isPasswordVisible) {
                mBinding.etPass.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                mBinding.ivEyesPass.setImageResource(com.tang.res.R.mipmap.ic_r_eyes)
            } else {
                mBinding.etPass.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                mBinding.ivEyesPass.setImageResource(com.tang.res.R.mipmap.ic_r_eyes_off)
            }
            // Changing inputType moves the cursor, so it is put back at the end of the text (0
            // when the text is null).
            mBinding.etPass.setSelection(mBinding.etPass.text?.length ?: 0)
        }
        // QuickClick wraps the listener, and the body runs only when checkFullIn reports both
        // fields filled.
        QuickClick.setOnClickListener(mBinding.tvLogin, scopeProvider) {
            if (checkFullIn()) {
                showLoadingDialog()
                AnalyticsHelper.appLoginClick(mBinding.etEmail.etContent?.text.toString())
                // The plain password is never sent; only the encrypted result is passed to the
                // presenter.
                val password = RSAKeyStoreUtil.encrypt(mBinding.etPass.text.toString())
                // A null or empty encryption result stops the login and closes the loading dialog
                // opened just above.
                if (password.isNullOrEmpty()) {
                    hideLoadingDialog()
                    ToastUtils.showToast("密码加密失败")
                    return@setOnClickListener
                }
                mPresenter.oauthLogin(
                    SocialPlatform.EMAIL,
                    mBinding.etEmail.etContent?.text.toString(),
                    password
                )
            }
        }
        mBinding.tvForgetPassword.setOnClickListener {
            startActivity(Intent().setClass(this, ForgetPasswordActivity::class.java))
        }

        // Both inputs re-run checkFullIn on text change so the login button's enabled look follows
        // the field contents; the email field uses the delayed mode, the password field does not.
        SearchUtil().setDelay(true).addTextChange(
            this,
            mBinding.etEmail.etContent!!,
            null,
            object : SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    checkFullIn()
                }
            })
        SearchUtil().setDelay(false).addTextChange(
            this,
            mBinding.etPass,
            null,
            object : SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    checkFullIn()
                }
            })
        mBinding.ivLogo.setOnClickListener {
        }
    }

    /**
     * Position 0 stores isDebug as true and any other position stores false; a toast follows, and
     * the app restarts after a one-second delay so the flag is read at launch.
     */
    private fun onDebugSwitched(activity: LoginActivity<*>, position: Int, msg: String) {
        if (position == 0) {
            KVUtils.get().putBoolean("isDebug", true)
        } else {
            KVUtils.get().putBoolean("isDebug", false)
        }
        ToastUtils.showToast("切换成功:$msg")
        ThreadUtils.delay(1000L) {
            AppUtils.restartApp(activity)
        }
    }

    private fun refreshUi() {
        // With forceLogin true the back button stays in the layout but is invisible, so the user
        // cannot leave without signing in.
        if (appConfig.forceLogin == true) {
            mBinding.back.visibility = View.INVISIBLE
        } else {
            mBinding.back.visibility = View.VISIBLE
        }
        // The register and forgot-password labels get an underline spanning their whole text.
        val contentRegister = getString(com.tang.res.R.string.create_account)
        val spannableStringRegister = SpannableString(contentRegister)
        spannableStringRegister.setSpan(UnderlineSpan(), 0, contentRegister.length, 0)
        mBinding.tvRegister.text = spannableStringRegister

        val contentForgetPass = getString(com.tang.res.R.string.forget_password)
        val spannableStringForgetPass = SpannableString(contentForgetPass)
        spannableStringForgetPass.setSpan(UnderlineSpan(), 0, contentForgetPass.length, 0)
        mBinding.tvForgetPassword.text = spannableStringForgetPass

        // 隐藏提示
        if (KVUtils.get().getBoolean("KEY_IS_HIDE_NOTICE")) {
            mBinding.llNotice.visibility = View.GONE
        } else {
            mBinding.llNotice.visibility = View.VISIBLE
        }
        setTextLinkClick(mBinding.tvPrivacy)

    }
    /**
     * Turns the terms and privacy names inside the by_login_up sentence into clickable red spans,
     * both opening the same policy page.
     */
    private fun setTextLinkClick(textView: TextView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance())
        val content = mContext.getString(com.tang.res.R.string.by_login_up)
        val activity = mContext.getString(com.tang.res.R.string.terms_of_service)
        val privacyActivity = mContext.getString(com.tang.res.R.string.privacy_policy)
        // indexOf gives -1 when a localized name is missing from the sentence; for example, if
        // terms_of_service is not found, startIndex1 is -1 and the fallback branch runs.
        val startIndex1 = content.indexOf(activity)
        val endIndex1 = content.indexOf(activity) + activity.length
        val startIndex2 = content.indexOf(privacyActivity)
        val endIndex2 = content.indexOf(privacyActivity) + privacyActivity.length
        //判断文字是否匹配，不匹配则显示整个文字但不支持富文本
        if (startIndex1 >= 0 && startIndex2 >= 0 && endIndex1 <= content.length && endIndex2 <= content.length) {
            // Both spans use PolicyClickableSpan, so either link opens one combined policy page.
            val spanable = SpannableStringBuilder(content)
            spanable.setSpan(PolicyClickableSpan(), startIndex1, endIndex1, 0)
            spanable.setSpan(PolicyClickableSpan(), startIndex2, endIndex2, 0)
            textView.setText(spanable, TextView.BufferType.SPANNABLE)
            textView.visibility = View.VISIBLE
        } else {
            // Fallback: plain text, with the whole view opening the policy page and an error log
            // naming the current country.
            textView.text = content
            textView.visibility =View.VISIBLE
            textView.setOnClickListener({ v -> PolicyClickableSpan.jumpPolicy() })
            LogUtil.e(TAG,"setTextLinkClick: 文字点击事件设置失败,country:${CountryUtil.country}")
        }
    }

    /**
     * Clickable span whose click opens the policy page and whose text is drawn in the red colour
     * resource.
     */
    private class PolicyClickableSpan(): ClickableSpan() {
        override fun onClick(view: View) {
            jumpPolicy()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = UIUtils.getColor(GlobalApplication.getContext(), com.tang.res.R.color.color_FFFF4848)
        }

        companion object {
            /**
             * Uses the application context, so it can be called from the span and from the
             * fallback click listener alike.
             */
            fun jumpPolicy() {
                JumpUtil.jumpH5Activity(
                    GlobalApplication.getContext().getString(com.tang.res.R.string.terms_of_use_and_privacy_policy),
                    Constants.baseH5Url + "policy-android.html",
                    needLanguage = true)
            }
        }
    }
    /**
     * Returns true only when both password and email are non-empty, and sets the login button's
     * clickable state, text colour and background to match.
     */
    private fun checkFullIn(): Boolean {
        if (!mBinding.etPass.text.isNullOrEmpty() && !mBinding.etEmail.etContent?.text.isNullOrEmpty()) {
            mBinding.tvLogin.isClickable = true
            mBinding.tvLogin.setTextColor(UIUtils.getColor(this, com.tang.res.R.color.white))
            mBinding.tvLogin.setBackgroundResource(com.tang.res.R.drawable.shape_6radius_ff4848)
            return true
        } else {
            mBinding.tvLogin.isClickable = false
            mBinding.tvLogin.setTextColor(UIUtils.getColor(this, com.tang.res.R.color.color_66333333))
            mBinding.tvLogin.setBackgroundResource(com.tang.res.R.drawable.shape_6rads_19333333)
            return false
        }
    }

    /**
     * Built once by showEmailUnactivatedDialog and reused; showCountDownTimer and
     * verifyEmailResendLimited act on it only if it exists.
     */
    private var emailUnactivatedDialog: BaseTipsDialog? = null
    private var countDownTimer: CountDownTimer? = null
    private var isPasswordVisible = false
    /**
     * Presenter callback: shows the tips dialog for an email that is not signed up.
     */
    fun emailNoSignIn(email: String) {
        LoginTipsDialog.emailErrorTips(this, email)
    }

    /**
     * Presenter callback for an expired verification link; it opens the unactivated-email dialog.
     */
    fun verifyLinkTimeoutExpired() {
        showEmailUnactivatedDialog()

    }

    /**
     * Closes the unactivated-email dialog before showing the feedback tips when resending is
     * limited.
     */
    fun verifyEmailResendLimited() {
        emailUnactivatedDialog?.dismiss()
        LoginTipsDialog.feedBackTips(this)
    }

    private fun showEmailUnactivatedDialog() {
        if (emailUnactivatedDialog == null) {
            // The dialog button resends to whatever the email field holds at click time.
            emailUnactivatedDialog = LoginTipsDialog.emailUnactivatedTips(this) {
                mPresenter?.sendEmail(mBinding.etEmail.etContent?.text.toString())
            }
        }
        emailUnactivatedDialog?.show()
    }

    /**
     * Disables the dialog's button with a grey background and counts down before re-enabling it as
     * resend in red.
     */
    fun showCountDownTimer() {
        emailUnactivatedDialog?.setSingleBackground(com.tang.res.R.drawable.shape_6rads_19333333)
        emailUnactivatedDialog?.setSingleIsClickable(false)
        countDownTimer?.cancel()
        // Any earlier timer is cancelled first so two countdowns never write to the button. With
        // 30500 ms the first tick reads 30500/1000 = 30, so the label starts at resend(30s) and
        // drops by one each second.
        countDownTimer = object : CountDownTimer(30500, 1000) {
            override fun onFinish() {
                emailUnactivatedDialog?.setSingle(getString(com.tang.res.R.string.resend))
                emailUnactivatedDialog?.setSingleIsClickable(true)
                emailUnactivatedDialog?.setSingleBackground(com.tang.res.R.drawable.shape_6radius_ff4848)
            }

            // Integer division truncates, so 29999 ms remaining shows 29s.
            override fun onTick(p0: Long) {
                val time = p0 / 1000
                emailUnactivatedDialog?.setSingle(getString(com.tang.res.R.string.resend) + "(" + time + "s)")
            }

        }
        countDownTimer?.start()
    }

    /**
     * Cancels the countdown and drops the dialog reference so no timer callback touches the closed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        emailUnactivatedDialog = null
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Opens the main screen on HomeFragment and closes this activity.
     */
    fun loginSuccessJumpLogin() {
        JumpUtil.jumpMainActivity(fragmentName = "HomeFragment")
        finish()
    }

    /**
     * Handles both social-SDK results and the register screen's result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The social manager sees every result first so its SDK callbacks run no matter which
        // request code came back.
        socialLoginManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful register result with a non-empty email fills the email field, with the
        // cursor at its end.
        if (resultCode == RESULT_OK) {
            if (requestCode == registerCode) {
                val email = data?.getStringExtra("email")
                if (!email.isNullOrEmpty()) {
                    mBinding.etEmail.etContent?.setText(email)
                    mBinding.etEmail.etContent?.setSelection(email.length)
                }
            }
        }
    }

    /**
     * A successful social login resets that platform's failure count, then the token is passed to
     * the presenter as both the second and third arguments.
     */
    override fun success(platform: SocialPlatform, accessToken: String) {
        when (platform) {
            SocialPlatform.GOOGLE ->
                errorCount.googleErrorCount = 0
            SocialPlatform.FACEBOOK ->
                errorCount.facebookErrorCount = 0
            SocialPlatform.TWITTER ->
                errorCount.twitterErrorCount = 0
            SocialPlatform.EMAIL ->
                errorCount.emailErrorCount = 0
        }
        mPresenter.oauthLogin(platform, accessToken, accessToken)
    }

    /**
     * Code 0 is logged as a cancel and leaves the counter alone; any other code increments that
     * platform's counter and is logged as a failure. The same toast shows in both cases.
     */
    override fun error(platform: SocialPlatform, code: Int) {
        hideLoadingDialog()
        if (code != 0) {
            when (platform) {
                SocialPlatform.GOOGLE ->
                    errorCount.googleErrorCount++
                SocialPlatform.FACEBOOK ->
                    errorCount.facebookErrorCount++
                SocialPlatform.TWITTER ->
                    errorCount.twitterErrorCount++
                SocialPlatform.EMAIL ->
                    errorCount.emailErrorCount++
            }
            AnalyticsHelper.appLoginFailThird(platform.platformName)
        } else {
            AnalyticsHelper.appLoginCancelThird(platform.platformName)
        }
        ToastUtils.showToast(getString(com.tang.res.R.string.third_party_login_failed))
    }

    /**
     * Decides whether a social login starts at once or after a warning dialog, based on the
     * failure count and the config switch.
     */
    private fun checkLoginErrorCount(platform: SocialPlatform) {
        AnalyticsHelper.appLoginClickThird(platform.platformName)
        // This local shadows the field; the field is reached through this.errorCount.
        var errorCount = 0
        var isLogin = true
        when (platform) {
            SocialPlatform.GOOGLE -> {
                errorCount = this.errorCount.googleErrorCount
                isLogin = appConfig.thirdLogin?.google ?: true
            }

            SocialPlatform.FACEBOOK -> {
                errorCount = this.errorCount.facebookErrorCount
                isLogin = appConfig.thirdLogin?.meta ?: true
            }

            SocialPlatform.TWITTER -> {
                errorCount = this.errorCount.twitterErrorCount
                isLogin = appConfig.thirdLogin?.twitter ?: true
            }

            else -> {
                // Platforms other than the three social ones always take the dialog path.
                isLogin = false
            }
        }
        // Up to 4 failures start login directly; at 5 failures, or with the platform switched off
        // in config, the dialog is shown, and its confirm still calls startLogin.
        if (errorCount <= 4 && isLogin) {
            startLogin(platform)
        } else {
            LoginTipsDialog.thirdLoginFailTips(this@LoginActivity) {
                startLogin(platform)
            }
        }

    }

    /**
     * Shows loading, then in a lifecycle-bound coroutine creates the SocialLoginManager on first
     * use, registers this activity as its callback and starts the chosen platform.
     */
    private fun startLogin(platform: SocialPlatform) {
        showLoadingDialog()
        lifecycleScope.launch {
            if (socialLoginManager == null) {
                socialLoginManager = SocialLoginManager(this@LoginActivity)
                socialLoginManager?.setLoginCallBack(this@LoginActivity)
            }
            socialLoginManager?.startLogin(platform)
        }
    }


}
