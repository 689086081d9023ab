/*
 * Keeps a Google map showing a moving position. Each setMap call records one fix, converts it with
 * AMap's CoordinateConverter when the country is CN, adds it to a track polyline, moves a single
 * marker there and animates the camera to it. initMap must run first to supply the GoogleMap and
 * start tracking the user's zoom. Until then, every drawing call goes through googleMap?. and
 * changes nothing on screen. mapClear and onDestroy reset the shared position, marker and track
 * state.
 */
package com.tang.main.utils.map

import androidx.core.content.ContextCompat
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng as AMapLatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.tang.common.GlobalApplication
import com.tang.core.data_cam.GpsInfo
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.CountryUtil
import com.tang.main.utils.GpsUtils
import com.tang.res.R

class GoogleMapUtils : MapUtil {
    private val TAG = "GoogleMapUtils"

    // google 地图对象
    private var googleMap: GoogleMap? = null

    // 缩放比例
    private var zoom: Float = 15f

    // 当前位置
    private var nowPosition: LatLng? = null
    private var polylineOptions: PolylineOptions? = null
    /**
     * Every point drawn since the last mapClear, in arrival order; the polyline is always rebuilt
     * from this whole list.
     */
    private val polylinePoints = mutableListOf<LatLng>()
    private var polyline: Polyline? = null

    private var markerBlue: Marker? = null

