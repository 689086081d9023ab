package com.tang.user

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.tang.user.activity.LoginActivity
import com.tang.user.util.RSAKeyStoreUtil
import org.junit.Before
import org.junit.ClassRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.cloud.CloudRule
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Account screens against the cloud stand-in on loopback, driven through the screens like a user. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
abstract class UserTestBase {
    companion object {
        @ClassRule @JvmField val cloudRule = CloudRule()
        val cloud get() = cloudRule.cloud
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** No network for the reachability ping, so it resolves no outside host. */
    @Before
    fun noOutsideNetwork() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
    }

    fun idle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the main looper run (replies arrive on it) until [done] holds. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; dialog ${dialog()?.let { texts(it.window!!.decorView) }}, toast ${toast()}" }
            idle(50)
            Thread.sleep(20)
        }
    }

    /** Taps into [field] and types [text]; the screens check a field while it has focus, some after 618 ms. */
    fun type(field: EditText?, text: String) {
        field!!.requestFocus()
        field.setText(text)
        idle(700)
    }

    /** Text of the latest toast (the app's toasts are a layout of their own). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).firstOrNull() }

    fun click(view: View?) {
        view!!.performClick()
        idle()
    }

    fun texts(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList() else when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** A view of any showing dialog (the no-network notice of a resumed screen may come up over it). */
    fun <V : View> inDialogs(id: Int): V? = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .firstNotNullOfOrNull { it.findViewById<V>(id) }

    /** Taps the row or button reading [text] in a showing dialog. */
    fun clickText(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { find(it.window!!.decorView) }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        click(v)
    }

    fun dialogShows(text: String, d: Dialog? = dialog()) = d?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView).any { t -> t.contains(text) } } == true

    /** Starts a screen and lets its start-up work (the reachability check) finish. */
    fun <A : Activity> launch(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get().also {
            repeat(5) { Thread.sleep(30); idle(20) }
        }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun mails(to: String) = cloud.outbox.filter { it.startsWith("To: $to\n") }

    /** Opens the link of the last mail to [to], as the user would in a browser. */
    fun openMailLink(to: String): String = get(mails(to).last().substringAfter("Open this link: ").trim())

    fun get(url: String): String = (URL(url).openConnection() as HttpURLConnection).inputStream.use { String(it.readBytes()) }

    /** An account registered (and verified) on the cloud, as another phone would have made it. */
    fun account(email: String, password: String, verified: Boolean = true) {
        val pass = RSAKeyStoreUtil.encrypt(password)
        val c = URL(cloud.baseUrl + "user/register").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use {
            it.write("""{"firstName":"Ann","lastName":"Lee","email":"$email","country":"DE","password":"$pass","confirmPassword":"$pass","isPrivacy":1,"isPush":0}""".toByteArray())
        }
        c.inputStream.use { it.readBytes() }
        if (verified) openMailLink(email)
    }

    /** Types e-mail and password on the log-in screen and taps "Log in". */
    fun startLogIn(email: String, password: String, intent: Intent? = null): LoginActivity<*> {
        val login = launch(LoginActivity::class.java, intent)
        type(login.mBinding.etEmail.etContent, email)
        type(login.mBinding.etPass, password)
        click(login.mBinding.tvLogin)
        return login
    }

    /** Logs in and waits for the main screen. */
    fun logIn(email: String, password: String) {
        startLogIn(email, password)
        waitUntil { nextStarted()?.component?.className == "com.tang.main.activity.TMainActivity" }
    }
}
