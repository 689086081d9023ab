package com.tang.common.http

/** The backend's reply envelope {code, message, data}, for calls that want it whole. */
data class HttpResponse(
    var code: String? = null,
    var message: String? = null,
    var data: Any? = null
)
