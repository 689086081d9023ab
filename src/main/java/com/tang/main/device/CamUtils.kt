/*
 * Helpers for the camera connection layer, all driven by the shared DeviceManege.nowDevice: its
 * deviceProvider code (0 to 4) picks the camera class and decides how each setting is read.
 * Current setting values come from nowDevice.statusList, and they are turned into option ids
 * through NVT menu XML or Yizhi menu lists. MStar defaults are decoded from a hardware code string
 * by fixed character positions: 2–3 give resolution, 4 parking frame rate and duration, 7
 * watermark, 8 sensitivity and level, 9 clip length and 23 transport. GPS tracks come from
 * recorded video over HTTP: getTotalLength gets the file size, downloadRangeData fetches exact
 * byte slices, and the data is found either from the file's 8-byte tail or by walking boxes to a
 * SKIP box. nowDevice must be set before most of these calls, because transformCapability and
 * setStatusValue write into it and nearly everything else reads it.
 */
package com.tang.main.device

import android.content.Context
import android.net.Uri
import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.DeviceCapability
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.Item
import com.tang.core.data_cam.Option
import com.tang.core.data_cam.XmlMenuListData
import com.tang.core.utils.ValueConversionUtils
import com.tang.main.icatch.ICatchUtils
import com.tang.main.utils.FileReadGpsUtil
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class CamUtils {
    /**
     * Every helper is in the companion, so callers use CamUtils.name without an instance; apart
     * from the TAG constant, the only state they touch is DeviceManege.nowDevice.
     */
    companion object {

        private val TAG = "CamUtils"

        /** 按当前设备类型创建相机 */
        fun newCamera(context: Context, callBack: CamBaseCallBack): Camera? = when (DeviceManege.nowDevice?.deviceProvider) {
            // Each provider code from 0 to 4 maps to one camera class. A null current device or
            // any other code gives null, so callers must handle having no camera.
            0 -> NvtCam(context, callBack)
            1 -> MStarCam(context, callBack)
            2 -> ICatchCam(context, callBack)
            3 -> YizhiCam(context, callBack)
            4 -> HisCam(context, callBack)
            else -> null
        }

        /**
         * 返回是否是采用公里/小时，true 公里
         */
        fun speedUnit(mContext: Context): Boolean {
            // camUnit holds the raw unit text, and each provider gets it differently: an NVT
            // option id, a status entry, a Yizhi option id, or a cached iCatch value. The trailing
            // ?: "" turns a missing value into an empty string, so the checks below never see
            // null.
            val camUnit = when (DeviceManege.nowDevice?.deviceProvider) {
                // For NVT, the current status index is mapped to an option id through the device's
                // menu XML, using the shared SPEED_UNIT key.
                0 -> getNvtOptionsId(
                    DeviceManege.nowDevice?.nvtInfo?.nvtMenuData,
                    Cmd.SPEED_UNIT.cmd
                )
                1 -> {
                    // Model F8 keeps its unit under the fixed status key Camera.Menu.SpeedUnit
                    // rather than under Cmd.SPEED_UNIT.cmd.
                    if (DeviceManege.nowDevice?.model == "F8")
                        getStatusValue("Camera.Menu.SpeedUnit")
                    else
                        getStatusValue(Cmd.SPEED_UNIT.cmd)
                }
                3 -> getYizhiOptionsId(Cmd.SPEED_UNIT.cmd)
                2 -> {
                    // The iCatch unit is cached on iCatchInfo and only fetched through ICatchUtils
                    // while the cache is null or empty, so later calls reuse the first answer.
                    if (DeviceManege.nowDevice?.iCatchInfo?.speedUnit_I.isNullOrEmpty()){
                        DeviceManege.nowDevice?.iCatchInfo?.speedUnit_I = ICatchUtils.getSpeedUnit(mContext)
                    }
                    // If iCatchInfo is null or the fetch left nothing, "0" is used; it matches
                    // neither unit, so it ends as false.
                    DeviceManege.nowDevice?.iCatchInfo?.speedUnit_I ?: "0"
                }
                4 -> getStatusValue(Cmd.SPEED_UNIT.cmd)
                else -> ""
            } ?: ""
            // The match ignores case and also accepts the localized label. For example "KM/H",
            // "kmh" or the R.string.kmh text all return true.
            if (camUnit.equals("km/h", true) || camUnit.equals(
                    "kmh",
                    true
                ) || camUnit == mContext.getString(R.string.kmh)
            ) {
                return true
            } else if (camUnit.equals(
                    "mph",
                    true
                ) || camUnit == mContext.getString(R.string.mph)
            ) {
                // The mph branch and the final fallback both return false, so an empty or unknown
                // unit such as "0" is handled the same as mph.
                return false
            }
            return false
        }

        /**
         * Decodes a capability string one character per flag, by position; index 1 is never read.
         * A short string leaves later fields at DeviceCapability defaults, so "1011" sets gps,
         * cameraParkAlbum and canLockVideo to "1" and nothing more. The new object replaces
         * nowDevice.capability as a whole, and it is dropped when no device is current.
         */
        fun transformCapability(str: String) {
            val capability = DeviceCapability()
            if (str.isNotEmpty())
                capability.gps = str[0].toString()
            if (str.length > 2)
                capability.cameraParkAlbum = str[2].toString()
            if (str.length > 3)
                capability.canLockVideo = str[3].toString()
            if (str.length > 4)
                capability.cannotDeleteLockVideo = str[4].toString()
            if (str.length > 5)
                capability.snapScreen = str[5].toString()
            if (str.length > 6)
                capability.playbackType = str[6].toString()
            if (str.length > 7)
                capability.snapshot = str[7].toString()
            if (str.length > 8)
                capability.wifiInfoModify = str[8].toString()
            if (str.length > 9)
                capability.supportFileCopy = str[9].toString()
            if (str.length > 10)
                capability.loadVideo = str[10].toString()
            DeviceManege.nowDevice?.capability = capability
        }

        /**
         * Returns model, variant, image resource and default IP for the camera whose model text
         * appears in name. Null or empty names return null.
         */
        fun getCamDefaultImageIp(name: String?): Quadruple<String, String?, Int, String>? {
            if (name.isNullOrEmpty()) return null

            // Each entry pairs a model substring and an optional required variant substring with
            // an image and an IP. Order matters for ties, so more specific names such as F9 lite,
            // F17Pro and F4pro sit before their shorter forms.
            val models = listOf(
                Quadruple("F9", "lite", R.mipmap.ic_cam_f9lite_z, "192.168.0.1"),
                Quadruple("F7N", null, R.mipmap.ic_cam_f7n_z, "192.168.1.254"),
                Quadruple("F17", "elite", R.mipmap.ic_cam_f17e_z, "192.168.0.1"),
                Quadruple("F17Pro", "", R.mipmap.ic_cam_f17e_z, "192.168.1.254"),
                Quadruple("F17", null, R.mipmap.ic_cam_f17_z, "192.168.1.254"),
                Quadruple("F4pro", null, R.mipmap.ic_cam_f4_z, "192.72.1.1"),
                Quadruple("F4", null, R.mipmap.ic_cam_f4_z, "192.168.1.254"),
                Quadruple("A4", null, R.mipmap.ic_cam_f4_z, "192.72.1.1"),
                Quadruple("F8", null, R.mipmap.ic_cam_f8_z, "192.168.1.1"),
                Quadruple("F9", null, R.mipmap.ic_cam_f9_z, "192.72.1.1"),
                Quadruple("F77", null, R.mipmap.ic_cam_f77_z, "192.168.1.254"),
                Quadruple("A6", null, R.mipmap.ic_cam_a6_z, "192.168.169.1"),
                Quadruple("A3", null, R.mipmap.ic_cam_a3_z, "192.168.169.1"),
                Quadruple("VisionPano20", null, R.mipmap.ic_cam_vp20_z, "192.168.1.254"),
                Quadruple("VisionPano40", null, R.mipmap.ic_cam_vp40_z, "192.168.1.254"),
                Quadruple("VC70", null, R.mipmap.ic_cam_vc70_z, "192.168.0.1"),
                Quadruple("G850pro", null, R.mipmap.ic_cam_g850_pro, "192.168.1.1"),
                Quadruple("G850", null, R.mipmap.ic_cam_g850_pro, "192.168.1.1"),
                Quadruple("G900pro", null, R.mipmap.ic_cam_g900_pro, "192.168.0.1"),
                Quadruple("i03", null, R.mipmap.ic_cam_i03, "192.168.1.1"),
                Quadruple("i07", null, R.mipmap.ic_cam_i07, "192.168.1.254"),
                Quadruple("X5", null, R.mipmap.ic_cam_x5, "192.168.1.254"),
                Quadruple("G900Tripro", null, R.mipmap.ic_cam_g900_tp, "192.168.1.1"),
                Quadruple("G840H", null, R.mipmap.ic_cam_840h, "192.168.1.1"),
                Quadruple("i17", null, R.mipmap.ic_cam_i17, "192.168.1.1"),
                Quadruple("A8", null, R.mipmap.ic_cam_a8, "192.169.1.1"),
                Quadruple("X3", null, R.mipmap.ic_cam_x3, "192.168.1.254"),
                Quadruple("A1", null, R.mipmap.ic_cam_a1_f11, "192.168.169.1"),
                Quadruple("F11", null, R.mipmap.ic_cam_a1_f11, "192.168.169.1"),
            )

            // Keeps the entry whose earliest match in name comes first. minByOrNull keeps the
            // first of equal minima, so "F17Pro Cam" matches both F17Pro and F17 at position 0,
            // and the earlier F17Pro entry wins. Matching ignores case.
            return models.asSequence()
                .mapNotNull { (first, second, res, ip) ->
                    val iFirst = name.indexOf(first, ignoreCase = true)
                    // With no variant, iSecond copies iFirst, so the position is just the model's.
                    // An empty variant "" matches at index 0, so that entry's position is 0
                    // whenever its model text is found.
                    val iSecond = second?.let { name.indexOf(it, ignoreCase = true) } ?: iFirst
                    // An entry is dropped when its model is absent or its required variant is
                    // absent. For example "F9" alone skips F9 lite and resolves to the plain F9
                    // entry.
                    if (iFirst == -1 || (second != null && iSecond == -1)) {
                        null
                    } else {
                        // The position is the earlier of the two hits. In "Cam F9 Lite", F9 is at
                        // 4 and lite at 7, so the F9 lite entry scores 4.
                        val minIndex = minOf(iFirst, iSecond)
                        minIndex to Quadruple(first, second, res, ip)
                    }
                }
                .minByOrNull { it.first }
                ?.second
        }

        /**
         * 获得滤清器默认录像分辨率
         */
        fun getMStarDefaultParameters(ouliCode: String?, isOneCamCount:Boolean):ArrayList<Option>{
            val videoSize = ArrayList<Option>()
            LogUtil.d(TAG, "mstar 硬件版本所携带 code:$ouliCode")
            // A null or empty code gives an empty list. Any other code needs at least four
            // characters, because characters 2 and 3 select the resolution set.
            if (ouliCode.isNullOrEmpty()) return videoSize
            // 1.取项 2.取值
            val value = ouliCode.substring(2, 4)
            LogUtil.d(TAG, "mstar 硬件版本所携带 code:$value")
            // Each two-digit selector fills a fixed list of resolution Options. For example
            // "xx13…" and "xx09…" both give 2160P, 1440P and 1080P. "06" gives an empty list, and
            // selectors not listed here, such as "08" or "52", fall to the else branch with 1080P
            // and 720P.
            when(value) {
                "00" -> {
                    videoSize.add(Option("1080P30","1920x1080 30fps"))
                    videoSize.add(Option("720P30","1280x720 30fps"))
                }
                "01" -> {
                    videoSize.add(Option("1080P30","1080P@30"))
                    videoSize.add(Option("1080P25","1080P@25"))
                    videoSize.add(Option("720P30","720P@30"))
                    videoSize.add(Option("720P25","720P@25"))
                }
                "02" -> {
                    videoSize.add(Option("1296P30","1296P@30"))
                    videoSize.add(Option("1080P30","1080P@30"))
                    videoSize.add(Option("720P30","720P@30"))
                }
                "03" -> {
                    videoSize.add(Option("1080P30","1080P@30"))
                    videoSize.add(Option("720P30","720P@30"))
                    videoSize.add(Option("1080P27.5","1080P@27.5"))
                    videoSize.add(Option("720P27.5","720P@27.5"))
                }
                "04" -> {
                    videoSize.add(Option("1080P30","1080P"))
                    videoSize.add(Option("720P29.1","720P"))
                }
                "05" -> {
                    videoSize.add(Option("1296P30","1296P"))
                    videoSize.add(Option("720P30","720P"))
                }
                "06" -> {
                }
                "07" -> {
                    videoSize.add(Option("1080P27.5","1920X1080 27.5fps"))
                    videoSize.add(Option("720P27.5","1280X720 27.5fps"))
                }
                "13","09" -> {//2K||4K+1080P,前后一体,4K:3840*2160;2K:2560*1440;1080P:1080*1920
                    videoSize.add(Option("2160P30fps","2160P"))
                    videoSize.add(Option("1440P30fps","1440P"))
                    videoSize.add(Option("1080P30fps","1080P"))
                }
                "14" -> {
                    videoSize.add(Option("1600P30fps","1600P"))
                    videoSize.add(Option("1080P30fps","1080P"))
                    videoSize.add(Option("720P30fps","720P"))
                }
                "15" -> {//前后车机4*4双2160p确定,fp编码
                    videoSize.add(Option("2160P30FPS","2160P 30fps"))
                    videoSize.add(Option("1440P30FPS","1440P 30fps"))
                    videoSize.add(Option("1080P30FPS","1080P 30fps"))
                    videoSize.add(Option("2160P25FPS","2160P 25fps"))
                    videoSize.add(Option("1440P25FPS","1440P 25fps"))
                    videoSize.add(Option("1080P25FPS","1080P 25fps"))
                }
                "16" -> {//2160*1600;2160*1440||4*4车机,确定用于分体
                    videoSize.add(Option("1600P30FPS","1600P"))
                    videoSize.add(Option("1440P30FPS","1440P"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                    videoSize.add(Option("720P30FPS","720P"))
                }
                "17" -> {
                    videoSize.add(Option("1440P30FPS","1440P"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                    videoSize.add(Option("720P30FPS","720P"))
                }
                "18" -> {
                    videoSize.add(Option("1296P","1296P"))
                    videoSize.add(Option("1080P","1080P"))
                }
                "19" -> {//4K||2K+1080P,前后合体,4K:3840*2160;2K:2560*1440;1080P:1920*1080
                    videoSize.add(Option("2160P30fps","2160P"))
                    videoSize.add(Option("1600P30fps","1600P"))
                    videoSize.add(Option("1440P30fps","1440P"))
                    videoSize.add(Option("1080P30fps","1080P"))
                }
                "20" -> {
                    videoSize.add(Option("1080P","1080P"))
                    videoSize.add(Option("720P","720P"))
                }
                "21" -> {//4K确定前后分离,fps编码
                    videoSize.add(Option("2160P25fps","2160P 25fps"))
                    videoSize.add(Option("1440P25fps","1440P 25fps"))
                    videoSize.add(Option("1080P25fps","1080P 25fps"))
                }
                "22" -> {
                    videoSize.add(Option("1944P30FPS","1944P"))
                    videoSize.add(Option("1600P30FPS","1600P"))
                    videoSize.add(Option("1440P30FPS","1440P"))
                }
                "23" -> {
                    videoSize.add(Option("1440P30FPS","1440P 30fps"))
                    videoSize.add(Option("1080P60FPS","1080P 60fps"))
                    videoSize.add(Option("1080P30FPS","1080P 30fps"))
                }
                "24" -> {
                    videoSize.add(Option("1440P30FPS","1440P"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                }
                "25" -> { //1440P+1080P
                    videoSize.add(Option("1440P30FPS","1440P 30FPS"))
                    videoSize.add(Option("1080P30FPS","1080P 30FPS"))
                }
                "26" -> {//1080P+1080P
                    when {
                        // Inside selector 26, model G840h, matched without regard to case, gets
                        // dual-lens labels. Every other model gets the four single-stream
                        // 1080P/720P options.
                        DeviceManege.nowDevice?.model.equals("G840h",true) -> { //G840H 比较特殊
                            videoSize.add(Option("1440P30FPS","2.5K+1080P"))
                            videoSize.add(Option("1080P30FPS","1080P+1080P"))
                        }
                        else -> {
                            videoSize.add(Option("1080P30FPS","1080P 30FPS"))
                            videoSize.add(Option("1080P25FPS","1080P 25FPS"))
                            videoSize.add(Option("720P30FPS","720P 30FPS"))
                            videoSize.add(Option("720P25FPS","720P 25FPS"))
                        }
                    }
                }
                "27" -> {//1440P
                    videoSize.add(Option("1440P30FPS","1440P 30FPS"))
                    videoSize.add(Option("1440P25FPS","1440P 25FPS"))
                    videoSize.add(Option("1080P30FPS","1080P 30FPS"))
                    videoSize.add(Option("1080P25FPS","1080P 25FPS"))
                }
                "28" -> {//单镜4K /4K/2K+1080p 双镜四k/2k 前路1080p 后路1080p
                    // For selectors 28, 33, 47, 48, 51 and 54, isOneCamCount chooses between
                    // single-lens labels and dual-lens "front+rear" labels. The two lists can
                    // differ in length, and 28 and 54 also differ in frame rates.
                    if (isOneCamCount){
                        videoSize.add(Option("2160P30FPS","2160P"))
                        videoSize.add(Option("1440P60FPS","1440P"))
                        videoSize.add(Option("1080P120FPS","1080P"))
                    } else {
                        videoSize.add(Option("2160P30FPS","2160P+1080P"))
                        videoSize.add(Option("1440P30FPS","1440P+1080P"))
                    }
                }
                "29" -> {
                    videoSize.add(Option("2160P30FPS","4K+2.5K"))
                    videoSize.add(Option("1440P30FPS","2.5K+1080P"))
                }
                "31" -> { //4K /2.5K /1920×1080 60fps HDR /1920×1080 30fps HDR
                    videoSize.add(Option("2160P25FPS","3840x2160 25fps HDR"))
                    videoSize.add(Option("1440P30FPS","2560x1440 30fps HDR"))
                    videoSize.add(Option("1080P60FPS","1920x1080 60fps HDR"))
                    videoSize.add(Option("1080P30FPS","1920x1080 30fps HDR"))
                }
                "32" -> {
                    videoSize.add(Option("2160P30FPS","4K+1080P"))
                    videoSize.add(Option("1440P30FPS","2.5K+1080P"))
                    videoSize.add(Option("1080P30FPS","1080P+1080P"))
                }
                "33" -> {
                    if (isOneCamCount){
                        videoSize.add(Option("2160P30FPS","2160P"))
                        videoSize.add(Option("1440P30FPS","1440P"))
                    } else {
                        videoSize.add(Option("2160P30FPS","2160P+1440P"))
                        videoSize.add(Option("1440P30FPS","1440P+1440P"))
                    }
                }
                "34" -> {
                    videoSize.add(Option("1440P30FPS","2560x1440 30fps WDR"))
                    videoSize.add(Option("1080P30FPS","1920x1080 30fps WDR"))
                }
                "35" -> {
                    videoSize.add(Option("1440P30FPS","2560x1440 30fps HDR"))
                    videoSize.add(Option("1080P60FPS","1920x1080 60fps HDR"))
                    videoSize.add(Option("1080P30FPS","1920x1080 30fps HDR"))
                }
                "36" -> {
                    videoSize.add(Option("2160P30FPS","4K"))
                    videoSize.add(Option("1440P30FPS","2K"))
                }
                "37" -> {
                    videoSize.add(Option("1440P25FPS","1440P 25FPS"))
                    videoSize.add(Option("1080P30FPS","1080P 30FPS"))
                }
                "38" -> {
                    videoSize.add(Option("1440P27.5FPS","2560x1440 27.5fps WDR"))
                    videoSize.add(Option("1080P55FPS","1920x1080 55fps WDR"))
                    videoSize.add(Option("1080P27.5FPS","1920x1080 27.5fps HDR"))
                }
                "39"->{
                    videoSize.add(Option("1440P30FPS","2K"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                }
                "40"->{
                    videoSize.add(Option("1440P30FPS","2.5K+1080P"))
                    videoSize.add(Option("1080P30FPS","1080P+1080P"))
                }
                "41"->{
                    videoSize.add(Option("1800P30FPS","3K"))
                    videoSize.add(Option("1440P30FPS","2K"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                }
                "42"->{
                    videoSize.add(Option("1620P30FPS","3K"))
                    videoSize.add(Option("1440P30FPS","2K"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                }
                "43"->{
                    videoSize.add(Option("2160P30FPS","4K"))
                    videoSize.add(Option("1440P30FPS","2.5K"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                }
                "44"->{
                    videoSize.add(Option("2160P30FPS","2160P"))
                    videoSize.add(Option("1620P30FPS","1620P"))
                    videoSize.add(Option("1440P30FPS","1440P"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                }
                "45"->{
                    videoSize.add(Option("1080P25FPS","1080FHD 1920*1080"))
                    videoSize.add(Option("720P25FPS","720P 1280*720"))
                }
                "46"->{ // 2160P30FPS|1440P30FPS|1080P60FPS|1080P30FPS
                    videoSize.add(Option("2160P30FPS","4K WDR"))
                    videoSize.add(Option("1440P30FPS","2K HDR"))
                    videoSize.add(Option("1080P60FPS","1080p 60fps HDR"))
                    videoSize.add(Option("1080P30FPS","1080p HDR"))
                }
                "47"->{
                    if (isOneCamCount){
                        videoSize.add(Option("2160P30FPS","2160P(30FPS)"))
                        videoSize.add(Option("1440P30FPS","1440P(30FPS)"))
                        videoSize.add(Option("1080P30FPS","1080P(30FPS)"))
                    } else {
                        videoSize.add(Option("2160P30FPS","2160P(30FPS)+1080P(25FPS)"))
                        videoSize.add(Option("1440P30FPS","1440P(30FPS)+1080P(25FPS)"))
                        videoSize.add(Option("1080P30FPS","1080P(30FPS)+1080P(25FPS)"))
                    }
                }
                "48"->{
                    if (isOneCamCount){
                        videoSize.add(Option("2160P25FPS","2160P(25FPS)"))
                        videoSize.add(Option("1440P30FPS","1440P(30FPS)"))
                        videoSize.add(Option("1080P30FPS","1080P(30FPS)"))
                    } else {
                        videoSize.add(Option("2160P25FPS","2160P(25FPS)+1080P(25FPS)"))
                        videoSize.add(Option("1440P30FPS","1440P(30FPS)+1080P(25FPS)"))
                        videoSize.add(Option("1080P30FPS","1080P(30FPS)+1080P(25FPS)"))
                    }
                }
                "49"->{
                    videoSize.add(Option("1620P30FPS","3K"))
                    videoSize.add(Option("1440P30FPS","2.5K"))
                }
                "50" -> {//4K,3K,2K,1080P 双路都是这个分辨率
                    videoSize.add(Option("2160P30FPS","4K"))
                    videoSize.add(Option("1600P30FPS","3K"))
                    videoSize.add(Option("1440P30FPS","2K"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                }
                "51" -> {
                    if (isOneCamCount){ // 4K,2.5K,1080P
                        videoSize.add(Option("2160P25FPS","4K 25FPS"))
                        videoSize.add(Option("1440P30FPS","2.5K 30FPS"))
                        videoSize.add(Option("1080P30FPS","1080P 30FPS"))
                    } else {
                        videoSize.add(Option("2160P25FPS","4K(25FPS)+1080P(25FPS)"))
                        videoSize.add(Option("1440P30FPS","2.5K(30FPS)+1080P(25FPS)"))
                        videoSize.add(Option("1080P30FPS","1080P(30FPS)+1080P(25FPS)"))
                    }
                }
                "53"->{
                    videoSize.add(Option("2160P25FPS","2160P"))
                    videoSize.add(Option("1440P30FPS","1440P"))
                    videoSize.add(Option("1080P30FPS","1080P"))
                }
                "54" -> {
                    if (isOneCamCount){
                        videoSize.add(Option("2160P30FPS","4K30fps"))
                        videoSize.add(Option("1440P60FPS","2.5K60fps"))
                        videoSize.add(Option("1080P120FPS","1080p120fps"))
                    } else {
                        videoSize.add(Option("2160P30FPS","4K+1080P"))
                        videoSize.add(Option("1440P30FPS","2.5K+1080P"))
                    }
                }
                else -> {
                    // This default applies to every selector without its own branch, including
                    // non-numeric ones.
                    videoSize.add(Option("1080P30","1080P"))
                    videoSize.add(Option("720P30","720P"))
                }
            }
            return videoSize
        }

        /**
         * 获得是否打开时间水印
         */
        fun getMStarTimeWatermark(ouliCode: String?):Boolean{
            // True only when character 7 is '4'. A null code gives false, but a non-null code must
            // have at least eight characters.
            return ouliCode?.get(7) == '4'
        }

        /**
         * 录像时长 getMStarDefaultRecordingDuration
         */
        fun getMStarDefaultRecordingDuration(context: Context?, ouliCode: String?): ArrayList<Option> {
            // The minute label comes from resources, with "MIN" as the fallback when no context is
            // given, so '2' yields labels like "1MIN", "3MIN", "5MIN".
            val string =  context?.getString(R.string.minute_unit) ?: "MIN"
            val durations = ArrayList<Option>()
            LogUtil.d(TAG, "mstar 硬件版本所携带 code:$ouliCode")
            if (ouliCode.isNullOrEmpty()) return durations
            // Character 9 picks the clip lengths, so a non-empty code needs at least ten
            // characters. '3' and any other unlisted character leave the list empty.
            when (ouliCode[9]) {
                '0' -> {
                    durations.add(Option("30S","30S"))
                    durations.add(Option("1MIN","1$string"))
                    durations.add(Option("3MIN","3$string"))
                }
                '1' -> {
                    durations.add(Option("1MIN","1$string"))
                    durations.add(Option("2MIN","2$string"))
                    durations.add(Option("3MIN","3$string"))
                }
                '2' -> {
                    durations.add(Option("1MIN","1$string"))
                    durations.add(Option("3MIN","3$string"))
                    durations.add(Option("5MIN","5$string"))
                }
                '4' -> {
                    durations.add(Option("1MIN","1$string"))
                    durations.add(Option("3MIN","3$string"))
                }
            }
            return durations
        }

        /**
         * Character 23 decides the transport: '0' gives "udp" and anything else gives "tcp". The
         * code must therefore have at least 24 characters.
         */
        fun getMStarOver(ouliCode: String):String{
            LogUtil.d(TAG, "mstar 硬件版本所携带 code:$ouliCode")
            // 0 表示type为udp类型
            if (ouliCode[23] == '0') return "udp"
            return "tcp"
        }

        /**
         * 获得滤清器默认停车参数
         * 帧率/延时拍摄帧率 , 停车时间 , 灵敏度, 停车级别
         * parkFrequency   停车帧率
         * parkRecordingDuration   停车录像时间
         * parkSensitivity   G-sensor灵敏度
         * parkLevel   毫米波停车级别
         */
        fun getMStarDefaultParking(mContext: Context?, ouliCode: String?): Quadruple<ArrayList<Option>
                , ArrayList<Option>, ArrayList<Option>, ArrayList<Option>> {
            val parkFrequency = ArrayList<Option>()
            val parkRecordingDuration = ArrayList<Option>()
            val parkSensitivity = ArrayList<Option>()
            val parkLevel = ArrayList<Option>()
            LogUtil.d(TAG, "mstar 硬件版本所携带 code:$ouliCode")
            // A null code and a null context both return four empty lists. The context is needed
            // below to build the localized sensitivity and level labels.
            if (ouliCode.isNullOrEmpty()) return Quadruple(parkFrequency,parkRecordingDuration,parkSensitivity,parkLevel)
            if (mContext == null) return Quadruple(parkFrequency,parkRecordingDuration,parkSensitivity,parkLevel)
            // Character 4 fills the frame-rate and parking-duration lists together. Some values
            // fill only one list: '5' fills only frame rates, '6' and '7' only durations. Unlisted
            // characters leave both lists empty.
            when (ouliCode[4]) {
                '1' -> {
                    parkFrequency.add(Option("1fps/s","1fps/s"))
                    parkFrequency.add(Option("2fps/s","2fps/s"))
                    parkFrequency.add(Option("5fps/s","5fps/s"))
                    parkRecordingDuration.add(Option("OFF","OFF"))
                    parkRecordingDuration.add(Option("12H","12H"))
                    parkRecordingDuration.add(Option("24H","24H"))
                }
                '2' -> {
                    parkFrequency.add(Option("OFF","OFF"))
                    parkFrequency.add(Option("1fps/s","1fps/s"))
                    parkFrequency.add(Option("2fps/s","2fps/s"))
                    parkFrequency.add(Option("5fps/s","5fps/s"))
                    parkRecordingDuration.add(Option("OFF","OFF"))
                    parkRecordingDuration.add(Option("12H","12H"))
                    parkRecordingDuration.add(Option("24H","24H"))
                }
                '3' -> {
                    parkFrequency.add(Option("1fps/s","1fps/s"))
                    parkFrequency.add(Option("2fps/s","2fps/s"))
                    parkFrequency.add(Option("5fps/s","5fps/s"))
                    parkRecordingDuration.add(Option("OFF","OFF"))
                    parkRecordingDuration.add(Option("8H","8H"))
                    parkRecordingDuration.add(Option("12H","12H"))
                }
                '4' -> {
                    parkFrequency.add(Option("OFF","OFF"))
                    parkFrequency.add(Option("1fps/s","1fps/s"))
                    parkRecordingDuration.add(Option("OFF","OFF"))
                    parkRecordingDuration.add(Option("12H","12H"))
                    parkRecordingDuration.add(Option("24H","24H"))
                    parkRecordingDuration.add(Option("48H","48H"))
                }
                '5' -> {
                    parkFrequency.add(Option("OFF","OFF"))
                    parkFrequency.add(Option("1fps/s","1fps/s"))
                }
                '6' -> {
                    parkRecordingDuration.add(Option("OFF","OFF"))
                    parkRecordingDuration.add(Option("GSENSOR","GSENSOR"))
                    parkRecordingDuration.add(Option("12H","12H"))
                    parkRecordingDuration.add(Option("24H","24H"))
                    parkRecordingDuration.add(Option("48H","48H"))
                }
                '7' -> {
                    parkRecordingDuration.add(Option("OFF","OFF"))
                    parkRecordingDuration.add(Option("12H","12H"))
                    parkRecordingDuration.add(Option("24H","24H"))
                    parkRecordingDuration.add(Option("48H","48H"))
                }
                '8' -> {
                    parkFrequency.add(Option("OFF","OFF"))
                    // For '8' the ids stay rate strings while the labels are mode names, so the id
                    // "30fps/s" is shown as NORMREC.
                    parkFrequency.add(Option("30fps/s","NORMREC"))
                    parkFrequency.add(Option("1fps/s","LAPSEREC"))
                    parkRecordingDuration.add(Option("6H","6H"))
                    parkRecordingDuration.add(Option("12H","12H"))
                    parkRecordingDuration.add(Option("24H","24H"))
                    parkRecordingDuration.add(Option("48H","48H"))
                }
            }
            // Character 8 fills the sensitivity and level lists, so the code needs at least nine
            // characters. '2' and '5' fill only levels, and other characters leave both lists
            // empty.
            when(ouliCode[8]) {
                '1' -> { //LEVEL4：高 LEVEL2：中 LEVEL0：低
                    parkSensitivity.add(Option("OFF",ValueConversionUtils.getSensingName(mContext,"OFF")))
                    parkSensitivity.add(Option("ON",ValueConversionUtils.getSensingName(mContext,"ON")))
                    parkLevel.add(Option("LEVEL4",ValueConversionUtils.getSensingName(mContext,"LEVEL4")))
                    parkLevel.add(Option("LEVEL2",ValueConversionUtils.getSensingName(mContext,"LEVEL2")))
                    parkLevel.add(Option("LEVEL0",ValueConversionUtils.getSensingName(mContext,"LEVEL0")))
                    parkLevel.add(Option("OFF",ValueConversionUtils.getSensingName(mContext,"OFF")))
                }
                '2' -> { //LEVEL4：高 LEVEL2：中 LEVEL0：低
                    parkLevel.add(Option("LEVEL4",ValueConversionUtils.getSensingName(mContext,"LEVEL4")))
                    parkLevel.add(Option("LEVEL2",ValueConversionUtils.getSensingName(mContext,"LEVEL2")))
                    parkLevel.add(Option("LEVEL0",ValueConversionUtils.getSensingName(mContext,"LEVEL0")))
                    parkLevel.add(Option("OFF",ValueConversionUtils.getSensingName(mContext,"OFF")))
                }
                '3' -> {
                    parkSensitivity.add(Option("LEVEL4",ValueConversionUtils.getSensingName(mContext,"LEVEL4")))
                    parkSensitivity.add(Option("LEVEL2",ValueConversionUtils.getSensingName(mContext,"LEVEL2")))
                    parkSensitivity.add(Option("LEVEL0",ValueConversionUtils.getSensingName(mContext,"LEVEL0")))
                    parkSensitivity.add(Option("OFF",ValueConversionUtils.getSensingName(mContext,"OFF")))
                    parkLevel.add(Option("LEVEL4",ValueConversionUtils.getSensingName(mContext,"LEVEL4")))
                    parkLevel.add(Option("LEVEL2",ValueConversionUtils.getSensingName(mContext,"LEVEL2")))
                    parkLevel.add(Option("LEVEL0",ValueConversionUtils.getSensingName(mContext,"LEVEL0")))
                    parkLevel.add(Option("OFF",ValueConversionUtils.getSensingName(mContext,"OFF")))
                }
                '4' -> {
                    parkSensitivity.add(Option("OFF",ValueConversionUtils.getSensingName(mContext,"OFF")))
                    parkSensitivity.add(Option("ON",ValueConversionUtils.getSensingName(mContext,"ON")))
                    // Cases '4' and '5' offer five graded levels, LEVEL4 to LEVEL0, labelled from
                    // fixed string resources. Only OFF still goes through getSensingName.
                    parkLevel.add(Option("LEVEL4",mContext.getString(R.string.high))) //高
                    parkLevel.add(Option("LEVEL3",mContext.getString(R.string.med))) //中
                    parkLevel.add(Option("LEVEL2",mContext.getString(R.string.low))) //低
                    parkLevel.add(Option("LEVEL1",mContext.getString(R.string.lower)))
                    parkLevel.add(Option("LEVEL0",mContext.getString(R.string.lowest)))  //最低
                    parkLevel.add(Option("OFF",ValueConversionUtils.getSensingName(mContext,"OFF")))
                }
                '5' -> {
                    parkLevel.add(Option("LEVEL4",mContext.getString(R.string.high)))
                    parkLevel.add(Option("LEVEL3",mContext.getString(R.string.med)))
                    parkLevel.add(Option("LEVEL2",mContext.getString(R.string.low)))
                    parkLevel.add(Option("LEVEL1",mContext.getString(R.string.lower)))
                    parkLevel.add(Option("LEVEL0",mContext.getString(R.string.lowest))) //最低
                    parkLevel.add(Option("OFF",ValueConversionUtils.getSensingName(mContext,"OFF")))
                }
            }
            // The order is frame rate, duration, sensitivity, level, so callers read them as
            // first, second, third and fourth.
            return Quadruple(parkFrequency,parkRecordingDuration,parkSensitivity,parkLevel)
        }

        /**
         * 从 URL 下载并解析 GPS 数据
         * @param queryUrl 视频文件 URL
         * @return 解析后的 GPS 数据列表，失败返回 null
         */
        fun downloadParsedGpsFromDevice(queryUrl: String): ArrayList<GpsInfo>? {
            // The file size comes first because both reads below are offsets counted back from the
            // end of the file. A size of -1 or 0 stops the parse.
            val totalLength = getTotalLength(queryUrl)
            if (totalLength <= 0) {
                return null
            }

            // 位置1：读取末尾8字节（用于判断数据块类型和长度）
            val fullDataLen = totalLength.toLong()
            // The last 8 bytes hold a 4-byte marker followed by the 4-byte length of the GPS
            // block.
            val last8Bytes = downloadRangeData(queryUrl, fullDataLen - 8, 8) ?: return null
            if (last8Bytes.size != 8) {
                return null
            }

            val nameCheck = String(last8Bytes.copyOfRange(0, 4))
            // Only "&&&&" or "####" markers are accepted. Any other tail means the file carries no
            // block in this layout.
            if (!nameCheck.equals("&&&&", ignoreCase = true) && !nameCheck.equals("####", ignoreCase = true)) {
                return null
            }

            // 解析GPS数据块长度
            val gpsLength = YizhiUtils.parseBigEndian(last8Bytes, 4)
            // gpsLength comes from the four bytes after the marker, read by
            // YizhiUtils.parseBigEndian. It counts back from the end of the file and includes the
            // 8-byte tail.
            LogUtil.d(TAG, "gpsLength:$gpsLength")
            // Zero, negative or over 1,024,000 bytes is rejected before the large download, which
            // bounds the single in-memory buffer.
            if (gpsLength <= 0 || gpsLength > 1024000) {
                return null
            }

            // 位置2：读取完整GPS数据块
            val gpsDataStart = fullDataLen - gpsLength
            // The block is the last gpsLength bytes of the file. For a 5000-byte file and length
            // 1200 that is bytes 3800 to 4999, ending with the tail read above.
            val gpsBlockData = downloadRangeData(queryUrl, gpsDataStart, gpsLength)
            // A missing or short download is rejected, because the parser indexes into the block
            // by fixed offsets.
            if (gpsBlockData == null || gpsBlockData.size != gpsLength) {
                return null
            }

            // 校验GPS块标识
            val blockCheck = String(gpsBlockData.copyOfRange(4, 8))
            // Bytes 4 to 7 of the block must spell skip, in any case, matching the size-then-name
            // header layout that findSKIPBoxGps walks.
            if (!blockCheck.equals("skip", ignoreCase = true)) {
                return null
            }

            // 解析数据
            return YizhiUtils.phraseBytesDataBlock(gpsBlockData, 28)
        }

        // 根据Box名称从SKIP Box中提取gps数据
        fun findSKIPBoxGps(queryUrl: String, totalLength: Int): ByteArray? {
            // Walks boxes from the start of the file. Each box starts with a 4-byte size and a
            // 4-byte name, and the size covers the whole box, so adding it to currentPos reaches
            // the next header.
            var currentPos = 0L

            do {
                try {
                    // 下载8字节Box头
                    val boxHeaderData = downloadRangeData(queryUrl, currentPos, 8) ?: return null

                    // 解析Box名称
                    val boxNameBytes = boxHeaderData.copyOfRange(4, 8)
                    // The name is decoded as ASCII from bytes 4 to 7 of the header.
                    val boxName = String(boxNameBytes, Charsets.US_ASCII)

                    // 解析Box头长度
                    var boxHeaderLength = FileReadGpsUtil.byteArrayToLong(boxHeaderData.copyOfRange(0, 4))

                    // 调试：打印Box信息
                    val hexStr = boxHeaderData.joinToString(" ") { "%02X".format(it) }
                    // The log line shows position, name, size and the raw header bytes in hex for
                    // each box visited.
                    LogUtil.i(TAG, "【Header】pos:$currentPos boxName:$boxName length:$boxHeaderLength (Hex:$hexStr)")

                    // 处理扩展长度（适配标准MP4 Box）
                    if (boxHeaderLength == 1L) {
                        // A size of 1 means the real 64-bit size is in the next 8 bytes. That size
                        // already includes the 16 header bytes, so the step below still uses it
                        // unchanged.
                        val extLenData = downloadRangeData(queryUrl, currentPos + 8, 8) ?: return null
                        boxHeaderLength = FileReadGpsUtil.byteArrayToLong8(extLenData)
                    }

                    // A size of 0 (box runs to the end of the file) ends the walk. So do sizes
                    // below 8 and sizes reaching past the file end; all of these return null
                    // rather than looping or overrunning.
                    if (boxHeaderLength == 0L) break

                    // Box长度必须包含头部且不超出文件剩余长度
                    if (boxHeaderLength < 8 || boxHeaderLength > totalLength - currentPos) break

                    // 找到SKIP Box后，重新下载完整数据
                    if (boxName.contains("SKIP")) {
                        // The name test is case-sensitive and checks containment. On a hit the
                        // whole box, header included, is fetched: a 32-byte box at 0 followed by a
                        // SKIP box of 4000 bytes gives bytes 32 to 4031.
                        return downloadRangeData(queryUrl, currentPos, boxHeaderLength.toInt())
                    }

                    // 移动到下一个Box
                    currentPos += boxHeaderLength
                } catch (e: IOException) {
                    // Only IOException is caught here. downloadRangeData already turns its own
                    // failures into null, which the early returns handle.
                    e.printStackTrace()
                    return null
                }
            } while (currentPos < totalLength)
            // null means the walk reached the end of the file without a SKIP box.
            return null
        }

        // 根据Box名称从SKIP Box中提取gps数据
        fun downloadParsedSkipGpsFromDevice(queryUrl: String): ArrayList<GpsInfo>? {
            val totalLength = getTotalLength(queryUrl)
            // A file whose size cannot be read never starts the box walk.
            if (totalLength <= 0) return null
            val skipBoxData = findSKIPBoxGps(queryUrl, totalLength) ?: return null

            // The box must hold at least the 8-byte tail checked below.
            if (skipBoxData.size < 8) {
                return null
            }

            // The last 8 bytes of the SKIP box carry the marker, so its first 4 must be "####" or
            // "&&&&", as with the tail format above.
            val gpsDataBlock = skipBoxData.takeLast(8).toByteArray()
            val nameCheck = String(gpsDataBlock.copyOfRange(0, 4))
            if (!nameCheck.equals("####", ignoreCase = true) && !nameCheck.equals("&&&&", ignoreCase = true)) {
                return null
            }
            // 提取GPS数据块并解析
            return FileReadGpsUtil.dealSkipBoxGps(skipBoxData)
        }

        // 获取文件大小
        fun getTotalLength(path: String): Int {
            // -1 stays the result when the URL cannot be built or opened, and whenever
            // contentLength reports no usable length.
            var conn: HttpURLConnection? = null
            var total = -1

            try {
                // Uri.encode escapes everything outside its allowed set, which here includes URL
                // structure characters such as : / ? & = and %. A full URL passes through mostly
                // intact, while spaces become %20.
                val url = URL(Uri.encode(path,"@#&=*+-_.,:!?()/~'%"))
                conn = (url.openConnection() as HttpURLConnection).apply {
                    connectTimeout = 10000
                    readTimeout = 10000
                    // An empty Accept-Encoding asks for no compression, so the reported length is
                    // the size of the stored file.
                    setRequestProperty("Accept-Encoding", "")
                }
            } catch (e: Exception) {
                LogUtil.e(TAG,e)
            }

            try {
                conn?.let {
                    // Reading contentLength is what sends the request. HttpURLConnection returns
                    // -1 when the header is missing or the value does not fit in an Int.
                    total = it.contentLength
                    LogUtil.d(TAG,"$path::content Length--:$total")
                }
            } finally {
                // disconnect runs in finally, so the connection is closed after a failed read too.
                conn?.disconnect()
            }

            return total
        }


        // 读取数据：下载指定范围内的数据
        // 统一的范围下载函数：封装Range请求逻辑，支持指定起始偏移量和长度
        fun downloadRangeData(url: String, startByte: Long, byteCount: Int): ByteArray? {
            // Returns exactly byteCount bytes starting at startByte, or null. Callers compare
            // sizes and offsets against this contract.
            var conn: HttpURLConnection? = null
            try {
                // The URL gets the same encoding as in getTotalLength, so both calls address the
                // same resource.
                val targetUrl = URL(Uri.encode(url,"@#&=*+-_.,:!?()/~'%"))
                conn = (targetUrl.openConnection() as HttpURLConnection).apply {
                    connectTimeout = 10000
                    readTimeout = 10000
                    // 不压缩，方便精确控制字节流
                    setRequestProperty("Accept-Encoding", "")
                    // 配置随机访问所需的请求头
                    setRequestProperty("Accept","*/*")
                    setRequestProperty("Charset","UTF-8")
                    // The Range header must be set before inputStream connects, because request
                    // properties cannot be changed after that.
                    setRequestRange(this,startByte,byteCount)
                }
                // 读取指定范围的数据
                conn?.inputStream?.let { input ->
                    val buffer = ByteArray(byteCount)
                    // One read may return fewer bytes than asked for, so the loop keeps filling
                    // the buffer at totalRead until it is full or the stream ends.
                    var totalRead = 0
                    while (totalRead < byteCount) {
                        val bytesRead = input.read(buffer, totalRead, byteCount - totalRead)
                        if (bytesRead == -1) break
                        totalRead += bytesRead
                    }
                    // A stream that ends early gives null, never a part-filled buffer whose
                    // trailing zeros would be taken as data.
                    if (totalRead < byteCount) return null
                    return buffer
                }
            } catch (e: Exception) {
                // Every exception, including connection and HTTP errors, is logged and becomes
                // null.
                LogUtil.e(TAG,e)
            } finally {
                conn?.disconnect()
            }
            return null
        }

    /**
     * 配置Range请求头：指定从哪一个字节下载到哪一个字节
     */
    private fun setRequestRange(
        httpURLConnection: HttpURLConnection,
        startByte: Long,
        byteCount: Int
    ) {
        val endOffset = startByte + byteCount - 1 // Range是[start, end]闭区间
        // For example, startByte 4992 with byteCount 8 sends "bytes=4992-4999", exactly the 8
        // bytes asked for.
        httpURLConnection.setRequestProperty("Range", "bytes=$startByte-$endOffset")
    }

        /**
         * true 打开状态
         * false 关闭状态(待机状态)
         */
        fun isOpen(deviceProvider: Int?, value: String?): Boolean {
            // A null provider falls back to the current device's provider, so the caller can check
            // a value for another provider or for the current one.
            var deviceProvider = deviceProvider
            if (deviceProvider == null)
                deviceProvider = DeviceManege.nowDevice?.deviceProvider

            // Providers 0, 2 and 3 count anything but "0" as on, including null. Provider 1 counts
            // anything but Standby and OFF as on. Provider 4, unknown codes and no device all give
            // false.
            when (deviceProvider) {
                0, 2 -> {
                    return ((value ?: "") != "0")
                }
                3 -> {
                    return ((value ?: "") != "0")
                }
                1 -> {
                    return ((value ?: "") != "Standby" && (value ?: "") != "OFF")
                }
            }
            return false
        }

        /**
         * Uses the same rules as the overload above, but always with the current device's
         * provider.
         */
        fun isOpen(value: String?): Boolean {
            val deviceProvider = DeviceManege.nowDevice?.deviceProvider

            when (deviceProvider) {
                0, 2 -> {
                    return ((value ?: "") != "0")
                }
                3 -> {
                    return ((value ?: "") != "0")
                }
                1 -> {
                    return ((value ?: "") != "Standby" && (value ?: "") != "OFF")
                }
            }
            return false
        }

        fun getStatusValue(cmd: String?): String? {
            // cmd may list alternative keys separated by '#'. With "A#B" and a status list holding
            // only B, B's value is returned, and the first key present wins.
            if (cmd == null) return null
            val cmdList = cmd.split("#")
            for (itCmd in cmdList) {
                DeviceManege.nowDevice?.statusList?.get(itCmd)?.let { return it }
            }
            return null
        }

        fun setStatusValue(cmd: String?, status: String) {
            // The value is stored under cmd exactly as given, with no '#' splitting. Nothing
            // happens when cmd is null or no device is current.
            if (cmd == null) return
            DeviceManege.nowDevice?.statusList?.put(cmd, status)
        }

        /** His getgpsdate 行 "Lat:x,Lng:y,Speed:km/h,Angle:a,Alt:m,Time:yyyy-MM-dd HH:mm:ss" 转为轨迹点 */
        fun parseGpsList(lines: List<String>): ArrayList<GpsInfo> {
            // Each line is split at commas into Key:Value pairs, with the key before the first
            // colon and the value after it. The HH:mm:ss colons of Time therefore stay in its
            // value.
            val list = ArrayList<GpsInfo>()
            lines.forEach { line ->
                val map = line.split(",").associate { it.substringBefore(':').trim() to it.substringAfter(':', "").trim() }
                // Lines with a missing or non-numeric Lat or Lng are skipped without stopping the
                // other lines.
                val lat = map["Lat"]?.toFloatOrNull() ?: return@forEach
                val lng = map["Lng"]?.toFloatOrNull() ?: return@forEach
                list.add(GpsInfo().apply {
                    // Dashes in the date become slashes before TimeUtil converts it, so yyyy-MM-dd
                    // HH:mm:ss arrives as yyyy/MM/dd HH:mm:ss.
                    time = com.tang.res.TimeUtil.convertToTimestamp(map["Time"]?.replace('-', '/'))
                    latitude = lat
                    longitude = lng
                    // The hemisphere letters come from the sign, while the coordinates themselves
                    // stay signed.
                    nsInd = if (lat < 0) "S" else "N"
                    ewInd = if (lng < 0) "W" else "E"
                    // Speed arrives in km/h and is stored in knots through CoreUtils. A missing
                    // speed stays null, while a missing angle becomes 0.
                    speed = map["Speed"]?.toFloatOrNull()?.let { com.tang.core.utils.CoreUtils.kmhToKnots(it) }
                    angle = map["Angle"]?.toFloatOrNull() ?: 0f
                    altitude = map["Alt"]?.toFloatOrNull()
                    // The fix is "A" when either coordinate is nonzero and "V" only when both are
                    // exactly 0.
                    status = if (lat != 0f || lng != 0f) "A" else "V"
                })
            }
            return list
        }

        fun getNvtOptionsId(
            list: XmlMenuListData?,
            cmd: String?
        ): String? {
            val items = list?.items
            // The menu item matches when its cmd equals any '#'-separated alternative in cmd. A
            // null cmd matches nothing.
            val menuItem: Item? = items?.find { item ->
                cmd?.let { cmdKey ->
                    cmdKey.split("#").contains(item.cmd)
                } == true
            }

            val options = menuItem?.menuList?.options
            // The status holds the option's index text, not its id. So status "1" selects the
            // option whose index is "1" and returns that option's id.
            val currentValue = getStatusValue(cmd)
            val selectedOption = options?.find { option ->
                option.index == currentValue
            }

            // OPTION_NOT_SUPPORT becomes "". A missing menu, item, option or status becomes null.
            return if (selectedOption?.id == "OPTION_NOT_SUPPORT") {
                ""
            } else {
                selectedOption?.id
            }
        }

        fun getNvtOptionList(
            list: XmlMenuListData?,
            cmd: String?
        ): MutableList<Option>? {
            val items = list?.items
            val menuItem: Item? = items?.find { item ->
                cmd?.let { cmdKey ->
                    cmdKey.split("#").contains(item.cmd)
                } == true
            }

            // The item is found the same way as in getNvtOptionsId, and its option list is
            // returned as held by the menu data.
            return menuItem?.menuList?.options
        }

        /**
         * 获取Yizhi设备的选项ID
         * @param cmd 命令，可以是单个命令或用#分隔的多个命令
         * @return 对应的选项ID，未找到则返回null
         */
        fun getYizhiOptionsId(cmd: String?): String? {
            // 1. 确定实际使用的命令
            val actualCmd = cmd?.split("#")
                ?.firstOrNull { it in DeviceManege.nowDevice?.statusList.orEmpty() }
                ?: cmd

            // 2. 获取当前状态值和菜单项
            val statusValue = DeviceManege.nowDevice?.statusList?.get(actualCmd)
            // actualCmd above is the first '#' alternative present as a status key, or the whole
            // cmd when none is present. The menu item must have exactly that name.
            val menuList = DeviceManege.nowDevice?.yizhiInfo?.menuList
            val menuItem = menuList?.find { it.name == actualCmd } ?: return null

            // 3. 解析状态值索引
            val index = menuItem.index?.indexOfFirst { it == statusValue }
            // menuItem.index lists raw status values, and a value's position there picks the
            // option id in items. With index ["0","1"], items ["A","B"] and status "1", the result
            // is "B".
            if (index == null || index == -1) return null

            // 4. 获取对应选项ID
            val items = menuItem.items
            // This guard returns null when items is shorter than index, instead of failing on the
            // lookup.
            return if (items != null && index < items.size) {
                items[index]
            } else {
                null
            }
        }

        /**
         * A plain four-field value holder. Being a data class, it supplies the component functions
         * that getCamDefaultImageIp destructures in its lambda.
         */
        data class Quadruple<A, B, C, D>(
            val first: A,
            val second: B,
            val third: C,
            val fourth: D
        )
    }
}
