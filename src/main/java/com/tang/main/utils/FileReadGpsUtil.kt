/*
 * Finds GPS tracks for a recorded video and returns them as a list of GpsInfo through a callback.
 * readGpsInfo first looks for a sidecar NMEA text file; only if that yields nothing does it read
 * the video itself, and on Android Q and later it first asks for ACCESS_MEDIA_LOCATION. For names
 * containing "mp4", three MP4 layouts are tried in a fixed order on one open file: a trailer
 * flagged at the very end of the file, a "gps " index box inside moov, and a top-level SKIP box.
 * For names containing "mov", the file is scanned for ASCII markers followed by JSON records. The
 * only shared state is the constant gpsInfoSize; every reader opens, uses and closes its own file
 * handle.
 */
package com.tang.main.utils

import android.Manifest
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tang.common.permission.PermissionAspectJ
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.XMLFile
import com.tang.main.device.YizhiUtils
import com.tang.main.device.gps.AnalyzeGPSUtils
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.FileUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Stateless holder: every entry point lives on the companion object, so callers use
 * FileReadGpsUtil.readGpsInfo without creating an instance.
 */
class FileReadGpsUtil {
    companion object {
        private val TAG = "FileReadGpsUtil"

        /**
         * Hands its result only to back, never as a return value; on the permission branch back
         * runs from the permission lambda, so it may be called after this method has returned.
         */
        fun readGpsInfo(
            mContext: Context?,
            xmlFile: XMLFile?,
            back: (listData: ArrayList<GpsInfo>?) -> Unit
        ) {
            if (xmlFile == null || mContext == null) {
                back(null)
                return
            }
            // A non-empty sidecar result wins outright and the video is never opened; an empty
            // list counts the same as null and falls through to video parsing.
            val nmeaResult: ArrayList<GpsInfo>? = readGpsInfoToNMEA(mContext, xmlFile)
            if (!nmeaResult.isNullOrEmpty()) {
                back(nmeaResult)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                dealFileGps(mContext,xmlFile,back)
            } else {
                // From Android Q, location stored in media files is only exposed with
                // ACCESS_MEDIA_LOCATION, so a denial ends in back(null) rather than a read that
                // would find no location.
                PermissionAspectJ().aroundJoinPoint(
                    mContext,
                    mContext.getString(R.string.pictures_videos_permission),
                    arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION)
                ) {
                    if (it) dealFileGps(mContext,xmlFile,back) else back(null)
                }
            }
        }

        /**
         * Picks a parser by a case-insensitive substring of localName but reads from localPath;
         * "mp4" is tested first, so a name containing both strings goes to the MP4 reader, and a
         * name containing neither gives back(null).
         */
        private fun dealFileGps(
            mContext: Context?,
            xmlFile: XMLFile?,
            back: (listData: ArrayList<GpsInfo>?) -> Unit
        ) {
            if (mContext == null || xmlFile == null) {
                back(null)
                return
            }

            val localPath = xmlFile.localPath
            if (localPath.isNullOrEmpty()) {
                back(null)
                return
            }

            val iResult = when {
                xmlFile.localName?.contains("mp4", true) == true -> mp4GpsRead(localPath)
                xmlFile.localName?.contains("mov", true) == true -> readGpsInfoToMOV(localPath)
                else -> null
            }
            back(iResult)
        }

        /**
         * Width of one MOV GPS record window: at most this many bytes after a marker are copied
         * for JSON parsing, and the scan jumps this far past each marker it finds.
         */
        val gpsInfoSize: Int = 512

