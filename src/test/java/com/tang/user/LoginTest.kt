package com.tang.user

import com.tang.core.utils.CoreUtils
import com.tang.core.utils.MUserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J2: log in with e-mail and password, and what the screen answers when it cannot. */
class LoginTest : UserTestBase() {

    @Test
    fun logInWithEmailAndPassword() {
        account("ann@example.com", "Passw0rd1")
        logIn("ann@example.com", "Passw0rd1")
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
        val login = launch(com.tang.user.activity.LoginActivity::class.java)
        type(login.mBinding.etEmail.etContent, "ann@example.com")
        assertFalse(login.mBinding.tvLogin.isClickable)
        type(login.mBinding.etPass, "x")
        assertTrue(login.mBinding.tvLogin.isClickable)
    }
}
