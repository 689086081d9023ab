/*
 * Robolectric tests of the app's Retrofit clients against the cloud from CloudRule. The tests read
 * the app config and check that RSAKeyStoreUtil encryption is reversed by CloudState.decrypt. They
 * also check that envelope error codes become DealException. The token test registers and confirms
 * a user and logs in, and the token set in MUserManager reaches userInfo. An expired token then
 * makes that call fail with a token error, clears the stored token and starts LoginActivity.
 */
package com.tang.core.base

import android.os.Looper
import com.tang.common.http.exception.DealException
import com.tang.core.utils.MUserManager
import com.tang.main.MyRetrofit as MainRetrofit
import com.tang.main.data_dalvalin.FeedbackForm
import com.tang.user.MyRetrofit as UserRetrofit
import com.tang.user.data.form.OauthLoginForm
import com.tang.user.data.form.RegisterForm
import com.tang.user.util.RSAKeyStoreUtil
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudRule
import standin.cloud.CloudState

/** The cloud clients as the app builds them (BaseApplication.initBackend), against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class CloudClientTest {
    companion object {
        /**
         * A class rule creates one cloud instance shared by every test in this class.
         */
        @ClassRule @JvmField val cloudRule = CloudRule()
        private val cloud get() = cloudRule.cloud
    }

    @Test
    fun appConfigComesFromTheCloud() {
        cloud.setForceLogin(true)
        val config = MainRetrofit.getCreateNew().getAppConfig("device-1").blockingFirst()
        assertEquals(true, config.forceLogin)
        assertEquals(true, config.thirdLogin?.google)
    }

    @Test
    fun passwordEncryptedByTheAppIsReadByTheCloud() {
        assertEquals("Secret#123", CloudState.decrypt(RSAKeyStoreUtil.encrypt("Secret#123")))
    }

    @Test
    fun errorCodeOfTheEnvelopeReachesTheCaller() {
        val e = assertThrows(DealException::class.java) {
            UserRetrofit.createNew.oauthLogin(OauthLoginForm("email", "nobody@example.com", RSAKeyStoreUtil.encrypt("Secret#123")))
                .blockingFirst()
        }
        // The envelope's code from the cloud is carried as the exception's code.
        assertEquals("1004", e.code)
        val noData = assertThrows(DealException::class.java) { // a reply with no data: the same envelope rules
            MainRetrofit.getCreateNew().postFeedbackSubmit(FeedbackForm(content = "")).blockingFirst()
        }
        assertEquals("400", noData.code)
    }

    @Test
    fun tokenIsSentAndAnExpiredOneLogsOut() {
        val pass = RSAKeyStoreUtil.encrypt("Secret#123")
        UserRetrofit.createNew.signIn(RegisterForm(pass, "DE", "ann@example.com", "Ann", 1, 0, "Lee", pass)).blockingFirst()
        // Takes the first run of non-space text starting with http from the newest outbox message
        // and fetches it.
        URL(Regex("http\\S+").find(cloud.outbox.last())!!.value).readText() // the user opens the mailed link
        val login = OauthLoginForm("email", "ann@example.com", pass)

        MUserManager.setToken(UserRetrofit.createNew.oauthLogin(login).blockingFirst())
        assertEquals("ann@example.com", MainRetrofit.createNew.userInfo.blockingFirst().email)

        // A lifetime of 0 makes the next token expire at once; the short sleep lets time pass its
        // issue moment before use.
        cloud.setTokenLifetimeMillis(0)
        MUserManager.setToken(UserRetrofit.createNew.oauthLogin(login).blockingFirst())
        Thread.sleep(5)
        val e = assertThrows(DealException::class.java) { MainRetrofit.createNew.userInfo.blockingFirst() }
        assertTrue(TokenInterceptor.isTokenError(e.code))
        // The token error clears the stored token, leaving an empty string.
        assertEquals("", MUserManager.getToken())
        // Runs posted main-thread work so the started LoginActivity is recorded by the shadow
        // application.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.tang.user.activity.LoginActivity", next.component?.className)
    }
}
