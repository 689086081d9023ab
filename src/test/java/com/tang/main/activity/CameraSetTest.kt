package com.tang.main.activity

import com.tang.res.R
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Preview gear -> camera settings of the NVT stand-in. */
class CameraSetTest : NvtScreenTestBase() {

    private fun open(): CameraSetActivity<*> {
        val set = launch(CameraSetActivity::class.java)
        waitUntil { set.mBinding.videoQuality.tvRight?.text == "1080P" }
        return set
    }

    @Test
    fun rowsShowAndChangeTheCamerasSettings() {
        val set = open()
        assertTrue(nvt.deviceClock.startsWith(LocalDate.now().toString()))
        assertEquals(nvt.firmwareVersion, set.mBinding.deviceFirmwareVersion.tvRight?.text.toString())
        assertFalse(set.mBinding.gpsSignal.isShown) // NVT reports no satellites
        assertEquals("TF:31.00G/32.00G", set.mBinding.deviceFormatCard.tvRight?.text.toString())

        click(set.mBinding.videoQuality)
        pick("720P")
        waitUntil { set.mBinding.videoQuality.tvRight?.text == "720P" }
        assertEquals("2", nvt.getSetting("2002"))

        assertTrue(set.mBinding.videoSound.switchRight!!.isChecked)
        click(set.mBinding.videoSound.switchRight)
        waitUntil { nvt.getSetting("2007") == "0" }
    }

    @Test
    fun formatCardEmptiesItAndFactoryResetRestoresTheDefaults() {
        val set = open()
        click(set.mBinding.deviceFormatCard)
        confirm()
        waitUntil { nvt.filePaths.isEmpty() }

        click(set.mBinding.videoQuality)
        pick("720P")
        waitUntil { nvt.getSetting("2002") == "2" }
        click(set.mBinding.deviceReset)
        confirm()
        // After the reset, setting 2002 goes from "2", set by picking 720P, back to "1".
        waitUntil { nvt.getSetting("2002") == "1" }
    }
}
