/*
 * Draws a GPS track on a Google map. Each setMap call takes a list of fixes and an index, then
 * redraws the polyline through fixes 0..index. It also creates or moves one marker whose icon is a
 * rendered bitmap showing heading and speed, and hands the list back with screen coordinates
 * filled in. The first call after init or mapClear animates the camera and reports coordinates
 * only once the animation finishes; later calls report them at once. In China each fix is
 * converted to the Mars coordinate system once and the result is stored on its GpsInfo.
 */
package com.tang.main.utils.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.maps.CoordinateConverter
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
import com.tang.main.R
import com.tang.utils.utils.ui.HtmlUtils

class GoogleMapDetailUtils : MapUtil {
    private var isLoad = false
    private var googleMap: GoogleMap? = null
    private var markerBlue: Marker? = null
    private var polylineOptions: PolylineOptions? = null
    private var nowPosition: LatLng? = null
    private var polyline: Polyline? = null
    private var lastListGpsInfo: GpsInfo? = null
    private var lastHasAngle = false
    /**
     * Set by the camera listener and cleared in getGpsCoordinate, so screen coordinates are
     * recomputed after any camera change.
     */
    private var cameraMoved = false
    private var mContext: Context? = null
    
    // 位图缓存（按访问顺序排列）
    private val bitmapCache = LinkedHashMap<String, Bitmap>(10, 0.75f, true)
    /**
     * Checked after each insert into bitmapCache; when the size exceeds it, the least recently
     * accessed entry is removed.
     */
    private var CACHE_LIMIT = 0

    /**
     * Must run before setMap. The stored context is needed for the marker layout and polyline
     * colour, and without it both steps return early. Disabling rotate gestures means only code
     * sets the bearing.
     */
    fun initMap(mContext: Context, googleMap: GoogleMap?,) {
        this.mContext = mContext
        this.googleMap = googleMap
        googleMap?.uiSettings?.isZoomControlsEnabled = false
        googleMap?.uiSettings?.isRotateGesturesEnabled = false
        googleMap?.setOnCameraChangeListener { cameraMoved = true }
    }

    /**
     * 描述：设置地图
     */
    override fun setMap(
        listGpsInfo: ArrayList<GpsInfo>,
        index: Int,
        speedIsKMH: Boolean,
        hasAngle: Boolean,
        backGpsCoordinate: ((ArrayList<GpsInfo>) -> Unit)
    ) {
        // index must be a valid position in listGpsInfo. A missing speed counts as 0.
        val newAngle = listGpsInfo[index].angle//角度
        val newSpeed = listGpsInfo[index].speed ?: 0f//速度
        // Kept so updateMarkerBlue can redraw the icon in another unit without a new list.
        lastListGpsInfo = listGpsInfo[index]
        nowPosition = mapLatLng(listGpsInfo[index])

        updatePolyline(listGpsInfo, index)// 更新轨迹线

        // 如果markerBlue为空，需要重新加载图片
        if (markerBlue == null) {
            // No marker yet: centre on the fix at zoom 15, keep the current tilt and reset the
            // bearing to north.
            val builder = CameraPosition.Builder()
            val build = builder.target(nowPosition!!).zoom(15f)//地图缩放
                .tilt(googleMap?.cameraPosition?.tilt ?: 0f)//摄像机俯角
                .bearing(0f).build()
            val cameraUpdateFactory = CameraUpdateFactory.newCameraPosition(build)
            googleMap?.animateCamera(cameraUpdateFactory, object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    // Coordinates are computed only after the animation ends, so the projection
                    // matches the new camera. If the animation is cancelled, the caller gets no
                    // coordinates.
                    isLoad = true
                    backGpsCoordinate(getGpsCoordinate(listGpsInfo))
                }

                override fun onCancel() {}
            })

