package com.tang.main.activity

import org.junit.Test

/** Home -> connected NVT camera -> live preview. */
class PreviewTest : NvtScreenTestBase() {

    private fun photos() = nvt.filePaths.count { it.contains("\\PHOTO\\") }

    @Test
    fun recordOnOffAndPhoto() {
        val preview = launch(PreviewActivity::class.java)
        waitUntil { nvt.mode == "1/1" }

        click(preview.mBinding.tvVideoOut)
        waitUntil { nvt.isRecording }
        idle(1100)
        click(preview.mBinding.tvVideoOut)
        waitUntil { !nvt.isRecording }

        val before = photos()
        idle(1100)
        click(preview.mBinding.tvPhotoOut)
        waitUntil { photos() == before + 1 }
    }
}
