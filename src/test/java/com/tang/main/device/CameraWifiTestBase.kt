package com.tang.main.device

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import com.tang.core.constants.DeviceManege
import com.tang.main.activity.waitUntil
import com.tang.main.heartbeat.HeartbeatHandler
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import standin.icatch.IcatchCamera
import java.util.concurrent.CopyOnWriteArrayList

/** The phone on a camera's Wi-Fi (Robolectric's Wi-Fi shadows), connecting as Home does. */
abstract class CameraWifiTestBase {
    companion object {
        /** A connect probes other families too: every family's address points at loopback (nothing listens on port 1) until a stand-in sets its own. */
        @BeforeClass
        @JvmStatic
        fun noCameraAddressOutsideLoopback() {
            for (family in listOf("nvt", "mstar", "his", "yizhi", "icatch")) System.setProperty("regtiger.cam.$family", "127.0.0.1:1")
        }

        /**
         * A new app process: the sandbox keeps statics, so screens of earlier tests would stay on the event bus (and get
         * the events still queued there) and their heartbeat tick on.
         */
        @JvmStatic
        fun newProcess() {
            val bus = EventBus.getDefault()
            val screens = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>
            screens.keys.toList().forEach { bus.unregister(it) } // their queued events are dropped
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            HeartbeatHandler.heart.stopHeartbeat(true)
        }
    }

    protected val app = RuntimeEnvironment.getApplication()

    /** gateway 0 = no DHCP gateway (MStar/His then use their address setting). */
    protected fun joinWifi(ssid: String, bssid: String, gateway: Int) {
        IcatchCamera.reset() // at its defaults: it answers only on its own Wi-Fi
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID(ssid)
            shadowOf(it).setBSSID(bssid)
        })
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { this.gateway = gateway })
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @Before
    fun startProcess() = newProcess()

    @After
    fun disconnect() {
        CamConnectManege().disconnectCam(app) {}
        waitFor { DeviceManege.cameraInfo == null }
        DeviceManege.clean() // the sandbox keeps statics: no saved camera cached for the next test
    }

    /** Lets the app's threads work in real time while the main looper's clock advances as much. */
    protected fun waitFor(seconds: Long = 20, done: () -> Boolean): Boolean =
        runCatching { waitUntil(seconds * 1000, done) }.isSuccess

    /** What Home's listener heard in the last [connect], in order. */
    protected val heard = CopyOnWriteArrayList<String>()

    /** Manual connect (typeCome 1) as Home does; returns what Home's listener heard first. */
    protected fun connect(): String? {
        heard.clear()
        CamConnectManege().apply {
            initCam(app, object : CamBaseCallBack {})
            setListener(object : CamConnectManege.CamConnectListener {
                override fun showLoadingDialog() {}
                override fun hideLoadingDialog() {}
                override fun connectSuccess(typeCome: Int) {
                    DeviceManege.saveDevice(DeviceManege.getCameraInfo()) // as Home does
                    heard += "connected $typeCome"
                }
                override fun connectFail(typeCome: Int) { heard += "failed $typeCome" }
                override fun disconnect() {}
                override fun findNewCam(typeCome: Int) { heard += "new $typeCome" }
            })
        }.connectCameraAndPermission(app, 1)
        waitFor { heard.isNotEmpty() }
        return heard.firstOrNull()
    }
}
