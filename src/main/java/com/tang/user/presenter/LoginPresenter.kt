/*
 * Logs a user in through the cloud and resends verification emails, reporting results to
 * LoginActivity. oauthLogin exchanges an email/password pair or a third-party credential for a
 * cloud token, stores it, then fetches the user profile in the same chain. On success it saves the
 * profile, logs analytics, posts UserInfoChangeEvent and tells the view to move on. On failure it
 * clears the token and maps the server error code to a view callback or a toast. Both requests are
 * subscribed through the view's rxManager, so nothing is started when the view is gone.
 */
package com.tang.user.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.common.http.RxSchedulers
import com.tang.common.http.exception.DealException
import com.tang.common.utils.ToastUtils
import com.tang.core.base.ErrorCode
import com.tang.core.data_cam.UserInfoChangeEvent
import com.tang.core.utils.AnalyticsHelper
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.MUserManager
import com.tang.user.MyRetrofit
import com.tang.user.activity.LoginActivity
import com.tang.user.data.form.OauthLoginForm
import com.tang.user.socialLogin.SocialPlatform
import com.tang.user.socialLogin.platformName
import org.greenrobot.eventbus.EventBus

/**
 * 登录：邮箱密码或第三方令牌换取云端令牌，再取用户信息
 */
class LoginPresenter<T> : BasePresenter<UniversalModel, LoginActivity<T>>() {

    override fun getModel() = UniversalModel()

    /**
     * Empty: this presenter loads nothing on start and only acts when the view calls its methods.
     */
    override fun onDataStart() {
    }

    /**
     * The username and password are sent as given, and the platform enum's platformName tells the
     * server which kind of credential this is.
     */
    fun oauthLogin(platform: SocialPlatform, username: String, password: String) {
        mIView?.showLoadingDialog()
        val form = OauthLoginForm(platform.platformName, username, password)
        // Because of the safe calls, the request chain is built and subscribed only if both mIView
        // and its rxManager are non-null.
        mIView?.rxManager?.subscribe(MyRetrofit.createNew.oauthLogin(form)
            .flatMap {
                // The returned token is stored before the user-info request is issued, so that
                // request is made with the new token.
                MUserManager.setToken(it)
                MyRetrofit.createNew.getUserInfo()
            }
            .compose(RxSchedulers.compose())
            .subscribe({ user ->
                mIView?.hideLoadingDialog()
                // Runs only after both requests succeed.
                CoreUtils.setUserInfo(user)
                // Email logins report the username to analytics; third-party logins report only
                // the platform name.
                if (platform == SocialPlatform.EMAIL) {
                    AnalyticsHelper.appLoginSuccess(username)
                } else {
                    AnalyticsHelper.appLoginSuccessThird(platform.platformName)
                }
                // Other screens listening on the default EventBus learn that the user changed.
                EventBus.getDefault().post(UserInfoChangeEvent())
                mIView?.loginSuccessJumpLogin()
            }, {
                mIView?.hideLoadingDialog()
                // Cleared on any failure, including a failed profile fetch after setToken already
                // ran, so a half-finished login leaves no token behind.
                MUserManager.setToken("")
                // Errors that are not DealException get an empty code, which matches no branch
                // below and ends in a toast of the raw message.
                val code = (it as? DealException)?.code ?: ""
                if (platform == SocialPlatform.EMAIL) {
                    AnalyticsHelper.appLoginFail(username, code, it.message ?: "")
                } else {
                    AnalyticsHelper.appLoginFailThird(platform.platformName)
                }
                when (code) {
                    ErrorCode.HTTP_EMAIL_NO_SIGN_IN -> mIView?.emailNoSignIn(username)
                    // An unverified login and an expired verification link both lead the view to
                    // its expired-link handling.
                    ErrorCode.HTTP_LOGIN_NOT_VERIFY, ErrorCode.HTTP_VERIFY_LINK_TIMEOUT_EXPIRED -> mIView?.verifyLinkTimeoutExpired()
                    ErrorCode.HTTP_VERIFY_EMAIL_RESEND_LIMITED -> mIView?.verifyEmailResendLimited()
                    else -> ToastUtils.showToast(it.message)
                }
            }))
    }

    /** 重发验证邮件 */
    fun sendEmail(email: String) {
        // The email goes in a one-entry map under the key "email" as the request body.
        mIView?.showLoadingDialog()
        mIView?.rxManager?.subscribe(MyRetrofit.createNew.resendVerifyEmail(hashMapOf("email" to email))
            .compose(RxSchedulers.compose())
            .subscribe({
                mIView?.hideLoadingDialog()
                // The countdown starts only after the server accepted the resend.
                mIView?.showCountDownTimer()
            }, {
                mIView?.hideLoadingDialog()
                // The resend limit gets its own view callback; every other error is shown as a
                // toast.
                if (ErrorCode.HTTP_VERIFY_EMAIL_RESEND_LIMITED == (it as? DealException)?.code) {
                    mIView?.verifyEmailResendLimited()
                } else {
                    ToastUtils.showToast(it.message)
                }
            }))
    }
}
