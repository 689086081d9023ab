package com.tang.core.base

import android.app.Application
import android.content.Context
import android.os.Looper
import com.tang.common.http.exception.DealException
import com.tang.common.http.module.INetExternalParams
import com.tang.common.utils.KVUtils
import com.tang.core.constants.Constants
import com.tang.core.utils.MUserManager
import com.tang.main.MyRetrofit as MainRetrofit
import com.tang.user.MyRetrofit as UserRetrofit
import com.tang.user.data.form.OauthLoginForm
import com.tang.user.data.form.RegisterForm
import com.tang.user.util.RSAKeyStoreUtil
import com.tang.utils.utils.ContextProvider
import com.tang.utils.utils.GlobalUtilsHolder
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.cloud.CloudStandIn
import standin.cloud.CloudState

/** The cloud clients as the app builds them (BaseApplication.initBackend), against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudClientTest {
    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = CloudStandIn.start(0)
            cloud.applySystemProperties()
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Before
    fun initLikeBaseApplication() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, { }, MMKVLogLevel.LevelInfo)
        KVUtils.get().init(app)
        GlobalUtilsHolder.init(object : ContextProvider {
            override fun getAppContext(): Context = app
        })
        TanNetWork.init(TanNetWork.Builder(app).externalParams(object : INetExternalParams {
            override fun baseUrl() = Constants.baseUrlNew
            override fun isRelease() = true
        }).interceptors(listOf(TokenInterceptor())).build())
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
        assertEquals("1004", e.code)
    }

    @Test
    fun tokenIsSentAndAnExpiredOneLogsOut() {
        val pass = RSAKeyStoreUtil.encrypt("Secret#123")
        UserRetrofit.createNew.signIn(RegisterForm(pass, "DE", "ann@example.com", "Ann", 1, 0, "Lee", pass)).blockingFirst()
        URL(Regex("http\\S+").find(cloud.outbox.last())!!.value).readText() // the user opens the mailed link
        val login = OauthLoginForm("email", "ann@example.com", pass)

        MUserManager.setToken(UserRetrofit.createNew.oauthLogin(login).blockingFirst())
        assertEquals("ann@example.com", MainRetrofit.createNew.userInfo.blockingFirst().email)

        cloud.setTokenLifetimeMillis(0)
        MUserManager.setToken(UserRetrofit.createNew.oauthLogin(login).blockingFirst())
        Thread.sleep(5)
        val e = assertThrows(DealException::class.java) { MainRetrofit.createNew.userInfo.blockingFirst() }
        assertTrue(TokenInterceptor.isTokenError(e.code))
        assertEquals("", MUserManager.getToken())
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.tang.user.activity.LoginActivity", next.component?.className)
    }
}
