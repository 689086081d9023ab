package com.tang.main.activity

import org.junit.Assert.assertEquals
import org.junit.Test

/** Camera settings -> Wi-Fi name / Wi-Fi password of the NVT stand-in. */
class ChangeSsidTest : NvtScreenTestBase() {

    @Test
    fun wifiNameIsChanged() {
        val screen = launch(ChangeSsidActivity::class.java)
        screen.mBinding.etSsid.setText("DASHCAM-GARAGE")
        click(screen.mBinding.tvConfirm)
        waitUntil { nvt.ssid == "DASHCAM-GARAGE" }
    }

    @Test
    fun wifiPasswordIsChangedOnlyWithinTheLengthRule() {
        val screen = launch(ChangeSsidPassActivity::class.java)
        screen.mBinding.etPass.setText("1234")
        screen.mBinding.etPass2.setText("1234")
        click(screen.mBinding.tvConfirm)
        // A 4-character password is refused with a toast that names the 8-15 length rule.
        assertEquals(true, toast().contains("8-15"))

        screen.mBinding.etPass.setText("garage2024")
        screen.mBinding.etPass2.setText("garage2024")
        idle(1100)
        click(screen.mBinding.tvConfirm)
        confirm()
        waitUntil { nvt.passphrase == "garage2024" }
    }
}
