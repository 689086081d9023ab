package com.tang.common.http.exception

/**
 * A reply whose envelope reports failure: message is the server's text, code its status code
 * (callers compare it with ErrorCode values), extra any further detail.
 */
class DealException(message: String?, val code: String?, val extra: String?) : RuntimeException(message)
