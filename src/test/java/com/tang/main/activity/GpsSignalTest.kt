package com.tang.main.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.main.device.gps.MStarUdpSocket
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.shadow.api.Shadow
import standin.camera.mstar.MStarCameraStandIn

/**
 * Camera settings -> GPS signal. NVT cameras report no per-satellite signal (only GpsEvent counts); the MStar stand-in
 * does, through the UDP event socket its connect leaves running.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class GpsSignalTest {

    /** The numbers the chart draws above its 13 bars (after the 11 axis labels, each bar draws value then index). */
    private fun bars(screen: GpsSignalActivity): List<Int> {
        val canvas = Canvas(Bitmap.createBitmap(720, 900, Bitmap.Config.ARGB_8888))
        screen.mBinding.barChart.draw(canvas)
        val drawn = Shadow.extract<ShadowLegacyCanvas>(canvas)
        if (drawn.textHistoryCount < 11 + 26) return emptyList()
        return (0 until 13).map { drawn.getDrawnTextEvent(11 + 2 * it).text.toString().toInt() }
    }

    /** The camera reports 9 satellites, then [meanwhile] runs, then it reports 4: the bars follow. */
    private fun barsFollowTheCamera(meanwhile: (MStarUdpSocket) -> Unit) {
        val mstar = MStarCameraStandIn.start()
        mstar.applySystemProperties()
        DeviceManege.cameraInfo = CameraInfo(deviceProvider = 1) // the connected camera, as a connect leaves it
        val socket = MStarUdpSocket().initSocket().also { it.start() }
        try {
            val screen = Robolectric.buildActivity(GpsSignalActivity::class.java).setup().get()
            waitUntil { bars(screen).count { it > 0 } == 9 }
            meanwhile(socket)
            mstar.setSatellites(4)
            waitUntil { bars(screen).count { it > 0 } == 4 }
        } finally {
            socket.stop(null)
            mstar.stop()
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle() // EventBus's one posted main-thread message: left queued, it would stop the next test's
        }
    }

    @Test
    fun barsShowTheSatellitesTheCameraReports() = barsFollowTheCamera {}

    @Test
    fun barsComeBackAfterTheEventSocketIsRestarted() =
        barsFollowTheCamera { socket -> socket.stop { socket.start() } } // as Home does around switching the VPN on
}
