/*
 * Companion-object helpers for an Android app: prompts and intents for the GPS and Wi-Fi settings
 * screens, Gson-serialized user, app-config and UUID values kept in KVUtils, a logout sequence,
 * lenient number parsing, and formatting of sizes, dates, video lengths and speeds. The user and
 * UUID values are cached in companion fields that mirror their storage keys, so reads check the
 * cache before storage and writes update both. logout relies on setUserInfo and getAppConfig, and
 * the video helpers rely on the toLong parser defined here.
 */
package com.tang.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tang.common.GlobalApplication
import com.tang.common.utils.KVUtils
import com.tang.common.utils.LocaleTimeUtil
import com.tang.core.constants.DeviceManege
import com.tang.core.data_dalvalin.AppConfigBean
import com.tang.core.data_dalvalin.ThirdLoginBean
import com.tang.core.data_dalvalin.UserBean
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.UUID

class CoreUtils {
    companion object {
        /**
         * In-memory cache for "KEY_USER", filled by getUserInfo and setUserInfo; assigning it
         * directly changes only memory and leaves the stored JSON as it was.
         */
        @get:JvmName("userInfo") @set:JvmName("userInfo") var userInfo: UserBean? = null
        /**
         * Cache for "KEY_HEAD_IMG_UUID", filled lazily by getUUid and replaced by refreshUUid.
         */
        private var headImgUUid: String? = null
        private const val TAG = "CoreUtils"
        // 检查GPS是否打开
        fun checkAndOpenGps(mContext: Context?): Boolean {
//            GPS不可用时提示打开
            if (null == mContext) return false
            // When GPS is off, the settings prompt is shown and false is returned at once, so
            // callers should stop and wait for the user.
            if (!PowerUtils.isGPSAvailable(mContext)) {
                dialogOpenGps(mContext)
                return false
            }
            return true
        }

        //GPS未打开 提示打开GPS
        fun dialogOpenGps(mContext: Context?) {
            if (null == mContext) return
            // Tapping the right button opens the system location settings through the Context
            // overload, which starts the activity without waiting for a result.
            PSMsgDialog(mContext).setTitle(mContext.getString(R.string.comm_msg_location_service)).setMsgGone(true)
                .setRight(mContext.getString(R.string.comm_btn_goto_setting))
                .setBtnOkListener(BtnMsgOkListener { jumpGpsSetActivity(mContext) }).show()
        }

        fun dialogOpenGps(mFragment: Fragment) {
            val context = mFragment.context
            if (null == context) {
                LogUtil.e(TAG, "context is null")
                return
            }
            // Unlike the Context overload, this one routes the button to the Fragment overload, so
            // the result returns to the fragment with request code 959.
            PSMsgDialog(context).setTitle(context.getString(R.string.comm_msg_location_service)).setMsgGone(true)
                .setRight(context.getString(R.string.comm_btn_goto_setting))
                .setBtnOkListener(BtnMsgOkListener { jumpGpsSetActivity(mFragment) }).show()
        }

        //跳转GPS设置
        fun jumpGpsSetActivity(mContext: Context?) {
            mContext?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        fun jumpGpsSetActivity(mContext: Activity?) {
            // 959 is the request code given to startActivityForResult, and onActivityResult
            // receives it back; the Context overload uses startActivity and returns no result.
            mContext?.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 959)
        }

        fun jumpGpsSetActivity(mContext: Fragment?) {
            mContext?.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 959)
        }

