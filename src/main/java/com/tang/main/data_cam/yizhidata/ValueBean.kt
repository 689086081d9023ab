/*
 * Wraps a single nullable value string that defaults to null.
 */
package com.tang.main.data_cam.yizhidata

data class ValueBean(
    val value: String? = null
)
