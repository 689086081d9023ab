/*
 * Receives social login outcomes: a token string or a Firebase AuthResult on success, or an
 * ErrorCode value on failure.
 */
package com.tang.user.socialLogin

import com.google.firebase.auth.AuthResult

interface LoginCallBack {
    fun success(platform: SocialPlatform, accessToken: String)

    /**
     * The empty default lets implementers skip this overload.
     */
    fun success(platform: SocialPlatform, authResult: AuthResult) {}

    fun error(platform: SocialPlatform, code: Int)
}
