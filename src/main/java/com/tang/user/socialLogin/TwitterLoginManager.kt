/*
 * Runs Twitter sign-in directly through Firebase's OAuth provider flow and hands the outcome to a
 * LoginCallBack. startLogin either resumes a sign-in Firebase already has pending or launches a
 * new provider flow on the given activity. A success forwards the AuthResult itself, not a token,
 * and failures become code 0 for cancellation or -1 otherwise. Set the callback before startLogin,
 * since every report goes through a null-safe call and is dropped without one.
 */
package com.tang.user.socialLogin

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.OAuthProvider
import com.tang.user.activity.LoginActivity
import com.tang.utils.utils.log.LogUtil

/**
 * Twitter实现,不进行封装,直接使用FirebaseAuth中的方法
 */
class TwitterLoginManager(private val activity: LoginActivity<*>) : SocialLoginProvider {

    private val TAG = "TwitterLoginManager"

    private var loginCallBack: LoginCallBack? = null

    fun setLoginCallBack(loginCallBack: LoginCallBack) {
        this.loginCallBack = loginCallBack
    }

    override suspend fun startLogin() {
        val provider = OAuthProvider.newBuilder("twitter.com")

        // A non-null pending result means a provider flow is already under way, so it is awaited
        // instead of starting another.
        val pendingResultTask = FirebaseAuth.getInstance().pendingAuthResult
        if (pendingResultTask != null) {
            // 已有待处理的登录结果
            pendingResultTask
                .addOnSuccessListener {
                    loginCallBack?.success(SocialPlatform.TWITTER, it)
                }
                .addOnFailureListener { e ->
                    handleFailure(e)
                }
        } else {
            FirebaseAuth.getInstance()
               .startActivityForSignInWithProvider(/* activity = */ activity, /* provider = */ provider.build())
               .addOnSuccessListener { res ->
                   loginCallBack?.success(SocialPlatform.TWITTER, res)
               }.addOnFailureListener { e ->
                   handleFailure(e)
               }
        }
    }

    private fun handleFailure(e: Exception) {
        // Only a FirebaseAuthException with the error code "ERROR_CANCELED" counts as a user
        // cancel.
        if (e is FirebaseAuthException && e.errorCode == "ERROR_CANCELED") {
            LogUtil.e(TAG, "Login canceled", e)
            // 取消
            loginCallBack?.error(SocialPlatform.TWITTER, 0)
        } else {
            LogUtil.e(TAG, "Login failed", e)
            // 处理其他错误
            loginCallBack?.error(SocialPlatform.TWITTER, -1)
        }
    }
}
