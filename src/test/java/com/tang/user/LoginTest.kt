/*
 * Checks the log-in screen against the test cloud. It covers a full start from the splash with
 * sign-in forced by the app config, the messages for a wrong password and for an unknown or
 * unverified e-mail, and the screen's own input rules. The forced-login test resets the cloud flag
 * and the stored config in finally, so later tests start from the defaults.
 */
package com.tang.user

import android.content.Intent
import android.text.InputType
import android.view.View
import com.jalnovia.regtiger.WelcomeActivity
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.MUserManager
import com.tang.user.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

/** Log in with e-mail and password, and what the screen answers when it cannot. */
class LoginTest : UserTestBase() {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the splash leaves when Glide has played its GIF
    fun logInWithEmailAndPasswordFromTheStart() {
        account("ann@example.com", "Passw0rd1")
        // Forcing sign-in makes the splash open the log-in screen. The stored app config is
        // cleared afterwards so the forced flag does not carry into later tests.
        cloud.setForceLogin(true)
        try {
            Robolectric.buildActivity(WelcomeActivity::class.java).setup()
            var started: Intent? = null
            // The splash leaves only after its animation, so the test polls for the next started
            // intent instead of reading it once.
            waitUntil { started = nextStarted(); started != null }
            assertEquals(LoginActivity::class.java.name, started!!.component?.className)
            val login = startLogIn("ann@example.com", "Passw0rd1", started)
            assertEquals(View.INVISIBLE, login.mBinding.back.visibility) // no skipping when the config forces sign-in
            waitUntil { nextStarted()?.component?.className == "com.tang.main.activity.TMainActivity" }
        } finally {
            cloud.setForceLogin(false)
            CoreUtils.setAppConfig(null)
        }
        assertEquals("ann@example.com", CoreUtils.getUserInfo()?.email)
        assertTrue(MUserManager.getToken().isNotEmpty())
    }

    @Test
    fun wrongPasswordShowsTheCloudsMessage() {
        account("bob@example.com", "Passw0rd1")
        startLogIn("bob@example.com", "Passw0rd2")
        waitUntil { toast() == "Incorrect email or password" }
        assertTrue(MUserManager.getToken().isEmpty())
    }

    @Test
    fun unknownEmailIsNotRegistered() {
        startLogIn("nobody@example.com", "Passw0rd1")
        waitUntil { dialogShows(app.getString(com.tang.res.R.string.the_account_does_not_exist)) }
    }

    @Test
    fun unverifiedEmailResendsTheMailUntilTheLimit() {
        account("cat@example.com", "Passw0rd1", verified = false)
        startLogIn("cat@example.com", "Passw0rd1")
        waitUntil { dialogShows(app.getString(com.tang.res.R.string.the_account_does_not_verified)) }
        val tips = dialog()!!
        // Each of three resends must add one mail and show a Resend( countdown. Idling 31 s of
        // looper time lets the countdown run out before the next tap. After three resends, the
        // next tap offers feedback and no Skip.
        repeat(3) {
            val sent = mails("cat@example.com").size
            click(tips.findViewById(com.tang.core.R.id.btn_single))
            waitUntil { mails("cat@example.com").size == sent + 1 && dialogShows("Resend(", tips) }
            idle(31_000)
        }
        click(tips.findViewById(com.tang.core.R.id.btn_single))
        waitUntil { dialogShows("Send feedback") }
        assertFalse(dialogShows("Skip"))
    }

    @Test
    fun logInNeedsBothFields() {
        val login = launch(LoginActivity::class.java)
        type(login.mBinding.etEmail.etContent, "ann@example.com")
        // The button stays unclickable until both the e-mail and the password hold text.
        assertFalse(login.mBinding.tvLogin.isClickable)
        type(login.mBinding.etPass, "x")
        assertTrue(login.mBinding.tvLogin.isClickable)
    }

    @Test
    fun tappingTheEyeShowsThePasswordAsPlainText() {
        val login = launch(LoginActivity::class.java)
        type(login.mBinding.etPass, "Passw0rd1")
        click(login.mBinding.ivEyesPass)
        // The eye switches the field to visible-password text without changing its content.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, login.mBinding.etPass.inputType)
        assertEquals("Passw0rd1", login.mBinding.etPass.text.toString())
    }
}
