/*
 * Drives the registration screen through the UserTestBase helpers the way a user would: typing
 * into fields, tapping, and running the main looper until the cloud's replies arrive. The full
 * path goes from the log-in screen to registration and the country picker, then through the
 * privacy dialog and the verification mail in the cloud outbox, and ends with a log-in. The other
 * tests check the field error messages, and check that an e-mail already on the cloud sends the
 * user back to log-in with that address.
 */
package com.tang.user

import android.app.Activity
import android.view.View
import com.tang.user.activity.CountryActivity
import com.tang.user.activity.LoginActivity
import com.tang.user.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Create an account from the log-in screen, confirm it from the mail, log in. */
class RegisterTest : UserTestBase() {

    @Test
    fun registerPickCountryTickPrivacyVerifyAndLogIn() {
        val login = launch(LoginActivity::class.java)
        click(login.mBinding.tvRegister)
        // Tapping "register" only records the started intent, so the screen is built from
        // nextStarted() to receive that same intent.
        val register = launch(RegisterActivity::class.java, nextStarted())
        val b = register.mBinding
        type(b.etFirstName.etContent, "Dan")
        type(b.etLastName.etContent, "Moe")
        type(b.etEmailAddress.etContent, "dan@example.com")
        type(b.etLoginPassword.etContent, "Passw0rd1")
        type(b.etConfirmPassword.etContent, "Passw0rd1")

        click(b.formCountry)
        // The picker's intent is kept because receiveResult below must be handed the request that
        // the register screen itself started.
        val pick = nextStarted()!!
        val country = launch(CountryActivity::class.java, pick)
        type(country.mBinding.etSearch, "germ")
        // Row 0 is the first row left after filtering by "germ", and the assertion expects it to
        // be Germany.
        click(country.mBinding.rvList.findViewHolderForAdapterPosition(0)!!.itemView)
        // The picker was launched separately, so its result code and intent are passed back to the
        // register screen by hand.
        shadowOf(register).receiveResult(pick, shadowOf(country).resultCode, shadowOf(country).resultIntent)
        assertEquals("Germany", b.formCountry.tvContent?.text.toString())

        // With privacy unticked, "next" shows a dialog, and its right button ticks cbPrivacy, as
        // the next assertion checks.
        click(b.tvNext)
        click(dialog()!!.findViewById(com.tang.core.R.id.btn_right))
        assertTrue(b.cbPrivacy.isChecked)
        click(b.tvNext)
        // Both conditions are needed: the mail must be in the cloud outbox and the dialog with
        // tv_next must be showing.
        waitUntil { mails("dan@example.com").isNotEmpty() && dialog()?.findViewById<View>(R.id.tv_next) != null }
        click(dialog()!!.findViewById(R.id.tv_next))
        assertTrue(register.isFinishing)

        // The mail's link must report the account as verified before logging in with the new
        // password.
        assertTrue(openMailLink("dan@example.com").contains("verified"))
        logIn("dan@example.com", "Passw0rd1")
    }

    @Test
    fun formRules() {
        val b = launch(RegisterActivity::class.java).mBinding
        // Tapping next with every field empty raises both the name error and the e-mail format
        // error.
        click(b.tvNext)
        assertEquals(View.VISIBLE, b.tvNameError.visibility)
        assertEquals("Invalid email format", b.etEmailAddress.tvError?.text.toString())
        // "passw0rd1" and "Passw0rd1" differ only in the capital P, which decides between the
        // error and its hiding.
        type(b.etLoginPassword.etContent, "passw0rd1")
        assertEquals("Incorrect password format", b.etLoginPassword.tvError?.text.toString())
        type(b.etLoginPassword.etContent, "Passw0rd1")
        assertEquals(View.GONE, b.etLoginPassword.tvError?.visibility)
        type(b.etConfirmPassword.etContent, "Passw0rd2")
        assertEquals(app.getString(com.tang.res.R.string.inconsistent_password), b.etConfirmPassword.tvError?.text.toString())
    }

    @Test
    fun registeredEmailGoesBackToLogIn() {
        // The account is made and verified over HTTP before the screen opens, so the e-mail typed
        // below is already taken.
        account("eve@example.com", "Passw0rd1")
        val register = launch(RegisterActivity::class.java)
        val b = register.mBinding
        type(b.etFirstName.etContent, "Eve")
        type(b.etLastName.etContent, "Roe")
        type(b.etEmailAddress.etContent, "eve@example.com")
        type(b.etLoginPassword.etContent, "Passw0rd1")
        type(b.etConfirmPassword.etContent, "Passw0rd1")
        // Ticking privacy directly makes "next" send the request without the privacy dialog.
        b.cbPrivacy.isChecked = true
        click(b.tvNext)
        waitUntil { dialog()?.findViewById<View>(com.tang.core.R.id.btn_single)?.isShown == true }
        click(dialog()!!.findViewById(com.tang.core.R.id.btn_single))
        // The screen ends with RESULT_OK and returns the e-mail in the "email" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        assertEquals("eve@example.com", shadowOf(register).resultIntent.getStringExtra("email"))
    }
}
