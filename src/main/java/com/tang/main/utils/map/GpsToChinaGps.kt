/*
 * Shifts a latitude/longitude pair by offsets computed from polynomial and sine terms of its
 * distance from (35, 105). Points outside a fixed bounding box are returned unchanged.
 * convertWGS84ToGCJ02 is the only public entry; the private helpers compute the raw offsets and
 * the box test.
 */
package com.tang.main.utils.map

import com.google.android.gms.maps.model.LatLng

/**
 * 国外GPS转换为国内GPS工具
 */
class GpsToChinaGps {

    companion object{
        private const val PI = 3.14159265358979324
        private const val A = 6378245.0
        private const val EE = 0.00669342162296594323

        /**
         * 将 WGS84 坐标系（国际标准）转换为 GCJ02 坐标系（中国标准）
         */
        fun convertWGS84ToGCJ02(latitude: Double, longitude: Double): LatLng {
            if (outOfChina(latitude, longitude)) {
                return LatLng(latitude, longitude)
            }
            // Both offsets are computed in the shifted frame x = longitude − 105, y = latitude −
            // 35, and they are not yet in degrees.
            val dLat = transformLat(longitude - 105.0, latitude - 35.0)
            val dLon = transformLon(longitude - 105.0, latitude - 35.0)
            val radLat = latitude / 180.0 * PI
            val sinLat = Math.sin(radLat)
            val sqrtMagic = Math.sqrt(1 - EE * sinLat * sinLat)
            // The raw offsets are rescaled to degrees by factors that depend on latitude through
            // sinLat and cos(radLat); A and EE enter only this scaling, and the longitude factor
            // grows as cos(radLat) shrinks.
            val dLon2 = dLon * 180.0 / (A / sqrtMagic * Math.cos(radLat) * PI)
            val dLat2 = dLat * 180.0 / (A * (1 - EE) / (sqrtMagic * sqrtMagic * sqrtMagic) * PI)
            return LatLng(latitude + dLat2, longitude + dLon2)
        }

        private fun transformLat(x: Double, y: Double): Double {
            var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
            ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
            ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
            ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0
            return ret
        }

        /**
         * Unlike transformLat, every sine term here depends only on x; y appears only in the
         * polynomial part.
         */
        private fun transformLon(x: Double, y: Double): Double {
            var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
            ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
            ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
            ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0
            return ret
        }

        /**
         * For example, lat 48.85 with lon 2.35 fails lon < 72.004, so the point is returned as
         * given.
         */
        private fun outOfChina(lat: Double, lon: Double): Boolean {
            return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271
        }

    }

}
