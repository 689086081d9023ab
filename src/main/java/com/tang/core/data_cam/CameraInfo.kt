/*
 * Describes one recorder and its per-provider state as Parcelable data classes. Each
 * provider-specific info object starts as an empty instance, so in a new CameraInfo those fields
 * are non-null unless they are set otherwise.
 */
package com.tang.core.data_cam

import android.os.Parcelable
import com.jalnovia.lib.protocol.bean.nvt.MMOption
import com.tang.core.data_cam.hisdata.MenuData
import com.tang.core.utils.CoreUtils
import kotlinx.parcelize.Parcelize

/**
 * 一台记录仪（已保存的设备或正在连接的设备），以 JSON 存于设备列表
 * deviceProvider：0 NVT，1 MStar，2 iCatch，3 Yizhi，4 His
 */
@Parcelize
data class CameraInfo(
    var ssid: String? = null,
    var bssid: String? = null,
    var mac: String? = null,
    var isLine: Boolean = false,
    var lastConnectTime: Long = 0,
    var deviceProvider: Int? = null,
    @JvmField var baseUrl: String? = null,
    @JvmField var baseIp: String? = null,
    var movieUrl: String? = null,
    var over: String? = null,
    var deviceId: String? = null,
    var deviceInfo: String? = null,
    var model: String? = null,
    var deviceImage: String? = null,
    var sp: String? = null,
    var firmwareVersion: String? = null,
    var otaVersion: String? = null,
    var wifiPassword: String? = null,
    var flashMemoryCardStatus: String? = null,
    var batteryStatus: String? = null,
    var recTimes: Int? = null,
    var statusList: MutableMap<String, String> = HashMap(),
    var capability: DeviceCapability? = null,
    var carInfo: CarInfo? = null,
    var scaleX: Float = 1f,
    var nvtInfo: NvtInfo? = NvtInfo(),
    var mStartInfo: MStartInfo? = MStartInfo(),
    var hisInfo: HisInfo? = HisInfo(),
    var yizhiInfo: YizhiBaseInfo? = YizhiBaseInfo(),
    var iCatchInfo: ICatchInfo? = ICatchInfo()
) : Parcelable {
    fun getBaseUrl(): String? = baseUrl

    fun getBaseIp(): String? = baseIp

    /** 设备ID；记录仪未给出时用 MAC / BSSID */
    fun fetchDeviceId(): String? = if (!deviceId.isNullOrEmpty()) deviceId else mac ?: bssid
}

/**
 * State stored in CameraInfo.nvtInfo. emmcHasSdCard needs each of EMMC and TF to appear, ignoring
 * case, in the name of some card whose totalSize CoreUtils.toLong reads as above 0. A null list
 * gives false, and cards eMMC with 32 and TF with 0 also give false.
 */
@Parcelize
data class NvtInfo(
    var nvtCmdList: MutableList<String>? = null,
    var nvtMenuData: XmlMenuListData? = null,
    var mode: String? = null,
    var sdcardData: XmlSdcardData? = null,
    var listMemoryCard: List<MMOption>? = null
) : Parcelable {
    /** 内置存储（EMMC）和 TF 卡都在 */
    fun emmcHasSdCard(): Boolean = listOf("EMMC", "TF").all { name ->
        listMemoryCard?.any { it.name?.contains(name, true) == true && CoreUtils.toLong(it.totalSize) > 0 } == true
    }
}

/**
 * State stored in CameraInfo.mStartInfo; all of its fields start null.
 */
@Parcelize
data class MStartInfo(
    var av_s: String? = null,
    var source_s: String? = null,
    var rearStarus: String? = null,
    var mStarFWVersion: String? = null,
    var mstarXmlCommenu: XmlCommenu? = null
) : Parcelable

/**
 * State stored in CameraInfo.hisInfo; hisMenuHash keeps MenuData entries under string keys.
 */
@Parcelize
data class HisInfo(
    var previewcamid: String? = null,
    var camchnl: String? = null,
    var workmode: String? = null,
    var getCamNum: String? = null,
    var validCamIds: String? = null,
    var free: String? = null,
    var total: String? = null,
    var isEnterRecorder: Boolean = false,
    var hisMenuHash: HashMap<String, MenuData>? = null
) : Parcelable

/**
 * State stored in CameraInfo.iCatchInfo; lastStopRecordTime starts at 0.
 */
@Parcelize
data class ICatchInfo(
    var speedUnit_I: String? = null,
    var lastStopRecordTime: Long = 0
) : Parcelable

/** 车辆信息 */
@Parcelize
data class CarInfo(
    var carMake: String? = null,
    var carModel: String? = null,
    var carYear: String? = null
) : Parcelable
