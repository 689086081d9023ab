/*
 * Follows the log-in screen's forgot-password link and submits the registered e-mail. It checks
 * that the test cloud received a reset mail and that the confirmation dialog's button finishes the
 * screen with RESULT_OK.
 */
package com.tang.user

import android.app.Activity
import com.tang.user.activity.ForgetPasswordActivity
import com.tang.user.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Forgot password from the log-in screen; the reset mail arrives. */
class ForgetPasswordTest : UserTestBase() {

    @Test
    fun resetMailIsSent() {
        account("fay@example.com", "Passw0rd1")
        click(launch(LoginActivity::class.java).mBinding.tvForgetPassword)
        val forget = launch(ForgetPasswordActivity::class.java, nextStarted())
        type(forget.mBinding.etEmailAddress.etContent, "fay@example.com")
        click(forget.mBinding.tvNext)
        waitUntil { dialog()?.findViewById<android.view.View>(R.id.tv_next) != null }
        assertTrue(mails("fay@example.com").last().contains("Reset your password"))
        click(dialog()!!.findViewById(R.id.tv_next))
        assertEquals(Activity.RESULT_OK, shadowOf(forget).resultCode)
        assertTrue(forget.isFinishing)
    }
}
