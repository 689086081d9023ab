/*
 * Declares what a map backend offers its callers: feeding positions, centring, clearing, reading
 * the current coordinates and teardown. Both setMap variants have empty default bodies, so an
 * implementation that overrides neither ignores position updates, while the rest must be
 * implemented.
 */
package com.tang.main.utils.map

import com.tang.core.data_cam.GpsInfo

interface MapUtil {
    /**
     * 修改地址对象
     */
    fun setMap(
        latitude: Float?,
        longitude: Float?,
        angle: Float,
    ) {

    }

    /**
     * 地图数据配置, 绘制ploy地图
     */
    fun setMap(
        listGpsInfo: ArrayList<GpsInfo>, index: Int, speedIsKMH: Boolean, hasAngle: Boolean,
        backGpsCoordinate: (ArrayList<GpsInfo>) -> Unit
    ) {

    }

    /**
     * 修改地址蓝点的值
     */
    fun updateMarkerBlue(speedIsKMH: Boolean)

    /**
     * 定位到当前地址
     */
    fun locationMap()

    /**
     * 清空地图数据
     */
    fun mapClear()

    /**
     * 获取当前位置的纬度
     */
    fun getNowLatitude(): String?

    /**
     * 获取当前位置的经度
     */
    fun getNowLongitude(): String?

    fun onDestroy()
}
