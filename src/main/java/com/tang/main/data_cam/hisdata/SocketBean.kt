package com.tang.main.data_cam.hisdata

/** One JSON event the His camera pushes to the phone's socket. */
data class SocketBean(
    val eventid: String? = null,
    val info: String? = null,
    val arg1: String? = null
)
