package com.tang.common.http.module

/** An error as shown to the user: the server's or HTTP code (if any) and its message. */
data class RestError(val code: String?, val message: String?)
