/*
 * Feeds fixed inputs to the GPS parsers and checks the numbers they return. Coordinates given as
 * degrees and minutes come back as decimal degrees: 2230.000 becomes 22 + 30/60 = 22.5, and
 * 11330.000 becomes 113.5.
 */
package com.tang.main.device

import com.tang.main.device.gps.AnalyzeGPSUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The GPS readers: live 12-field lines, NMEA side files, MP4 GPS boxes; south and west give negative degrees, speeds end in knots. */
@RunWith(RobolectricTestRunner::class)
class GpsParsingTest {

    @Test
    fun liveLinesKeepKnotsAndConvertKmh() {
        // The live line already holds decimal degrees, so S:22.5 and W:113.9 only change sign, and
        // a speed in nm/h stays 20.0.
        val knots = AnalyzeGPSUtils.rawToGpsInfo("2026/01/01 10:10:00 S:22.5 W:113.9 20.0 nm/h 90 10 8 0 0 0")!!
        assertEquals(listOf(-22.5f, -113.9f, 20.0f), listOf(knots.latitude, knots.longitude, knots.speed))
        assertEquals("A", knots.status)
        // 37.04 km/h divided by 1.852 km per knot gives 20.0 knots, hence the 0.01 tolerance.
        val kmh = AnalyzeGPSUtils.rawToGpsInfo("2026/01/01 10:10:00 N:0 E:0 37.04 km/h 90 10 0 0 0 0")!!
        assertEquals(20.0f, kmh.speed!!, 0.01f)
        assertEquals("V", kmh.status) // no fix
    }

    @Test
    fun nmeaSouthWestIsNegative() {
        val gps = AnalyzeGPSUtils.nmeaGprmcToGpsInfo("\$GPRMC,101000,A,2230.000,S,11330.000,W,20.0,90.0,010126,,,A*00")!!
        assertEquals(-22.5f, gps.latitude!!, 0.0001f)
        assertEquals(-113.5f, gps.longitude!!, 0.0001f)
    }

    @Test
    fun mp4GpsBoxIsRead() {
        // A little-endian buffer holding only the fields this test checks: latitude and longitude
        // floats at 40 and 44, six time ints from 48, the status and hemisphere characters from
        // 72, and speed and angle floats at 96 and 100.
        val box = ByteBuffer.allocate(104).order(ByteOrder.LITTLE_ENDIAN)
        box.putFloat(40, 2230.0f).putFloat(44, 11330.0f)
        listOf(10, 10, 0, 26, 1, 1).forEachIndexed { i, v -> box.putInt(48 + i * 4, v) } // h m s y M d
        "ANE ".forEachIndexed { i, c -> box.put(72 + i, c.code.toByte()) }
        box.putFloat(96, 20.0f).putFloat(100, 90.0f)
        val gps = AnalyzeGPSUtils.parseGpsBytes(box.array())
        assertEquals(listOf(22.5f, 113.5f, 20.0f, 90.0f), listOf(gps.latitude, gps.longitude, gps.speed, gps.angle))
        assertEquals(listOf("A", "N", "E"), listOf(gps.status, gps.nsInd, gps.ewInd))
        assertEquals(1767262200000L, gps.time)
    }
}
