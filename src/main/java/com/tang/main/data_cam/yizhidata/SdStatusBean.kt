/*
 * Keeps status, free and total as nullable strings, each defaulting to null.
 */
package com.tang.main.data_cam.yizhidata

data class SdStatusBean(
    val status: String? = null,
    val free: String? = null,
    val total: String? = null
)
