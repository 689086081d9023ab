/*
 * Hosts MoreFragment alone in a plain FragmentActivity and checks what each row opens, logged out
 * and logged in. The logged-in test registers and signs in through the user module's Retrofit
 * client against the cloud of the shared CloudRule, stores the token in MUserManager, then follows
 * the warranty row into BaseH5Activity and calls its JavaScript bridge directly. Each tap is
 * followed by idle, and the started intent is read off Robolectric's queue so the next check sees
 * only its own start.
 */
package com.tang.main.activity

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tang.core.base.h5.BaseH5Activity
import com.tang.core.base.h5.BaseH5Fragment
import com.tang.core.base.h5.WebAppInterface
import com.tang.core.data_dalvalin.UserBean
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.MUserManager
import com.tang.main.R
import com.tang.user.data.form.OauthLoginForm
import com.tang.user.data.form.RegisterForm
import com.tang.user.util.RSAKeyStoreUtil
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import standin.cloud.CloudRule
import com.tang.user.MyRetrofit as UserRetrofit

/** The More tab's log-in button or account card, settings, about, help and warranty pages. */
@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    companion object {
        @ClassRule @JvmField val cloudRule = CloudRule()
        private val cloud get() = cloudRule.cloud
    }

    /**
     * A real-time sleep lets request threads answer; advancing the main looper by the same span
     * then runs what they posted back.
     */
    private fun idle(ms: Long = 300) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun openMore(): FragmentActivity {
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment and creates its view at once, so findViewById works
        // straight after.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, MoreFragment()).commitNow()
        idle()
        return main
    }

    /**
     * Taps a view and reports the started activity as "className mUrl"; a missing extra turns into
     * the text "null" in the template, and null is returned when nothing was started.
     */
    private fun click(main: FragmentActivity, id: Int): String? {
        main.findViewById<View>(id).performClick()
        idle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let {
            it.component?.className + " " + it.getStringExtra("mUrl")
        }
    }

    @Test
    fun loggedOutShowsTheLogInButtonAndOpensSettingsAboutAndHelp() {
        val main = openMore()
        assertTrue(main.findViewById<View>(R.id.ll_login).isShown)
        assertTrue(!main.findViewById<View>(R.id.ll_account).isShown)
        // Settings and About are started with no mUrl extra, hence the trailing "null".
        assertEquals("${AppSetActivity::class.java.name} null", click(main, R.id.ll_set))
        assertEquals("${AboutActivity::class.java.name} null", click(main, R.id.ll_about))
        assertEquals("${BaseH5Activity::class.java.name} ${main.getString(com.tang.res.R.string.help_www)}", click(main, R.id.ll_help))
        // Logged out, the warranty row opens the login screen, named by a string rather than a
        // class reference.
        assertEquals("com.tang.user.activity.LoginActivity null", click(main, R.id.ll_warranty_info))
    }

    @Test
    fun accountCardAndWarrantyPageGetsTheTokenThroughTheBridgeButAnOutsidePageDoesNot() {
        val pass = RSAKeyStoreUtil.encrypt("Secret#123")
        // Registers the account, blocking until the first result arrives.
        UserRetrofit.createNew.signIn(RegisterForm(pass, "DE", "cy@example.com", "Cy", 1, 0, "Do", pass)).blockingFirst()
        // Fetches the first http URL found in the cloud's latest outbox message before the oauth
        // login below.
        URL(Regex("http\\S+").find(cloud.outbox.last())!!.value).readText()
        // The oauthLogin result becomes the token that both the account card and the bridge read.
        MUserManager.setToken(UserRetrofit.createNew.oauthLogin(OauthLoginForm("email", "cy@example.com", pass)).blockingFirst())
        // Only the email is set locally; "Cy Do" below matches the names sent in RegisterForm, so
        // the card's name comes from the account after the 500 ms wait.
        CoreUtils.userInfo = UserBean(email = "cy@example.com")
        val main = openMore()
        idle(500)
        assertTrue(main.findViewById<View>(R.id.ll_account).isShown)
        assertEquals("Cy Do", main.findViewById<android.widget.TextView>(R.id.tv_name).text.toString())

        main.findViewById<View>(R.id.ll_warranty_info).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cloud.baseUrl + "h5/warranty-info.html", intent.getStringExtra("mUrl"))
        val page = Robolectric.buildActivity(BaseH5Activity::class.java, intent).setup().get()
        idle()
        val web = (page.supportFragmentManager.fragments.first() as BaseH5Fragment).mWebView!!
        // The object registered on the WebView under this name; calling it here plays the part of
        // the page's own script.
        val bridge = shadowOf(web).getJavascriptInterface("RedtigerJSBridge") as WebAppInterface
        bridge.queryUserToken()
        idle()
        // The answer comes back through evaluated JavaScript, so the last script run must hold the
        // stored token.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains(MUserManager.getToken()))

        // a link to an outside page loads in the same view: that page gets no token
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html")
        bridge.queryUserToken()
        idle()
        // The exact failure call: the method name and an empty payload, with no token.
        assertEquals("javascript:onFailure(\"queryUserToken\",\"\")", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun helpPageOpensLinksWithEncodedOrBarePercentAsTheyAre() {
        val main = openMore()
        main.findViewById<View>(R.id.ll_help).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = Robolectric.buildActivity(BaseH5Activity::class.java, intent).setup().get()
        idle()
        val web = (page.supportFragmentManager.fragments.first() as BaseH5Fragment).mWebView!!
        val help = main.getString(com.tang.res.R.string.help_www) + "help.html?hl=en"
        // Returning true means the view loads the link itself; lastLoadedUrl shows it went in
        // unchanged, %26 not decoded to &.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "$help&q=a%26b"))
        assertEquals("$help&q=a%26b", shadowOf(web).lastLoadedUrl)
        // A bare % with no hex digits after it is also passed through as is, not re-encoded to
        // %25.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "$help&p=100%"))
        assertEquals("$help&p=100%", shadowOf(web).lastLoadedUrl)
    }
}
