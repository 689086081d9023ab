package com.tang.main.activity

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.main.MyRetrofit
import com.tang.main.device.CameraWifiTestBase
import com.tang.main.device.NvtCam
import com.tang.main.device.gps.NvtTcpSocket
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import standin.camera.nvt.NvtCameraStandIn

/**
 * Screens of an NVT camera against its stand-in on loopback. Each test starts from what its connect leaves for a saved
 * camera: NvtCam.findCam + connectCam, the camera saved as the current device, and the NVT notification socket running.
 * Other families override [connect] with [connectAsHome] (the phone on the camera's Wi-Fi, Home's manual connect).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
abstract class NvtScreenTestBase(private val builtInStorage: Boolean = false) {
    lateinit var nvt: NvtCameraStandIn
    private var socket: NvtTcpSocket? = null
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    open fun connect() {
        CameraWifiTestBase.newProcess()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // shutter sound, live stream
        DeviceManege.clean() // a new app: no camera of an earlier test, no client on its old port
        MyRetrofit.resetCam()
        nvt = NvtCameraStandIn.start(builtInStorage)
        nvt.applySystemProperties()
        val saved = CameraInfo()
        DeviceManege.saveDevice(saved)
        val cam = NvtCam(app, null)
        var done = false
        cam.findCam(saved) { found -> if (found) cam.connectCam { done = true } else done = true }
        waitUntil { done }
        DeviceManege.cameraInfo?.isLine = true
        socket = NvtTcpSocket().initSocket().also { it.start() }
    }

    @After
    open fun stop() {
        leaveScreens()
        socket?.stop(null)
        nvt.stop()
        Thread.sleep(200)
        idle() // EventBus delivers main-thread events through one posted message: a message left in the queue would stop the next test's
    }

    private val home = object : CameraWifiTestBase() {
        fun join(ssid: String, bssid: String, gateway: Int, startCamera: () -> Unit): String? =
            joinWifi(ssid, bssid, gateway).let { startCamera(); connect() }
    }

    /** Joins the camera's Wi-Fi and connects as Home does; [startCamera] starts the stand-in once the other families' addresses point nowhere and the phone is on the Wi-Fi. */
    fun connectAsHome(ssid: String, bssid: String, gateway: Int, startCamera: () -> Unit) {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        CameraWifiTestBase.newProcess()
        CameraWifiTestBase.noCameraAddressOutsideLoopback()
        DeviceManege.getDeviceList().clear() // a new user: no camera saved yet, no camera client made
        DeviceManege.saveDeviceList()
        MyRetrofit.resetCam()
        check(home.join(ssid, bssid, gateway, startCamera) == "connected 1")
    }

    /** Home's disconnect, then [stopCamera]; then, as [stop] does, the last main-thread EventBus message is delivered. */
    fun disconnectAsHome(stopCamera: () -> Unit) {
        leaveScreens()
        home.disconnect()
        stopCamera()
        Thread.sleep(200)
        idle()
    }

    fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    fun <A : Activity> launch(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).setup().also { screens.add(it) }.get()

    /** The user leaves the screens this test opened: their players and timers end with them. */
    private fun leaveScreens() = screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }

    fun click(view: View?) {
        view!!.performClick()
        idle()
    }

    fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun toast() = texts(ShadowToast.getLatestToast()?.view).joinToString() + (ShadowToast.getTextOfLatestToast() ?: "")

    private fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

    /** Taps the confirm button of the message dialog on top. */
    fun confirm() = click(dialog().findViewById(com.tang.core.R.id.btn_right))

    /** Opens the camera album's tab [tab] and returns its file rows. */
    fun rows(album: CameraAlbumActivity<*>, tab: Int): List<View> {
        album.mBinding.tabLayout.getTabAt(tab)!!.select()
        idle(500)
        val list = album.getFragment(tab).mBinding.rvList.apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(com.tang.main.R.id.iv_img) != null }
    }

    /** Taps the row showing [text] in the list dialog on top. */
    fun pick(text: String) {
        val list = dialog().findViewById<RecyclerView>(com.tang.core.R.id.rv_list)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
        click(row)
    }
}

/** Lets the app's threads work in real time while the main looper's clock advances as much, until [done] or [ms] pass. */
fun waitUntil(ms: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
