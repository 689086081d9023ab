/*
 * Returns a URL's host via Uri.parse; null or empty input gives null.
 */
package com.tang.core.utils

import android.net.Uri

object UrlParser {
    /** "http://192.168.1.254/" -> "192.168.1.254" */
    fun parseIpAddress(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        return Uri.parse(url).host
    }
}
