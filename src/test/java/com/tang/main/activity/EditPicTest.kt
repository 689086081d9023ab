/*
 * Drives EditPicActivity on SDK 35 with native graphics, so bitmaps are really drawn, compressed
 * and decoded. A solid 400 by 200 PNG in a temp folder is opened, cropped 1:1, filtered, stepped
 * back and forward, and saved. tempBitmap holds each edit state and indexBitmap points at the
 * current one, so the crop and the filter each add one entry. The saved file is found as the only
 * new entry in the phone's camera folder.
 */
package com.tang.main.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tang.main.R
import com.tang.utils.utils.phone.FileUtils
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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

/** A local picture is cropped 1:1, given a colour filter, undone/redone and saved as a new picture. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditPicTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Advances the paused main looper by 600 ms by default, running what the clicks posted.
     */
    private fun idle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitUntil(done: () -> Boolean): Unit = waitUntil(15000, done)

    /** Clicks a button; the screen's buttons ignore a second click within 0.5 s. */
    private fun click(activity: EditPicActivity, id: Int) {
        // The real 600 ms sleep before each click lets that 0.5 s window pass.
        Thread.sleep(600)
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun pickItem(activity: EditPicActivity, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.rv_crop_filter)
        // The list must be laid out before findViewHolderForAdapterPosition can return a row; the
        // !! fails if that position isn't bound.
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun cropFilterUndoRedoSave() {
        val picture = File(tmp.root, "photo.png")
        val source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 90, 200)) }
        picture.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val before = FileUtils.getCameraPath().listFiles()?.toSet() ?: emptySet()

        val intent = Intent(RuntimeEnvironment.getApplication(), EditPicActivity::class.java)
            .putExtra("imgPath", picture.path).putExtra("deviceId", "dev1")
        val activity = Robolectric.buildActivity(EditPicActivity::class.java, intent).setup().get()
        // The first entry is the loaded picture; the edits wait for it.
        waitUntil { activity.tempBitmap.isNotEmpty() }

        click(activity, R.id.tv_crop)
        pickItem(activity, 1) // 1:1
        click(activity, R.id.iv_crop_filter_ok)
        // The crop adds entry 1, and its width equals its height.
        assertEquals(2, activity.tempBitmap.size)
        val cropped = activity.tempBitmap[1]
        assertEquals(cropped.width, cropped.height)

        click(activity, R.id.tv_filter)
        pickItem(activity, 3) // antique
        click(activity, R.id.iv_crop_filter_ok)
        assertEquals(3, activity.tempBitmap.size)
        // The filter adds entry 2 and makes it current.
        assertEquals(2, activity.indexBitmap)

        // Back moves the index from 2 to 1, and next moves it back to 2.
        click(activity, R.id.iv_save_back)
        assertEquals(1, activity.indexBitmap)
        click(activity, R.id.iv_save_next)
        assertEquals(2, activity.indexBitmap)

        click(activity, R.id.iv_true)
        val saved = (FileUtils.getCameraPath().listFiles()!!.toSet() - before).single()
        assertTrue(saved.name.endsWith("_edit.png"))
        val out = BitmapFactory.decodeFile(saved.path)
        assertEquals(out.width, out.height)
        // The source is one solid colour, so a crop alone leaves every pixel as it was; a
        // different centre pixel shows the filter is in the saved file.
        assertNotEquals(source.getPixel(0, 0), out.getPixel(out.width / 2, out.height / 2))
        assertTrue(activity.isFinishing)
    }
}
