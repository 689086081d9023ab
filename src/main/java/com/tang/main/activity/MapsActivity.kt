/*
 * Shows a map screen that either centres on coordinates passed in the intent or follows the
 * phone's GPS position with one custom marker. onCreate builds a MapView and requests the map
 * asynchronously, and onMapReady configures it and chooses between the passed coordinates and live
 * location. onResume checks GPS, asks for location permission and resumes the MapView. It then
 * starts a coroutine network check that rebinds the process to a network and reloads the map.
 * onPause and onDestroy stop location updates, and when NetBridgeService is not live a dialog
 * offers the system Wi-Fi settings.
 */
package com.tang.main.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.tang.common.base.BaseActivity
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.KVUtils
import com.tang.common.utils.ToastUtils
import com.tang.core.data_cam.DisconnectCam
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.core.wifi.MWifiManager
import com.tang.main.databinding.ActivityMapsBinding
import com.tang.res.R
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import com.valtavo.netbridge.NetBridgeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class MapsActivity : BaseActivity<ActivityMapsBinding>(), OnMapReadyCallback {
    //页面参数
    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * When true, initView posts DisconnectCam and shows the network dialog if the bridge is not
     * live, and back navigation may reopen the main screen.
     */
    private var jumpMain: Boolean = false
    // 手机当前wifi的连接标识
    private var startSSid: String? = null

    /** 无网络提示弹框  */
    private var psMsgDialog: PSMsgDialog? = null
    /**
     * Created in onCreate and added to frameLayout; the activity forwards onCreate, onResume,
     * onPause, onDestroy and onLowMemory to it by hand.
     */
    private var mapView: MapView? = null
    /**
     * Set only in onMapReady, so camera and marker calls made before the map is ready do nothing.
     */
    private var googleMap: GoogleMap? = null

    // 系统wifi设置页面的请求码
    private val SETTING_CODE = 12

    // 定位相关字段
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Created at most once per start of updates; stopLocationUpdates clears it, so the next
     * getNowLocation builds a new one.
     */
    private var locationCallback: LocationCallback? = null
    /**
     * Built on first use: updates every 10000 ms, never faster than 5000 ms, at high accuracy.
     */
    private val locationRequest: LocationRequest by lazy {
        LocationRequest.create().apply {
            interval = 10000 // 10秒更新一次
            fastestInterval = 5000 // 最快5秒更新一次
            priority = Priority.PRIORITY_HIGH_ACCURACY
        }
    }

    // 手机gps定位标记
    private var currentMarker: Marker? = null

    override fun getViewBinding(): ActivityMapsBinding {
        return ActivityMapsBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        // Both coordinates arrive as strings and are parsed only later, in onMapReady.
        latitude = intent.getStringExtra("latitude")
        longitude = intent.getStringExtra("longitude")
        jumpMain = intent.getBooleanExtra("jumpMain", false)
    }

    override fun initView() {
        super.initView()
        if (!NetBridgeService.isLive) {
            WifiNetworkPriorityManager.unbindNetwork(this)
            // 相机不在线，跳去设置wifi
            if (jumpMain) {
                // Stores the getBssid value at entry so that back navigation can tell whether the
                // phone has since joined another access point.
                startSSid = MWifiManager.getBssid()
                EventBus.getDefault().post(DisconnectCam())
                showNetworkDialog()
            }
            //关闭数据气泡提示
            KVUtils.get().putBoolean("KEY_BUBBLE_CANCEL", true)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initTitle() {
        super.initTitle()
        // The title bar is an included layout, so it is bound from the view found by its id rather
        // than through mBinding.
        val titleBinding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(com.tang.main.R.id.mainLayoutTitle))
        titleBinding.tvTitle.text = getString(R.string.lable_me_offline_map)
        titleBinding.back.setOnClickListener {
            // The main activity is opened only when jumpMain is set and the current getBssid value
            // differs from the one stored at entry; the page always finishes.
            if (jumpMain && startSSid != MWifiManager.getBssid()){
                JumpUtil.jumpMainActivity()
            }
            finish()
        }
        titleBinding.ivRight.visibility = View.VISIBLE
        titleBinding.ivRight.setImageResource(R.mipmap.icon_reload)
        //重载资源
        titleBinding.ivRight.setOnClickListener {
            val psMsgDialog = PSMsgDialog(mContext)
            psMsgDialog.setTitle(mContext.getString(R.string.kind_tips))
            psMsgDialog.setMsg(mContext.getString(R.string.offline_maps))
            psMsgDialog.setBtnOkListener(ReloadMapConfirmListener(this))
            psMsgDialog.show()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the same rule as the title back button; after finish() the key event is still
            // passed on to super.
            if (jumpMain && startSSid != MWifiManager.getBssid()){
                JumpUtil.jumpMainActivity()
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // 初始化地图
        mapView = MapView(this) // 创建 MapView 实例
        // The MapView receives the saved state before setupMap asks for the map, and the view is
        // attached to the layout afterwards.
        MapsInitializer.initialize(this)
        mapView?.onCreate(savedInstanceState)
        // 地图样式
        setupMap()
        mBinding.frameLayout.addView(mapView)

        // 点击按钮
        mBinding.rlLocationMap.setOnClickListener { getNowLocation() }
    }

    @SuppressLint("MissingPermission")
    private fun getNowLocation() {
        // Also reached from asynchronous map callbacks, so a closing activity is skipped here.
        if (isFinishing || isDestroyed) {
            return
        }
        // 定位权限未授予时不定位
        if (!PermissionAspectJ.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            && !PermissionAspectJ.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return
        }

        // 初始化 FusedLocationProviderClient
        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        }

        // 获取当前最后一次已知位置
        fusedLocationClient?.lastLocation?.addOnSuccessListener { location ->
            location?.let {
                // The last known location may be null, in which case only an error is logged and
                // the continuous updates below still start.
                updateMapLocation(LatLng(it.latitude, it.longitude))
            } ?: run {
                LogUtil.e(TAG, "无法获取最后一次已知位置")
            }
        }

        // 请求持续位置更新
        if (locationCallback == null) {
            // Updates are ignored once the activity is finishing, because they can still arrive on
            // the main looper after that.
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    if (isFinishing || isDestroyed) return

                    // Each location in a batch moves the camera and marker in turn, so the last
                    // one in the list is what stays on screen.
                    locationResult.locations.forEach { location ->
                        updateMapLocation(LatLng(location.latitude, location.longitude))
                    }
                }
            }
        }

        // Each click on rlLocationMap and each onMapReady without coordinates registers the same
        // callback object again; results are delivered on the main thread.
        fusedLocationClient?.requestLocationUpdates(
            locationRequest,
            locationCallback!!,
            Looper.getMainLooper()
        )
    }

    // 更新地图位置
    private fun updateMapLocation(currentLocation: LatLng) {
        // 移动地图到当前位置
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15f))
        LogUtil.d(TAG, "定位: ${currentLocation.latitude}  ${currentLocation.longitude}")
        // 更新标记
        if (currentMarker == null) {
            // 第一次添加标记时创建
            val customIcon = BitmapDescriptorFactory.fromResource(R.mipmap.gps_icon_coordinate)
            // If the map is not ready, no marker is added and currentMarker stays null, so the
            // next update tries again.
            currentMarker = googleMap?.addMarker(MarkerOptions()
                .position(currentLocation)
                .title("Current Location")
                .icon(customIcon) // 设置图标
                .anchor(0.5f, 0.5f)) // 设置锚点（中心）
        } else {
            // 更新已有标记位置
            currentMarker?.position = currentLocation
        }
    }

    // 停止持续定位更新
    private fun stopLocationUpdates() {
        locationCallback?.let {
            // Removal finishes asynchronously and only its outcome is logged; the callback
            // reference is dropped at once.
            fusedLocationClient?.removeLocationUpdates(it)
                ?.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        LogUtil.d(TAG, "位置更新已成功停止")
                    } else {
                        LogUtil.e(TAG, "停止位置更新失败: ${task.exception?.message}")
                    }
                }
            locationCallback = null // 清除 LocationCallback 引用
        }
        // The client is cleared even when no callback was registered, so getNowLocation always
        // gets a fresh one.
        fusedLocationClient = null // 清除 FusedLocationProviderClient 引用
    }

    override fun onResume() {
        super.onResume()
        if (!CoreUtils.checkAndOpenGps(this)) {
            ToastUtils.showToast(mContext.getString(R.string.please_turn_on_gps_and_grant_permission))
            // An early return here also skips the permission request, mapView.onResume and the
            // network check for this resume.
            return
        }
        // 请求定位权限
        PermissionAspectJ().aroundJoinPoint(mContext, mContext.getString(R.string.location_permissions), arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )) { args ->
            if (!args) ToastUtils.showToast(mContext.getString(R.string.please_grant_targeting_permissions))
        }
        mapView?.onResume()
        // 耗时操作，开启协程操作
        checkNetworkAndReloadMap()
    }

    @SuppressLint("NewApi")
    private fun checkNetworkAndReloadMap() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The check runs on the IO dispatcher and returns a success flag plus a network; on
            // failure the no-network dialog appears and the map is not reloaded.
            val (success, network) = withContext(Dispatchers.IO, GoogleAvailableCheck())
            if (!success) {
                showNetworkDialog()
                return@launch
            }
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The process is first unbound, then after a 2-second wait bound to the returned
            // network, so later sockets in this process, including map tile loads, use that
            // network.
            connectivityManager.bindProcessToNetwork(null)
            delay(2000)
            connectivityManager.bindProcessToNetwork(network)
            val linkProperties = connectivityManager.getLinkProperties(network)
            val defaultRoute = linkProperties?.routes
                ?.filter { it.destination.toString() == "0.0.0.0/0" && it.gateway?.hostAddress?.matches(Regex("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")) == true }
                ?.firstOrNull()
            LogUtil.d(TAG, "defaultRoute:$defaultRoute")
            reloadMap()
        }
    }

    private fun reloadMap() {
        // clear() removes every marker, so the reference is reset and the next location update
        // creates a fresh marker; setupMap makes onMapReady run again.
        currentMarker = null
        mapView?.onPause()
        mapView?.onResume()
        googleMap?.clear()
        setupMap()
    }

    //无网络弹框
    private fun showNetworkDialog() {
        if (isFinishing || isDestroyed) {
            return
        }
        LogUtil.e(TAG, "网络不可用，弹出弹窗")
        // The dialog is built once and reused, so repeated failures just show it again.
        if (psMsgDialog == null) {
            psMsgDialog = PSMsgDialog(this)
            psMsgDialog!!.setTitle(mContext.getString(R.string.kind_tips))
            psMsgDialog!!.setMsg(mContext.getString(R.string.map_off_dialog))
            psMsgDialog!!.setRight(mContext.getString(R.string.go_to_turn_off_wifi))
            psMsgDialog!!.setBtnOkListener(object : BtnMsgOkListener {
                override fun onBtnRightClick() {
                    // 跳转到设置页面
                    startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), SETTING_CODE)
                }
            })
        }
        psMsgDialog?.show()
    }

    // 处理系统设置界面的返回结果
    @Deprecated("Use ActivityResultLauncher instead")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code from the Wi-Fi settings screen leads to the loading dialog; resultCode
        // and data are not read.
        if (requestCode == SETTING_CODE) {
            // 用户已从系统设置返回，可以在此处进行相应处理
            PSMsgDialog(mContext).apply {
                setTitle(mContext.getString(R.string.kind_tips))
                setMsg(mContext.getString(R.string.offline_map_loading))
                setBtnOkListener(OfflineMapLoadingOkListener())
                show()
            }
        }
    }

    // 地图样式
    private fun setupMap() {
        // Because reloadMap also calls this, onMapReady can run several times on the same activity
        // and reapplies all settings each time.
        mapView?.getMapAsync(this) // 在生命周期内初始化地图
    }

    // 设置地图配置
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        googleMap?.apply {
            // 开启缩放和旋转手势
            uiSettings.isZoomControlsEnabled = true
            uiSettings.isCompassEnabled = true
            // 设置地图类型为普通地图
            mapType = GoogleMap.MAP_TYPE_NORMAL
            // 启用室内地图
            isIndoorEnabled = true
            // 如果已传入坐标和经度则直接使用，如果没有则使用系统gps获取坐标
            val lat = CoreUtils.toDouble(latitude)
            val lng = CoreUtils.toDouble(longitude)
            // Falls back to GPS when either extra is null or empty, or when both parse to 0.0; a
            // pair with only one zero value is still shown.
            if (latitude.isNullOrEmpty() || longitude.isNullOrEmpty() || (lat == 0.0 && lng == 0.0)) getNowLocation()
            else {
                // The passed-in marker is not stored in currentMarker, so a later GPS update adds
                // a separate marker.
                val latLng = LatLng(lat, lng)
                moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f)) // 将地图缩放到 15
                // 添加标记
                addMarker(MarkerOptions().position(latLng).title("Pass in location"))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // Updates stay stopped until a click on rlLocationMap or another onMapReady starts them
        // again, for example after a successful network check on resume.
        stopLocationUpdates() // 停止定位更新
    }

    override fun onDestroy() {
        super.onDestroy()
        // Updates are stopped before the MapView is destroyed, and the fields are then nulled so
        // that late callbacks, which use null-checked calls, do nothing.
        stopLocationUpdates()
        mapView?.onDestroy()
        googleMap = null // 清除 GoogleMap 引用
        mapView = null // 清除 MapView 引用
        currentMarker = null // 清除 Marker 引用
        fusedLocationClient = null // 清除 FusedLocationProviderClient 引用
        locationCallback = null // 清除 LocationCallback 引用
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Only forwarded to the MapView; the activity frees nothing else here.
        mapView?.onLowMemory()
    }

}
