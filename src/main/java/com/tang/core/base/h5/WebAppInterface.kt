/*
 * Serves as the JavaScript bridge that BaseH5Fragment registers on its WebView. Page scripts call
 * its annotated methods, which run on a WebView background thread, so UI work is posted with
 * runOnUiThread. Each method answers the page through onSuccess or onFailure, which call the
 * page's global onSuccess or onFailure function with the method name and a quoted string.
 * queryUserToken replies with the token only when the current page matches the scheme and
 * authority of Constants.baseH5Url.
 */
package com.tang.core.base.h5

import android.app.Activity
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.tang.common.lifecycle.AndroidLifecycleScopeProvider
import com.tang.core.constants.Constants
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.core.utils.MUserManager
import org.json.JSONException
import org.json.JSONObject

class WebAppInterface(
    private val mContext: Activity,
    private val mWebView: WebView?,
    val scopeProvider: AndroidLifecycleScopeProvider
) {

    /**
     * H5页面使用
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun queryUserToken() {
        // 只把token交给本应用H5地址下的页面
        mContext.runOnUiThread {
            val page = Uri.parse(mWebView?.url.orEmpty())
            val own = Uri.parse(Constants.baseH5Url)
            // For example, a page loaded from another host gets onFailure("queryUserToken", "")
            // instead of the token.
            if (page.scheme != own.scheme || page.authority != own.authority) {
                onFailure("queryUserToken", "")
                return@runOnUiThread
            }
            JSONObject().apply {
                put("token",MUserManager.getToken())
                onSuccess("queryUserToken",this)
            }
        }
    }

    /**
     * H5页面使用
     */
    @JavascriptInterface
    fun tokenExpired(){
        CoreUtils.logout()
        JumpUtil.jumpLogin()
        // The session is cleared and the login screen opened before the page is told it succeeded.
        onSuccess("tokenExpired","");
    }

    /**
     * H5页面使用
     */
    @JavascriptInterface
    fun closeCrtWebView(){
        mContext.finish()
        onSuccess("closeCrtWebView","")
    }

    fun onSuccess(methodName: String, result: String) {
        // 构造执行的js
        val javascript: String = "javascript:onSuccess(\"$methodName\"," + JSONObject.quote(result) + ")"
        mContext.runOnUiThread { mWebView?.let {it.evaluateJavascript(javascript, null) } }
    }

    fun onSuccess(methodName: String, response: JSONObject) {
        // The JSON is serialised and then quoted, so the page receives a string that it must parse
        // itself, not an object.
        val callback = response.toString()
        // 构造执行的js
        val javascript: String = "javascript:onSuccess(\"$methodName\"," + JSONObject.quote(callback) + ")"
        mContext.runOnUiThread { mWebView?.let {it.evaluateJavascript(javascript, null) } }
    }

    fun onFailure(methodName: String, result: String) {
        // 构造执行的js
        val javascript: String = "javascript:onFailure(\"$methodName\"," + JSONObject.quote(result) + ")"
        mContext.runOnUiThread { mWebView?.let {it.evaluateJavascript(javascript, null) } }
    }

    fun onFailure(methodName: String, response: JSONObject) {
        val callback = response.toString()
        // 构造执行的js
        val javascript: String = "javascript:onFailure(\"$methodName\"," + JSONObject.quote(callback) + ")"
        mContext.runOnUiThread { mWebView?.let {it.evaluateJavascript(javascript, null) } }
    }

}
