package com.tang.user

import com.tang.core.utils.CoreUtils
import com.tang.user.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** J8: log in through a sign-in service (stand-ins), and skip signing in. */
class SocialLoginTest : UserTestBase() {

    @Test
    fun facebookLogInReachesTheMainScreen() {
        val login = launch(LoginActivity::class.java)
        click(login.mBinding.ivFacebook)
        // the default app config has Facebook switched off: the screen offers to try anyway
        click(dialog()!!.findViewById(com.tang.core.R.id.btn_right))
        waitUntil { nextStarted()?.component?.className == "com.tang.main.activity.TMainActivity" }
        assertEquals("4", CoreUtils.getUserInfo()?.account_from)
    }

    @Test
    fun failedXLogInSaysSo() {
        click(launch(LoginActivity::class.java).mBinding.ivTwitter)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(com.tang.res.R.string.third_party_login_failed) }
    }

    @Test
    fun skipSignInClosesTheLogInScreen() {
        val login = launch(LoginActivity::class.java)
        click(login.mBinding.back)
        assertTrue(login.isFinishing)
    }
}
