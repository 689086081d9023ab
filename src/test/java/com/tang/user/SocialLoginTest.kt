/*
 * Checks the sign-in service buttons of the log-in screen. Each button must start TMainActivity
 * and save user info whose account_from is "2" for Google or "4" for Facebook. An empty Twitter
 * token must show the failure toast, and the back button must close the screen.
 */
package com.tang.user

import android.view.View
import com.tang.core.utils.CoreUtils
import com.tang.user.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Log in through a sign-in service (stand-ins), and skip signing in. */
class SocialLoginTest : UserTestBase() {

    /**
     * button picks the view to tap on the launched screen, and switchedOff first confirms the
     * offer dialog's right button.
     */
    private fun socialLogIn(button: (LoginActivity<*>) -> View, accountFrom: String, switchedOff: Boolean = false) {
        click(button(launch(LoginActivity::class.java)))
        // a sign-in the app config switches off is offered anyway
        if (switchedOff) click(dialog()!!.findViewById(com.tang.core.R.id.btn_right))
        waitUntil { nextStarted()?.component?.className == "com.tang.main.activity.TMainActivity" }
        assertEquals(accountFrom, CoreUtils.getUserInfo()?.account_from)
    }

    @Test
    fun googleLogInReachesTheMainScreen() = socialLogIn({ it.mBinding.ivGoogle }, "2")

    @Test
    fun facebookLogInReachesTheMainScreen() = socialLogIn({ it.mBinding.ivFacebook }, "4", switchedOff = true)

    @Test
    fun refusedSignInSaysSo() {
        // An empty token makes the sign-in fail; clearing it in finally keeps it from reaching
        // later tests.
        System.setProperty("regtiger.twitter.token", "")
        try {
            click(launch(LoginActivity::class.java).mBinding.ivTwitter)
            waitUntil { toast() == app.getString(com.tang.res.R.string.third_party_login_failed) }
        } finally {
            System.clearProperty("regtiger.twitter.token")
        }
    }

    @Test
    fun skipSignInClosesTheLogInScreen() {
        val login = launch(LoginActivity::class.java)
        click(login.mBinding.back)
        assertTrue(login.isFinishing)
    }
}
