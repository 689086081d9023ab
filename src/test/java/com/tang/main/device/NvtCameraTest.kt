package com.tang.main.device

import com.tang.core.constants.DeviceManege
import com.tang.main.heartbeat.HeartbeatHandler
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.nvt.NvtCameraStandIn

/** An NVT camera (the stand-in on loopback) reached as the app does: its Wi-Fi, CamConnectManege, then NvtCam as the screens use it. */
@RunWith(RobolectricTestRunner::class)
class NvtCameraTest : CameraWifiTestBase() {
    companion object {
        private lateinit var cam: NvtCameraStandIn

        @BeforeClass
        @JvmStatic
        fun startCamera() {
            cam = NvtCameraStandIn.start()
            cam.applySystemProperties()
        }

        @AfterClass
        @JvmStatic
        fun stopCamera() = cam.stop()
    }

    @Before
    fun joinCameraWifi() = joinWifi(cam.ssid, "02:11:22:33:44:55", 0x0100007F) // gateway 127.0.0.1

    @Test
    fun connectReadsTheCameraAndItsSettings() {
        assertEquals("connected 1", connect())
        assertTrue(HeartbeatHandler.heart.isStart)
        val nvt = NvtCam(app, screen) // the settings screen's camera reads the device info first
        assertNotNull(call<Boolean> { nvt.getDeviceInfo(it) }) // false while not recording (getRecStatus)
        val info = DeviceManege.nowDevice!!
        assertEquals(listOf(0, cam.ssid, cam.deviceId, cam.firmwareVersion), listOf(info.deviceProvider, info.ssid, info.deviceId, info.firmwareVersion))
        assertEquals(listOf("1440P", "1080P", "720P"), nvt.getQualityData()!!.map { it.id })
        assertEquals(cam.getSetting("2002"), CamUtils.getStatusValue("2002"))
        assertEquals(true, call<Boolean> { nvt.setResolution("2", it) })
        assertEquals("2", cam.getSetting("2002"))
    }

    @Test
    fun recordOnAndOff() {
        assertEquals("connected 1", connect())
        val nvt = NvtCam(app, screen)
        assertEquals(true, call<Boolean> { nvt.changeRecording(true, false, it) })
        assertTrue(cam.isRecording && nvt.isRecording() && DeviceManege.nowDevice!!.recTimes!! > 0)
        assertEquals(true, call<Boolean> { nvt.changeRecording(false, false, it) })
        assertTrue(!cam.isRecording && !nvt.isRecording())
    }

    @Test
    fun photoAddsAFileToTheCard() {
        assertEquals("connected 1", connect())
        val before = cam.filePaths.count { it.contains("\\PHOTO\\") }
        assertEquals(true, call<Boolean> { NvtCam(app, screen).takePhoto(it) })
        assertEquals(before + 1, cam.filePaths.count { it.contains("\\PHOTO\\") })
    }

    @Test
    fun fileListNamesEveryFileOnTheCard() {
        assertEquals("connected 1", connect())
        assertEquals(true, call<Boolean> { NvtCam(app, screen).getFileList(it) })
        waitFor { files != null }
        assertEquals(cam.filePaths.sorted(), files!!.mapNotNull { it.file!!.fpath }.sorted())
        assertEquals(listOf(0, 1, 2, 3), files!!.mapNotNull { it.file!!.type }.distinct().sorted())
    }
}
