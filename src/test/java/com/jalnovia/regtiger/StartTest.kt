package com.jalnovia.regtiger

import android.content.Intent
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.util.Log
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.cloud.CloudRule
import java.time.Duration

/** The application starts, the splash fetches the app config from the cloud and routes by its forceLogin. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the splash leaves when Glide has played the GIF
class StartTest {
    companion object {
        @ClassRule @JvmField val cloudRule = CloudRule()
        private val cloud get() = cloudRule.cloud
    }

    /** Runs the splash with real time passing (GIF decoding and the config request run on other threads). */
    private fun splashRoutesTo(): Intent? {
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            app.nextStartedActivity?.let { return it }
        }
        return null
    }

    @Test
    fun forcedLoginWithoutTokenOpensLogin() {
        cloud.setForceLogin(true)
        assertEquals("com.tang.user.activity.LoginActivity", splashRoutesTo()?.component?.className)
    }

    @Test
    fun withoutForcedLoginOpensMain() {
        cloud.setForceLogin(false)
        assertEquals("com.tang.main.activity.TMainActivity", splashRoutesTo()?.component?.className)
    }

    /** The crash screen (its handler stays unregistered) shows the stack trace it is started with and copies it. */
    @Test
    fun crashScreenShowsTheStackTrace() {
        val app = RuntimeEnvironment.getApplication()
        val trace = Log.getStackTraceString(IllegalStateException("boom"))
        val screen = Robolectric.buildActivity(CrashActivity::class.java,
            Intent(app, CrashActivity::class.java).putExtra("throwable", trace)).setup().get()
        assertEquals(trace, screen.findViewById<TextView>(R.id.tv_throwable).text.toString())
        screen.findViewById<TextView>(R.id.tv_copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(trace, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
