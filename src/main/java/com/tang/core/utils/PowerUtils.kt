/*
 * Reports whether the GPS location provider is enabled; other location providers being on does not
 * count.
 */
package com.tang.core.utils

import android.content.Context
import android.location.LocationManager

object PowerUtils {
    /**
     * GPS（定位服务）是否打开
     */
    fun isGPSAvailable(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
