/*
 * Sends named app events (launch, API results, register, login, password reset, logout, account
 * deletion and VPN actions) to Firebase Analytics. Each event method builds a map of parameters
 * and passes it to logEvent. logEvent creates the shared FirebaseAnalytics instance on first use,
 * turns the map into a Bundle and logs it. VPN events also attach the current account email, a
 * device pseudo-ID and the Wi-Fi SSID through the private getters. The single firebaseAnalytics
 * field is shared by every method, so init can be called at startup or left to the first event or
 * setUserId call.
 */
package com.tang.core.utils

import android.os.Build
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.tang.common.GlobalApplication
import com.tang.core.wifi.MWifiManager
import com.tang.utils.utils.log.FileLog
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.AppUtils

object AnalyticsHelper {

    /**
     * Null until init runs. logEvent and setUserId call init while it is still null, but
     * setUserProperty does not, so properties set before either of those calls are skipped by the
     * safe call.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    val TAG = "AnalyticsHelper"

    // Initialize Firebase Analytics
    fun init() {
        // FirebaseAnalytics.getInstance returns the process-wide instance, so repeated init calls
        // store the same object again.
        firebaseAnalytics = FirebaseAnalytics.getInstance(GlobalApplication.getContext())
    }

    /**
     * Each call logs a separate app_launch event. The device nickname and version name come from
     * FileLog and are read at the moment of the call.
     */
    fun appLaunch() {
        //     app_launch 	APP启动 	os_version: Android/iOS的版本
        //  device_model: 设备名称
        //   app_version: 应用程序的版本
        logEvent("app_launch", mapOf(
            "os_version" to Build.VERSION.RELEASE,
            "device_model" to FileLog.getDeviceNickName(),
            "app_version" to FileLog.getAppVersionName(),
        ))
    }

    fun appApiSuccess(path: String) {
        logEvent("app_api_success", mapOf("path" to path))
    }

    /**
     * failCode is sent as a string parameter, so a numeric code such as 404 must arrive already
     * converted to "404".
     */
    fun appApiFail(path: String, failCode: String) {

        logEvent(
            "app_api_fail", mapOf(
                "path" to path,
                "fail_code" to failCode
            )
        )
    }

    //app  注册
    fun appRegisterClick(account: String) {

        logEvent(
            "app_register_click", mapOf(
                "account" to account
            )
        )
    }

    fun appRegisterSuccess(account: String) {

        logEvent(
            "app_register_success", mapOf(
                "account" to account
            )
        )
    }

    /**
     * The map lists fail_reason before fail_code, unlike the argument order. The Bundle is keyed
     * by name, so the order has no effect.
     */
    fun appRegisterFail(account: String, failCode: String, failReason: String) {

        logEvent(
            "app_register_fail", mapOf(
                "account" to account,
                "fail_reason" to failReason,
                "fail_code" to failCode
            )
        )
    }

    //app  登陆
    fun appLoginClick(account: String) {
        logEvent(
            "app_login_click", mapOf(
                "account" to account
            )
        )
    }

    fun appLoginClickThird(type: String) {
        logEvent(
            "app_login_click_third", mapOf(
                "type" to type
            )
        )
    }

    fun appLoginSuccess(account: String) {
        logEvent(
            "app_login_success", mapOf(
                "account" to account
            )
        )
    }

    fun appLoginSuccessThird(type: String) {
        logEvent(
            "app_login_success_third", mapOf(
                "type" to type
            )
        )
    }

    /**
     * The event is logged as app_login_fail_cancel, not as a name ending in _third like the other
     * third-party login events, so reports must query that name.
     */
    fun appLoginCancelThird(type: String) {
        logEvent(
            "app_login_fail_cancel", mapOf(
                "type" to type
            )
        )
    }

    fun appLoginFailThird(type: String) {
        logEvent(
            "app_login_fail_third", mapOf(
                "type" to type
            )
        )
    }

    fun appForgetPwdClick(account: String) {
        logEvent(
            "app_forget_pwd_click", mapOf(
                "account" to account
            )
        )
    }

    fun appForgetPwdSuccess(account: String) {
        logEvent(
            "app_forget_pwd_success", mapOf(
                "account" to account
            )
        )
    }

    fun appForgetPwdFail(account: String) {
        logEvent(
            "app_forget_pwd_fail", mapOf(
                "account" to account
            )
        )
    }

    fun appLoginFail(account: String, failCode: String, failReason: String) {

        logEvent(
            "app_login_fail", mapOf(
                "account" to account,
                "fail_reason" to failReason,
                "fail_code" to failCode
            )
        )
    }


    fun appLogoutClick(account: String) {
        logEvent(
            "app_logout_click", mapOf(
                "account" to account
            )
        )
    }

