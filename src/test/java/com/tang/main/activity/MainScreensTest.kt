/*
 * Drives TMainActivity in Robolectric as a user would: tapping tabs, banners, device rows and
 * dialog buttons, then checking what is shown and which activity each tap starts. All tests share
 * one CloudRule whose baseUrl serves the banners, the help page and the app-version offer, so the
 * test that changes the offer puts the default back. Saved cameras live in DeviceManege's static
 * list, which each test empties first and may fill before or after the screen opens. Each
 * interaction is followed by idle so background work and main-looper messages settle before the
 * asserts.
 */
package com.tang.main.activity

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.tang.core.base.h5.BaseH5Activity
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.RefreshUiAndHideHome
import com.tang.main.R
import com.tang.main.dialog.AppUploadDialog
import com.tang.main.dialog.DeviceInfoDialog
import com.tang.main.dialog.GuidePermissionDialog
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.cloud.CloudRule

/** The main shell and its Home tab, driven like a user against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    companion object {
        /**
         * One cloud serves the whole class: it starts before the first test and stops after the
         * last, so its state carries over between tests.
         */
        @ClassRule @JvmField val cloudRule = CloudRule()
        private val cloud get() = cloudRule.cloud
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** A fresh start: no camera list cached from an earlier test (the sandbox keeps statics). */
    @Before
    fun freshStart() = DeviceManege.clean()

    /**
     * Sleeps in real time so network threads can answer, then advances the paused main looper's
     * clock by the same ms so posted callbacks and delays due within that span run.
     */
    private fun idle(ms: Long = 300) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /**
     * setup() takes the activity through create, start and resume; the idle lets Home's startup
     * requests finish before a test looks at it.
     */
    private fun openMain(): TMainActivity {
        val main = Robolectric.buildActivity(TMainActivity::class.java).setup().get()
        idle()
        return main
    }

    /**
     * The Home tab's root view, found by its fragment tag; !! fails the test at once if that
     * fragment was never added.
     */
    private fun home(main: TMainActivity) = main.supportFragmentManager.findFragmentByTag("HomeFragment")!!.requireView()

    @Test
    fun mainScreenShowsItsThreeTabs() {
        val main = openMain()
        for (id in listOf(R.id.tv_home, R.id.tv_album, R.id.tv_Profile)) {
            assertTrue(main.findViewById<TextView>(id).isShown)
        }
        assertTrue(home(main).isShown)
        main.findViewById<View>(R.id.tv_Profile).performClick()
        idle()
        // After the Profile tap, the fragment tagged MoreFragment must be visible and Home hidden,
        // so the tabs swap rather than stack.
        assertTrue(main.supportFragmentManager.findFragmentByTag("MoreFragment")!!.requireView().isShown)
        assertTrue(!home(main).isShown)
    }

    @Test
    fun homeListsSavedCamerasAndShowsTheCloudBannersThatOpenTheirPages() {
        val main = openMain()
        val view = home(main)
        // DeviceManege was emptied in freshStart, so Home starts on its no-device view.
        assertTrue(view.findViewById<View>(R.id.cl_no_device).isShown)
        val banners = view.findViewById<com.tang.main.view.banner.BannerView>(R.id.banner_view).adapter!!.items
        // Both banner images come from the cloud, so their URLs are built on its baseUrl.
        assertEquals(listOf(cloud.baseUrl + "files/banner1.png", cloud.baseUrl + "files/banner2.png"), banners.map { it.image })
        (view.findViewById<ViewGroup>(R.id.viewPager).getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        // The tap on the banner pager's first child starts an activity; nextStartedActivity takes
        // that intent off the shadow's queue, so later reads see only newer starts.
        val page = shadowOf(app).nextStartedActivity
        // Class name and URL are joined into one string so a mismatch in either shows both in the
        // failure message.
        assertEquals(BaseH5Activity::class.java.name + " " + cloud.baseUrl + "h5/help.html", page.component?.className + " " + page.getStringExtra("mUrl"))

        // The camera is saved while Home is already open; Home shows it only after the refresh
        // event below.
        DeviceManege.saveDevice(CameraInfo(ssid = "DASHCAM-00001", bssid = "02:00:00:00:00:01", mac = "02:00:00:00:00:01", model = "X5"))
        // Posting RefreshUiAndHideHome(false) makes Home reload the saved list; the idle then
        // delivers the main-thread event and the new rows.
        EventBus.getDefault().post(RefreshUiAndHideHome(false))
        idle()
        val list = view.findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("DASHCAM-00001", list.getChildAt(0).findViewById<TextView>(R.id.tv_device_name).text.toString())
        // The count label must follow the list size: one camera gives "Devices (1)".
        assertEquals("Devices (1)", view.findViewById<TextView>(R.id.tv_device_size).text.toString())
    }

    @Test
    fun homeOffersTheNewerBuildOfTheCloud() {
        // The cloud offers version "999999" before the screen opens, so the check made at startup
        // sees it.
        cloud.offerAppVersion("999999", "Version 9", "Faster connection", true)
        try {
            openMain()
            // The offer shows as the latest dialog, an AppUploadDialog whose title is the offered
            // name.
            val dialog = ShadowDialog.getLatestDialog() as AppUploadDialog
            assertTrue(dialog.isShowing)
            assertEquals("Version 9", dialog.mView.findViewById<TextView>(R.id.tv_title).text.toString())
        } finally {
            // Puts the default offer back because every test of the class shares the cloud;
            // finally runs even when an assert above fails.
            cloud.offerAppVersion("1", "Current version", "", false)
        }
    }

    @Test
    fun deviceSheetDeletesTheCamera() {
        // Saved before openMain, so Home lists the camera from its first load.
        DeviceManege.saveDevice(CameraInfo(ssid = "DASHCAM-00002", bssid = "02:00:00:00:00:02", mac = "02:00:00:00:00:02", model = "X5"))
        val main = openMain()
        val list = home(main).findViewById<RecyclerView>(R.id.rv_list)
        // The row's more button opens the DeviceInfoDialog sheet.
        list.getChildAt(0).findViewById<View>(R.id.iv_more).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog() as DeviceInfoDialog
        sheet.mView.findViewById<View>(R.id.tv_delete).performClick()
        idle()
        // The sheet's delete opens a message dialog; its btn_right, from the core module's layout,
        // carries out the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(com.tang.core.R.id.btn_right).performClick()
        idle()
        // Both the stored list and the screen are checked: DeviceManege holds no camera and Home
        // is back on its no-device view.
        assertTrue(DeviceManege.getDeviceList().isEmpty())
        assertTrue(home(main).findViewById<View>(R.id.cl_no_device).isShown)
    }

    @Test
    fun plusWalksThePermissionGuideToTheVehicleInformation() {
        // Both location permissions are granted before Home opens; the flow is checked from the
        // guide dialog on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = openMain()
        home(main).findViewById<View>(R.id.cl_add).performClick()
        idle()
        val guide = ShadowDialog.getLatestDialog() as GuidePermissionDialog
        guide.mView.findViewById<View>(R.id.tv_next).performClick()
        idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(VehicleInformationActivity::class.java.name, next.component?.className)
        // jumpType must be 0; the default of -1 makes a missing extra fail rather than pass.
        assertEquals(0, next.getIntExtra("jumpType", -1))
    }
}