        fun jumpWifiSetActivity(mContext: Activity?) {
            // Wi-Fi settings use request code 958 so a caller can tell this result apart from the
            // GPS one (959).
            mContext?.startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 958)
        }

        fun jumpWifiSetActivity(mContext: Fragment?) {
            mContext?.startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 958)
        }

        fun jumpWifiSetActivity(mContext: Context?) {
            mContext?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        /**
         * 用户信息
         */
        fun getUserInfo(): UserBean? {
            // Storage is read and parsed only while the cache is null; if parsing yields null, the
            // next call reads storage again.
            if (userInfo != null) return userInfo
            val userStr = KVUtils.get().getString("KEY_USER")
            val user = Gson().fromJson<UserBean>(userStr, object : TypeToken<UserBean?>() {}.type)
            userInfo = user
            return user
        }

        fun setUserInfo(value: UserBean?) {
            // Null means signed out, so both the cache and the stored JSON are cleared.
            if (value == null) {
                userInfo = null
                KVUtils.get().remove("KEY_USER")
                return
            }
            userInfo = value
            val gson = Gson()
            val data = gson.toJson(value)
            KVUtils.get().putString("KEY_USER", data)
        }

        var appConfig: AppConfigBean
            /**
             * Every read parses storage afresh because nothing is cached, and changes to a
             * returned object are lost unless it is passed back through the setter.
             */
            @JvmName("appConfig") get() = getAppConfig()
            @JvmName("appConfig") set(value) = setAppConfig(value)

        fun getAppConfig(): AppConfigBean {
            val userStr = KVUtils.get().getString("KEY_APP_CONFIG")
            val user = Gson().fromJson<AppConfigBean>(userStr, object : TypeToken<AppConfigBean?>() {}.type)
            if (user != null) return user
            // With no stored config, a new default is built on each call, with forceLogin false
            // and the ThirdLoginBean flags true, false, true, true.
            return AppConfigBean(false, ThirdLoginBean(true, false, true, true))
        }

        fun setAppConfig(value: AppConfigBean?) {
            if (value == null) {
                KVUtils.get().remove("KEY_APP_CONFIG")
                return
            }
            val gson = Gson()
            val data = gson.toJson(value)
            KVUtils.get().putString("KEY_APP_CONFIG", data)
        }

        fun getUUid(): String {
            // Lookup order is memory cache, then storage, then a new random UUID, so the value
            // stays the same across restarts until refreshUUid runs.
            if (!headImgUUid.isNullOrEmpty()) {
                return headImgUUid!!
            }
            headImgUUid = KVUtils.get().getString("KEY_HEAD_IMG_UUID")
            if (!headImgUUid.isNullOrEmpty()) {
                return headImgUUid!!
            }
            return refreshUUid()
        }

        fun refreshUUid(): String {
            // Replaces the cached and stored values together, so later getUUid calls return the
            // new UUID.
            headImgUUid = UUID.randomUUID().toString()
            KVUtils.get().putString("KEY_HEAD_IMG_UUID", headImgUUid)
            return headImgUUid!!
        }

        fun logout(){
            // Clears the user, blanks the token and resets the bind flag; the device list and
            // DeviceManege are cleared only when the stored config has forceLogin set.
            setUserInfo(null)
            MUserManager.setToken("")
            KVUtils.get().putBoolean("KEY_DEVICE_NEED_BIND", false)
            if (getAppConfig().forceLogin == true) {
                KVUtils.get().remove("KEY_DEVICE_LIST")
                DeviceManege.clean()
            }
            AnalyticsHelper.setUserId(null)
            LogUtil.i(TAG, "logout,forceLogin:${getAppConfig().forceLogin}")
        }

        fun byteToGB(input: String?): String {
            val value = if (input.isNullOrEmpty()) 0f else input!!.toFloat()
            // Divides by 1024 three times, so "1073741824" gives "1.00". Null or empty gives
            // "0.00", text that is not a number throws NumberFormatException, and the default
            // locale picks the decimal separator.
            return "%.2f".format(value / 1024 / 1024 / 1024)
        }

        fun mbToGB(input: String?): String {
            val value = if (input.isNullOrEmpty()) 0f else input!!.toFloat()
            // Unlike the other size helpers, this one adds the " GB" suffix; "2048" gives "2.00
            // GB".
            return "%.2f GB".format(value / 1024)
        }


        fun byteToMB(input: String?): String {
            val value = if (input.isNullOrEmpty()) 0f else input!!.toFloat()
            return "%.2f".format(value / 1024 / 1024)
        }

        fun kbToMB(input: String?): String {
            val value = if (input.isNullOrEmpty()) 0f else input!!.toFloat()
            return "%.2f".format(value / 1024)
        }

        //判断图片文件
        fun isImage(extension: String?): Boolean {
            // The pattern is wrapped in .*, so a match succeeds when any listed extension appears
            // anywhere in the text, ignoring case; a full name such as "IMG_1.JPG" also returns
            // true.
            if (extension .isNullOrEmpty()) return false
            // 定义图片文件扩展名
            val regex = Regex(".*(jpg|jpeg|png|gif|bmp).*", RegexOption.IGNORE_CASE)
            return regex.matches(extension)
        }

        //判断视屏文件
        fun isVideo(extension: String?): Boolean {
            if (extension .isNullOrEmpty()) return false

            // Uses the same contains-anywhere, case-insensitive match as isImage; "clip.MOV"
            // returns true.
            val regex = Regex(".*(mp4|mov|avi|flv|ts).*", RegexOption.IGNORE_CASE)
            return regex.matches(extension)
        }

        fun sameDay(mContext: Context?, startTime: String?, endTime: String?): String {
            if (mContext == null) return ""

            // With no start time, the end time is returned reformatted to the locale's
            // year-month-day pattern.
            if (startTime == null) {
                return  TimeUtil.strToStr(endTime, TimeUtil.getSimpleDateFormat(), LocaleTimeUtil.getFormatYMD(mContext))!!

            }
            // When both times fall on the same calendar day, an empty string is returned so that
            // only the start date gets shown.
            if (isSameDay(mContext, startTime, endTime)) {
                return ""
            }
            return  TimeUtil.strToStr(endTime, TimeUtil.getSimpleDateFormat(), LocaleTimeUtil.getFormatYMD(mContext))!!
        }

        private fun  isSameDay(mContext: Context?, time1: String?, time2: String?): Boolean {
            if (mContext == null) return false
            try {
                // Both times are reformatted to year-month-day strings and compared as text, so
                // any time of day on the same date counts as equal; a parse exception gives false.
                return TimeUtil.strToStr(time1, TimeUtil.getSimpleDateFormat(), LocaleTimeUtil.getFormatYMD(mContext)) == TimeUtil.strToStr(time2, TimeUtil.getSimpleDateFormat(), LocaleTimeUtil.getFormatYMD(mContext))
            } catch (e: Exception) {
            }
            return false
        }

        fun isTodayYesterday(mContext: Context?, time: String?): String {
            if (mContext == null) return ""

            // time must already be in the exact string form returned by LocaleTimeUtil, since the
            // match is plain string equality; any other date gives "".
            if (time == LocaleTimeUtil.getNowTimeYMD(mContext)) {
                // The label comes from the application context, not mContext; mContext is used
                // only to build the date strings.
                return GlobalApplication.getContext().getString(R.string.date_comm_today)
            } else if (time == LocaleTimeUtil.getYesterdayYMD(mContext)) {
                return GlobalApplication.getContext().getString(R.string.yesterday)
            }
            return ""
        }
        fun isToday(mContext: Context, time: String?): Boolean {
            if (time == LocaleTimeUtil.getNowTimeYMD(mContext)) {
                return true
            }
            return false
        }

        fun toInt(input: String?): Int {
            try {
                // Null, empty, "NULL", "null" and "NA" map to 0, and any other text that fails to
                // parse also gives 0; "12a" gives 0.
                if (input .isNullOrEmpty() || input == "NULL" || input == "null" || input == "NA"){
                    return 0
                }
                return input.toInt()
            }catch (_: Exception){
            }
            return 0
        }
        fun toInt(input: Long?): Int {
            try {
                if (input != null){
                    // Long.toInt keeps the low 32 bits and never throws, so 4294967297L gives 1.
                    return input.toInt()
                }
            }catch (_: Exception){
            }
            return 0
        }
        fun toByte(input: Int?): Byte {
            try {
                if (input != null){
                    // toByte keeps the low 8 bits, so 300 gives 44 and 255 gives -1.
                    return input.toByte()
                }
            }catch (_: Exception){
            }
            return 0
        }
        fun toByte(input: UInt?): Byte {
            try {
                if (input != null){
                    return input.toByte()
                }
            }catch (_: Exception){
            }
            return 0
        }
        fun toLong(input: String?): Long {
            try {
                if (input .isNullOrEmpty() || input == "NULL" || input == "null" || input == "NA"){
                    return 0L
                }
                return input.toLong()
            }catch (_: Exception){
            }
            return 0L
        }
        fun toFloat(input: String?): Float {
            try {
                // Unlike the other string parsers, this one also treats "-" as 0.
                if (input.isNullOrEmpty() || input == "NULL" || input == "null" || input == "NA" || input == "-"){
                    return 0f
                }
                return input.toFloat()
            }catch (_: Exception){
            }
            return 0f
        }
        fun toFloat(input: Int?): Float {
            try {
                if (input != null){
                    return input.toFloat()
                }
            }catch (_: Exception){
            }
            return 0f
        }
        fun toDouble(input: String?): Double {
            try {
                if (input .isNullOrEmpty() || input == "NULL" || input == "null" || input == "NA"){
                    return 0.0
                }
                return input.toDouble()
            }catch (_: Exception){
            }
            return 0.0
        }
        fun toDouble(input: Float?): Double {
            try {
                if (input != null){
                    return input.toDouble()
                }
            }catch (_: Exception){
            }
            return 0.0
        }


        fun getVideoTimeStr(url: String?): String {
            try {
                val totalTime = getVideoTime(url)
                // Duration is in milliseconds, and minutes are not wrapped at 60: 125000 ms gives
                // "02'05\"", and 3725000 ms gives "62'05\"". A failed read gives 0, which formats
                // as "00'00\"".
                val minutes = (totalTime / (60 * 1000)).toInt() // 计算分钟
                val seconds = ((totalTime % (60 * 1000)) / 1000).toInt() // 计算秒
                return String.format("%02d'%02d\"", minutes, seconds)
            } catch (_: Exception) {

            }
            return ""
        }

        fun getVideoTimeStr(secondsAll: Long?): String {
            if (secondsAll == null){
                return ""
            }
            try {
                // The value is handled as milliseconds, exactly as in the URL overload, so 90000
                // gives "01'30\"".
                val minutes = (secondsAll / (60 * 1000)).toInt() // 计算分钟
                val seconds = ((secondsAll % (60 * 1000)) / 1000).toInt() // 计算秒
                return String.format("%02d'%02d\"", minutes, seconds)
            } catch (_: Exception) {

            }
            return ""
        }

        fun longToStrVideoTime(milliseconds: Long): String {

            val seconds = (milliseconds / 1000).toInt() % 60
            val minutes = (milliseconds / (1000 * 60) % 60).toInt()
            // Hours wrap at 24, so days are dropped: 3725000 ms gives "01:02:05", and 25 hours
            // gives "01:00:00". Locale.US keeps the digits ASCII.
            val hours = (milliseconds / (1000 * 60 * 60) % 24).toInt()
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        }

        fun longToStrTime(milliseconds: Long): String {
            val seconds = (milliseconds / 1000).toInt() % 60
            // Hours are dropped entirely, so 3725000 ms gives "02:05", not "62:05".
            val minutes = (milliseconds / (1000 * 60) % 60).toInt()
            return String.format("%02d:%02d", minutes, seconds)
        }


        fun getVideoTime(url: String?): Long {
            var retriever: MediaMetadataRetriever? = null
            try {
                // An early return here runs before the retriever is created, so the finally block
                // has nothing to release.
                if (url == null || url.isEmpty()) {
                    return 0L
                }
                // 创建MediaMetadataRetriever实例
                retriever = MediaMetadataRetriever()
                // 设置数据源为url指定的网络地址
                retriever.setDataSource(url)
                // 提取视频时长（单位：毫秒）
                val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Missing duration metadata gives 0; the value is in milliseconds, as the
                // getVideoTimeStr overloads expect.
                return durationStr?.toLong() ?: 0L
            } catch (e: Exception) {
                LogUtil.e(TAG, "获取视频时长失败: ${e.message}")
                e.printStackTrace()
                return 0L
            } finally {
                // 释放资源
                retriever?.let {
                    try {
                        // A failure while releasing is only logged, so it cannot replace the value
                        // already returned.
                        it.release()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "释放MediaMetadataRetriever失败: ${e.message}")
                    }
                }
            }
        }

        fun getVideoHeightWidth(url: String?): Pair<Long, Long> {
            var retriever: MediaMetadataRetriever? = null
            try {
                if (url == null || url.isEmpty()) {
                    // The same fixed fallback size is returned for an empty URL and for any
                    // failure while reading.
                    return Pair(1080L, 607L)
                }
                // 创建MediaMetadataRetriever实例
                retriever = MediaMetadataRetriever()
                // 设置数据源为url指定的网络地址
                retriever.setDataSource(url)
                // 提取视频宽高
                val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                // The pair holds width first and height second; missing metadata becomes 0 through
                // toLong.
                return Pair(CoreUtils.toLong(w), CoreUtils.toLong(h))
            } catch (e: Exception) {
                LogUtil.e(TAG, "获取视频尺寸失败: ${e.message}")
                return Pair(1080L, 607L)
            } finally {
                // 释放资源
                retriever?.let {
                    try {
                        it.release()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "释放MediaMetadataRetriever失败: ${e.message}")
                    }
                }
            }
        }

        /**
         * Copies a raw resource into a new file with a .mp3 suffix in the cache directory and
         * returns its absolute path; each call creates another file there.
         */
        fun rawToStr(context: Context, raw: Int): String {
            // 读取原始资源
            val input: InputStream = context.resources.openRawResource(raw)
            // 创建临时文件
            val tempFile = File.createTempFile(TimeUtil.getNowTimeToUs(), ".mp3", context.cacheDir)
            val out: OutputStream = FileOutputStream(tempFile)

            // 将流中的数据复制到临时文件中
            val buffer = ByteArray(1024)
            var read: Int
            // Copies in 1 KB chunks until read returns -1 at end of stream; only the bytes
            // actually read are written.
            while (input.read(buffer).also { read = it } > 0) {
                out.write(buffer, 0, read)
            }
            // 关闭流
            out.close()
            input.close()

            // 获取临时文件的绝对路径
            return tempFile.absolutePath
        }


        //在最后一个点之前插入(1)，没有点则返回原字符串
        fun insertBeforeLastDot(input: String): String {
            // Uses the last dot, so "a.b.mp4" gives "a.b(1).mp4" and ".env" gives "(1).env"; input
            // with no dot comes back unchanged.
            val lastDotIndex = input.lastIndexOf('.')
            if (lastDotIndex != -1) {
                val beforeDot = input.substring(0, lastDotIndex)
                val afterDot = input.substring(lastDotIndex)
                return beforeDot + "(1)" + afterDot
            }
            return input
        }


        /**
         * 将节转换为千米/小时（km/h）
         *
         * @param speedInKnots 节
         * @return 千米每小时（km/h）
         */
        fun knotsToKmh(speedInKnots: Float?): Float {
            if (speedInKnots == null) return 0f
            // 10 knots gives 18.52 km/h; null gives 0.
            return speedInKnots * 1.852f
        }

        /**
         * 将节转换为英里/小时（mph）
         *
         * @param speedInKnots 节
         * @return 英里每小时（mph）
         */
        fun knotsToMph(speedInKnots: Float?): Float {
            if (speedInKnots == null) return 0f
            // 10 knots gives 11.5078 mph; null gives 0.
            return speedInKnots * 1.15078f
        }

        /************************************** 速度转换以 km/h 为标准单位****************************/
        /**
         * 将千米/小时（km/h）转换为节
         *
         * @param speedInKmh 千米每小时（km/h）
         * @return 节
         */
        fun kmhToKnots(speedInKmh: Float): Float {
            // 100 km/h gives 53.996 knots.
            return speedInKmh * 0.53996f
        }

        /**
         * 将千米/小时（km/h）转换为英里/小时（mph）
         *
         * @param speedInKmh 千米每小时（km/h）
         * @return 英里每小时（mph）
         */
        fun kmhToMph(speedInKmh: Float): Float {
            // 100 km/h gives 62.1371 mph.
            return speedInKmh * 0.621371f
        }

        /**
         * 将英里/小时（mph）转换为千米/小时（km/h）
         *
         * @param speedInMph 英里每小时（mph）
         * @return 千米每小时（km/h）
         */
        fun mphToKmh(speedInMph: Float): Float {
            // 60 mph gives 96.5604 km/h.
            return speedInMph * 1.60934f
        }

        /**
         * 将英里/小时（mph）转换为节
         *
         * @param speedInMph 英里每小时（mph）
         * @return 节
         */
        fun mphToKnots(speedInMph: Float): Float {
            // 60 mph gives 52.13856 knots.
            return speedInMph * 0.868976f
        }

    }
}
