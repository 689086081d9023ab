/*
 * Wraps a single nullable status string that defaults to null.
 */
package com.tang.main.data_cam.yizhidata

data class StatusBean(
    val status: String? = null
)
