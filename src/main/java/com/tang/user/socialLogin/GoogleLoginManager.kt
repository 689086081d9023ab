/*
 * Gets a Google ID token for a LoginActivity and hands it to a LoginCallBack. startLogin first
 * asks Credential Manager for a Google ID credential, and maps a cancel, network, permission or
 * other failure to an ErrorCode. A general GetCredentialException instead falls back to the older
 * GoogleSignIn client. That fallback launches a sign-in activity under REQUEST_CODE, and its
 * result arrives only when the activity forwards onActivityResult here. Both paths report success
 * as the raw ID token string.
 */
package com.tang.user.socialLogin

import android.content.Intent
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.tang.common.GlobalApplication
import com.tang.user.activity.LoginActivity
import com.tang.utils.utils.log.LogUtil
import java.io.IOException

class GoogleLoginManager(val loginActivity: LoginActivity<*>) : SocialLoginProvider {
    private val TAG = "GoogleLoginManager"
    /**
     * Marks the legacy sign-in result in onActivityResult; results with any other request code are
     * ignored.
     */
    private val REQUEST_CODE = 1887
    private var loginCallBack: LoginCallBack? = null

    fun setLoginCallBack(loginCallBack: LoginCallBack) {
        this.loginCallBack = loginCallBack
    }

    /**
     * Suspends on getCredential, so it must be called from a coroutine. Each branch ends in
     * exactly one callback call, except the fallback, which reports later through
     * onActivityResult.
     */
    override suspend fun startLogin() {
        // Passing false lets the user pick any Google account on the device, not only accounts
        // already authorized for this app.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .setFilterByAuthorizedAccounts(false)
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        val credentialManager = CredentialManager.create(loginActivity)
        // Catch order matters: GetCredentialCancellationException is a subclass of
        // GetCredentialException, so it has to come first, or a cancel would start the fallback
        // flow.
        try {
            val result = credentialManager.getCredential(
                context = loginActivity,
                request = request
            )

            val credential = result.credential

            // Only a custom credential of the Google ID token type can be parsed by createFrom;
            // any other credential is reported as CREDENTIAL_ERROR.
            if (credential is CustomCredential &&
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(
                    credential.data
                )
                LogUtil.i(TAG, "Google ID Token 获取成功")
                loginCallBack?.success(SocialPlatform.GOOGLE, googleIdTokenCredential.idToken)
            } else {
                LogUtil.w(TAG, "Google ID凭证错误!")
                loginCallBack?.error(SocialPlatform.GOOGLE, ErrorCode.CREDENTIAL_ERROR)
            }

        } catch (e: GetCredentialCancellationException) {
            LogUtil.w(TAG, "Google 登录取消")
            loginCallBack?.error(SocialPlatform.GOOGLE, ErrorCode.LOGIN_CANCEL)
        } catch (e: GetCredentialException) {
            LogUtil.e(TAG, "Google 登录失败，${e.type},尝试使用旧方法登录")
            // Nothing is reported to the callback at this point; the outcome comes back later
            // through onActivityResult.
            loginWithGoogleSignInClient()
        } catch (e: IOException) {
            LogUtil.e(TAG, "Google 登录失败，网络问题: ${e.message}")
            loginCallBack?.error(SocialPlatform.GOOGLE, ErrorCode.NETWORK_ERROR)
        } catch (e: SecurityException) {
            LogUtil.e(TAG, "Google 登录失败，权限问题: ${e.message}")
            loginCallBack?.error(SocialPlatform.GOOGLE, ErrorCode.PERMISSION_ERROR)
        } catch (e: Exception) {
            // 可能是用户取消登录
            if (e.message?.contains("CANCELED") == true) {
                LogUtil.w(TAG, "Google 登录取消")
                loginCallBack?.error(SocialPlatform.GOOGLE, ErrorCode.LOGIN_CANCEL)
            } else {
                LogUtil.e(TAG, "Google 登录失败: ${e.message}")
                loginCallBack?.error(SocialPlatform.GOOGLE, ErrorCode.OTHER_ERROR)
            }
        }
    }

    private fun loginWithGoogleSignInClient() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        val signInClient = GoogleSignIn.getClient(loginActivity, gso)
        val signInIntent = signInClient.signInIntent
        // The request code sent here is the one onActivityResult checks before it reads the
        // sign-in result.
        loginActivity.startActivityForResult(signInIntent, REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (REQUEST_CODE == requestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in fails; the status maps to
                // LOGIN_CANCEL for a user cancel and to TYPE_NO_CREDENTIAL for any other status.
                val account = task.getResult(ApiException::class.java)
                val idToken = account?.idToken
                if (idToken != null) {
                    LogUtil.i(TAG, "Google ID Token 获取成功")
                    loginCallBack?.success(SocialPlatform.GOOGLE, idToken)
                } else {
                    LogUtil.e(TAG, "idToken 为空")
                    loginCallBack?.error(SocialPlatform.GOOGLE, ErrorCode.CREDENTIAL_ERROR)
                }
            } catch (e: ApiException) {
                LogUtil.e(TAG, "Google 登录失败，错误码：${e.statusCode}")
                loginCallBack?.error(SocialPlatform.GOOGLE, if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) ErrorCode.LOGIN_CANCEL else ErrorCode.TYPE_NO_CREDENTIAL)
            }
        }
    }

    companion object {
        /**
         * Builds the same options as the fallback path and uses the application context, so
         * sign-out can run without an activity.
         */
        fun loginOut() {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
            val googleSignInClient = GoogleSignIn.getClient(GlobalApplication.getContext(), gso)
            googleSignInClient.signOut()
        }
    }
}
