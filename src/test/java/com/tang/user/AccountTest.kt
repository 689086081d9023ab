/*
 * Drives the account screens against the test cloud. Each test registers an account and logs in,
 * then works the UI through clicks and typed text. It then waits for the effect on the stored user
 * info or token. The avatar tests chain the page, the image selector, the gallery and the crop
 * screen by hand, passing each started intent and its result to the next screen. Switching the
 * object store down checks that a refused upload leaves the profile as it was.
 */
package com.tang.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.tang.core.imagechose.ClipImageActivity
import com.tang.core.imagechose.ImageSelectorActivity
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.MUserManager
import com.tang.user.activity.AccountActivity
import com.tang.user.activity.ChangeNameActivity
import com.tang.user.activity.ChangePasswordActivity
import com.tang.user.activity.DeleteAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The account page (name, avatar, promotions, log out), change password, delete account. */
class AccountTest : UserTestBase() {

    @Test
    fun changeNameAndPromotionsThenLogOut() {
        account("gus@example.com", "Passw0rd1")
        logIn("gus@example.com", "Passw0rd1")
        val page = Robolectric.buildActivity(AccountActivity::class.java).setup()
        val b = page.get().mBinding
        // Waits for the profile the page loads on start before changing the name.
        waitUntil { b.ltvName.tvRight?.text.toString() == "Ann Lee" }

        click(b.ltvName)
        val change = launch(ChangeNameActivity::class.java, nextStarted())
        type(change.mBinding.etFirstName.etContent, "Gus")
        type(change.mBinding.etLastName.etContent, "Hale")
        click(change.mBinding.tvNext)
        waitUntil { change.isFinishing }
        waitUntil { b.ltvName.tvRight?.text.toString() == "Gus Hale" }

        // Setting the switch directly fires its listener, which must store is_push 1. Pausing and
        // resuming the page then checks that both the switch and the new name survive.
        b.ltvPromotionActivities.switchRight!!.isChecked = true
        waitUntil { CoreUtils.getUserInfo()?.is_push == 1 }
        page.pause().resume()
        waitUntil { b.ltvPromotionActivities.switchRight!!.isChecked && b.ltvName.tvRight?.text.toString() == "Gus Hale" }

        click(b.tvLogout)
        // The log-out confirmation button is found by its id among the open dialogs.
        click(inDialogs(R.id.tv_exit_account))
        waitUntil { page.get().isFinishing }
        assertNull(CoreUtils.getUserInfo())
        // Log out clears the stored user info and leaves an empty token, not null.
        assertEquals("", MUserManager.getToken())
    }

    /**
     * Set by cropAvatar and read by the tests afterwards, so cropAvatar must run before either is
     * used.
     */
    private lateinit var page: AccountActivity
    private lateinit var crop: Intent

    /** On the account page the user picks a picture from the phone's gallery for the avatar, crops it and taps OK. */
    private fun cropAvatar(): ClipImageActivity {
        page = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        click(page.mBinding.ltvAlbum)
        clickText(app.getString(com.tang.res.R.string.album))
        // the picker: the user picks a picture from the phone's gallery
        val pick = nextStarted()!!
        val selector = launch(ImageSelectorActivity::class.java, pick)
        // An 80x80 solid blue PNG in the cache directory is the picture the gallery returns.
        val picture = File(app.cacheDir, "gallery.png").apply {
            outputStream().use { Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Two hops: the gallery's result goes to the selector, then the selector's own result goes
        // to the page under the original pick intent.
        shadowOf(selector).receiveResult(shadowOf(selector).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        shadowOf(page).receiveResult(pick, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        // crop, then upload to the object store
        crop = nextStarted()!!
        val clip = launch(ClipImageActivity::class.java, crop)
        // About one second of both main-looper time and real time, so the crop screen can load and
        // lay out the picture before OK is tapped.
        repeat(20) { idle(50); Thread.sleep(50) }
        click(clip.mBinding.ivOk)
        return clip
    }

    @Test
    fun avatarIsPickedCroppedAndUploaded() {
        account("joy@example.com", "Passw0rd1")
        logIn("joy@example.com", "Passw0rd1")
        val clip = cropAvatar()
        waitUntil { clip.isFinishing }
        // The crop result is handed to the page by hand; the profile must then show the imagePath
        // URL from that result.
        shadowOf(page).receiveResult(crop, shadowOf(clip).resultCode, shadowOf(clip).resultIntent)
        val url = shadowOf(clip).resultIntent.getStringExtra("imagePath")!!
        waitUntil { CoreUtils.getUserInfo()?.head_img == url }
        // The URL must lie under the test cloud's oss/ path, and downloading it must give bytes.
        assertTrue(url.startsWith(cloud.baseUrl + "oss/") && get(url).isNotEmpty())
    }

    @Test
    fun refusedAvatarUploadSaysSoAndKeepsTheProfile() {
        account("kim@example.com", "Passw0rd1")
        logIn("kim@example.com", "Passw0rd1")
        val before = CoreUtils.getUserInfo()!!.head_img
        cloud.setObjectStoreDown(true)
        try {
            val clip = cropAvatar()
            waitUntil { toast() == app.getString(com.tang.res.R.string.image_upload_failed) }
            // On a refused upload the crop screen stays open after the failure toast.
            assertFalse(clip.isFinishing)
            assertEquals(before, CoreUtils.getUserInfo()!!.head_img)
        } finally {
            cloud.setObjectStoreDown(false)
        }
    }

    @Test
    fun changePasswordThenLogInWithTheNewOne() {
        account("hal@example.com", "Passw0rd1")
        logIn("hal@example.com", "Passw0rd1")
        val b = launch(ChangePasswordActivity::class.java).mBinding
        type(b.etCurrentPassword.etContent, "Passw0rd1")
        type(b.etNewPassword.etContent, "N3wPassword")
        type(b.etConfirmNewPassword.etContent, "N3wPassword")
        click(b.tvNext)
        // A successful change sends the user to the log-in screen with the edited toast, and the
        // new password must then work.
        waitUntil { nextStarted()?.component?.className == "com.tang.user.activity.LoginActivity" }
        assertEquals(app.getString(com.tang.res.R.string.edited_successful), toast())
        logIn("hal@example.com", "N3wPassword")
    }

    @Test
    fun deleteAccountThenLogInSaysNotRegistered() {
        account("ida@example.com", "Passw0rd1")
        logIn("ida@example.com", "Passw0rd1")
        val delete = launch(DeleteAccountActivity::class.java)
        click(delete.mBinding.tvDeleteAccount)
        click(dialog()!!.findViewById(com.tang.core.R.id.btn_right))
        waitUntil { delete.isFinishing }
        assertEquals(app.getString(com.tang.res.R.string.delete_account_success), toast())
        // Logging in after deletion must show the not-registered dialog.
        startLogIn("ida@example.com", "Passw0rd1")
        waitUntil { dialogShows(app.getString(com.tang.res.R.string.the_account_does_not_exist)) }
    }
}
