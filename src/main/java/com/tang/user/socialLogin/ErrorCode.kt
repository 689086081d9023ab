/*
 * Integer failure codes that the social login managers pass to LoginCallBack.error; zero marks a
 * user cancel and every failure code is negative.
 */
package com.tang.user.socialLogin

interface ErrorCode {
    companion object {
        // 登录取消
        const val LOGIN_CANCEL = 0

        // 授权拿到账号信息的时候异常
        const val CREDENTIAL_ERROR = -1

        // 网络错误
        const val NETWORK_ERROR = -2

        // 权限错误
        const val PERMISSION_ERROR = -3
        /**
         * Catch-all code, used when a failure matches none of the more specific codes.
         */
        const val OTHER_ERROR = -4

        const val ACCESS_CODE_EMPTY = -5
        const val FIREBASE_LOGIN_ERROR = -6

        // 从FireBase取ID Token的时候失败
        const val FIREBASE_TOKEN_ERROR = -7

        // Google 旧版登录接口返回异常
        const val TYPE_NO_CREDENTIAL = -8
    }
}