        /**
         * A missing file also reports length 0, so it returns null here without opening anything.
         */
        private fun mp4GpsRead(filePath: String?): java.util.ArrayList<GpsInfo>? {
            if (filePath == null) return null

            val file = File(filePath)
            val totalLength = file.length()
            if (totalLength <= 0) return null
            try {
                // use closes the file on every exit; the returns inside the lambda are non-local
                // and leave mp4GpsRead directly, and the strategies share the handle, so the order
                // trailer, moov/gps box, SKIP box is also the order of cost, cheapest first.
                RandomAccessFile(file, "r").use { randomAccessFile ->
                    var lastMp4GpsRead: java.util.ArrayList<GpsInfo>? = lastMp4GpsRead(randomAccessFile, totalLength)
                    if (!lastMp4GpsRead.isNullOrEmpty()) return lastMp4GpsRead

                    lastMp4GpsRead = nvtMp4GpsRead(randomAccessFile, totalLength)
                    if (!lastMp4GpsRead.isNullOrEmpty()) return lastMp4GpsRead

                    lastMp4GpsRead = skipBoxMp4GpsRead(randomAccessFile, totalLength)
                    return lastMp4GpsRead
                }
            } catch (e: IOException) {
                LogUtil.e(TAG, "mp4GpsRead error: ${e.message}")
            }
            return null
        }

        /**
         * Two payload forms are accepted in a SKIP box: if its last 8 bytes begin with "####" or
         * "&&&&", it has the same trailer layout as lastMp4GpsRead and goes to dealSkipBoxGps;
         * otherwise the bytes from offset 28 on are treated as NUL-terminated text for
         * AnalyzeGPSUtils.analyzeGpsData.
         */
        private fun skipBoxMp4GpsRead(randomAccessFile: RandomAccessFile, totalLength: Long):java.util.ArrayList<GpsInfo>?{

            val skipBoxGps = findSKIPBoxGps(randomAccessFile)
            return if (skipBoxGps != null && skipBoxGps.size >= 8) {
                val lastEightBytes = skipBoxGps.takeLast(8).toByteArray()
                val boxType = String(lastEightBytes, 0, 4)
                if (boxType.equals("####",true) || boxType.equals("&&&&",true)){
                    dealSkipBoxGps(skipBoxGps)
                }else{
                    val dataRef = skipBoxGps
                    // 提取从28字节到末尾的所有字节
                    val slicedArray = if (dataRef.size > 28) dataRef.sliceArray(28 until dataRef.size) else ByteArray(0)
                    // 然后，将有效数据转换为字符串
                    val extractedString = extractValidData(slicedArray)
                    LogUtil.i(TAG, "【SKIP】找到有效数据: $extractedString")
                    // A box of 28 bytes or less gives an empty slice, hence an empty string and a
                    // null result; a 40-byte box gives at most 12 characters of text.
                    if (extractedString.isNotEmpty()){
                        AnalyzeGPSUtils.analyzeGpsData(extractedString)
                    }else{
                        null
                    }
                }
            }else{
                null
            }
        }


        /**
         * Trailer layout: the last 8 bytes are a 4-byte flag and the length that
         * YizhiUtils.parseBigEndian reads at offset 4, and the block is that many bytes counted
         * back from end of file, trailer included. Example: a 10,000-byte file with length 600
         * reads bytes 9,400 through 9,999.
         */
        private fun lastMp4GpsRead(
            randomAccessFile: RandomAccessFile,
            totalLength: Long
        ): java.util.ArrayList<GpsInfo>? {
            //读取最后8个字节,判断gps数据段是否在最后面
            val gpsLastBytes: ByteArray =
                readByteArray(randomAccessFile, totalLength - 8, 8)
            if (gpsLastBytes.size != 8) return null
            //判断最后8个字节中的前四个字节是否为####或&&&&
            val boxFlag: String = String(gpsLastBytes, 0, 4)
            if (!boxFlag.equals("####",true) && !boxFlag.equals("&&&&",true)) return null
            //字节转换为int
            val gpsLength: Int = YizhiUtils.parseBigEndian(gpsLastBytes, 4)
            // At least 8 so the block covers its own trailer, at most 1,024,000 bytes to bound the
            // allocation, and no larger than the file so the start offset stays non-negative.
            if (gpsLength < 8 || gpsLength > 1024 * 1000 || gpsLength > totalLength) {
                LogUtil.e(TAG, "GPS数据包长度异常：$gpsLength")
                return null
            }
            //拿到完整的gpsBytes
            val gpsBytes =
                readByteArray(randomAccessFile, totalLength - gpsLength, gpsLength)
            return dealSkipBoxGps(gpsBytes)
        }

