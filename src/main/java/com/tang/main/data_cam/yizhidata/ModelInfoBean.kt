/*
 * Holds nullable company, model, soc and sp strings, each defaulting to null.
 */
package com.tang.main.data_cam.yizhidata

data class ModelInfoBean(
    val company: String? = null,
    val model: String? = null,
    val soc: String? = null,
    val sp: String? = null
)
