/*
 * Opens PreviewActivity on the NVT camera that NvtScreenTestBase connects and checks the map
 * marker, speed label, recording toggle, camera switch and photo, each against what the camera
 * reports. Waits go through waitUntil because the camera answers on real threads.
 */
package com.tang.main.activity

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.tang.res.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Home -> connected NVT camera -> live preview. */
class PreviewTest : NvtScreenTestBase() {

    /**
     * Photos are counted as the camera's file paths that hold a \PHOTO\ folder.
     */
    private fun photos() = nvt.filePaths.count { it.contains("\\PHOTO\\") }

    @Test
    fun liveGpsRecordSwitchAndPhoto() {
        val preview = launch(PreviewActivity::class.java)
        val recTimer = preview.mBinding.player.mBinding.tvRec
        waitUntil { nvt.mode == "1/1" }

        var map: GoogleMap? = null
        (preview.mBinding.frameMap.getChildAt(0) as MapView).getMapAsync { map = it }
        // getMapAsync hands over the map; the wait ends once its first marker is placed.
        waitUntil { map?.markers?.isNotEmpty() == true }
        val first = map!!.markers[0].position
        assertEquals(22.54, first.latitude, 0.01) // the camera's degrees as they come
        // The marker must move, so positions keep arriving after the first.
        waitUntil { map!!.markers[0].position != first }
        assertTrue(preview.mBinding.tvSpeed.text.startsWith(app.getString(R.string.speed)))

        click(preview.mBinding.tvVideoOut)
        waitUntil { toast() == app.getString(R.string.recording_start) }
        assertTrue(nvt.isRecording)
        idle(1100)
        assertEquals(app.getString(R.string.rec), recTimer.text.toString())

        click(preview.mBinding.tvVideoOut)
        waitUntil { toast() == app.getString(R.string.recording_paused) }
        assertFalse(nvt.isRecording)
        assertNotEquals(app.getString(R.string.rec), recTimer.text.toString())

        click(preview.mBinding.ivPreviewSwitchCamera)
        waitUntil { nvt.getSetting("3028") == "2" }

        val before = photos()
        idle(1100)
        click(preview.mBinding.tvPhotoOut)
        // The tap must add exactly one photo on the camera.
        waitUntil { photos() == before + 1 }
    }
}