            // The first marker uses the caller's flag; later updates derive the flag from the
            // list.
            lastHasAngle = hasAngle
            val bitmap = getMarkBitmap(newAngle, newSpeed, speedIsKMH, hasAngle)
            if (bitmap != null) {
                val markerOptions = MarkerOptions().position(nowPosition!!)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5f, 0.5f)
                markerBlue = googleMap?.addMarker(markerOptions)
            }
        } else {
            markerBlue?.position = nowPosition!!
            // The heading icon is shown if any fix has a non-zero angle. For example, all angles 0
            // gives the plain icon.
            lastHasAngle = listGpsInfo.any { it.angle != 0f }
            val bitmap = getMarkBitmap(newAngle, newSpeed, speedIsKMH,  lastHasAngle)
            if (bitmap!=null){
                markerBlue?.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
            }
            backGpsCoordinate(getGpsCoordinate(listGpsInfo))
        }
    }

    /**
     * 改变速度单位
     */
    override fun updateMarkerBlue(speedIsKMH: Boolean) {
        val newAngle = lastListGpsInfo?.angle ?: 0f
        val newSpeed = lastListGpsInfo?.speed ?: 0f
        // Does nothing before the first marker exists.
        if (markerBlue!=null&&lastListGpsInfo!=null){
            val bitmap = getMarkBitmap(newAngle, newSpeed, speedIsKMH, lastHasAngle)
            if (bitmap!=null) markerBlue?.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }
    }

    /**地图的经纬度转屏幕的坐标*/
    private fun getGpsCoordinate(listGpsInfo: ArrayList<GpsInfo>): ArrayList<GpsInfo> {
        //地图视角变化或有一个点还没有屏幕坐标时，就全部重新转换
        if (cameraMoved || listGpsInfo.any { it.mapX == null || it.mapY == null }) {
            // The camera change has now been handled, so later calls can reuse the stored
            // coordinates until the camera moves again.
            cameraMoved = false
            for (gpsInfo in listGpsInfo) {
                // With no map the point is null, so mapX and mapY become 0.
                val point = googleMap?.projection?.toScreenLocation(mapLatLng(gpsInfo))
                gpsInfo.mapX = point?.x?.toFloat() ?: 0f
                gpsInfo.mapY = point?.y?.toFloat() ?: 0f
            }
        }
        return listGpsInfo
    }

    /**
     * 获取标记位图，优先使用缓存
     */
    private fun getMarkBitmap(angle: Float, speed: Float, speedIsKMH: Boolean, hasAngle: Boolean): Bitmap? {
        // Returns null before initMap or after onDestroy; callers then keep the current icon.
        if (mContext == null) return null

        val speedNow: Float
        val unit: String
        // Speeds are in knots and are converted only for display.
        if (speedIsKMH) {
            speedNow = CoreUtils.knotsToKmh(speed)
            unit = "KM/H"
        } else {
            speedNow = CoreUtils.knotsToMph(speed)
            unit = "MPH"
        }

        // 使用角度和速度作为缓存键
        val cacheKey = "$angle-$speed"
        
        // 检查缓存
        bitmapCache[cacheKey]?.let { return it }

        // Inflated without a parent; createBitmapFromView gives it a fixed size.
        val markerLayout = LayoutInflater.from(mContext).inflate(R.layout.map_marker, null)
        val ivPosition = markerLayout.findViewById<ImageView>(R.id.iv_position)
        val tvSpeed = markerLayout.findViewById<TextView>(R.id.tv_speed)
        if (hasAngle) {
            ivPosition.setImageResource(com.tang.res.R.mipmap.gps_icon_coordinate3)
            // The icon is rotated by the fix's angle in degrees.
            ivPosition.rotation = angle
        } else {
            ivPosition.setImageResource(com.tang.res.R.mipmap.gps_icon_coordinate4)
        }
        // Only the integer part is shown, e.g. 12.7 is drawn as a bold 12 above the unit.
        tvSpeed.text = Html.fromHtml(HtmlUtils.formatBold(speedNow.toInt().toString()) + "<br>" + unit)
        
        // 创建新的位图
        val bitmap = createBitmapFromView(markerLayout)

        // 更新缓存
        bitmapCache[cacheKey] = bitmap
        
        // 如果缓存超过限制，移除最久未使用的
        if (bitmapCache.size > CACHE_LIMIT) {
            // The map is in access order, so its first entry is the least recently used one.
            val iterator = bitmapCache.entries.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        }
        
        return bitmap
    }
    
    /**
     * 从视图创建位图
     */
    private fun createBitmapFromView(view: View):Bitmap {
        // 使用单个方法处理视图测量和绘制
        view.measure(
            View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY)
        )
        // Fixed 280×280 pixels, measured exactly, and laid out before draw. Content outside that
        // square is not drawn.
        view.layout(0, 0, 280, 280)

        val bitmap = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        
        return bitmap
    }

    /**地图上的点：在中国时先转成高德地图（火星坐标系）的经纬度，只转一次，结果存在GpsInfo上*/
    private fun mapLatLng(gpsInfo: GpsInfo): LatLng {
        // A missing latitude or longitude becomes 0.0.
        var latitude = gpsInfo.latitude?.toDouble() ?: 0.0
        var longitude = gpsInfo.longitude?.toDouble() ?: 0.0
        // Conversion applies only when the device country is CN.
        if ("CN".equals(CountryUtil.getCountry(), ignoreCase = true)) {
            if (gpsInfo.latitude_CN == null || gpsInfo.longitude_CN == null) {
                //将gps测量的经纬度转成高德地图（火星坐标系）的经纬度
                val latLng = com.amap.api.maps.model.LatLng(latitude, longitude)
                // The result is cached on gpsInfo, so redrawing the polyline on every update
                // converts each fix only once.
                val converter = CoordinateConverter(GlobalApplication.getContext())
                converter.from(CoordinateConverter.CoordType.GPS)
                converter.coord(latLng)
                val convertedLatLng = converter.convert()
                gpsInfo.latitude_CN = convertedLatLng.latitude
                gpsInfo.longitude_CN = convertedLatLng.longitude
            }
            latitude = gpsInfo.latitude_CN ?: 0.0
            longitude = gpsInfo.longitude_CN ?: 0.0
        }
        return LatLng(latitude, longitude)
    }

    /**画轨迹线*/
    private fun updatePolyline(listGpsInfo: ArrayList<GpsInfo>, index: Int) {
        if (mContext == null) return
        // The line is rebuilt from scratch on each call, so the work grows with index.
        polyline?.remove()
        val polylineOptions: PolylineOptions? = PolylineOptions().color(ContextCompat.getColor(mContext!!, com.tang.res.R.color.color_46a5f5))
            .width(10f)

        // A negative index leaves the polyline empty.
        if (index >=0) {
            for (i in 0..index) {
                val points = listGpsInfo[i]
                val dqLatitude = points.latitude?.toDouble() ?: 0.0
                val dqLongitude = points.longitude?.toDouble() ?: 0.0
                // Skips fixes whose raw latitude and longitude are both 0. For example, (0, 0) is
                // skipped but (0, 5) is kept.
                if (dqLatitude!=0.0||dqLongitude!=0.0){
                    polylineOptions?.add(mapLatLng(points))
                }
            }
        }
        // The new line is kept so the next call can remove it.
        polyline = googleMap?.addPolyline(polylineOptions!!)
    }

    /**回到当前的点*/
    override fun locationMap() {
        // Jumps without animation. Does nothing before the first setMap or after mapClear.
        nowPosition?.let { nowPosition1 ->
            googleMap?.moveCamera(CameraUpdateFactory.newLatLng(nowPosition1))
        }
    }

    /**清除数据*/
    override fun mapClear() {
        // Clearing the map removes the marker and polyline. With markerBlue null, the next setMap
        // re-centres the camera and creates a new marker. The bitmap cache is kept.
        googleMap?.clear()
        markerBlue = null
        nowPosition = null
        polylineOptions = null
    }

    /**销毁*/
    override fun onDestroy() {
        // Also drops the map and context, so later setMap calls draw nothing.
        googleMap?.clear()
        googleMap = null
        mContext = null
        markerBlue = null
        nowPosition = null
        polylineOptions =  null
        bitmapCache.clear()
        polyline =  null
    }

    /**
     * In China this is the converted latitude, not the raw GPS value.
     */
    override fun getNowLatitude(): String? {
        return nowPosition?.latitude?.toString()
    }

    override fun getNowLongitude(): String? {
        return nowPosition?.longitude?.toString()
    }
}