    // Google地图初始化
    fun initMap(googleMap: GoogleMap?) {
        // Stores the map that all later calls draw on; a null map is accepted and leaves every
        // later map call without visible effect.
        this.googleMap = googleMap
        googleMap?.uiSettings?.isZoomControlsEnabled = false // 取消默认的 “+/－” 图标
        googleMap?.uiSettings?.isRotateGesturesEnabled = false // 禁止旋转

        // 添加地图的滑动监听
        googleMap?.setOnCameraChangeListener(object : GoogleMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {
                // Remembering the zoom lets setMap follow new positions without undoing the user's
                // pinch: pinching to 17 makes the next animation use 17 instead of the starting
                // 15.
                zoom = cameraPosition.zoom
            }
        })
    }

    /**
     * 修改地址对象
     */
    override fun setMap(latitude: Float?, longitude: Float?, angle: Float) {
        setMap(CoreUtils.toDouble(latitude)!!, CoreUtils.toDouble(longitude)!!, angle)
    }

    /**
     * Unlike the override above, passes the raw values through GpsUtils.convertToDegrees first,
     * reading the Pair as (latitude, longitude); does nothing if either value is null, and a null
     * angle becomes 0f.
     */
    fun setMap(latitude: Float?, longitude: Float?, angle: Float?) {
        if (latitude != null && longitude != null) {
            // 格式化经纬度数据
            val latitudeAndLongitude =
                GpsUtils.convertToDegrees(
                    latitude,
                    longitude
                )
            setMap(latitudeAndLongitude.first, latitudeAndLongitude.second, angle?: 0f)
        }
    }

    /**
     * Shared by both public overloads: sets nowPosition, then extends the track, places or moves
     * the marker and animates the camera, in that order, so all three use the same, possibly
     * converted, position.
     */
    private fun setMap(latitude: Double, longitude: Double, angle: Float) {
        nowPosition = LatLng(latitude, longitude)

        // 如果是中国的坐标
        if (CountryUtil.getCountry().equals("CN", ignoreCase = true)) {
            // When CountryUtil reports CN, the fix is treated as GPS and converted by AMap's
            // converter, and the converted point replaces nowPosition for drawing and for
            // getNowLatitude/getNowLongitude.
            val sourceAMapLatLng = AMapLatLng(latitude, longitude)
            val converter = CoordinateConverter(GlobalApplication.getContext())
            converter.from(CoordinateConverter.CoordType.GPS)
            converter.coord(sourceAMapLatLng)
            val convertedAMapLatLng = converter.convert()

            // 转换后的坐标
            nowPosition = LatLng(convertedAMapLatLng.latitude, convertedAMapLatLng.longitude)
        }

        // 更新轨迹路线
        updatePolyline(nowPosition!!)

        // 初始化坐标位置
        if (markerBlue == null) {
            // The marker is created once and then only moved; if googleMap is null, addMarker is
            // skipped, markerBlue stays null and creation is tried again on the next fix.
            val markerOptions = MarkerOptions()
                .position(nowPosition!!)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_icon_coordinate))
                .anchor(0.5f, 0.5f)// 相对于原图的倍数，例如 0.5 就是原图的中心位置，【1，0】水平右方，【0，1】竖直下方

            markerBlue = googleMap?.addMarker(markerOptions)
        } else {
            markerBlue?.position = nowPosition!!
        }

        // 更新位置
        val update = CameraUpdateFactory.newCameraPosition(
            CameraPosition.Builder()
                .target(nowPosition!!)
                .zoom(zoom)
                .tilt(googleMap?.cameraPosition?.tilt?: 0f)//0-90
                .bearing(angle)   //地图旋转角度，指南针方向
                .build()
        )
        // Bearing follows the passed angle, tilt is kept from the current camera (0 if there is
        // none) and zoom comes from the camera listener.
        googleMap?.animateCamera(update)
    }

    /**
     * 更新轨迹路线
     */
    private fun updatePolyline(latLng: LatLng) {
        // Without a context the line colour cannot be resolved, so the point is dropped rather
        // than stored in the track.
        if (GlobalApplication.getContext() == null) return
        polylinePoints.add(latLng)

        // The first point creates the polyline from the whole list; later calls replace its points
        // with the grown list, so the third fix gives a line through three points.
        if (polyline == null) {
            val polylineOptions = PolylineOptions()
                .color(
                    ContextCompat.getColor(
                        GlobalApplication.getContext(),
                        R.color.color_46a5f5
                    )
                ) // 设置线条颜色
                .width(10f) // 设置线条宽度
                .addAll(polylinePoints) // 添加一组坐标点

            polyline = googleMap?.addPolyline(polylineOptions)
        } else {
            polyline?.points = polylinePoints
        }
    }

    override fun updateMarkerBlue(speedIsKMH: Boolean) {
        // 谷歌没有蓝点
    }

    override fun locationMap() {
        // Jumps without animation and keeps the current zoom; does nothing before the first fix or
        // after mapClear.
        if (nowPosition != null) googleMap?.moveCamera(CameraUpdateFactory.newLatLng(nowPosition!!))
    }

    /**
     * Resetting markerBlue, polyline and the point list after clearing the map makes the next
     * setMap build a new marker and start a new track instead of updating objects that are no
     * longer on the map.
     */
    override fun mapClear() {
        googleMap?.clear()
        markerBlue = null
        nowPosition = null
        polylineOptions = null
        polyline = null
        polylinePoints.clear()
    }

    override fun getNowLatitude(): String? {
        // Returns the drawn position, so in CN it is the converted value; null before any fix or
        // after a reset.
        return nowPosition?.latitude?.toString()
    }

    override fun getNowLongitude(): String? {
        return nowPosition?.longitude?.toString()
    }

    /**
     * After this, initMap must be called again before anything is drawn.
     */
    override fun onDestroy() {
        googleMap?.clear()
        this.googleMap = null
        markerBlue = null
        nowPosition = null
        polylineOptions = null
    }


    /**
     * 地图数据配置, 绘制ploy地图
     */
    override fun setMap(
        listGpsInfo: ArrayList<GpsInfo>,
        index: Int,
        speedIsKMH: Boolean,
        hasAngle: Boolean,
        backGpsCoordinate: (ArrayList<GpsInfo>) -> Unit
    ) = super.setMap(listGpsInfo, index, speedIsKMH, hasAngle, backGpsCoordinate)

}
