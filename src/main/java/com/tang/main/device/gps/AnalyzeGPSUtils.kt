/*
 * Turns GPS fixes from several recorder formats into GpsInfo objects: space-separated text lines,
 * comma-separated NMEA sentences, a fixed-offset little-endian binary block, and
 * semicolon-separated fixed-width digit records. The parsers keep no state of their own. The NMEA
 * path builds a GpsInfo from the RMC sentence first, then the GGA and g-sensor methods fill it in
 * place. extractData cuts each sentence out of a longer message by its prefix. In each parser, a
 * southern hemisphere letter makes the latitude negative and a western one makes the longitude
 * negative.
 */
package com.tang.main.device.gps

import com.tang.core.data_cam.GpsInfo
import com.tang.core.utils.CoreUtils
import com.tang.main.utils.GpsUtils
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class AnalyzeGPSUtils {
    companion object {


        /**
         * Returns a fix only when the line has exactly 12 non-empty tokens: date, time, "N:lat",
         * "E:lon", speed, speed unit, angle, altitude, satellites, and three g-sensor values. Runs
         * of spaces collapse because empty tokens are filtered out, and any other count returns
         * null.
         */
        fun rawToGpsInfo(str: String?): GpsInfo? {
            if (str.isNullOrEmpty()) return null
            val temp = str.split(" ").filter { it.isNotEmpty() }
            if (temp.size == 12) {
                val gpsInfo = GpsInfo()
                gpsInfo.time = TimeUtil.convertToTimestamp(temp[0]+" "+temp[1])
                // The hemisphere and the value share one token, split at its first colon, so
                // "S:22.5" gives nsInd "S" and latitude -22.5. Stray carriage returns are removed
                // from both parts.
                if (temp[2].contains(":")) {
                    val nsInd = temp[2].substring(0, temp[2].indexOf(":"))
                        .replace("\r","")
                    val latitude = temp[2].substring(temp[2].indexOf(":") + 1)
                        .replace("\r","")
                    // If either side of the colon is empty, nsInd and latitude keep GpsInfo's
                    // defaults.
                    if (nsInd.isNotEmpty() && latitude.isNotEmpty()) {
                        gpsInfo.nsInd = nsInd
                        if (gpsInfo.nsInd?.contains("S",true) == true) {
                            gpsInfo.latitude = addNegativeSignIfNeeded(
                                CoreUtils.toFloat(latitude)
                            )
                        } else {
                            gpsInfo.latitude = CoreUtils.toFloat(latitude)
                        }

                    }
                }
                if (temp[3].contains(":")) {
                    val ewInd = temp[3].substring(0, temp[3].indexOf(":"))
                        .replace("\r","")
                    val longitude = temp[3].substring(temp[3].indexOf(":") + 1)
                        .replace("\r","")
                    if (ewInd.isNotEmpty() && longitude.isNotEmpty()) {
                        gpsInfo.ewInd = ewInd
                        if (gpsInfo.ewInd?.contains("W",true) == true) {
                            gpsInfo.longitude = addNegativeSignIfNeeded(
                                CoreUtils.toFloat(longitude)
                            )
                        } else {
                            gpsInfo.longitude = CoreUtils.toFloat(longitude)
                        }
                    }
                }

                // Speed is stored in knots. A "nm/h" unit (any case) is taken as already in knots,
                // and every other unit is treated as km/h and converted.
                gpsInfo.speed = if (temp[5].equals("nm/h",true)) {
                    CoreUtils.toFloat( temp[4])
                } else {
                    CoreUtils.kmhToKnots(
                        CoreUtils.toFloat(temp[4])
                    )
                }

                gpsInfo.angle = CoreUtils.toFloat( temp[6])
                gpsInfo.altitude = CoreUtils.toFloat( temp[7])
                gpsInfo.satellitesNum = temp[8]
                gpsInfo.gsensorX = temp[9]
                gpsInfo.gsensorY = temp[10]
                gpsInfo.gsensorZ = temp[11]
                // Status is "A" only when both coordinates were parsed and they are not both zero,
                // so a 0,0 position counts as "V".
                if (gpsInfo.longitude != null && gpsInfo.latitude!= null
                    && (gpsInfo.longitude != 0f || gpsInfo.latitude != 0f)
                ) {
                    gpsInfo.status = "A"
                } else {
                    gpsInfo.status = "V"
                }

                return gpsInfo
            }
            return null
        }

        /**
         * Reads an RMC sentence by comma index: 1 time hhmmss, 2 status, 3/4 latitude and N/S, 5/6
         * longitude and E/W, 7 speed, 8 course, 9 date ddmmyy. It needs more than 12 fields and
         * otherwise returns null. Speed is stored unconverted, since the NMEA RMC speed is already
         * in knots.
         */
        fun nmeaGprmcToGpsInfo(strArr: String?): GpsInfo? {
            if (strArr.isNullOrEmpty()) return null
            val temp = strArr.split(",")
            if (temp.isNotEmpty() && temp.size > 12) {
                val gpsInfo = GpsInfo()
                gpsInfo.status = temp[2]
                val date = temp[9]
                val time = temp[1]
                if (date.length > 5 && time.length > 5) {
                    // The ddmmyy date is reordered into 20yy/mm/dd, so "230394" becomes
                    // "2094/03/23". A time of "123519.00" becomes "12:35:19" and the fraction is
                    // dropped. If either field is shorter than six characters, time stays unset.
                    val dateString = "20" + date[4] + date[5] +
                            "/" + date[2] + date[3] +
                            "/" + date[0] + date[1]
                    val timeString = time[0].toString() + time[1] +
                            ":" + time[2] + time[3] +
                            ":" + time[4] + time[5]
                    gpsInfo.time = TimeUtil.convertToTimestamp("$dateString $timeString",true)
                }
                // The unsigned NMEA latitude and longitude go through GpsUtils.convertToDegrees
                // together. Their signs are applied afterwards from the hemisphere letters.
                val latAndLon = GpsUtils.convertToDegrees(temp[3], temp[5])
                gpsInfo.latitude = latAndLon.first
                gpsInfo.nsInd = temp[4]
                gpsInfo.longitude = latAndLon.second
                gpsInfo.ewInd = temp[6]
                gpsInfo.speed = CoreUtils.toFloat( temp[7])
                gpsInfo.angle = CoreUtils.toFloat( temp[8])
                if (gpsInfo.nsInd?.contains("S",true) == true) {
                    gpsInfo.latitude = addNegativeSignIfNeeded(gpsInfo.latitude)
                }
                if (gpsInfo.ewInd?.contains("W",true) == true) {
                    gpsInfo.longitude = addNegativeSignIfNeeded(gpsInfo.longitude)
                }
                return gpsInfo
            }
            return null
        }

        /**
         * Adds the satellite count (field 7) and altitude (field 9) to a fix that
         * nmeaGprmcToGpsInfo already built, so it must be called after it. It returns null only
         * when there is no base fix, and a short or empty sentence leaves the base unchanged.
         */
        fun nmeaGpggaToGpsInfo(strArr: String?, gpsInfo: GpsInfo?): GpsInfo? {
            if (gpsInfo == null) return null
            if (strArr.isNullOrEmpty()) return gpsInfo
            val temp = strArr.split(",")
            if (temp.isNotEmpty() && temp.size > 12) {
                gpsInfo.satellitesNum = temp[7]
                gpsInfo.altitude = CoreUtils.toFloat( temp[9])
                return gpsInfo
            }
            return gpsInfo
        }

        /**
         * Copies fields 1 to 3 into the g-sensor values with spaces removed. The sentence needs at
         * least five fields, otherwise the passed fix is returned untouched.
         */
        fun nmeaGsensorToGpsData(strArr: String?, gpsInfo: GpsInfo?): GpsInfo? {
            if (gpsInfo == null) return null
            if (strArr.isNullOrEmpty()) return gpsInfo
            val temp = strArr.split(",")
            if (temp.isNotEmpty() && temp.size > 4) {
                gpsInfo.gsensorX = temp[1].replace(" ","")
                gpsInfo.gsensorY = temp[2].replace(" ","")
                gpsInfo.gsensorZ = temp[3].replace(" ","")
                return gpsInfo
            }
            return gpsInfo
        }

        /**
         * Same layout as rawToGpsInfo, but it splits on single spaces without dropping empty
         * tokens, so a doubled space shifts every later index. It needs at least seven tokens.
         */
        fun iCatchToGpsInfo(str: String?): GpsInfo? {
            if (str.isNullOrEmpty()) return null
            val temp = str.split(" ")
            if (temp.isNotEmpty() && temp.size > 6) {
                val gpsData = GpsInfo()
                gpsData.time = TimeUtil.convertToTimestamp("${temp[0]} ${temp[1]}")
                if (temp[2].contains(":")) {
                    val nsInd = temp[2].substring(0, temp[2].indexOf(":"))
                        .replace("\r","")
                    val latitude = temp[2].substring(temp[2].indexOf(":") + 1)
                        .replace("\r","")
                    if (nsInd.isNotEmpty() && latitude.isNotEmpty()) {
                        gpsData.nsInd = nsInd
                        if (gpsData.nsInd?.contains("S",true) == true) {
                            gpsData.latitude = addNegativeSignIfNeeded(
                                CoreUtils.toFloat(latitude)
                            )
                        } else {
                            gpsData.latitude = CoreUtils.toFloat(latitude)
                        }

                    }
                }
                if (temp[3].contains(":")) {
                    val ewInd = temp[3].substring(0, temp[3].indexOf(":"))
                        .replace("\r","")
                    val longitude = temp[3].substring(temp[3].indexOf(":") + 1)
                        .replace("\r","")
                    if (ewInd.isNotEmpty() && longitude.isNotEmpty()) {
                        gpsData.ewInd = ewInd
                        if (gpsData.ewInd?.contains("W",true) == true) {
                            gpsData.longitude = addNegativeSignIfNeeded(
                                CoreUtils.toFloat(longitude)
                            )
                        } else {
                            gpsData.longitude = CoreUtils.toFloat(longitude)
                        }

                    }
                }
                if (temp[5].equals("nm/h",true)) {
                    gpsData.speed = CoreUtils.toFloat(temp[4])
                } else {
                    gpsData.speed = CoreUtils.kmhToKnots(
                        CoreUtils.toFloat(temp[4])
                    )
                }

                gpsData.angle = CoreUtils.toFloat(temp[6])
                // Status depends only on whether the position tokens are the literal "NA". A
                // parsed 0,0 position therefore still gets "A" here, unlike in rawToGpsInfo.
                if (temp[2] != "NA" && temp[3] != "NA") {
                    gpsData.status = "A"
                } else {
                    gpsData.status = "V"
                }

                // G-sensor values are found by scanning every token for an "x:", "y:" or "z:"
                // marker rather than by position. They are stored with that marker still included.
                temp.forEach {
                    if (it.contains("x:")) {
                        gpsData.gsensorX = it
                    } else if (it.contains("y:")) {
                        gpsData.gsensorY = it
                    } else if (it.contains("z:")) {
                        gpsData.gsensorZ = it
                    }
                }
                return gpsData
            }
            return null
        }

        /**
         * Needs at least 11 non-empty tokens. Speed is always treated as km/h, the angle is never
         * set, and altitude comes from token 9.
         */
        fun mp4TailToGpsInfo(str: String?): GpsInfo? {
            if (str.isNullOrEmpty()) return null
            val temp = str.split(" ").filter { it.isNotEmpty() }
            if (temp.size >= 11) {
                val gpsData = GpsInfo()
                val date = temp[0]
                val time = temp[1]
                // The date is parsed as UTC using the pattern "yyyy/MM/dd HH:mm:ss".
                // SimpleDateFormat.parse throws ParseException on text that does not match, and
                // that exception leaves this method.
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val parsedDate = sdf.parse("$date $time")
                gpsData.time = parsedDate?.time ?: 0

                if (temp[2].contains(":")) {
                    val nsInd = temp[2].substring(0, temp[2].indexOf(":"))
                        .replace("\r","")
                    val latitude = temp[2].substring(temp[2].indexOf(":") + 1)
                        .replace("\r","")
                    if (nsInd.isNotEmpty() && latitude.isNotEmpty()) {
                        gpsData.nsInd = nsInd
                        if (gpsData.nsInd?.contains("S",true) == true) {
                            gpsData.latitude = addNegativeSignIfNeeded(
                                CoreUtils.toFloat(latitude)
                            )
                        } else {
                            gpsData.latitude = CoreUtils.toFloat(latitude)
                        }

                    }
                }
                if (temp[3].contains(":")) {
                    val ewInd = temp[3].substring(0, temp[3].indexOf(":"))
                        .replace("\r","")
                    val longitude = temp[3].substring(temp[3].indexOf(":") + 1)
                        .replace("\r","")
                    if (ewInd.isNotEmpty() && longitude.isNotEmpty()) {
                        gpsData.ewInd = ewInd
                        if (gpsData.ewInd?.contains("W",true) == true) {
                            gpsData.longitude = addNegativeSignIfNeeded(
                                CoreUtils.toFloat(longitude)
                            )
                        } else {
                            gpsData.longitude = CoreUtils.toFloat(longitude)
                        }

                    }
                }
                gpsData.speed = CoreUtils.kmhToKnots(
                    CoreUtils.toFloat(temp[4])
                )

                // The part before the colon only has to be non-empty and is otherwise ignored. The
                // altitude keeps whatever sign the value part carries.
                if (temp[9].contains(":")) {
                    val sign = temp[9].substring(0, temp[9].indexOf(":"))
                        .replace("\r","")
                    val altitude = temp[9].substring(temp[9].indexOf(":") + 1)
                        .replace("\r","")
                    if (sign.isNotEmpty() && altitude.isNotEmpty()) {
                        gpsData.altitude = CoreUtils.toFloat(altitude)
                    }
                }

                if (gpsData.longitude != null &&gpsData.latitude != null
                    && (gpsData.longitude != 0f || gpsData.latitude != 0f)
                ) {
                    gpsData.status = "A"
                } else {
                    gpsData.status = "V"
                }
                return gpsData
            }
            return null
        }


        /**
         * Reads a little-endian record with these offsets: float latitude 40, float longitude 44,
         * int hour 48, minute 52, second 56, two-digit year 60, month 64, day 68, ASCII bytes
         * 72–75 (status, N/S, E/W, reserved), float speed 96, float angle 100. ByteBuffer.wrap
         * throws IndexOutOfBoundsException if the array is shorter than 104 bytes.
         */
        fun parseGpsBytes(gpsBytes: ByteArray): GpsInfo {
            val gpsInfo = GpsInfo()
            var index = 40
            val latitude = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).float
            index += 4
            val longitude = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).float

            // The raw floats are converted before their hemisphere signs are known. The signs are
            // applied at the end of the method.
            val (d1, d2) = GpsUtils.convertToDegrees(latitude, longitude)
            gpsInfo.latitude = d1
            gpsInfo.longitude = d2

            index += 4
            val hour = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).int
            index += 4
            val minute = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).int
            index += 4
            val second = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).int
            index += 4
            val year = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).int
            index += 4
            val month = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).int
            index += 4
            val day = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).int

            val simpleDate = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH)
            simpleDate.timeZone = TimeZone.getTimeZone("UTC")
            // The fields are not zero-padded, so year 24, month 3, day 5 gives "2024/3/5 …".
            // Lenient numeric parsing accepts the single digits.
            val date = "20$year/$month/$day $hour:$minute:$second"
            val parseDate = simpleDate.parse(date)
            gpsInfo.time = parseDate?.time ?: 0

            val rawData = gpsBytes.copyOfRange(72, 76)
            // Any status byte other than 'A' or 'a' becomes "V".
            gpsInfo.status =
                rawData[0].toInt().toChar().toString().let { if (it.equals("A", true)) "A" else "V" }
            gpsInfo.nsInd = rawData[1].toInt().toChar().toString()
            gpsInfo.ewInd = rawData[2].toInt().toChar().toString()
            gpsInfo.reservd = rawData[3].toInt().toChar()

            // speed and angle follow at offsets 96 and 100
            index += 28
            // index still points at the day field (68) when 28 is added, so it lands on 96. Bytes
            // 76–95 are not read.
            gpsInfo.speed = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).float
            index += 4
            gpsInfo.angle = ByteBuffer.wrap(gpsBytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).float
            if (gpsInfo.nsInd?.contains("S",true) == true) {
                gpsInfo.latitude = addNegativeSignIfNeeded(gpsInfo.latitude)
            }
            if (gpsInfo.ewInd?.contains("W",true) == true) {
                gpsInfo.longitude = addNegativeSignIfNeeded(gpsInfo.longitude)
            }

            return gpsInfo
        }

        /**
         * Each record separated by ";" is fixed-width: char 0 N/S, 1–8 latitude ×1,000,000, 9 E/W,
         * 10–18 longitude ×1,000,000, 19–22 altitude, 23 unread, 24–26 speed in km/h. For example,
         * "N22543210E113987654001205060" gives about 22.54321, 113.987654, altitude 12, and 60
         * km/h converted to knots. Records shorter than 27 characters are skipped.
         */
        fun analyzeGpsData(input: String?): ArrayList<GpsInfo>? {
            val parts = input?.split(";")?.map { it.trim() }?.filter { it.isNotEmpty() }
            if (parts.isNullOrEmpty()) return null

            // nothing to report when every record is empty
            if (parts.all { it == "000000000000000000000000000" }) return null

            val result = ArrayList<GpsInfo>()
            parts.forEach { part ->
                if (part.length < 27) return@forEach

                // A non-numeric latitude, longitude or speed throws NumberFormatException. The
                // record is then logged and dropped while the loop goes on with the remaining
                // records.
                try {
                    // A zero-filled record still takes a slot in the result, as a "V" fix with no
                    // position.
                    if (part == "000000000000000000000000000") {
                        result.add(GpsInfo().apply {
                            status = "V"
                        })
                        return@forEach
                    }

                    val nsInd = part.substring(0, 1)
                    var latitude = part.substring(1, 9).toFloat() / 1_000_000
                    val ewInd = part.substring(9, 10)
                    var longitude = part.substring(10, 19).toFloat() / 1_000_000
                    // Altitude uses toFloatOrNull, so a bad altitude only leaves it null instead
                    // of dropping the record.
                    val altitude = part.substring(19, 23).toFloatOrNull()
                    val speedKmh = part.substring(24, 27).toFloat()
                    val speedKnots = CoreUtils.kmhToKnots(speedKmh)


                    val gpsInfo = GpsInfo().apply {
                        // Only an exact, upper-case "S" or "W" flips the sign here, unlike the
                        // case-insensitive checks in the other parsers. These records carry no
                        // time, so time is set to null.
                        this.latitude = if (nsInd == "S") -latitude else  latitude
                        this.longitude = if (ewInd == "W") -longitude else longitude
                        this.speed = speedKnots
                        this.time = null
                        this.nsInd = nsInd
                        this.ewInd = ewInd
                        this.altitude = altitude
                        this.status = "A"
                    }

                    result.add(gpsInfo)
                } catch (e: Exception) {
                    LogUtil.e("GPS_PARSE", "Invalid data: $part", e)
                }
            }

            return result
        }

        /**
         * Returns the text from prefix up to the next '$' (the start of the following sentence),
         * or to the end, trimmed. It returns null when the prefix is absent. The search starts at
         * i + 1 so a '$' at the start of the prefix is not matched.
         */
        fun extractData(msg: String, prefix: String): String? {
            val i = msg.indexOf(prefix)
            if (i == -1) return null
            val j = msg.indexOf('$', i + 1)
            val str = msg.substring(i, if (j != -1) j else msg.length)
            return str.trim()
        }


        /**
         * Prefixes "-" whenever the text parses to a non-negative number or does not parse at all
         * (treated as 0.0). So "12.5" becomes "-12.5", "abc" becomes "-abc", and "-3" is
         * unchanged.
         */
        fun addNegativeSignIfNeeded(latitude: String): String {
            return if ((latitude.toDoubleOrNull()
                    ?: 0.0) >= 0
            ) "-$latitude" else latitude
        }

        /**
         * Null passes through. Non-negative values are negated and negative ones are returned as
         * they are, so a second call never flips the sign back.
         */
        fun addNegativeSignIfNeeded(latitude: Float?): Float? {
            if (latitude == null) return null
            return if (latitude >= 0) -latitude else latitude
        }
    }

}
