/*
 * Draws a recorded GPS track on an AMap for playback. Each setMap call converts one sample to the
 * map's coordinate system, extends the route line, moves a rotated marker that shows the speed,
 * and hands the whole list back with on-screen positions filled in. initMap must run first to
 * supply the context and the map, and its camera listener raises cameraMoved so screen positions
 * are recomputed after the view changes. mapClear resets the drawing for a new track.
 */
package com.tang.main.utils.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.tang.main.R
import com.tang.utils.utils.ui.HtmlUtils

class AMapDetailUtils :MapUtil {

    private var mContext: Context? = null

    private var aMap: AMap? = null
    private var markerBlue: Marker? = null
    private var polylineOptions: PolylineOptions? = null
    private var zoom = 15f
    override fun setMap(latitude: Float?, longitude: Float?,angle: Float) {
        super.setMap(latitude, longitude,angle)
    }
    private var isLoad = false

    /**
     * Sample behind the current marker, kept so updateMarkerBlue can redraw it in the other unit.
     */
    private var lastListGpsInfo: GpsInfo? = null

    /**
     * Current point in map coordinates; null before the first setMap and after clearing.
     */
    private var nowPosition : LatLng? = null

    /**
     * Set when a camera move ends and cleared by getGpsCoordinate, forcing every screen position
     * to be recomputed.
     */
    private var cameraMoved = false
    fun initMap(mContext: Context ,aMap: AMap?){
        this.mContext = mContext
        this.aMap = aMap
        this.aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isRotateGesturesEnabled = false
        this.aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {
                zoom = cameraPosition.zoom
            }
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                cameraMoved = true
            }
        })
    }

    /**
     * index must lie within listGpsInfo; a missing latitude or longitude becomes 0.0 and a missing
     * speed becomes 0.
     */
    override fun setMap(
        listGpsInfo: ArrayList<GpsInfo>,
        index: Int,
        speedIsKMH: Boolean,
        hasAngle: Boolean,
        backGpsCoordinate: (ArrayList<GpsInfo>) -> Unit
    ) {
        val latitude = listGpsInfo[index].latitude?.toDouble() ?: 0.0
        val longitude = listGpsInfo[index].longitude?.toDouble() ?: 0.0
        val angle = listGpsInfo[index].angle
        val speed = listGpsInfo[index].speed ?: 0f
        lastListGpsInfo = listGpsInfo[index]
        val latLngs = LatLng(latitude, longitude)
        // 将原坐标转换为高德地图可用的火星坐标系
        val converter = CoordinateConverter(GlobalApplication.getContext())
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(latLngs)
        nowPosition = converter.convert()
        updatePolyline(nowPosition!!)
        // The first call after creation or clearing centres the camera at zoom 15 with no bearing
        // and reports the list only after that animation finishes, so screen positions match the
        // final view. Later calls move the existing marker and report at once.
        if (markerBlue == null){
            val cameraPosition = CameraPosition.Builder().target(nowPosition).zoom(15f)
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                cameraPosition.tilt(aMap?.cameraPosition?.tilt ?: 0F).bearing(0f).build()
            )

            aMap?.animateCamera(cameraUpdate, object : AMap.CancelableCallback {
                override fun onFinish() {
                    isLoad = true
                    backGpsCoordinate.invoke(getGpsCoordinate(listGpsInfo))
                }

                override fun onCancel() {
                }
            })
            val markerOptions = MarkerOptions()
                .position(nowPosition)
                .icon(BitmapDescriptorFactory.fromView(getMarkView(angle, speed , speedIsKMH)))
                .anchor(0.5f, 0.5f)
            markerBlue = aMap?.addMarker(markerOptions)
        } else {
            markerBlue?.position = nowPosition
            markerBlue?.setIcon(
                BitmapDescriptorFactory.fromView(getMarkView(angle, speed, speedIsKMH))
            )
            backGpsCoordinate.invoke(getGpsCoordinate(listGpsInfo))
        }
    }

    /**
     * Fills mapX and mapY on the list's own items and returns the same list. If the camera moved
     * or any item lacks a screen position, every item is converted and projected again; otherwise
     * stored positions are kept. Without a map the projection is null and positions become 0.
     */
    private fun getGpsCoordinate(listGpsInfo: ArrayList<GpsInfo>):ArrayList<GpsInfo> {
        for (info in listGpsInfo) {
            if (cameraMoved || info.mapX == null || info.mapY == null) {
                // 地图视角变化或有一个点缺少屏幕坐标时，重新计算所有点
                cameraMoved = false
                for (gpsInfo in listGpsInfo) {
                    val latitude = gpsInfo.latitude?.toDouble() ?: 0.0
                    val longitude = gpsInfo.longitude?.toDouble() ?: 0.0
                    val latLngs = LatLng(latitude, longitude)
                    // 将原坐标转换为高德地图可用的火星坐标系
                    val converter = CoordinateConverter(GlobalApplication.getContext())
                    converter.from(CoordinateConverter.CoordType.GPS)
                    converter.coord(latLngs)
                    val nowPosition = converter.convert()
                    val point: Point? = aMap?.projection?.toScreenLocation(nowPosition)
                    gpsInfo.mapX = point?.x?.toFloat() ?: 0f
                    gpsInfo.mapY = point?.y?.toFloat() ?: 0f
                }
                return listGpsInfo
            }
        }
        return listGpsInfo
    }

    /**
     * Inflates a fresh view on each call, rotates the position image by the heading and shows the
     * speed as a bold whole number above its unit, e.g. 12.9 shows as 12 over KM/H.
     */
    @SuppressLint("InflateParams")
    private fun getMarkView(angle: Float, speed: Float, speedIsKMH: Boolean): View {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.map_marker,null)
        val ivPosition = rootView.findViewById<ImageView>(R.id.iv_position)
        val tvSpeed = rootView.findViewById<TextView>(R.id.tv_speed)
        val speedFloat: Float
        val speedMs: String
        // The stored speed goes through CoreUtils.knotsToKmh or knotsToMph, depending on the unit
        // flag.
        if (speedIsKMH) {
            speedFloat = CoreUtils.knotsToKmh(speed)
            speedMs = "KM/H"
        }else {
            speedFloat = CoreUtils.knotsToMph(speed)
            speedMs = "MPH"
        }
        ivPosition.rotation = angle
        tvSpeed.text = Html.fromHtml(HtmlUtils.formatBold(speedFloat.toInt().toString()) + "<br>" + speedMs)
        return rootView
    }

    /**
     * Keeps one growing PolylineOptions and, on each call, adds a new polyline holding all points
     * so far; mapClear drops the options so the next track starts empty.
     */
    private fun updatePolyline(latLngs: LatLng) {
        if (polylineOptions == null) {
            polylineOptions = PolylineOptions()
                .color(ContextCompat.getColor(GlobalApplication.getContext(), com.tang.res.R.color.color_46a5f5))
                .width(10f)
        }
        polylineOptions?.add(latLngs)
        aMap?.addPolyline(polylineOptions)
    }

    /**
     *    定位到当前点
     */
    override fun locationMap() {
        if (aMap != null) {
            aMap!!.moveCamera(CameraUpdateFactory.newLatLng(nowPosition))
        }
    }
    /**
     *    清除地图数据
     */
    override fun mapClear(){
        // Nulling markerBlue makes the next setMap repeat the initial camera animation.
        aMap?.clear()
        markerBlue = null
        nowPosition = null
        polylineOptions = null
    }

    /**
     * Unlike mapClear, this also drops the context, so initMap must run again before drawing.
     */
    override fun onDestroy() {
        aMap?.clear()
        mContext = null
        markerBlue = null
        nowPosition = null
        polylineOptions = null
    }
    // 切换km/h和mph
    override fun updateMarkerBlue(speedIsKMH: Boolean) {
        // Nothing to redraw before the first sample or after clearing.
        if (markerBlue == null || lastListGpsInfo == null) {
            return
        }
        val angle = lastListGpsInfo!!.angle
        val speedFloatSrc = lastListGpsInfo?.speed ?: 0f
        markerBlue?.setIcon(
            BitmapDescriptorFactory.fromView(getMarkView(angle, speedFloatSrc, speedIsKMH))
        )
    }


    /**
     * Both getters give converted map coordinates, not raw GPS values, or null before any point is
     * set.
     */
    override fun getNowLatitude(): String? {
        return nowPosition?.latitude?.toString()
    }

    override fun getNowLongitude(): String? {
        return nowPosition?.longitude?.toString()
    }
}
