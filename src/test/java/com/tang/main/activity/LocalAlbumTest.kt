/*
 * Drives the app's main screen to the Album tab and checks the local file list: listing, opening,
 * deleting, sharing, filtering by car and passing a photo to the editor. Before each test ffmpeg
 * writes two one-second videos and one photo into the camera folder. A media store provider is
 * registered to record which files the app asks to delete, and the read-media permissions are
 * granted. open() then waits until both videos are listed with their thumbnails. The helpers find
 * the shown list by id and map each row on screen to the file path behind it. After each test the
 * main activity goes through pause, stop and destroy.
 */
package com.tang.main.activity

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.CarInfo
import com.tang.main.adapter.CameraAlbumAdapter
import com.tang.main.utils.CamFileUtils
import com.tang.main.R
import com.tang.utils.utils.phone.FileUtils
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.media.PhoneMediaStore

/** The Album tab lists the files in the app's camera folder; a tapped video opens in detail; a selected one is deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LocalAlbumTest {
    /**
     * Gives every wait in this class a limit of 30000 through the two-argument waitUntil.
     */
    private fun waitUntil(done: () -> Boolean): Unit = waitUntil(30000, done)

    /**
     * Clicks, then idles 100 ms so that handlers and fragment changes posted by the click run
     * before the next step.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * -y overwrites files left by an earlier run, and inheritIO shows ffmpeg's errors in the test
     * output. waitFor gives up after 60 seconds and returns false instead of failing.
     */
    private fun ffmpeg(vararg args: String) =
        ProcessBuilder("ffmpeg", "-y", "-v", "error", *args).inheritIO().start().waitFor(60, TimeUnit.SECONDS)

    /**
     * Depth-first search for the first shown RecyclerView with id rv_list; isShown skips lists in
     * tabs that are hidden, so after a tab switch the search finds the new tab's list.
     */
    private fun videoList(root: View): RecyclerView? {
        if (root is RecyclerView && root.id == R.id.rv_list && root.isShown) return root
        return (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { videoList(g.getChildAt(it)) } }
    }

    /**
     * The three names share one date part, so all the files fall under one date heading in the
     * list.
     */
    private val a by lazy { File(FileUtils.getCameraPath(), "2026_1218_100000_001.mp4") }
    private val b by lazy { File(FileUtils.getCameraPath(), "2026_1218_100100_002.mp4") }
    private val pic by lazy { File(FileUtils.getCameraPath(), "2026_1218_100200_003.jpg") }
    private lateinit var controller: ActivityController<TMainActivity>
    private lateinit var local: View

    /** Files as the download leaves them in the camera folder; the user opens the Album tab and sees both videos. */
    @Before
    fun openAlbum() {
        // Real one-second H.264 files, so the album can make thumbnails and the detail screen can
        // play them.
        for (f in listOf(a, b)) ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=5", "-t", "1", "-c:v", "libx264", f.path)
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120", "-frames:v", "1", pic.path)
        // Reset so that only this test's delete requests are recorded.
        PhoneMediaStore.asked = emptyList()
        // Registers the provider under the MediaStore authority so the app's media queries and
        // delete requests reach it.
        Robolectric.setupContentProvider(PhoneMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        open()
    }

    /** The user starts the app and opens the Album tab: both videos are listed with their thumbnails. */
    private fun open() {
        controller = Robolectric.buildActivity(TMainActivity::class.java).setup()
        click(controller.get().findViewById(R.id.tv_album))
        waitUntil {
            // Read again on every poll, because the nested fragment exists only once the album's
            // fragments are attached.
            local = controller.get().supportFragmentManager.findFragmentByTag("AlbumFragment")!!
                .childFragmentManager.findFragmentByTag("localDeviceFileFragment")!!.requireView()
            // Done only when exactly a and b are on screen and every content row, leaving out the
            // date headers, has its thumbnail loaded.
            shown() == setOf(a.path, b.path) && adapter().items.filter { it.isContent() }.all { it.file!!.isLoadThumbnail }
        }
    }

    @After
    fun close() {
        controller.pause().stop().destroy() // the album's fragments leave EventBus
    }

    private fun list() = videoList(local)!!
    private fun adapter() = list().adapter as CameraAlbumAdapter
    /**
     * Maps each laid-out row to the localPath of its item; header rows have no file and are
     * dropped by the null-key filter, so only file rows can be looked up by path.
     */
    private fun rows() = (0 until list().childCount).map { list().getChildAt(it) }
        .associateBy { adapter().items.getOrNull(list().getChildAdapterPosition(it))?.file?.localPath }.filterKeys { it != null }
    /**
     * Empty while the list cannot be found, so waits can poll before the view exists.
     */
    private fun shown() = videoList(local)?.let { rows().keys } ?: emptySet()

    @Test
    fun deletesTheSelectedVideo() {
        val main = controller.get()
        // Select mode, then pick a, then delete, then confirm with the dialog's right button.
        click(local.findViewById(R.id.iv_right))
        click(rows()[a.path]!!)
        click(local.findViewById(R.id.tv_delete))
        click(ShadowDialog.getLatestDialog().findViewById(com.tang.core.R.id.btn_right))
        // the phone asks the user; the user allows it and the phone deletes the file
        assertTrue(shadowOf(main).lastIntentSenderRequest != null)
        assertEquals(listOf(a), PhoneMediaStore.asked)
        // The test deletes the recorded files as the phone would once the user allows it, then
        // returns RESULT_OK under request code 3232, after which the album reloads.
        PhoneMediaStore.asked.forEach { it.delete() }
        shadowOf(main).callOnActivityResult(3232, Activity.RESULT_OK, null)
        waitUntil { shown() == setOf(b.path) }
        // After the reload the list holds a date header with no file, followed by b.
        assertEquals(listOf(null, b.path), adapter().items.map { it.file?.localPath }) // the date title stays above b
        assertFalse(a.exists())
        // Only a is removed; b and the photo are left in place.
        assertTrue(b.exists() && pic.exists())
    }

    @Test
    fun sharesTheSelectedVideo() {
        click(local.findViewById(R.id.iv_right))
        click(rows()[a.path]!!)
        click(local.findViewById(R.id.tv_share))
        val chooser = shadowOf(controller.get()).nextStartedActivity
        val share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertEquals(listOf(android.content.Intent.ACTION_SEND, "video/*"), listOf(share.action, share.type))
        assertTrue(share.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java) != null)
    }

    @Test
    fun sharedVideosStayListedAfterSharing() {
        click(local.findViewById(R.id.iv_right))
        click(rows()[a.path]!!)
        click(rows()[b.path]!!)
        click(local.findViewById(R.id.tv_share))
        // When the share returns, the selection bar must close and both shared videos must stay
        // listed.
        shadowOf(controller.get()).callOnActivityResult(3231, Activity.RESULT_OK, null) // back from the share
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, local.findViewById<View>(R.id.ll_bottom).visibility)
        assertEquals(setOf(a.path, b.path), shown())
    }

    @Test
    fun opensATappedVideoInDetail() {
        // Outside select mode a tap opens the file instead of selecting it.
        click(rows()[b.path]!!)
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(FileDetailActivity::class.java.name, started.component?.className)
        // Launching the recorded intent gives the detail screen the same extras the album passed.
        val screen = Robolectric.buildActivity(FileDetailActivity::class.java, started).setup()
        val detail = screen.get()
        assertTrue(detail.isLocal)
        // Opened from the phone's album, the screen is in local mode and offers edit.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tv_edit).visibility)
        waitUntil { detail.mVideoView!!.isPlaying }
        screen.pause().stop().destroy() // its player is let go, as on leaving the screen
    }

    /** Files of two cars, each recorded with the camera it came from; the user picks one car in the title's popup. */
    @Test
    fun filtersTheFilesByCar() {
        // Two saved cameras, each with its own car model, which the title popup lists.
        val cars = listOf("CAM_A" to "Model A", "CAM_B" to "Model B").map { (id, model) -> CameraInfo(deviceId = id, carInfo = CarInfo(carModel = model)) }
        cars.forEach { DeviceManege.saveDevice(it) }
        // Each video is stored in MMKV under the ID of the camera it came from, which the car
        // filter goes by.
        CamFileUtils.saveCamFileToMMKV(a, "CAM_A")
        CamFileUtils.saveCamFileToMMKV(b, "CAM_B")
        // The activity is closed and built again so that the album starts with the saved cars.
        close()
        open() // the app started again with the cars saved
        click(local.findViewById(R.id.tv_title))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val picker = popup.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // The popup's list has no rows until it is measured and laid out, so this is done by hand
        // before a row is picked.
        picker.measure(0, 0)
        picker.layout(0, 0, 1000, 2000)
        click((0 until picker.childCount).map { picker.getChildAt(it) }.single { it.findViewById<android.widget.TextView>(R.id.tv_content).text == "Model A" })
        waitUntil { shown() == setOf(a.path) }
        // Clears the saved devices so that later tests start with none.
        DeviceManege.getDeviceList().clear()
        DeviceManege.saveDeviceList()
    }

    @Test
    fun editHandsTheSelectedPhotoToThePhotoEditor() {
        // Tab 1 is the photo tab, where only pic is listed.
        local.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        waitUntil { shown() == setOf(pic.path) }
        click(local.findViewById(R.id.iv_right))
        click(rows()[pic.path]!!)
        click(local.findViewById(R.id.tv_edit))
        val edit = shadowOf(controller.get()).nextStartedActivity
        assertEquals(EditPicActivity::class.java.name, edit.component?.className)
        // The editor receives the photo by its path in the imgPath extra.
        assertEquals(pic.path, edit.getStringExtra("imgPath"))
    }
}
