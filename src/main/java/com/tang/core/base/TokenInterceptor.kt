/*
 * Adds a device ID header to every request, and a bearer token header when a token is stored. It
 * then reads the JSON body of successful (2xx) responses for a token error code. On such a code it
 * logs out on the calling thread, then posts a toast and a jump to the login page to the main
 * thread. userEquipmentBind uses the cloud API to bind saved devices, guarded by a stored flag.
 */
package com.tang.core.base

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import com.tang.common.GlobalApplication
import com.tang.common.utils.KVUtils
import com.tang.common.utils.ToastUtils
import com.tang.core.MyRetrofit
import com.tang.core.constants.DeviceManege
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.core.utils.MUserManager
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.AppUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 云端请求加登录令牌与设备ID；令牌失效（过期、错误、他处登录）时退出登录并跳转登录页
 */
class TokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = MUserManager.getToken()
        val builder = chain.request().newBuilder()
            .header(HEADER_DEVICE_ID, AppUtils.getUniquePseudoID(GlobalApplication.getContext()))
        if (token.isNotEmpty()) builder.header(HEADER_TOKEN, "Bearer $token")
        val response = chain.proceed(builder.build())
        if (token.isNotEmpty() && response.isSuccessful) {
            // peekBody copies at most 64 KiB without consuming the body, so the caller still reads
            // the full response; a longer body is cut off, fails to parse and leaves code null.
            val body = response.peekBody(64 * 1024).string()
            val json = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
            val code = json?.get("code")?.takeIf { it.isJsonPrimitive }?.asString
            if (isTokenError(code)) {
                LogUtil.w(TAG, "token error $code")
                CoreUtils.logout()
                Handler(Looper.getMainLooper()).post {
                    ToastUtils.showToast(json?.get("message")?.takeIf { it.isJsonPrimitive }?.asString)
                    JumpUtil.jumpLogin()
                }
            }
        }
        return response
    }

    /**
     * 已登录且设备或车辆信息有变时，把已保存的设备列表与账号绑定
     */
    fun userEquipmentBind() {
        if (MUserManager.getToken().isEmpty() || !KVUtils.get().getBoolean("KEY_DEVICE_NEED_BIND", false)) return
        MyRetrofit.createNew.userEquipmentBind(DeviceManege.getDeviceList())
            .subscribe({
                // The flag is cleared only here, on success, so after a failed bind it stays set
                // and the next call tries again.
                KVUtils.get().putBoolean("KEY_DEVICE_NEED_BIND", false)
            }, {
                LogUtil.e(TAG, "userEquipmentBind fail:${it.message}")
            })
    }

    companion object {
        private const val TAG = "TokenInterceptor"
        const val HEADER_TOKEN = "Authorization"
        const val HEADER_DEVICE_ID = "X-Device-Id"

        fun isTokenError(code: String?): Boolean = code == ErrorCode.TOKEN_IS_BAD || code == ErrorCode.HTTP_STATE_TOKEN_FAIL
                || code == ErrorCode.HTTP_STATE_TOKEN_NULL || code == ErrorCode.HTTP_STATE_TOKEN_FAIL1
                || code == ErrorCode.HTTP_STATE_TOKEN_FAIL2 || code == ErrorCode.HTTP_STATE_TOKEN_FAIL_OTHER_DEVICES
    }
}
