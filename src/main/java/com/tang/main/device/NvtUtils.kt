/*
 * Helpers for the current device's command set, recorded files, GPS data, status XML and setting
 * options. Command lookups read the command list of the device that DeviceManege currently holds.
 * File checks sort a URL and name into a camera-position code, an urgent flag and a parking flag.
 * findBoxGps reads MP4 box headers through ranged downloads to find a "gps " box inside moov, and
 * readGpsInfo fetches and filters GPS records. The XML and option helpers are independent of the
 * rest.
 */
package com.tang.main.device

import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.Option
import com.tang.core.data_cam.XmlBaseData
import com.tang.core.utils.CoreUtils
import com.tang.main.device.gps.AnalyzeGPSUtils
import com.tang.main.utils.FileReadGpsUtil
import com.tang.utils.utils.log.LogUtil

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Locale

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class NvtUtils {

    companion object {
        private const val TAG = "NvtUtils"

        /**
         * A cmd may list alternatives separated by '#', and the result is true if any one of them
         * is in the current device's list; for example, "3001#3002" passes when only 3002 is
         * listed. A missing device, missing nvtInfo or null list gives false.
         */
        fun hasCmd(cmd: String?): Boolean {
            if (cmd == null) return false
            return DeviceManege.getNowDevice()?.nvtInfo?.nvtCmdList?.let {
                cmd.split("#").any { onlyCmd ->
                    it.contains(onlyCmd)
                }
            } ?: false
        }

        /**
         * Returns the first alternative, in the order written, that the device's list contains. It
         * returns null when none match or when there is no list.
         */
        fun getCmd(cmd: String): String? {
            return DeviceManege.getNowDevice()?.nvtInfo?.nvtCmdList?.let {
                cmd.split("#").find { onlyCmd ->
                    it.contains(onlyCmd)
                }
            }
        }

        /**
         * The first matching branch in the when decides the position code, so order matters. For
         * example, "0001A.MP4" hits "a." and gives "1" before the rear check, while "0001B.MP4"
         * hits the rear pattern through "b." and gives "2". A null or empty name or URL gives "5",
         * and a name that matches nothing gives "1".
         */
        fun rearMarkers(fileUrl: String?, fileName: String? = ""): String {
            val safeFileName = fileName?.takeIf { it.isNotEmpty() } ?: return "5"
            val lowerName = safeFileName.lowercase(Locale.getDefault())
            val cleanUrl = fileUrl?.takeIf { it.isNotEmpty() } ?: return "5"
            val lowerUrl = cleanUrl.lowercase(Locale.getDefault())

            return when {
                // These two markers are matched case-sensitively on the raw URL, ahead of every
                // name rule.
                cleanUrl.contains("_InsideF") -> "6"
                cleanUrl.contains("_InsideR") -> "7"
                lowerName.contains("a.") -> "1"
                // 检查是否是后置文件
                lowerUrl.contains("rear") || lowerName.matches(
                    Regex(".*(_rear|b\\.|b_t\\.|r\\.|r_|inside_|emr_e|movie_e).*", RegexOption.IGNORE_CASE)
                ) ->
                    "2"

                lowerName.contains("c.") -> "3"
                lowerName.contains("d.") -> "4"
                lowerName.contains("i.") || lowerName.contains("i_") -> "5"
                else -> "1"
            }
        }

        /**
         * A file counts as urgent if its URL has RO, EMR or SOS as a whole word, or if attr is
         * odd, such as "33". Because "_" is a word character, "_EMR_" does not match \b, while
         * "/EMR/" does.
         */
        fun isUrgent(fileUrl: String?, attr: String?): Boolean {
            val cleanUrl = fileUrl?.takeIf { it.isNotEmpty() } ?: return false
            val lowerName = cleanUrl.lowercase(Locale.getDefault())
            val attrValue = attr?.toInt() ?: 0

            // 检查是否是紧急文件
            return lowerName.matches(Regex(".*\\b(RO|EMR|SOS)\\b.*", RegexOption.IGNORE_CASE)) ||
                    attrValue % 2 == 1
        }


        /**
         * Any one marker is enough, and none of them is case-sensitive. The "_T" check on its own
         * also matches every URL containing "MOVIE_TL".
         */
        fun isParking(fileUrl: String?): Boolean {
            val cleanUrl = fileUrl?.takeIf { it.isNotEmpty() } ?: return false
            return cleanUrl.contains("MOVIE_TL", ignoreCase = true) ||      // 文件名中包含MOVIE_TL
                    cleanUrl.contains("parking", ignoreCase = true) ||       // 路径中包含parking
                    cleanUrl.contains("24HOUR", ignoreCase = true) ||        // 路径中包含24HOUR
                    cleanUrl.contains("MOVIE_24H", ignoreCase = true) ||    // 文件名中包含MOVIE_24H
                    cleanUrl.contains("_T", ignoreCase = true)              // 包含_T标记
        }


        /**
         * Returns the start offset and full size of the first "gps " box found inside moov. It
         * returns null on a failed download, a box size under 8, the end of moov, the end of the
         * file or an IOException.
         */
        fun findBoxGps(queryUrl: String, totalLength: Int): Pair<Long, Long>? {
            var currentOffset = 0L
            var moovOffset: Long? = null
            var moovLength: Long? = null
            var foundMoov = false

            try {
                while (true) {
                    // 读取8字节头部
                    val headerBytes =
                        CamUtils.downloadRangeData(
                            queryUrl,
                            currentOffset,
                            8
                        ) ?: return null

                    // 解析box长度（大端序）
                    val boxSize = FileReadGpsUtil.byteArrayToLong(headerBytes)

                    // 解析box类型
                    val boxType = String(headerBytes.copyOfRange(4, 8), Charsets.US_ASCII)

                    // 打印十六进制
                    val hexString =
                        headerBytes.joinToString("") { byte -> "%02X".format(byte) }
                    LogUtil.i(
                        TAG,
                        "boxName: $boxType length:$boxSize Hexadecimal: $hexString"
                    )

                    // box长度至少包含8字节头部，否则无法继续向后检索
                    if (boxSize < 8) {
                        LogUtil.i(TAG, "box长度无效：$boxSize")
                        return null
                    }

                    // 检查是否为moov box
                    if (boxType.contains("moov") && !foundMoov) {
                        // Points just past moov's 8-byte header, so moovOffset + moovLength - 8 is
                        // where moov ends.
                        moovOffset = currentOffset + 8
                        moovLength = boxSize

                        LogUtil.i(
                            TAG,
                            "检索到了moov，moov位于：" + moovOffset + "  长度为：" + moovLength
                        )
                        foundMoov = true

                        // 移动到moov内部（跳过头部）
                        currentOffset += 8
                        // Skipping the boxSize step makes the loop read moov's children next
                        // instead of jumping over moov.
                        continue
                    }

                    // A "gps " box before moov is stepped over like any other box.
                    if (boxType.contains("gps ") && foundMoov) {
                        return Pair(currentOffset, boxSize)
                    }

                    // 移动到下一个box
                    currentOffset += boxSize

                    // 如果已经找到moov，检查是否已经处理完整个moov
                    if (foundMoov && moovOffset != null && moovLength != null) {
                        // For example, with moov at 32 and size 1000, moovOffset is 40, and the
                        // search ends once the offset reaches 1032.
                        if (currentOffset >= moovOffset + moovLength - 8) {
                            LogUtil.i(TAG, "已经找到了moov，但是整个moov box没有检索到gps")
                            return null
                        }
                    }


                    // 检查是否超出文件范围
                    if (currentOffset >= totalLength) {
                        return null
                    }
                }
            } catch (e: IOException) {
                // The exception is only printed, and control falls through to return null.
                e.printStackTrace()
            }

            return null

        }

        fun readGpsInfo(
            listGpsIndex: ArrayList<FileReadGpsUtil.GpsIndex>,
            queryUrl: String,
        ): ArrayList<GpsInfo> {
            val list: ArrayList<GpsInfo> = arrayListOf()
            // Each index gives a byte range that is downloaded and parsed, and list order follows
            // listGpsIndex. Failed downloads are skipped without notice.
            listGpsIndex.forEach { gpsIndex ->

                // 读取原始字节数据
                CamUtils.downloadRangeData(
                    queryUrl,
                    gpsIndex.position,
                    CoreUtils.toInt(gpsIndex.size)
                )
                    ?.let {
                        val gpsInfo = AnalyzeGPSUtils.parseGpsBytes(it)
                        // Only records with status "A" and non-zero coordinates are kept.
                        if (gpsInfo.status.equals("A", ignoreCase = true) && gpsInfo.longitude != 0f && gpsInfo.latitude != 0f) {
                            list.add(gpsInfo)
                        }
                    }
            }
            return list
        }

        /**
         * Each Cmd tag starts a new entry, and the next Status tag fills in that entry's status.
         * Any error, including a null string or a Status before any Cmd, is logged, and the
         * entries built so far are returned.
         */
        fun parseDeviceStatus(xmlString: String?): ArrayList<XmlBaseData> {
            val deviceStatuses = ArrayList<XmlBaseData>()

            try {
                val inputStream: InputStream = ByteArrayInputStream(xmlString?.toByteArray())
                val factory = XmlPullParserFactory.newInstance()
                factory.isNamespaceAware = true
                val parser = factory.newPullParser()
                parser.setInput(inputStream, null)

                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            val tagName = parser.name
                            if (tagName == "Cmd") {
                                // nextText leaves the parser on the closing tag, so the
                                // parser.next() below moves past it.
                                val status = parser.nextText()
                                deviceStatuses.add(XmlBaseData(status))
                            } else if (tagName == "Status") {
                                val status = parser.nextText()
                                deviceStatuses.last().status = status
                            }
                        }
                    }
                    eventType = parser.next()
                }
                inputStream.close()
            } catch (e: Exception) {
                LogUtil.e(TAG, "解析设备状态失败: ${e.message}")
            }

            return deviceStatuses
        }


        /**
         * Steps through options in a cycle by their index field; for example, with "0","1","2",
         * the value "1" gives "2" and "2" gives "0". Null options, an empty list or an unknown
         * value give null.
         */
        fun getNextValue(value: String?, options: List<Option>?): String? {
            // 如果 options 为空，返回 null
            if (options == null) return null

            // 查找 value 在 options 中的位置
            val index = options.indexOfFirst { it.index == value }

            // 如果未找到 value，返回 null
            if (index == -1) return null

            // 如果 value 是最后一个元素，返回第一个元素的 index
            return if (index == options.size - 1) {
                options[0].index
            } else {
                // 返回下一个元素的 index
                options[index + 1].index
            }
        }
    }


}
