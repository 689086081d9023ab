/*
 * Robolectric tests of ControlCommand picking a camera family from the Wi-Fi gateway and pinging
 * it. Each family's address can be set through a regtiger.cam.<family> system property; tests set
 * these and tearDown clears all five. The three cases are a gateway that matches a running NVT
 * camera, a fixed-address family whose ping fails but whose handler is kept, and a gateway that
 * matches no family.
 */
package com.jalnovia.lib.protocol.command

import android.app.Application
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import com.jalnovia.lib.protocol.command.his.HisCommand
import com.jalnovia.lib.protocol.command.nvt.NvtCommand
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.camera.nvt.NvtCameraStandIn

/** The newer stack finds the camera family from the Wi-Fi gateway and probes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControlCommandTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private var camera: NvtCameraStandIn? = null

    @After
    fun tearDown() {
        camera?.stop()
        for (family in listOf("nvt", "his", "mstar", "yizhi", "icatch")) System.clearProperty("regtiger.cam.$family")
    }

    private fun gateway(ip: String) {
        val bytes = ip.split(".").map { it.toInt() }
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = bytes[0] or (bytes[1] shl 8) or (bytes[2] shl 16) or (bytes[3] shl 24) })
    }

    @Test
    fun nvtGatewayIsPingedAsNvtCamera() = runBlocking {
        camera = NvtCameraStandIn.start().apply { applySystemProperties() }
        gateway("127.0.0.1")
        val control = ControlCommand(context)

        assertTrue(control.ping())
        assertTrue(control.command is NvtCommand)
    }

    @Test
    fun fixedAddressFamilyKeepsItsHandlerWhenThePingFails() = runBlocking {
        System.setProperty("regtiger.cam.his", "127.0.0.2:1")
        gateway("127.0.0.2")
        val control = ControlCommand(context)

        assertFalse(control.ping())
        assertTrue(control.command is HisCommand)
    }

    /**
     * The timeout bounds the run, since every family is tried in turn before ping gives up.
     */
    @Test(timeout = 30_000)
    fun pingFailsWhenNoCameraFamilyAnswers() = runBlocking {
        for (family in listOf("nvt", "his", "mstar", "yizhi", "icatch")) System.setProperty("regtiger.cam.$family", "127.0.0.1:1")
        gateway("10.0.0.9") // no family's address: every candidate is tried
        val control = ControlCommand(context)

        assertFalse(control.ping())
    }
}
