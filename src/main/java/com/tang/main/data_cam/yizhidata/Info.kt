package com.tang.main.data_cam.yizhidata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The info part of a message on the Yizhi event socket. */
@Parcelize
data class Info(
    val value: String? = null,
    val status: String? = null,
    val curcamid: String? = null,
    val camnum: String? = null
) : Parcelable
