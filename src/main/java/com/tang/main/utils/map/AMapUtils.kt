/*
 * Follows a live position on an AMap. Each position is converted from degrees and minutes, shifted
 * to the map's coordinate system, added to a route line and shown by a single marker, while the
 * camera follows with the heading as its bearing. initMap must supply the map first, and its
 * listener records the user's zoom so that following keeps it. mapClear starts a new route.
 */
package com.tang.main.utils.map

import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.tang.common.GlobalApplication
import com.tang.core.data_cam.GpsInfo
import com.tang.core.utils.CoreUtils
import com.tang.main.utils.GpsUtils
import com.tang.res.R

class AMapUtils : MapUtil {
    private var aMap: AMap? = null
    private var markerBlue: Marker? = null
    private var nowPosition: LatLng? = null
    private var polylineOptions: PolylineOptions? = null
    private var zoom = 15f
    /**
     * The list-based playback entry point is left to MapUtil's default here.
     */
    override fun setMap(
        listGpsInfo: ArrayList<GpsInfo>,
        index: Int,
        speedIsKMH: Boolean,
        hasAngle: Boolean,
        backGpsCoordinate: (ArrayList<GpsInfo>) -> Unit
    ) {
        super.setMap(listGpsInfo, index, speedIsKMH, hasAngle, backGpsCoordinate)
    }

    fun initMap(aMap: AMap?){
        this.aMap = aMap
        this.aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isRotateGesturesEnabled = false
        this.aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {
                zoom = cameraPosition.zoom
            }
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
            }
        })
    }

    /**
     * Takes decimal degrees and widens them to Double. A call with a non-null Float angle resolves
     * here rather than to the nullable-angle overload, so it skips the degrees-and-minutes
     * conversion.
     */
    override fun setMap(latitude: Float?, longitude: Float?, angle: Float) {
        setMap(CoreUtils.toDouble(latitude), CoreUtils.toDouble(longitude), angle)
    }

    /**
     * Reached only when the angle is typed nullable. A missing latitude or longitude leaves the
     * map unchanged, and a null angle becomes 0.
     */
    fun setMap(latitude: Float?, longitude: Float?, angle: Float?) {
        latitude ?: return
        longitude ?: return
        // 转换坐标
        val latLng = GpsUtils.convertToDegrees(latitude, longitude)
        // Calls the Float overload above, which passes on to the Double version.
        setMap(latLng.first, latLng.second, angle ?: 0f)
    }
    private fun setMap(latitude: Double, longitude: Double, angle: Float) {
        val latLngs = LatLng(latitude, longitude)
        // 将原坐标转换为高德地图可用的火星坐标系
        val converter = CoordinateConverter(GlobalApplication.getContext())
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(latLngs)
        nowPosition = converter.convert()
        updatePolyline(nowPosition!!)
        // The marker is created once with a fixed icon; later positions only move it.
        if (markerBlue == null){
            val markerOptions = MarkerOptions()
                .position(nowPosition)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_icon_coordinate))
                .anchor(0.5f, 0.5f)
            markerBlue = aMap?.addMarker(markerOptions)
        } else {
            markerBlue?.position = nowPosition
        }
        // zoom is the value last reported by the camera listener, so the user's zoom survives each
        // update; the bearing turns the map to the heading.
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition.Builder()
                .target(nowPosition)
                .zoom(zoom)
                .tilt(aMap?.cameraPosition?.tilt ?: 0F)
                .bearing(angle)
                .build()
        )
        aMap?.animateCamera(cameraUpdate)
    }

    private fun updatePolyline(latLngs: LatLng) {
        if (polylineOptions == null) {
            polylineOptions = PolylineOptions()
                .color(ContextCompat.getColor(GlobalApplication.getContext(), R.color.color_46a5f5))
                .width(10f)
        }
        // Each call adds a new polyline that contains all points collected so far.
        polylineOptions?.add(latLngs)
        aMap?.addPolyline(polylineOptions)
    }
    override fun locationMap() {
        if (aMap != null) {
            aMap!!.moveCamera(CameraUpdateFactory.newLatLng(nowPosition))
        }
    }

    /**
     *    清除地图数据
     */
    override fun mapClear(){
        aMap?.clear()
        markerBlue = null
        nowPosition = null
        polylineOptions = null
    }

    override fun getNowLatitude(): String? {
        return nowPosition?.latitude?.toString()
    }

    override fun getNowLongitude(): String? {
        return nowPosition?.longitude?.toString()
    }


    /**
     * This also drops the map, so initMap must run again before setMap can draw.
     */
    override fun onDestroy() {
        aMap?.clear()
        aMap = null
        markerBlue = null
        nowPosition = null
        polylineOptions = null
    }

    override fun updateMarkerBlue(speedIsKMH: Boolean) {
        TODO("Not yet implemented")
    }
}
