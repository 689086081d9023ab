/*
 * Deletes saved devices by MAC from the list that DeviceManege holds and persists that list; one
 * eagerly built instance serves all callers.
 */
package com.tang.core.utils

import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo

/**
 * 已保存设备的增删（设备列表存于 DeviceManege）
 */
class DataBaseCufUtils private constructor() {

    /** 删除该 MAC 的设备并保存列表 */
    fun deleteCam(mac: String?) {
        if (mac == null) return
        // Every entry with that MAC is removed, so duplicates go too, and the save that follows
        // keeps the change.
        DeviceManege.getDeviceList().removeAll { it.mac == mac }
        DeviceManege.saveDeviceList()
    }

    companion object {
        private val instance = DataBaseCufUtils()

        fun getInstances(): DataBaseCufUtils = instance

        /** 已保存的设备（与 DeviceManege.getDeviceList() 为同一列表） */
        val cameraInfoFiles: MutableList<CameraInfo>
            get() = DeviceManege.getDeviceList()
    }
}
