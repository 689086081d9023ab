package com.tang.common.base.quickclick

/** One screen visit: when it started and ended, and which screen it was. */
data class OperationBean(
    var timeStart: String? = null,
    var timeEnd: String? = null,
    var activityName: String? = null
)
