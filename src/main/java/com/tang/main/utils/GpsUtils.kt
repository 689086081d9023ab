/*
 * Converts coordinates packed as degrees and minutes (ddmm.mmmm) into decimal degrees, from floats
 * or from strings parsed by CoreUtils.toFloat.
 */
package com.tang.main.utils

import com.tang.core.utils.CoreUtils

class GpsUtils {
    companion object {
        fun convertToDegrees(latitude: Float, longitude: Float): Pair<Float, Float> {
            // Example: 3114.5 gives 31 + 14.5/60 ≈ 31.2417.
            val latDegrees = latitude.toInt() / 100 + (latitude % 100) / 60
            val lonDegrees = longitude.toInt() / 100 + (longitude % 100) / 60
            return Pair(latDegrees , lonDegrees)
        }

        fun convertToDegrees(latitude: String, longitude: String): Pair<Float, Float> {
            return convertToDegrees(CoreUtils.toFloat(latitude) , CoreUtils.toFloat(longitude))
        }
    }
}
