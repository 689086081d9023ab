/*
 * Holds nullable port, rtsp and transport strings, all defaulting to null.
 */
package com.tang.main.data_cam.yizhidata

data class MediaInfoBean(
    val port: String? = null,
    val rtsp: String? = null,
    val transport: String? = null
)
