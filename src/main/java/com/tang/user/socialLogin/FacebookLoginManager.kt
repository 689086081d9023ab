/*
 * Runs Facebook login for a LoginActivity and reports the outcome through a LoginCallBack.
 * startLogin registers one SDK callback on a CallbackManager the first time it runs, then asks the
 * SDK to log in with public_profile and email read permissions. The result reaches that callback
 * only after the activity forwards its onActivityResult here. The callback turns success into the
 * access token string, and turns a cancel or an error into an ErrorCode value.
 */
package com.tang.user.socialLogin

import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.tang.user.activity.LoginActivity
import com.tang.utils.utils.log.LogUtil

class FacebookLoginManager(val loginActivity: LoginActivity<*>) : SocialLoginProvider {
    private val TAG = "FacebookLoginManager"
    /**
     * Stays null until the first startLogin, and onActivityResult does nothing while it is null.
     * It is kept afterwards, so the SDK callback is registered only once.
     */
    private var callbackManager: CallbackManager? = null
    private var loginCallBack: LoginCallBack? = null

    /**
     * Set this before login results arrive; when it is null, outcomes are only logged.
     */
    fun setLoginCallBack(loginCallBack: LoginCallBack) {
        this.loginCallBack = loginCallBack
    }

    override suspend fun startLogin() {
        initFacebookSdk()
        LoginManager.getInstance().logInWithReadPermissions(loginActivity, listOf("public_profile","email"))
    }

    private fun initFacebookSdk() {
        if (callbackManager != null) return
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object :
            FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                LogUtil.d(TAG, "Facebook 登录成功")
                loginCallBack?.success(SocialPlatform.FACEBOOK, result.accessToken.token)
            }

            override fun onCancel() {
                LogUtil.w(TAG, "Facebook 登录取消")
                loginCallBack?.error(SocialPlatform.FACEBOOK, ErrorCode.LOGIN_CANCEL)
            }

            override fun onError(error: FacebookException) {
                if (error is FacebookAuthorizationException) {
                    LogUtil.e(TAG, "Facebook 授权异常: ${error.message}")
                    loginCallBack?.error(SocialPlatform.FACEBOOK, ErrorCode.CREDENTIAL_ERROR)
                    // Clears any cached session left after the authorization failure, so the next
                    // attempt starts a fresh login.
                    val token = AccessToken.getCurrentAccessToken()
                    if (token != null) {
                        LoginManager.getInstance().logOut()
                    }
                } else {
                    LogUtil.e(TAG, "Facebook 登录失败，其他错误: ${error.message}")
                    loginCallBack?.error(SocialPlatform.FACEBOOK, ErrorCode.OTHER_ERROR)
                }
            }
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Clears the SDK's current login through the shared LoginManager, so it needs no instance.
         */
        fun loginOut() {
            LoginManager.getInstance().logOut()
        }
    }
}
