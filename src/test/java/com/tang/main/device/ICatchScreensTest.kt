/*
 * Runs the app's iCatch screens against the in-process iCatch camera. The preview records and
 * takes a photo, settings change the video size and format the card, and the album shows
 * thumbnails, deletes, downloads and plays. Each test launches a screen through the shared base
 * and drives it with clicks. It then waits on the camera's state (recording flag, file map, string
 * settings) and on the views, because the app works on its own threads. Native graphics mode lets
 * BitmapFactory really decode the thumbnails the camera sends.
 */
package com.tang.main.device

import android.Manifest
import android.graphics.BitmapFactory
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.dalvalin.icatch.player.PreviewPlayerView
import com.tang.main.activity.CameraAlbumActivity
import com.tang.main.activity.CameraSetActivity
import com.tang.main.activity.FileDetailActivity
import com.tang.main.activity.FileDownloadActivity
import com.tang.main.activity.NvtScreenTestBase
import com.tang.main.activity.PreviewActivity
import com.tang.main.activity.waitUntil
import com.tang.main.icatch.view.IVideoPlayerView
import com.tang.utils.utils.phone.FileUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.icatch.IcatchCamera

/** An iCatch camera (SDK natives answered by the test stand-in): connect as Home does, then its screens. Real image decoding. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ICatchScreensTest : NvtScreenTestBase() {

    /**
     * Connects as Home does on the Wi-Fi name the iCatch camera answers on, with gateway 0.
     */
    override fun connect() = connectAsHome("STANDIN-CAM", "02:11:22:33:44:02", 0) {}

    override fun stop() = disconnectAsHome {}

    /**
     * Depth-first search of a view tree: returns the view itself if it has the class, else the
     * first match among its children in child order, or null when nothing matches.
     */
    private fun <V : View> find(view: View, cls: Class<V>): V? = when {
        cls.isInstance(view) -> cls.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), cls) }
        else -> null
    }

    @Test
    fun previewStreamsRecordsAndTakesAPhoto() {
        val preview = launch(PreviewActivity::class.java)
        val player = find(preview.window.decorView, PreviewPlayerView::class.java)!! // inflated for an iCatch device
        // on resume the screen starts recording (SD card in), then starts the live view, which adds its SurfaceView
        waitUntil { IcatchCamera.recording && find(player, SurfaceView::class.java) != null }
        val surface = find(player, SurfaceView::class.java)!!
        // Robolectric does not create the surface itself, so the test calls every registered
        // holder callback to let the stream draw.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) } // the display's surface
        val cover = player.findViewById<View>(com.dalvalin.icatch.R.id.media_camera_pv_image)
        waitUntil { player.stream?.isStreaming == true && cover.visibility == View.GONE } // first frame shown

        // The first tap on the video button ends recording. The test waits for both the camera and
        // the closed progress dialog before tapping for a photo.
        preview.mBinding.tvVideoOut.performClick()
        waitUntil { !IcatchCamera.recording && ShadowDialog.getLatestDialog()?.isShowing == false }
        val before = IcatchCamera.files.size
        preview.mBinding.tvPhotoOut.performClick() // taken once recording is off
        waitUntil { IcatchCamera.files.size == before + 1 }
        // A second tap starts recording again, leaving the camera as the preview found it.
        preview.mBinding.tvVideoOut.performClick()
        waitUntil { IcatchCamera.recording }
    }

    @Test
    fun settingsRowChangesTheVideoResolution() {
        val set = launch(CameraSetActivity::class.java)
        waitUntil { set.mBinding.videoQuality.tvRight?.text == "1080P" }
        click(set.mBinding.videoQuality)
        pick("720P")
        // The choice must reach the camera's string store under that property code before the row
        // shows 720P.
        waitUntil { IcatchCamera.strings[0xD605] == "1280x720 720P" }
        waitUntil { set.mBinding.videoQuality.tvRight?.text == "720P" }
    }

    @Test
    fun settingsFormatTheSdCard() {
        val set = launch(CameraSetActivity::class.java)
        waitUntil { set.mBinding.deviceFormatCard.visibility == View.VISIBLE }
        click(set.mBinding.deviceFormatCard)
        confirm()
        // Formatting must empty the camera's file map, and the success toast must follow.
        waitUntil { IcatchCamera.files.isEmpty() }
        waitUntil { toast() == app.getString(com.tang.res.R.string.storage_msg_dev_sdcard_format_success) }
    }

    private fun openAlbum(): CameraAlbumActivity<*> {
        val album = launch(CameraAlbumActivity::class.java)
        // each tile's thumbnail is a real image from the camera
        waitUntil { files(album).size == IcatchCamera.files.size && files(album).all { BitmapFactory.decodeFile(it.localThumbnail) != null } }
        return album
    }

    /**
     * Collects the file of every content entry across the album's three tabs, skipping entries
     * that are not content.
     */
    private fun files(album: CameraAlbumActivity<*>) =
        (0..2).flatMap { t -> album.getFragment(t).list.orEmpty().filter { it.isContent() }.map { it.file!! } }

    /**
     * Enters selection mode with the title's right icon, then selects the first row of the given
     * tab.
     */
    private fun selectFirst(album: CameraAlbumActivity<*>, tab: Int) = rows(album, tab)[0].let { click(album.titleBinding.ivRight); click(it) }

    @Test
    fun albumListsTheCameraFilesWithThumbnailsAndDeletesOne() {
        val album = openAlbum()
        val count = IcatchCamera.files.size
        // Remembers the name of tab 1's first content item, so its absence on the camera can be
        // checked after the delete.
        val photo = album.getFragment(1).list!!.first { it.isContent() }.file!!.name
        selectFirst(album, 1)
        click(album.mBinding.tvDelete)
        confirm()
        waitUntil { IcatchCamera.files.size == count - 1 && files(album).size == count - 1 }
        assertTrue(IcatchCamera.files.values.none { it.name == photo })
    }

    @Test
    fun albumDownloadsACameraFileToThePhoneAlbum() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val album = openAlbum()
        selectFirst(album, 0)
        click(album.mBinding.tvLoad)
        // The album starts the download screen for a result; the test launches it with that same
        // intent.
        val download = launch(FileDownloadActivity::class.java, shadowOf(album).nextStartedActivityForResult.intent)
        val file = download.mAdapter!!.items.single().file!!
        // Waits until the single item's download status reaches 2. The saved phone file must then
        // match the camera file byte for byte.
        waitUntil { file.downloadStatus == 2 }
        val camera = IcatchCamera.files.values.first { it.name == file.name }
        assertArrayEquals(camera.data, FileUtils.getCameraPath().listFiles()!!.single().readBytes())
    }

    @Test
    fun cameraVideoPlaysAndSeeks() {
        val album = openAlbum()
        click(rows(album, 0)[0]) // a 60 s video of the card
        val detail = launch(FileDetailActivity::class.java, shadowOf(album).nextStartedActivity)
        val player = find(detail.window.decorView, IVideoPlayerView::class.java)!!
        waitUntil { find(player, SurfaceView::class.java) != null }
        val surface = find(player, SurfaceView::class.java)!!
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        val bar = player.findViewById<SeekBar>(com.tang.main.R.id.media_pb_seekBar)
        // The player reports 5990 hundredths, that is 59.9 s, as the bar's maximum, and progress
        // above 0 shows playback has begun.
        waitUntil { bar.max == 5990 && bar.progress > 0 } // playing, the bar in hundredths of a second
        val drag = shadowOf(bar).onSeekBarChangeListener
        drag.onStartTrackingTouch(bar)
        // Start tracking, set 3000 (30 s), stop tracking: the screen's listener sees the whole
        // drag as a user's seek.
        bar.progress = 3000
        drag.onStopTrackingTouch(bar)
        // Progress past 3050 means frames after the 30 s point are shown, and staying under 4500
        // means playback did not run on past 45 s.
        waitUntil { bar.progress > 3050 } // frames from 30 s on
        assertTrue(bar.progress < 4500)
    }
}