        /**
         * Shared by the trailer path and the SKIP-box path; both callers pass at least 8 bytes,
         * which keeps the reads at offsets 4 to 7 and the last 8 bytes in range.
         */
        fun dealSkipBoxGps(gpsBytes:ByteArray):java.util.ArrayList<GpsInfo>?{
            //字节转换为int
            val gpsLength: Int = YizhiUtils.parseBigEndian(gpsBytes.takeLast(8).toByteArray(), 4)
            LogUtil.d(TAG, "gpsLength:$gpsLength")
            if (gpsLength <= 0 || gpsLength > 1024 * 1000) {
                LogUtil.e(TAG, "GPS数据包长度异常：$gpsLength")
                return null
            }
            //判断gps数据段是否为skip
            if (!String(gpsBytes, 4, 4).equals("skip",true)) {
                LogUtil.e(TAG, "GPS数据头错误：${String(gpsBytes, 4, 4)}")
                return null
            }
            // Offset 28 matches the offset skipBoxMp4GpsRead slices its text payload from.
            return YizhiUtils.phraseBytesDataBlock(gpsBytes,28)
        }

        /**
         * NVT MP4视频GPS数据读取
         */
        fun nvtMp4GpsRead(
            randomAccessFile: RandomAccessFile,
            totalLength: Long
        ): java.util.ArrayList<GpsInfo>? {
            val gpsPosition: Long = findBoxGps(randomAccessFile)
            println("FileReadGps gpsPosition: $gpsPosition")
            if (gpsPosition == -1L) {
                return null
            }
            val gpsVersion: ByteArray = readByteArray(randomAccessFile, gpsPosition + 8, 4)
            println(
                "FileReadGps gpsVersion: " + gpsVersion.joinToString(
                    ""
                ) {
                    java.lang.String.format(
                        "%02X",
                        it
                    )
                })
            val gpsSizeBytes: ByteArray = readByteArray(randomAccessFile, gpsPosition + 12, 4)
            println(
                "FileReadGps gpsSize: " + gpsSizeBytes.joinToString(
                    ""
                ) {
                    java.lang.String.format(
                        "%02X",
                        it
                    )
                })
            val gpsSize: Int = byteArrayToInt(gpsSizeBytes)
            var startGpsSize: Long = gpsPosition + 16
            // The whole index table must fit between its start and end of file, for example 1,000
            // entries need 8,000 remaining bytes; a count with the top bit set parses negative and
            // is rejected too.
            if (gpsSize < 0 || gpsSize.toLong() * 8 > totalLength - startGpsSize) {
                LogUtil.e(TAG, "GPS索引数量异常：$gpsSize")
                return null
            }
            val listGpsIndex: java.util.ArrayList<GpsIndex> =
                java.util.ArrayList<GpsIndex>()
            for (i in 0 until gpsSize) {
                val bsGpsInfo: ByteArray = readByteArray(randomAccessFile, startGpsSize, 8)
                startGpsSize += 8
                val gp = byteArrayToLong(bsGpsInfo)
                val gSize = byteArrayToLong(bsGpsInfo.copyOfRange(4, 8))
                // Entries pointing past end of file or too large for an Int-sized read are dropped
                // one by one and the rest kept; both halves are at most 4,294,967,295, so the sum
                // cannot overflow a Long.
                if (gSize > Int.MAX_VALUE || gp + gSize > totalLength) continue
                val gpsIndex: GpsIndex = GpsIndex(gp, gSize)
                listGpsIndex.add(gpsIndex)
            }
            // Can return an empty list when the count is zero or all entries were dropped, which
            // mp4GpsRead treats as failure before trying the SKIP box.
            return readGpsInfo(listGpsIndex, randomAccessFile)
        }

