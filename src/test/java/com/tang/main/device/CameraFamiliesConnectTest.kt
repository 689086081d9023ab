/*
 * Runs the app's manual connect against each camera family's test camera on a simulated camera
 * Wi-Fi, and checks the provider code and firmware or device info the app records and that the
 * heartbeat starts. A test first starts any camera and applies its system properties, then joins
 * the Wi-Fi, then connects. It calls disconnect in finally before stopping the camera, so the
 * app's disconnect runs while the camera still listens. The failure tests check three cases: no
 * camera answers, no Wi-Fi network can be bound (one failure, then nothing more), and joining with
 * Wi-Fi off opens the Wi-Fi settings.
 */
package com.tang.main.device

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.provider.Settings
import com.tang.core.constants.DeviceManege
import com.tang.main.heartbeat.HeartbeatHandler
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.camera.his.HisCameraStandIn
import standin.camera.mstar.MStarCameraStandIn
import standin.camera.yizhi.YizhiCameraStandIn

/** The other camera families reached as the app does (Home's manual connect) and kept alive by the heartbeat. */
@RunWith(RobolectricTestRunner::class)
class CameraFamiliesConnectTest : CameraWifiTestBase() {
    /**
     * Shared check after a manual connect: the first answer must be a success for typeCome 1, the
     * current device must carry the expected provider code and firmware, and the heartbeat must be
     * running.
     */
    private fun connectsAs(provider: Int, firmware: String?) {
        assertEquals("connected 1", connect())
        assertEquals(provider to firmware, DeviceManege.nowDevice!!.deviceProvider to DeviceManege.nowDevice!!.firmwareVersion)
        assertTrue(HeartbeatHandler.heart.isStart)
    }

    /**
     * Two MStar cameras. The first is reached through its address property, since gateway 0 means
     * no DHCP gateway. The second camera's properties are applied only after the first connect,
     * and its join gives a gateway. Each success saves the device, so the list ends with two
     * entries and the current one uses the second camera's host.
     */
    @Test
    fun mstar() {
        val cam = MStarCameraStandIn.start().apply { applySystemProperties() }
        val second = MStarCameraStandIn.start()
        try {
            joinWifi(cam.get(MStarCameraStandIn.SSID), "02:11:22:33:44:01", 0)
            connectsAs(1, cam.get(MStarCameraStandIn.VERSION))
            second.applySystemProperties()
            joinWifi("MSTAR_STANDIN_0002", "02:11:22:33:44:05", 0x0100007F) // a second camera, gateway 127.0.0.1 (the guide asks for one)
            connectsAs(1, second.get(MStarCameraStandIn.VERSION))
            assertEquals(2 to "http://${second.host}", DeviceManege.getDeviceList().size to DeviceManege.nowDevice!!.baseUrl)
        } finally {
            disconnect()
            cam.stop()
            second.stop()
        }
    }

    @Test
    fun his() {
        val cam = HisCameraStandIn.start().apply { applySystemProperties() }
        try {
            joinWifi("HX1_STANDIN", "02:11:22:33:44:04", 0x0100007F) // gateway 127.0.0.1 (FamilyScreensTest joins with none)
            connectsAs(4, cam.softVersion)
        } finally {
            disconnect()
            cam.stop()
        }
    }

    @Test
    fun yizhi() {
        val cam = YizhiCameraStandIn.start().apply { applySystemProperties() }
        try {
            joinWifi("YZ1_STANDIN", "02:11:22:33:44:03", 0x0100007F) // gateway 127.0.0.1
            connectsAs(3, cam.softVersion)
        } finally {
            disconnect()
            cam.stop()
        }
    }

    /**
     * No camera is started here: joinWifi resets the iCatch camera, which answers on its own Wi-Fi
     * name, so joining STANDIN-CAM is enough. Provider 2 is checked against the device info string
     * instead of firmware.
     */
    @Test
    fun icatch() {
        joinWifi("STANDIN-CAM", "02:11:22:33:44:02", 0)
        assertEquals("connected 1", connect())
        assertEquals(2 to "STANDIN@1@STANDIN", DeviceManege.nowDevice!!.deviceProvider to DeviceManege.nowDevice!!.deviceInfo)
    }

    @Test
    fun noCameraAnswersConnectFails() {
        joinWifi("SOME_WIFI", "02:11:22:33:44:09", 0)
        assertEquals("failed 1", connect())
        assertEquals(false, HeartbeatHandler.heart.isStart)
    }

    @Test
    fun withNoWifiNetworkToBindTheConnectFailsOnceAndSearchesNoFurther() {
        val cam = MStarCameraStandIn.start().apply { applySystemProperties() }
        try {
            joinWifi(cam.get(MStarCameraStandIn.SSID), "02:11:22:33:44:01", 0)
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Gives every network an empty capability set, removing the Wi-Fi transport that
            // joinWifi added.
            cm.allNetworks.forEach { shadowOf(cm).setNetworkCapabilities(it, ShadowNetworkCapabilities.newInstance()) } // no Wi-Fi network
            assertEquals("failed 1", connect())
            // waitFor swallows its timeout, so this only gives the app up to 5 s to produce a
            // second answer; heard must still hold the one failure.
            waitFor(5) { heard.size > 1 }
            assertEquals(listOf("failed 1"), heard) // no camera search after the failure, no second answer
        } finally {
            cam.stop()
        }
    }

    /**
     * With Wi-Fi disabled the connect helper answers false through its callback and starts the
     * system Wi-Fi settings screen.
     */
    @Test
    fun joiningCameraWifiWithWifiOffFailsAndOpensWifiSettings() {
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answer: Boolean? = null
        WifiNetworkPriorityManager.connectToWifi(activity, "MSTAR_STANDIN_0001", "12345678") { answer = it }
        assertEquals(false, answer)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
