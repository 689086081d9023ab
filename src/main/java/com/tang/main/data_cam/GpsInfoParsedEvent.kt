package com.tang.main.data_cam

import com.tang.core.data_cam.GpsInfo

/** 视频 GPS 解析完成 */
class GpsInfoParsedEvent(val listGpsInfo: ArrayList<GpsInfo>?)
