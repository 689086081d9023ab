/*
 * Robolectric test of SettingsViewModel end to end. The camera is started and exported through
 * system properties, and the shadow Wi-Fi gateway is set to 127.0.0.1. A ControlCommand that
 * answers ping is stored in WifiDeviceCommit.commit before the view model is built. The test loads
 * the device menu and checks the rows, then opens DeviceSettingsDialog on the resolution row and
 * clicks 720P. It then waits until both the model's state and the camera's stored setting change.
 */
package com.jalnovia.device.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnovia.device.R
import com.jalnovia.device.dialog.DeviceSettingsDialog
import com.jalnovia.device.bean.SettingType
import com.jalnovia.device.utils.TransformData
import com.jalnovia.device.utils.WifiDeviceCommit
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.ControlCommand
import com.tang.main.activity.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.camera.nvt.NvtCameraStandIn

/** The device settings lists an NVT camera's settings and changes one picked in its option dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance per test method, so each test gets a freshly started camera,
     * and tearDown stops it.
     */
    private val camera = NvtCameraStandIn.start().apply { applySystemProperties() }

    @After
    fun tearDown() {
        camera.stop()
        // commit is a static field, so it is reset to keep this test's command out of later tests.
        WifiDeviceCommit.commit = null
        System.clearProperty(NvtCameraStandIn.PROP_HOST)
        System.clearProperty(NvtCameraStandIn.PROP_NOTIFY_PORT)
    }

    @Test
    fun listsTheCameraSettingsAndChangesTheResolution() {
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007F })
        val control = ControlCommand(context).apply { setTransform(TransformData()) }
        // runBlocking waits for the suspending ping, so the command is published only after the
        // camera has answered.
        assertTrue(runBlocking { control.ping() })
        WifiDeviceCommit.commit = control.command
        val model = SettingsViewModel()

        model.getDeviceMenu(context)
        // getDeviceMenu fills the state asynchronously; waitUntil polls until the settings list is
        // non-empty.
        waitUntil(10_000) { !model.state.value?.settingItemBeans.isNullOrEmpty() }
        val rows = model.state.value!!.settingItemBeans
        val resolution = rows.first { it.cmd == Cmd.VIDEO_RESOLUTION }
        assertEquals("1080P", resolution.status?.name)
        assertEquals(listOf("1440P", "1080P", "720P"), resolution.options?.map { it.name })
        // The first row is a TITLE header, so the settings rows follow it.
        assertEquals(SettingType.TITLE, rows.first().settingType)
        assertTrue(rows.any { it.cmd == Cmd.FIRMWARE_VERSION && it.status?.name == camera.firmwareVersion })

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = DeviceSettingsDialog(activity) { option, item -> model.sendCmd(activity, option, item) }.setData(resolution)
        dialog.show()
        // Runs pending main-looper work so the shown dialog has its content before findViewById.
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(2)
        // Measuring and laying out by hand at 480x800 makes the RecyclerView bind rows, so a view
        // holder exists for position 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("720P", row.findViewById<TextView>(R.id.name_tv).text)
        // The click reaches the dialog callback given above, which hands option and item to
        // model.sendCmd.
        row.performClick()
        waitUntil(10_000) { model.state.value!!.settingItemBeans.first { it.cmd == Cmd.VIDEO_RESOLUTION }.status?.name == "720P" }
        // The camera stores the option's position rather than its name: 720P is third in the list,
        // index 2, under setting 2002.
        assertEquals("2", camera.getSetting("2002"))
    }
}
