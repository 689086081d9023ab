package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** 记录仪能力（能力字符串逐位，"1" 支持） */
@Parcelize
data class DeviceCapability(
    var gps: String? = null,
    var cameraParkAlbum: String? = null,
    var canLockVideo: String? = null,
    var cannotDeleteLockVideo: String? = null,
    var snapScreen: String? = null,
    var playbackType: String? = null,
    var snapshot: String? = null,
    var wifiInfoModify: String? = null,
    var supportFileCopy: String? = null,
    var loadVideo: String? = null
) : Parcelable
