package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 一个GPS点：time 毫秒时间戳，latitude/longitude 度，speed 节，status "A" 有效 / "V" 无效
 */
@Parcelize
data class GpsInfo(
    var time: Long? = null,
    var latitude: Float? = null,
    var longitude: Float? = null,
    var nsInd: String? = null,
    var ewInd: String? = null,
    var speed: Float? = null,
    var angle: Float = 0f,
    var altitude: Float? = null,
    var satellitesNum: String? = null,
    var gsensorX: String? = null,
    var gsensorY: String? = null,
    var gsensorZ: String? = null,
    var status: String? = null,
    var reservd: Char? = null,
    var mapX: Float? = null,
    var mapY: Float? = null,
    var watermarkZoomX: Float? = null,
    var watermarkZoomY: Float? = null,
    /** 转换后的国内坐标（谷歌地图在国内显示用） */
    var latitude_CN: Double? = null,
    var longitude_CN: Double? = null
) : Parcelable
