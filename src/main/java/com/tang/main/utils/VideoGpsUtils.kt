/*
 * Maps a video playback position in milliseconds to the index of a usable GPS sample, one sample
 * per second. It returns -1 when the sample should be filtered out. getGpsPosition picks the index
 * and uses isGpsDataValid to judge each sample.
 */
package com.tang.main.utils

import com.tang.core.data_cam.GpsInfo
import com.tang.utils.utils.log.LogUtil

class VideoGpsUtils {
    companion object {
        private var TAG = "VideoGpsUtils"
        /**
         *    视频时间有几秒取几秒的数据
         */
        fun getGpsPosition(listGpsInfo: ArrayList<GpsInfo>, position: Int): Int {
            // Each second is one sample, so 2500 ms gives index 2; the index must fall inside the
            // list.
            val seconds = position / 1000
            // seconds 是否大于等于0且小于listGpsInfo.size
            if (seconds < 0) {
                LogUtil.e(TAG, "视频时间错误，seconds:$seconds")
                return -1
            }
            if (seconds >= listGpsInfo.size) {
                LogUtil.e(TAG, "视频时间错误，seconds:$seconds")
                return -1
            }

            // 先检查正常时间点
            if (isGpsDataValid(listGpsInfo[seconds])) {
                return seconds
            }

            // 检查0到seconds之间是否存在有效的GPS数据
            for (i in 0 until seconds) {
                if (isGpsDataValid(listGpsInfo[i])) {
                    LogUtil.i(TAG, "没有有效gps数据，过滤")
                    return -1
                }
            }

            // 如果0到seconds之间没有有效数据，检查seconds到listGpsInfo.size之间的数据
            for (i in seconds until listGpsInfo.size) {
                if (isGpsDataValid(listGpsInfo[i])) {
                    return i
                }
            }

            // 所有数据均无效
            LogUtil.i(TAG, "没有有效gps数据，过滤")
            return -1
        }

        private fun isGpsDataValid(gpsInfo: GpsInfo): Boolean {
            // status等于A是true
            if (gpsInfo.status == "A") {
                if (gpsInfo.latitude == null || gpsInfo.longitude == null) {
                    return false
                }
                // A fix counts only with status A and at least one non-zero coordinate.
                if (gpsInfo.latitude != 0f || gpsInfo.longitude != 0f) {
                    return true
                }
            }
            return false
        }
    }
}
