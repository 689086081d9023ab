/*
 * Runs Home's device-sheet route to OTAActivity for the NVT camera that NvtScreenTestBase
 * connects, against a cloud started once for the class. openOta opens Home, waits for the camera
 * row, reopens the sheet until the update badge shows when an update is expected, then launches
 * the OTA screen from the started intent and waits for its catalogue request to finish. Tests then
 * tap through the screen, wait on OTAActivity.step and check the camera's firmwareVersion. The
 * up-to-date test restores the S1 entry to 2.0.0 afterwards, since the cloud outlives each test.
 */
package com.tang.main.activity

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tang.core.constants.DeviceManege
import com.tang.main.R
import com.tang.main.dialog.DeviceInfoDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import standin.cloud.CloudStandIn
import standin.icatch.IcatchCamera

/** Home's device sheet "firmware" -> OTA screen against the cloud's catalogue and the connected NVT camera. */
class OtaTest : NvtScreenTestBase() {
    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            // @BeforeClass runs before NvtScreenTestBase's @Before connect of the first test, so
            // the cloud is up when each test connects.
            cloud = CloudStandIn.start(0)
            cloud.applySystemProperties()
            System.setProperty("regtiger.ping", "ping") // the host's ping for the phone's (PingUtils)
            for (family in listOf("mstar", "his", "yizhi")) System.setProperty("regtiger.cam.$family", "127.0.0.1:1") // reconnect probes
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    /**
     * The same BSSID goes into the saved camera and into the phone's Wi-Fi info, so the two match.
     */
    private val bssid = "02:00:00:00:0a:01"

    /** The phone on the camera's Wi-Fi (as CameraWifiTestBase.joinWifi), so the screen's reconnect (typeCome 7) reaches the stand-in. */
    private fun onCameraWifi() {
        IcatchCamera.reachable = false
        // Wi-Fi on, the camera's SSID and BSSID, a Wi-Fi transport on the active network, GPS on
        // and location granted are all in place before the tap that starts the reconnect.
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID(nvt.ssid)
            shadowOf(it).setBSSID(bssid)
        })
        shadowOf(wifi).setDhcpInfo(DhcpInfo())
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * All visible texts under the OTA body, in view order, used for both the version and the notes
     * checks.
     */
    private fun body(ota: OTAActivity<*>) = texts(ota.mBinding.flBody)

    /** Home lists the connected camera (with the update badge when one is [offered]); its sheet's firmware entry opens the OTA screen. */
    private fun openOta(offered: Boolean = true): OTAActivity<*> {
        // Set before Home is built, so its row and the later reconnect use this BSSID.
        DeviceManege.cameraInfo!!.bssid = bssid // as saved from the camera's Wi-Fi
        val main = Robolectric.buildActivity(TMainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag("HomeFragment")!!.requireView()
        val row = { home.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0) }
        // Waits until Home has laid out the camera row with its more button; the lambda re-reads
        // the row because the list may rebind.
        waitUntil { row()?.findViewById<View>(R.id.iv_more) != null }
        click(row().findViewById(R.id.iv_more))
        var sheet = ShadowDialog.getLatestDialog() as DeviceInfoDialog
        while (offered && sheet.mView.findViewById<View>(R.id.tv_new).visibility != View.VISIBLE) { // badge once Home has the catalogue
            // Dismisses and waits 200 ms before reopening, so the next sheet is built from Home's
            // newer state.
            sheet.dismiss()
            idle(200)
            click(row().findViewById(R.id.iv_more))
            sheet = ShadowDialog.getLatestDialog() as DeviceInfoDialog
        }
        click(sheet.mView.findViewById(R.id.cl_ota))
        // Counts the dialogs shown so far, so the wait below looks only at those the OTA screen
        // opens.
        val dialogs = ShadowDialog.getShownDialogs().size
        // launch records the screen, so NvtScreenTestBase tears it down after the test.
        val ota = launch(OTAActivity::class.java, shadowOf(main).nextStartedActivity)
        waitUntil { ShadowDialog.getShownDialogs().drop(dialogs).let { it.isNotEmpty() && it.none { d -> d.isShowing } } } // catalogue asked
        // With an update offered, the body must list the camera's NVT_V1.0.0, the offered 2.0.0
        // and its notes.
        if (offered) assertTrue(body(ota).containsAll(listOf("NVT_V1.0.0", "2.0.0", "Improvements for S1")))
        return ota
    }

    @Test
    fun downloadsChecksAndUploadsTheFirmware() {
        val ota = openOta()
        // The next tap and the confirm start the transfer; the test waits for step 4 while the
        // phone is still off the camera's Wi-Fi.
        click(ota.mBinding.tvNext)
        confirm()
        waitUntil { ota.step == 4 }
        assertFalse(body(ota).contains(app.getString(com.tang.res.R.string.firmware_file_sent_complete))) // nothing sent yet
        // Only now is the phone on the camera's Wi-Fi, so the second next tap can reach the
        // camera.
        onCameraWifi()
        click(ota.mBinding.tvNext)
        waitUntil { ota.step == 7 }
        // The camera now reports the offered version.
        assertEquals("2.0.0", nvt.firmwareVersion)
    }

    @Test
    fun corruptedPackageShowsTheErrorView() {
        val ota = openOta()
        // Corrupts the S1 package after the screen has read the catalogue, so the downloaded file
        // fails its check.
        cloud.state.corruptFirmware("S1")
        click(ota.mBinding.tvNext)
        confirm()
        waitUntil { ota.step == 3 }
        // The failure shows as a file_verification_failed toast, and the camera keeps NVT_V1.0.0.
        assertEquals(app.getString(com.tang.res.R.string.file_verification_failed), toast())
        assertEquals("NVT_V1.0.0", nvt.firmwareVersion)
    }

    @Test
    fun upToDateCameraShowsTheLatestView() {
        cloud.state.addFirmware("S1", "1.0.0") // the camera's own version
        try {
            val ota = openOta(offered = false)
            assertEquals(listOf("NVT_V1.0.0"), body(ota).filter { it.startsWith("NVT") })
            // With nothing newer, only the camera's own version is listed and the next button is
            // hidden.
            assertEquals(View.GONE, ota.mBinding.tvNext.visibility)
        } finally {
            // Restores the 2.0.0 offer for later tests, even when an assert above failed.
            cloud.state.addFirmware("S1", "2.0.0")
        }
    }
}
