/*
 * Parcelable holder for camera state values and a list of MenuListBean entries, with no XML
 * annotations.
 */
package com.tang.core.data_cam

import android.os.Parcelable
import com.tang.core.data_cam.yizhidata.MenuListBean
import kotlinx.parcelize.Parcelize

/**
 * This is not a data class, so it has no generated equals or copy.
 */
@Parcelize
class YizhiBaseInfo(
    var camnum: String? = null,
    var curcamid: String? = null,
    var wifireboot: String? = null,
    var menuList: List<MenuListBean>? = null,
    var free: String? = null,
    var total: String? = null,
    var post: String? = null,
    var isEnterRecorder: Boolean = false,
) : Parcelable
