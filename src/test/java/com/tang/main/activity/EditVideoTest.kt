/*
 * Drives EditVideoActivity, with real ffmpeg and ffprobe run on the host through run to make the
 * input clips and measure the output. The activity gets the extras a caller would set. Because the
 * host has no media engine, the player's progress is fed by hand through mController.setProgress.
 * Composing ends with a ShareVideoActivity start whose videoPath extra names the result. The first
 * test trims 0-10 s to 3-10 s, adds the first music track, and checks the length and loudness; the
 * second passes an eight-fix GPS track and checks that the frames are no longer black.
 */
package com.tang.main.activity

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tang.core.data_cam.GpsInfo
import com.tang.main.R
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer

/** A local video is trimmed, given background music and composed with ffmpeg (FFmpegKit stand-in), then the share screen shows the result. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EditVideoTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Merges stderr into stdout, since ffmpeg prints volumedetect and signalstats there. The
     * output is read to the end before waiting, so a full pipe can't stall the process. The wait
     * is capped at 60 s, and the exit code is not checked.
     */
    private fun run(vararg cmd: String): String {
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        p.waitFor(60, TimeUnit.SECONDS)
        return out
    }

    /**
     * Uses a limit of 30000, twice EditPicTest's, for ffmpeg's composing.
     */
    private fun waitUntil(done: () -> Boolean): Unit = waitUntil(30000, done)

    @Test
    fun trimAndComposeOpensShareScreen() {
        val video = File(tmp.root, "clip.mp4")
        // The clip is 10 s long, matching the duration extra of 10 000 ms.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-f", "lavfi", "-i", "anullsrc", // silent sound
            "-t", "10", "-c:v", "libx264", "-c:a", "aac", "-shortest", video.path)
        // the extras the album and the file detail screen put
        val intent = Intent(RuntimeEnvironment.getApplication(), EditVideoActivity::class.java)
            .putExtra("videoPath", video.path)
            .putParcelableArrayListExtra("listGpsInfo", ArrayList<GpsInfo>())
            .putExtra("duration", 10_000L)
            .putExtra("time", "2026-12-18 10:00:00")
            .putExtra("deviceId", "dev1")
        // the host has no media engine: every track plays as a 1 s clip
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val controller = Robolectric.buildActivity(EditVideoActivity::class.java, intent).setup()
        val activity = controller.get()
        // the player reports its first progress (no video engine on the host): thumbnails and the trim bar appear
        activity.mController!!.setProgress(10_000, 0)
        val bar = activity.seekBar!!
        // The handles' rectangles mean nothing until the bar has a width, so the drag waits for
        // layout.
        waitUntil { bar.width > 0 }
        // drag the left handle of the trim bar to 3 s
        val x = bar.leftRect() + (bar.rightRect() - bar.leftRect()) * 0.3f
        val t = SystemClock.uptimeMillis()
        // Down on the left handle and up at 30 % of the span between the handles: 0.3 × 10 000 ms
        // gives 3000 ms, checked within 100 ms, while the right handle stays at 10 000.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.leftRect().toFloat(), 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10f, 0))
        assertEquals(3000.0, activity.leftProgress.toDouble(), 100.0)
        assertEquals(10_000L, activity.rightProgress)

        // background music: the first track
        activity.findViewById<View>(R.id.ll_choose_sound).performClick()
        // The sound list needs the looper run before its rows are bound.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<RecyclerView>(R.id.rv_music).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.findViewById<View>(R.id.iv_music_ok).performClick()
        assertEquals("Busybody", activity.findViewById<TextView>(R.id.tv_music).text.toString())

        activity.findViewById<View>(R.id.iv_true).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var share: Intent? = null
        // nextStartedActivity takes the intent off the queue, so the lambda keeps it in share for
        // the asserts that follow.
        waitUntil { share = app.nextStartedActivity; share != null }
        assertEquals(ShareVideoActivity::class.java.name, share!!.component!!.className)
        val out = File(share!!.getStringExtra("videoPath")!!)
        assertTrue(out.length() > 0)
        val seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.path).trim().toDouble()
        // Trimming to 3-10 s leaves 7 s, checked within half a second.
        assertEquals(7.0, seconds, 0.5)
        // the music is heard: the loudest sample of the audio stream (the video's own sound is silent)
        val loudest = Regex("max_volume: (-?[0-9.]+) dB").find(run("ffmpeg", "-i", out.path, "-map", "0:a", "-af", "volumedetect", "-f", "null", "-"))!!
        // The matched line is the assertion message, so a failure shows the measured volume.
        assertTrue(loudest.value, loudest.groupValues[1].toDouble() > -30)
        assertTrue(activity.isFinishing)

        // The share screen is then built from the same intent, so its setup runs with the composed
        // path.
        Robolectric.buildActivity(ShareVideoActivity::class.java, share).setup()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the watermark frames are drawn with Canvas
    fun gpsWatermarkIsDrawnIntoTheVideo() {
        val video = File(tmp.root, "clip.mp4")
        // A black clip 8 s long; its sine audio gives the sound track real content.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=black:size=320x240:rate=10", "-f", "lavfi", "-i", "sine",
            "-t", "8", "-c:v", "libx264", "-c:a", "aac", "-shortest", video.path)
        // One fix per second, at times 0 to 7000 ms. Latitude and longitude each rise 0.001° per
        // fix, and mapX and mapY copy longitude and latitude.
        val track = ArrayList((0 until 8).map {
            GpsInfo(time = it * 1000L, latitude = 22.5f + it * 0.001f, longitude = 114f + it * 0.001f, speed = 30f,
                altitude = 50f, status = "A", mapX = 114f + it * 0.001f, mapY = 22.5f + it * 0.001f)
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), EditVideoActivity::class.java)
            .putExtra("videoPath", video.path).putParcelableArrayListExtra("listGpsInfo", track)
            .putExtra("duration", 8_000L).putExtra("time", "2026-12-18 10:00:00").putExtra("deviceId", "dev1")
        val activity = Robolectric.buildActivity(EditVideoActivity::class.java, intent).setup().get()
        // Feeding the full 8000 ms as progress gives the screen the clip's duration before
        // composing starts.
        activity.mController!!.setProgress(8_000, 0)
        activity.findViewById<View>(R.id.iv_true).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var share: Intent? = null
        waitUntil { share = app.nextStartedActivity; share != null }
        // the black video is no longer black: mean luma of a frame
        val stats = run("ffmpeg", "-v", "info", "-ss", "2", "-i", share!!.getStringExtra("videoPath")!!, "-frames:v", "1",
            "-vf", "signalstats,metadata=print:key=lavfi.signalstats.YAVG", "-f", "null", "-")
        // YAVG is the mean luma of the frame at 2 s. Black video in limited range sits near 16, so
        // above 16.2 means the watermark drew into it.
        val yavg = Regex("YAVG=([0-9.]+)").find(stats)!!.groupValues[1].toDouble()
        assertTrue("YAVG=$yavg", yavg > 16.2)
    }
}
