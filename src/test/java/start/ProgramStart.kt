package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.media.PhoneMediaStore
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The program's start (README "Start"): the host's part only. Starts the stand-ins on loopback, points the
 * program's address settings at them, registers the phone's media store (standin/media), launches the manifest's
 * launcher in the manifest's application, lets the main looper run with real time passing, follows the activities
 * the program starts and prints each screen. Not a test: its name does not end in Test, so the normal test run skips it.
 * Run: mvn -B test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.png=DIR] [-Dstart.seconds=N]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProgramStart {
    companion object {
        private var cloud: Any? = null

        /** The cloud stand-in (stubs/standin/cloud) on a free loopback port; its URLs become the program's cloud and H5 settings. */
        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            System.setProperty("regtiger.ping", "ping") // the host's ping for the device's (PingUtils)
            val cls = try {
                Class.forName("standin.cloud.CloudStandIn")
            } catch (e: ClassNotFoundException) {
                println("START no cloud stand-in in the build")
                return
            }
            cloud = cls.getMethod("start", Int::class.javaPrimitiveType).invoke(null, 0)
            cloud!!.javaClass.getMethod("applySystemProperties").invoke(cloud)
            val url = System.getProperty("regtiger.cloud.url")
            println("START cloud stand-in at $url")
        }

        @AfterClass
        @JvmStatic
        fun stopStandIns() {
            cloud?.let { it.javaClass.getMethod("stop").invoke(it) }
        }
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val pngDir = System.getProperty("start.png")?.takeIf { it.isNotEmpty() }?.let { File(it) }
    private var shots = 0

    @Test
    fun start() {
        println("START application ${app.javaClass.name}")
        Robolectric.setupContentProvider(PhoneMediaStore::class.java, MediaStore.AUTHORITY) // the phone's media store
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val deadline = System.currentTimeMillis() + (System.getProperty("start.seconds") ?: "20").toLong() * 1000
        var last: Activity? = null
        while (intent != null) {
            val name = intent.component?.className ?: break
            val cls = try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                println("START intent for $name fired (flags=0x${Integer.toHexString(intent.flags)}, extras=${intent.extras?.keySet()}), class not in the build")
                break
            }
            @Suppress("UNCHECKED_CAST")
            last = Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
            idle(300)
            printScreen(last)
            intent = null
            while (intent == null && System.currentTimeMillis() < deadline) {
                idle(50)
                intent = shadowOf(app).nextStartedActivity
            }
        }
        if (last != null && System.currentTimeMillis() >= deadline) println("START timeout on ${last.javaClass.name}")
    }

    /** Lets background threads work in real time while the main looper's clock advances as much. */
    private fun idle(ms: Long) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun printScreen(activity: Activity) {
        val decor = activity.window.decorView
        println("SCREEN ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        dump(decor, "  ")
        if (pngDir != null && decor.width > 0 && decor.height > 0) {
            pngDir.mkdirs()
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val file = File(pngDir, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  png ${file.path}")
        }
    }

    private fun dump(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            null
        } else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val next = if (id != null || text != null) {
            println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
            "$indent  "
        } else indent
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), next)
    }
}
