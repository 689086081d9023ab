/*
 * Keeps the current device in memory, and caches the saved device list after its first load from
 * KV storage. Callers change the list that getDeviceList returns, then call saveDeviceList to
 * write it back as JSON. Devices are matched by BSSID, ignoring case.
 */
package com.tang.core.constants

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tang.common.utils.KVUtils
import com.tang.core.data_cam.CameraInfo

/**
 * 设备管理：cameraInfo 当前（正在连接/已连接）的设备，nowDevice 是它的另一个名字；deviceList 已保存的设备（KV KEY_DEVICE_LIST）
 */
object DeviceManege {
    private const val KEY_DEVICE_LIST = "KEY_DEVICE_LIST"

    @JvmField
    var cameraInfo: CameraInfo? = null

    @JvmField
    var deviceList: MutableList<CameraInfo>? = null

    val nowDevice: CameraInfo?
        @JvmName("nowDeviceProperty") get() = cameraInfo

    @JvmStatic
    fun getCameraInfo(): CameraInfo? = cameraInfo

    @JvmStatic
    fun setCameraInfo(info: CameraInfo?) {
        cameraInfo = info
    }

    @JvmStatic
    fun getNowDevice(): CameraInfo? = cameraInfo

    @JvmStatic
    fun getDeviceList(): MutableList<CameraInfo> {
        if (deviceList == null) {
            val json = KVUtils.get().getString(KEY_DEVICE_LIST, "")
            // An empty or missing stored string gives an empty ArrayList, and so does stored JSON
            // that Gson reads as null.
            val list: MutableList<CameraInfo>? = if (TextUtils.isEmpty(json)) null
            else Gson().fromJson(json, object : TypeToken<MutableList<CameraInfo>>() {}.type)
            deviceList = list ?: ArrayList()
        }
        return deviceList!!
    }

    /** 保存（或按 BSSID 替换）设备 */
    @JvmStatic
    fun saveDevice(info: CameraInfo?) {
        if (info == null) return
        val list = getDeviceList()
        val i = list.indexOfFirst { bssidEquals(it.bssid, info.bssid) }
        if (i >= 0) list.removeAt(i)
        // New or replaced devices go to index 0, so the list stays most recent first; a null bssid
        // matches nothing, so such a device is always added.
        list.add(0, info)
        saveDeviceList()
    }

    /** 保存设备列表 */
    @JvmStatic
    fun saveDeviceList() {
        KVUtils.get().putString(KEY_DEVICE_LIST, Gson().toJson(getDeviceList()))
    }

    /** 同一台设备（BSSID 相同） */
    @JvmStatic
    fun isSameCameraInfo(a: CameraInfo?, b: CameraInfo?): Boolean = a != null && b != null && bssidEquals(a.bssid, b.bssid)

    @JvmStatic
    fun isAlreadyAdd(): Boolean = isAlreadyAdd(cameraInfo)

    @JvmStatic
    fun isAlreadyAdd(info: CameraInfo?): Boolean = info != null && getDeviceList().any { bssidEquals(it.bssid, info.bssid) }

    /** BSSID 相同（忽略大小写） */
    @JvmStatic
    fun bssidEquals(a: String?, b: String?): Boolean = a != null && b != null && a.equals(b, ignoreCase = true)

    /** 所有设备标为未连接 */
    @JvmStatic
    fun cleanLine() {
        for (item in getDeviceList()) item.isLine = false
        // The current device may be a separate object from the list entries, so it is cleared as
        // well.
        cameraInfo?.isLine = false
    }

    /** 退出登录：清掉当前设备与设备列表 */
    @JvmStatic
    fun clean() {
        cameraInfo = null
        // Only memory is reset; the next getDeviceList call reloads KEY_DEVICE_LIST from KV
        // storage.
        deviceList = null
    }
}
