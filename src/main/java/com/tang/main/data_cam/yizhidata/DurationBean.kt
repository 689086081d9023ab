package com.tang.main.data_cam.yizhidata

/** Reply of /app/getrecduration. */
data class DurationBean(
    val duration: String? = null
)