    fun appLogoutSuccess(account: String) {
        logEvent(
            "app_logout_success", mapOf(
                "account" to account
            )
        )
    }

    fun appLogoutFail(account: String, fail_code: String, fail_reason: String) {
        logEvent(
            "app_logout_fail", mapOf(
                "account" to account,
                "fail_reason" to fail_reason,
                "fail_code" to fail_code
            )
        )
    }

    //app 注销账号
    fun appDeleteAccount(account: String) {
        logEvent(
            "app_delete_account", mapOf(
                "account" to account
            )
        )
    }

    //vpn  基础
    fun vpnSwitchOn() {
        // Every VPN event carries the same three context values, read fresh on each call. Empty
        // strings are sent when there is no user email or no SSID.
        logEvent(
            "vpn_switch_on", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid()
            )
        )
    }

    fun vpnSwitchOff() {
        logEvent(
            "vpn_switch_off", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid()
            )
        )
    }

    fun vpnOpen() {
        logEvent(
            "vpn_open", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid()
            )
        )
    }

    fun vpnClose() {
        logEvent(
            "vpn_close", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid()
            )
        )
    }

    fun vpnOpenFail() {
        logEvent(
            "vpn_open_fail", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid()
            )
        )
    }

    fun vpnOpenFailPermission() {
        logEvent(
            "vpn_open_fail_permission", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid()
            )
        )
    }

    /**
     * Only this VPN event adds fail_code to the shared context. vpnOpenFail and
     * vpnOpenFailPermission carry no failure detail.
     */
    fun vpnCloseFail(failCode: String) {
        logEvent(
            "vpn_close_fail", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid(),
                "fail_code" to failCode
            )
        )
    }

    fun vpnAuthSuccess() {
        logEvent(
            "vpn_auth_success", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid()
            )
        )
    }

    fun vpnAuthFail() {
        logEvent(
            "vpn_auth_fail", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid()
            )
        )
    }

    //stute 应用内

    fun vpnStateChange(state: String) {

        // state is passed through unchanged as a free-form string next to the usual VPN context.
        logEvent(
            "vpn_state_change", mapOf(
                "account" to getAccount(),
                "phone_id" to getPhoneId(),
                "ssid" to getSsid(),
                "state" to state
            )
        )
    }


    private fun getAccount(): String {
        // Gives "" when userInfo or its email is null, so the map value is always a non-null
        // String.
        return CoreUtils.userInfo?.email ?: ""

    }

    private fun getPhoneId(): String {
        // Recomputed on every VPN event from the application context.
        return AppUtils.getUniquePseudoID(GlobalApplication.getContext())
    }

    private fun getSsid(): String {
        return MWifiManager.getSsid() ?: ""
    }

    /**
     * params is optional; with null the event is logged with an empty Bundle.
     */
    fun logEvent(eventName: String, params: Map<String, Any>? = null) {
        try {
            // Ensure Firebase Analytics is initialized before logging events
            if (firebaseAnalytics == null) {
                // The user ID is applied only in this first-initialization branch. A user who logs
                // in after the first event therefore needs an explicit setUserId call to be
                // attached to later events.
                init() // Initialize Firebase if not already done
                //设置userId
                if (!CoreUtils.userInfo?.union_code.isNullOrEmpty()) {
                    setUserId(CoreUtils.userInfo?.union_code)
                }
            }

            // Values become typed Bundle entries, and any other type falls back to toString. For
            // example, a Short 5 matches none of the listed types and is stored as the string "5".
            val bundle = Bundle()

            // Add parameters to the bundle
            params?.forEach { (key, value) ->
                when (value) {
                    is String -> bundle.putString(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Boolean -> bundle.putBoolean(key, value)
                    else -> bundle.putString(key, value.toString())
                }
            }

            // Log the event with the bundle
            firebaseAnalytics?.logEvent(eventName, bundle)
        } catch (e: Exception) {
            // Any exception in initialization, Bundle building or logging is logged here and
            // swallowed, so analytics errors do not reach callers.
            LogUtil.e(TAG, "logEvent error: ${e.message}")

        }
    }

    /**
     * Initializes on demand, so it can run before the first event. A null userId is forwarded to
     * Firebase as it is.
     */
    fun setUserId(userId: String?) {
        // Set user ID for analytics
        if (firebaseAnalytics == null) {
            init()
        }
        firebaseAnalytics?.setUserId(userId)
    }

    // Set custom user attributes (e.g., userRole)
    fun setUserProperty(name: String, value: String?) {
        firebaseAnalytics?.setUserProperty(name, value)
    }

    const val HAS_VPN_STATE = "HAS_VPN_STATE"

}