        // 将大端字节序的ByteArray转换为Int
        fun byteArrayToInt(byteArray: ByteArray): Int {
            var result = 0
            for (b in byteArray) {
                result = (result shl 8) or (b.toInt() and 0xFF)
            }
            return result
        }


        /**
         * 寻找gps，返回gps在文件的位置
         */
        private fun findBoxGps(file: RandomAccessFile): Long {
            try {
                var position: Long = 0
                val header = ByteArray(8) //每个box有8个字节，其中前4个字节是长度，后面4个字节为box名字
                var findMoo: Boolean = false
                var moovEnd: Long? = null //当前box+box长度，即为box的结束位置
                while (true) {
                    file.seek(position)
                    file.read(header)

                    val boxNameBytes: ByteArray = header.copyOfRange(4, 8) //取出ByteArray[4]-[7]的内容
                    val boxName: String = String(boxNameBytes, Charsets.US_ASCII) //转成可读的字符串
                    val length: Long = byteArrayToLong(header)
                    //下面这行代码只是为了打印log，无其他作用
                    val hexHeader: String = header.joinToString(separator = "") { "%02X".format(it) } //用%02X转成十六进制字符串
                    LogUtil.i(TAG, "boxName: $boxName length:$length Hexadecimal: $hexHeader")
                    //判断是否找到了moov和gps
                    if(boxName.contains("moov") && !findMoo){
                        findMoo = true
                        moovEnd = position + length
                        position += 8
                        LogUtil.i(TAG, "检索到了moov，moov位于：$position  长度为：$length")
                        continue
                    }
                    else if (boxName.contains("gps ") && findMoo) {
                        return position
                    } else {
                        // A size below 8 cannot describe a box, and a size of 0 would never move
                        // position, so this also stops an endless loop; 64-bit (size 1) boxes end
                        // the search here.
                        if (length < 8) {
                            return -1
                        }
                        position += length
                        if(findMoo && moovEnd!=null && (position>=moovEnd)){
                            //已经找到了moov而且已经遍历完了整个moov就退出
                            LogUtil.i(TAG, "已经找到了moov，但是整个moov box没有检索到gps")
                            return -1
                        }
                    }
                    if (position >= file.length()) {
                        return -1 // 文件已遍历完毕
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return -1 // 发生异常，返回-1
            }
        }

        /**
         * Walks top-level boxes from offset 0 and returns the whole first box whose type contains
         * uppercase "SKIP", header included; unlike findBoxGps it understands 64-bit sizes.
         */
        private fun findSKIPBoxGps(randomAccessFile: RandomAccessFile): ByteArray?{
            try {
                var position: Long = 0
                val header = ByteArray(8) // Box头部(8字节)
                while (true) {
                    // Seek at the position to read the header
                    randomAccessFile.seek(position)
                    // Read the Box header into the buffer
                    randomAccessFile.read(header)
                    // Extract the Box name from the header
                    val boxName: String = String(header.copyOfRange(4, 8), Charsets.US_ASCII)
                    // Calculate the Box size from the 4-byte length field
                    var  boxSize  : Long =
                        byteArrayToLong(header.copyOfRange(0, 4))

                    val hexHeader: String =
                        header.joinToString(separator = " ") { "%02X".format(it) }
                    LogUtil.i(
                        TAG,
                        "【Header】pos:$position boxName:$boxName length:$boxSize (Hex:$hexHeader)"
                    )
                    // In ISO base media files a size of 1 means the real size follows the header
                    // as 8 bytes, and it still counts from the start of the box.
                    if (boxSize == 1L) {
                        //boxSize ==1时，box长度不在32位范围内，此时应该取len64的位数，占8个字节
                        val header64 = ByteArray(8)
                        // Read the 64-bit Box size
                        randomAccessFile.read(header64)
                        boxSize = byteArrayToLong8(header64)
                    }

                    // Size 0 means the box runs to end of file; it is treated as not found rather
                    // than read.
                    if (boxSize == 0L) {
                        return null
                    }

                    // The box must fit in what remains of the file; since every accepted size is
                    // positive, position always moves forward and the loop ends.
                    if (boxSize < 0 || boxSize > randomAccessFile.length() - position) {
                        return null
                    }

                    if (boxName.contains("SKIP")) {
                        // ByteArray sizes are Int, so a larger box cannot be returned whole.
                        if (boxSize > Int.MAX_VALUE) {
                            return null
                        }
                        val dataBlock = ByteArray(boxSize.toInt())
                        // 回到Box头部重新读取以包含完整头信息
                        randomAccessFile.seek(position)
                        randomAccessFile.read(dataBlock)
                        return dataBlock
                    } else {
                        position += boxSize
                        if (position >= randomAccessFile.length()) {
                            return null // 未找到符合条件的Box
                        }
                    }
                }
            } catch (e: IOException) {
                LogUtil.e(TAG,"Error reading file: $e")
                return null
            }
        }


        //从字节数组中提取有效数据的函数
        private fun extractValidData(data: ByteArray): String {
            // Stops at the first NUL, so data without a NUL converts whole and data starting with
            // NUL gives an empty string; each other byte becomes one char.
            val result = StringBuilder()
            for (byte in data) {
                if (byte == 0x00.toByte()) { // 检查字节是否为0x00
                    break // 如果是，则停止读取
                }
                result.append(byte.toInt().toChar()) // 否则，将字节转换为字符并添加到结果中
            }
            return result.toString()
        }

        /**
         * 解析gps
         */
        private fun readGpsInfo(
            listGpsIndex: ArrayList<GpsIndex>,
            randomAccessFile: RandomAccessFile
        ): ArrayList<GpsInfo> {
            val infoList = java.util.ArrayList<GpsInfo>()
            for (i in listGpsIndex.indices) {
                val index = listGpsIndex[i].position
                val size = listGpsIndex[i].size
                val bsdata: ByteArray = readByteArray(randomAccessFile, index, size.toInt())
                val gpsInfo: GpsInfo = AnalyzeGPSUtils.parseGpsBytes(bsdata)
                infoList.add(gpsInfo)
            }
            return infoList
        }

        /**
         * Always returns an array of readSize bytes from a single read; bytes past end of file
         * stay zero. A negative position makes seek throw IOException.
         */
        fun readByteArray(
            randomAccessFile: RandomAccessFile,
            position: Long,
            readSize: Int
        ): ByteArray {
            val bsdata = ByteArray(readSize)
            randomAccessFile.seek(position)
            randomAccessFile.read(bsdata)
            return bsdata
        }

        // 将ByteArray转换为Long（假设ByteArray代表一个4字节的数据）
        fun byteArrayToLong(bytearray: ByteArray): Long {
            return ((bytearray[0].toLong() and 0xFFL) shl 24) or
                    ((bytearray[1].toLong() and 0xFFL) shl 16) or
                    ((bytearray[2].toLong() and 0xFFL) shl 8) or
                    (bytearray[3].toLong() and 0xFFL)
        }

        // 将ByteArray转换为Long（假设ByteArray代表一个8字节的数据）
        fun byteArrayToLong8(bytes: ByteArray): Long {
            return ((bytes[0].toLong() and 0xFFL) shl 56) or
                    ((bytes[1].toLong() and 0xFFL) shl 48) or
                    ((bytes[2].toLong() and 0xFFL) shl 40) or
                    ((bytes[3].toLong() and 0xFFL) shl 32) or
                    ((bytes[4].toLong() and 0xFFL) shl 24) or
                    ((bytes[5].toLong() and 0xFFL) shl 16) or
                    ((bytes[6].toLong() and 0xFFL) shl 8) or
                    (bytes[7].toLong() and 0xFFL)
        }

        /**
         * 寻找同名的NMEA文件并读取gps
         */
        private fun readGpsInfoToNMEA(mContext: Context?, xmlFile: XMLFile?): ArrayList<GpsInfo>? {
            if (mContext == null) return null

            var gpsFile: File? = null
            if (!xmlFile?.localGpsPath.isNullOrEmpty() &&
                xmlFile?.localGpsPath!!.contains("NMEA", true)
            ) {
                gpsFile = File(xmlFile.localGpsPath!!)
            } else if (!xmlFile?.name.isNullOrEmpty()) {
                val fileName = xmlFile?.name?.substring(0, xmlFile.name?.lastIndexOf(".")!!)
                gpsFile = File(FileUtils.getGpsPath(mContext), "$fileName.NMEA")
            }

            return fileNMEAToGpsInfo(gpsFile)
        }

        /**
         * Each GPRMC line starts a new GpsInfo and a later GPGGA line fills in the most recent one
         * in place; reading stops at end of file or at the first line containing "html".
         */
        fun fileNMEAToGpsInfo(gpsFile: File?): ArrayList<GpsInfo>? {
            if (gpsFile != null && gpsFile.exists()) {
                var data: ArrayList<GpsInfo>? = null
                try {
                    BufferedReader(FileReader(gpsFile)).use { bufferedReader ->
                        var line: String?
                        while (true) {
                            line = bufferedReader.readLine()
                            if (line == null || line.contains("html")) break
                            if (line.isNotEmpty()) {
                                // The list is created on the first non-empty line, so a file with
                                // text but no usable GPRMC sentence returns an empty list, not
                                // null.
                                if (data == null) data = ArrayList()
                                if (line.contains("GPRMC")) {
                                    val gpsInfo = AnalyzeGPSUtils.nmeaGprmcToGpsInfo(line)
                                    if (gpsInfo == null) continue
                                    data.add(gpsInfo)
                                }
                                // A GPGGA line before any GPRMC has nothing to extend and is
                                // ignored.
                                if (line.contains("GPGGA") && !data.isNullOrEmpty()) {
                                    val gpsInfo = data[data.size - 1]
                                    AnalyzeGPSUtils.nmeaGpggaToGpsInfo(line, gpsInfo)
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    LogUtil.e(TAG, "NMEA文件读取gps失败，path:${gpsFile.path},e:${e.printStackTrace()}")
                    return null
                }
                return data
            }
            LogUtil.e(TAG, "NMEA文件不存在，path:${gpsFile?.path}")
            return null
        }

        /**
         * 读取MOV视频中的gps数据
         */
        fun readGpsInfoToMOV(videoStr: String?): ArrayList<GpsInfo>? {
            if (videoStr.isNullOrEmpty()) return null
            val listData = ArrayList<GpsInfo>()
            (runCatching { RandomAccessFile(File(videoStr), "r") }.getOrNull() ?: return null).use { file ->
                val dataStrSegment = ByteArray(5 * 1024 * 1024) // 5MB buffer
                var bytesRead: Int
                var totalRead: Long = 0
                try {
                    do {
                        file.seek(totalRead)
                        bytesRead = file.read(dataStrSegment)
                        // End of file reached at a window boundary returns the records found so
                        // far.
                        if (bytesRead == -1) return listData
                        var advance = -1
                        var i = 0
                        while (i < bytesRead) {
                            // Keeps every marker comparison, up to i + 10, inside the buffer.
                            if (i + 10 < dataStrSegment.size) {
                                if ((
                                            // "LIGOGPSINFO"
                                            dataStrSegment[i] == 0x4C.toByte() &&
                                                    dataStrSegment[i + 1] == 0x49.toByte() &&
                                                    dataStrSegment[i + 2] == 0x47.toByte() &&
                                                    dataStrSegment[i + 3] == 0x4F.toByte() &&
                                                    dataStrSegment[i + 4] == 0x47.toByte() &&
                                                    dataStrSegment[i + 5] == 0x50.toByte() &&
                                                    dataStrSegment[i + 6] == 0x53.toByte() &&
                                                    dataStrSegment[i + 7] == 0x49.toByte() &&
                                                    dataStrSegment[i + 8] == 0x4E.toByte() &&
                                                    dataStrSegment[i + 9] == 0x46.toByte() &&
                                                    dataStrSegment[i + 10] == 0x4F.toByte()
                                            ) ||
                                    (
                                            // "GKUGPSDATA"
                                            dataStrSegment[i] == 0x47.toByte() &&
                                                    dataStrSegment[i + 1] == 0x4B.toByte() &&
                                                    dataStrSegment[i + 2] == 0x55.toByte() &&
                                                    dataStrSegment[i + 3] == 0x47.toByte() &&
                                                    dataStrSegment[i + 4] == 0x50.toByte() &&
                                                    dataStrSegment[i + 5] == 0x53.toByte() &&
                                                    dataStrSegment[i + 6] == 0x44.toByte() &&
                                                    dataStrSegment[i + 7] == 0x41.toByte() &&
                                                    dataStrSegment[i + 8] == 0x54.toByte() &&
                                                    dataStrSegment[i + 9] == 0x41.toByte()
                                            )
                                ) {
                                    // 将标志之后的GPS数据拷贝到一个大小为gpsInfoSize的新字节数组
                                    val extractedBytes = ByteArray(gpsInfoSize) // 新数组
                                    // Copies from 11 bytes after the marker start up to
                                    // gpsInfoSize bytes after it, clamped to the buffer. Example:
                                    // a marker at i = 1,000 copies bytes 1,011 to 1,511, so 501
                                    // bytes, and the rest of the 512-byte array stays zero.
                                    dataStrSegment.copyInto(
                                        destination = extractedBytes,
                                        destinationOffset = 0,
                                        startIndex = Math.min(11 + i, dataStrSegment.size - 1),
                                        endIndex = Math.min(
                                            gpsInfoSize + i,
                                            dataStrSegment.size - 1
                                        )
                                    )
                                    // 在新字节数组中查找"}"（其ASCII码为125）
                                    val b = '}'.toByte()
                                    val index = extractedBytes.indexOf(b)
                                    // Without a '}' inside the window the record is not parsed,
                                    // yet the scan still jumps past it below.
                                    if (index != -1) {
                                        // 如果找到了"}"，则取出直到并包括该位置的数据
                                        val validBytes = extractedBytes.copyOfRange(0, index + 1)
                                        println("GPS Data : ${String(validBytes, Charsets.UTF_8)}")
                                        val gpsInfo = Gson().fromJson<GpsInfo>(
                                            String(validBytes, Charsets.UTF_8),
                                            object : TypeToken<GpsInfo?>() {}.type
                                        )
                                        if (gpsInfo.status == "A") {
                                            listData.add(gpsInfo)
                                        }
                                        // Caps the result at 1,800 records and stops reading the
                                        // rest of the file.
                                        if (listData.size >= 1800) {
                                            return listData
                                        }
                                    }
                                    // 跳过该GPS数据段
                                    i = i + gpsInfoSize - 1
                                    if (index != -1) {
                                        // Remembers where the last parsed record ends so the next
                                        // window starts there; a record cut off by the window's
                                        // end is then read again whole. The value is at least 511,
                                        // so the scan always advances.
                                        advance = i
                                    }
                                }
                            }
                            i++
                        }
                        // Windows with no parsed record advance by the full number of bytes read.
                        totalRead += if (advance != -1) advance else bytesRead
                    } while (totalRead < file.length())
                } catch (e: Exception) {
                    LogUtil.e(TAG, "读取gps失败，e:${e.printStackTrace()}")
                }
            }
            return listData
        }
    }

    // GPS数据块在文件中的位置和大小
    class GpsIndex(
        val position: Long,
        val size: Long
    )
}
