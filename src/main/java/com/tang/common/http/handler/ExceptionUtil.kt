package com.tang.common.http.handler

import com.tang.common.http.exception.DealException
import com.tang.common.http.module.RestError

object ExceptionUtil {
    fun generateRestError(t: Throwable): RestError =
        if (t is DealException) RestError(t.code, t.message) else RestError(null, t.message)
}
