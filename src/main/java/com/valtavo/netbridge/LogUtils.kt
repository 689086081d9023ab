/*
 * Static-style wrappers that forward each message to LogUtil at debug, error, info or warning
 * level under one fixed tag.
 */
package com.valtavo.netbridge

import com.tang.utils.utils.log.LogUtil

@Suppress("unused")
class LogUtils {
    companion object {
        private const val TAG: String = "VPN_LOG"
        fun d(msg: String) {
            LogUtil.d(TAG, msg);
        }
        fun e(msg: String) {
            LogUtil.e(TAG, msg);
        }

        fun i(msg: String) {
            LogUtil.i(TAG, msg);
        }

        fun w(msg: String) {
            LogUtil.w(TAG, msg);
        }

    }
}
