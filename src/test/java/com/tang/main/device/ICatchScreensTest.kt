package com.tang.main.device

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.dalvalin.icatch.player.PreviewPlayerView
import com.tang.main.activity.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import standin.icatch.IcatchCamera

/** J12-J19 on an iCatch camera (SDK natives answered by the test stand-in): connect as Home does, then its screens. */
@RunWith(RobolectricTestRunner::class)
class ICatchScreensTest : CameraWifiTestBase() {

    @Before
    fun connectCamera() {
        joinWifi("STANDIN-CAM", "02:11:22:33:44:02", 0)
        IcatchCamera.reachable = true
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // shutter sound
        assertEquals("connected 1", connect())
    }

    private fun <V : View> find(view: View, cls: Class<V>): V? = when {
        cls.isInstance(view) -> cls.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), cls) }
        else -> null
    }

    @Test
    fun previewStreamsRecordsAndTakesAPhoto() {
        val screen = Robolectric.buildActivity(PreviewActivity::class.java).setup()
        val preview = screen.get()
        val player = find(preview.window.decorView, PreviewPlayerView::class.java)!! // inflated for an iCatch device
        // on resume the screen starts recording (SD card in), then starts the live view, which adds its SurfaceView
        assertTrue(waitFor { IcatchCamera.recording && find(player, SurfaceView::class.java) != null })
        val surface = find(player, SurfaceView::class.java)!!
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) } // the display's surface
        val cover = player.findViewById<View>(com.dalvalin.icatch.R.id.media_camera_pv_image)
        assertTrue(waitFor { player.stream?.isStreaming == true && cover.visibility == View.GONE }) // first frame shown

        preview.mBinding.tvVideoOut.performClick()
        assertTrue(waitFor { !IcatchCamera.recording && ShadowDialog.getLatestDialog()?.isShowing == false })
        val before = IcatchCamera.files.size
        preview.mBinding.tvPhotoOut.performClick() // taken once recording is off
        assertTrue(waitFor { IcatchCamera.files.size == before + 1 })
        preview.mBinding.tvVideoOut.performClick()
        assertTrue(waitFor { IcatchCamera.recording })
        screen.pause().stop().destroy() // leaving the screen stops its live view and timers
    }
}
