package com.tang.main.data_cam.yizhidata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One file of a /app/getfilelist folder: type "1" photo, "2" video. */
@Parcelize
data class File(
    val name: String? = null,
    val type: String? = null,
    val size: String? = null,
    val createtimestr: String? = null
) : Parcelable
