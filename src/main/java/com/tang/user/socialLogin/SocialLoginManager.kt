package com.tang.user.socialLogin

import android.content.Intent
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.auth
import com.tang.user.activity.LoginActivity
import com.tang.utils.utils.log.LogUtil

class SocialLoginManager(var loginActivity: LoginActivity<*>) : LoginCallBack {

    private val TAG = "SocialLoginManager"

    private var loginCallBack: LoginCallBack? = null

    private val auth: FirebaseAuth = Firebase.auth // Firebase Auth 实例
    // 懒加载 Google / Twitter 登录管理器
    private val googleLoginManager by lazy { GoogleLoginManager(loginActivity).apply { setLoginCallBack(this@SocialLoginManager) } }
    private val twitterLoginManager by lazy { TwitterLoginManager(loginActivity).apply { setLoginCallBack(this@SocialLoginManager) } }
    private var facebookLoginManager: FacebookLoginManager? = null

    fun setLoginCallBack(loginCallBack: LoginCallBack) {
        this.loginCallBack = loginCallBack
    }

    /**
     * 启动登录流程
     */
    suspend fun startLogin(platform: SocialPlatform) {
        when (platform) {
            SocialPlatform.GOOGLE -> {
                googleLoginManager.startLogin() // 启动 Google 登录
            }

            SocialPlatform.FACEBOOK -> {
                if (facebookLoginManager == null) {
                    facebookLoginManager = FacebookLoginManager(loginActivity).apply {
                        setLoginCallBack(this@SocialLoginManager)
                    }
                }
                facebookLoginManager?.startLogin() // 启动 Facebook 登录
            }

            SocialPlatform.TWITTER -> {
                twitterLoginManager.startLogin() // 启动 Twitter 登录
            }

            else -> {}
        }
    }

    /**
     * 登录成功回调
     * @param platform 社交平台
     * @param accessToken 社交平台的 accessToken
     */
    override fun success(platform: SocialPlatform, accessToken: String) {
        // 如果 accessToken 为空，抛出异常
        if (accessToken.isEmpty()) return error(platform, -5)
        // 根据不同的社交平台进行 Firebase 登录
        when (platform) {
            SocialPlatform.GOOGLE -> firebaseAuthWithGoogle(platform, accessToken)
            SocialPlatform.FACEBOOK -> firebaseAuthWithFacebook(platform, accessToken)
            SocialPlatform.TWITTER -> firebaseAuthWithTwitter(platform, accessToken)
            else -> {}
        }
    }

    /**
     * FirebaseAuth 认证成功回调
     * @param platform 社交平台
     * @param authResult FirebaseAuth 认证结果
     */
    override fun success(platform: SocialPlatform, authResult: AuthResult) {
        getFirebaseToken(platform, authResult.user) // 获取 Firebase 令牌
    }

    /**
     * 登录失败回调
     * @param platform 社交平台
     * @param code 错误码
     */
    override fun error(platform: SocialPlatform, code: Int) {
        loginCallBack?.error(platform, code)
    }

    /**
     * 使用 Google 账户登录 Firebase
     * @param platform 社交平台
     * @param idToken Google ID 令牌
     */
    private fun firebaseAuthWithGoogle(platform: SocialPlatform, idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null) // 获取凭证
        firebaseAuth(platform, credential) // 使用凭证登录 Firebase
    }

    /**
     * 使用 Facebook 令牌登录 Firebase
     * @param platform 社交平台
     * @param accessToken Facebook 访问令牌
     */
    private fun firebaseAuthWithFacebook(platform: SocialPlatform, accessToken: String) {
        val credential = FacebookAuthProvider.getCredential(accessToken)
        firebaseAuth(platform, credential)
    }

    /**
     * 使用 Twitter 令牌登录 Firebase
     * @param platform 社交平台
     * @param accessToken Twitter 访问令牌
     */
    private fun firebaseAuthWithTwitter(platform: SocialPlatform, accessToken: String) {
        val credential = OAuthProvider.newCredentialBuilder("twitter.com")
            .setAccessToken(accessToken).build()
        firebaseAuth(platform, credential)
    }

    /**
     * 使用凭证登录 Firebase
     * @param platform 社交平台
     * @param credential 凭证
     */
    private fun firebaseAuth(platform: SocialPlatform, credential: AuthCredential) {
        auth?.signInWithCredential(credential)?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // 登录成功，获取当前用户
                val user = auth?.currentUser
                getFirebaseToken(platform, user)
            } else {
                // 如果登录失败，记录错误信息
                LogUtil.w(TAG, "signInWithCredential:failure ${task.exception?.message}")
                error(platform, -6)
            }
        }
    }

    /**
     * 获取 Firebase 令牌
     * @param platform 社交平台
     * @param user Firebase 用户
     */
    private fun getFirebaseToken(
        platform: SocialPlatform,
        user: FirebaseUser?,
    ) {
        user?.getIdToken(true)?.addOnCompleteListener { tokenTask ->
            if (tokenTask.isSuccessful) {
                val firebaseToken = tokenTask.result?.token
                if (firebaseToken != null) {
                    LogUtil.i(TAG, "Firebase token obtained")
                    loginCallBack?.success(platform, firebaseToken)
                } else {
                    LogUtil.e(TAG, "获取 Firebase token 失败")
                    error(platform, -7)
                }
            } else {
                LogUtil.e(TAG, "获取 Firebase token 失败: ${tokenTask.exception?.message}")
                error(platform, -7)
            }
        }
    }

    /**
     * 处理 Activity 结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookLoginManager?.onActivityResult(requestCode, resultCode, data)
        googleLoginManager.onActivityResult(requestCode, resultCode, data) // 处理 Google 登录结果
    }

    companion object {
        /**
         * 登出
         * @param platform 社交平台
         */
        fun loginOut(platform: SocialPlatform) {
            when (platform) {
                SocialPlatform.FACEBOOK -> FacebookLoginManager.loginOut()
                SocialPlatform.GOOGLE -> GoogleLoginManager.loginOut()
                else -> {}
            }
            FirebaseAuth.getInstance().signOut()
        }
    }


}
