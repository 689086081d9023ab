/*
 * Plays a generated ten-second video in the file detail screen with an NMEA track beside it. It
 * checks the map line, the speed in both units, and which map screen the map button opens. open()
 * builds the setup: ffmpeg renders the video into the camera folder, a matching .NMEA file goes
 * into the GPS folder, and the file list is stored in KVUtils under the key the intent names. The
 * full-map test sets a fixed location and grants the permission late, to show the phone is located
 * only once permission is given. Each test destroys its activity so the player and map views are
 * let go.
 */
package com.tang.main.activity

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import androidx.core.view.children
import com.google.gson.Gson
import com.tang.common.utils.KVUtils
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.XMLFile
import com.tang.utils.utils.phone.FileUtils
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A downloaded video with its NMEA side file -> file detail draws the track, shows the speed in mph or km/h, opens the full map. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FileTrackTest {

    /**
     * Advances the main looper by ms of virtual time, running the work that falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Detail of a downloaded ten-second video with a GPS point each second. */
    private fun open(): org.robolectric.android.controller.ActivityController<FileDetailActivity<*>> {
        val app = RuntimeEnvironment.getApplication()
        com.tang.main.device.CameraWifiTestBase.newProcess()
        val name = "2026_0101_101000_F.MP4"
        val video = File(FileUtils.getCameraPath(), name) // ten seconds, a GPS point each
        // Needs ffmpeg on the PATH; it renders 10 seconds of test pattern at 5 frames per second
        // and 64x36, and waitFor blocks until the file is written.
        ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=64x36:rate=5", "-t", "10",
            "-pix_fmt", "yuv420p", video.path).start().waitFor()
        // Same base name with .NMEA so the detail screen can pair the track with the video. The
        // ten GPRMC lines run one per second from 10:10:00 to 10:10:09, each at a slightly
        // different position, all at 20 knots.
        File(FileUtils.getGpsPath(app), name.replace(".MP4", ".NMEA")).writeText((0..9).joinToString("\n") {
            "\$GPRMC,10100$it,A,2232.58$it,N,11356.07$it,E,20.0,90.0,010126,,,A*00" // 20 knots
        })
        // localPath points at the rendered video, which the screen plays from the phone.
        val file = XMLFile(name = name, type = 0, localPath = video.path, downloadStatus = 2)
        // The detail screen reads its file list as JSON under the key passed as mmkvKey, so this
        // key and the intent's extra must match.
        KVUtils.get().putString("showList_track", Gson().toJson(listOf(AllFile(file = file))))
        val intent = Intent(app, FileDetailActivity::class.java).putExtra("mmkvKey", "showList_track").putExtra("isLocal", true)
        // The cast is needed because the class literal of a generic activity carries no type
        // argument.
        return Robolectric.buildActivity(FileDetailActivity::class.java, intent).setup() as org.robolectric.android.controller.ActivityController<FileDetailActivity<*>>
    }

    @Test
    fun videoTrackSpeedUnitsAndFullMap() {
        val screen = open()
        val detail = screen.get()

        var map: GoogleMap? = null
        (detail.mBinding.frameMap.getChildAt(0) as MapView).getMapAsync { map = it }
        waitUntil { detail.mVideoView?.isPlaying == true }
        // 5000 ms into the video falls on the sixth GPS second, so the line should reach that
        // point and the speed should be shown for it.
        detail.mVideoView!!.seekTo(5000) // the sixth GPS second
        waitUntil { (map?.polylines?.lastOrNull()?.points?.size ?: 0) > 1 } // drawn up to the playing point
        // 20 knots times 1.15078 is 23.0 mph; the spaces around the number keep values such as 123
        // or 230 from matching.
        assertTrue(detail.mBinding.tvSpeed.text.contains(" 23 ")) // 20 knots in mph
        detail.mBinding.kmhTv.performClick()
        idle(1000)
        // After switching to km/h, 20 knots times 1.852 gives 37.04, shown as 37.
        assertTrue(detail.mBinding.tvSpeed.text.contains(" 37 "))

        detail.mBinding.rlLoadMap.performClick()
        // Outside China the map button opens MapsActivity.
        assertEquals(MapsActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        screen.pause().stop().destroy()
    }

    /** The full map with no point passed in, on a first launch: the map is ready before the location permission is answered. */
    @Test
    fun fullMapLocatesThePhoneOnlyOnceLocationIsAllowed() {
        val app = RuntimeEnvironment.getApplication()
        // GPS is enabled and the fused location is fixed at 22.5, 113.9; the marker checked later
        // must sit at that latitude.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        FusedLocationProviderClient.setLocation(Location("gps").apply { latitude = 22.5; longitude = 113.9 })
        try {
            val screen = Robolectric.buildActivity(MapsActivity::class.java, Intent(app, MapsActivity::class.java)).setup()
            var map: GoogleMap? = null
            screen.get().mBinding.frameLayout.children.filterIsInstance<MapView>().single().getMapAsync { map = it }
            // With no location permission yet, a second of idle leaves the map without any marker.
            idle(1000)
            assertEquals(0, map!!.markers.size)
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // Once the permission is granted, tapping the locate button places the single marker
            // at the fused location.
            screen.get().mBinding.rlLocationMap.performClick()
            idle(100)
            assertEquals(22.5, map!!.markers.single().position.latitude, 0.0)
            screen.pause().stop().destroy()
        } finally {
            // The location is set on the FusedLocationProviderClient class itself, so it is
            // cleared even when an assertion fails, keeping it out of later tests.
            FusedLocationProviderClient.setLocation(null)
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun inChinaTheMapButtonOpensTheOfflineMap() {
        // Under the zh-rCN qualifier the same button opens the AMap offline map activity instead
        // of MapsActivity.
        val screen = open()
        screen.get().mBinding.rlLoadMap.performClick()
        assertEquals(com.amap.api.maps.offlinemap.OfflineMapActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        screen.pause().stop().destroy()
    }
}
