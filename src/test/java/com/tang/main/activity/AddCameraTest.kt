package com.tang.main.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.telephony.TelephonyManager
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.tang.common.utils.KVUtils
import com.tang.core.data_cam.CameraInfo
import com.valtavo.netbridge.NetBridgeHelper
import com.valtavo.netbridge.NetBridgeService
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.tang.core.constants.DeviceManege
import com.tang.core.utils.MUserManager
import com.tang.main.R
import com.tang.main.device.CameraWifiTestBase
import com.tang.main.view.PickView
import com.tang.user.data.form.OauthLoginForm
import com.tang.user.data.form.RegisterForm
import com.tang.user.util.RSAKeyStoreUtil
import java.net.InetAddress
import java.net.URL
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.camera.nvt.NvtCameraStandIn
import standin.cloud.CloudStandIn
import com.tang.user.MyRetrofit as UserRetrofit

/** A camera on Home: added (vehicle information, Wi-Fi guide, saved and bound), its recorder entered, the local VPN. */
@RunWith(RobolectricTestRunner::class)
class AddCameraTest : CameraWifiTestBase() {
    companion object {
        private lateinit var cloud: CloudStandIn
        private lateinit var camera: NvtCameraStandIn

        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            cloud = CloudStandIn.start(0)
            cloud.applySystemProperties()
            camera = NvtCameraStandIn.start()
            camera.applySystemProperties()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIns() {
            camera.stop()
            cloud.stop()
        }
    }

    /**
     * Sleeps in real time first, so work on background threads can move on, then advances the
     * paused main looper by the same span, so tasks posted or delayed up to ms run; the default is
     * 300 ms.
     */
    private fun idle(ms: Long = 300) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** The phone joins the camera's Wi-Fi (its gateway is the camera stand-in), with the location permission Home's "+" asked for. */
    private fun joinCameraWifi() = joinWifi("NVT_STANDIN_0001", "02:00:00:00:0a:01",
        InetAddress.getByName(camera.host.substringBefore(':')).address.reversed().fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xff) })

    /**
     * The !! fails the test at once if no fragment has the tag "HomeFragment", and requireView
     * throws if that fragment has no view yet.
     */
    private fun home(main: TMainActivity) = main.supportFragmentManager.findFragmentByTag("HomeFragment")!!.requireView()

    /** Home with the saved camera, the phone on its Wi-Fi with a SIM and mobile data: tap the camera, confirm, wait for its recorder. */
    private var home: org.robolectric.android.controller.ActivityController<TMainActivity>? = null

    /** Home closes after each test, so that its fragment leaves the event bus and the camera (the sandbox keeps both). */
    @org.junit.After
    fun closeHome() {
        // The ?. chain does nothing when the test never opened Home, because home is then still
        // null.
        home?.pause()?.stop()?.destroy()
    }

    /**
     * Returns the Home activity once PreviewActivity is requested. waitFor only peeks at that
     * start, so a test can still take it with nextStartedActivity.
     */
    private fun connectFromHome(): TMainActivity {
        joinCameraWifi()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The phone-state permission, a ready SIM and mobile data are all set before Home is
        // built, so Home reads them from its first start.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply { setSimState(TelephonyManager.SIM_STATE_READY); setDataEnabled(true) }
        // The saved camera has the same ssid and bssid that joinCameraWifi reports for the joined
        // network.
        DeviceManege.saveDevice(CameraInfo(ssid = "NVT_STANDIN_0001", bssid = "02:00:00:00:0a:01"))
        // The controller goes into home before the activity is used, so closeHome can tear it down
        // even if a later step fails.
        val main = Robolectric.buildActivity(TMainActivity::class.java).setup().also { home = it }.get()
        idle()
        // Tapping row 0 opens a dialog, and btn_right of the latest dialog confirms it.
        home(main).findViewById<RecyclerView>(R.id.rv_list).getChildAt(0).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(com.tang.core.R.id.btn_right).performClick()
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == PreviewActivity::class.java.name })
        return main
    }

    /** The next start (or stop) request of the local VPN, delivered to its service. */
    private fun vpnService(running: ServiceController<NetBridgeService>? = null): ServiceController<NetBridgeService> {
        var intent: Intent? = null
        // Polls the started services until one is for NetBridgeService. The elvis keeps the first
        // match, so later polls can't replace it with another intent.
        assertTrue(waitFor { intent = intent ?: shadowOf(app).nextStartedService?.takeIf { it.component?.className == NetBridgeService::class.java.name }; intent != null })
        // With no running controller, a new service is created and started with startId 1. With
        // one, the same instance gets onStartCommand with startId 2, as a second request to a
        // running service would.
        return running?.apply { get().onStartCommand(intent, 0, 2) } ?: Robolectric.buildService(NetBridgeService::class.java, intent).create().startCommand(0, 1)
    }

    private fun logIn() {
        // The password is encrypted once and the same value fills both password places of the
        // sign-up form.
        val pass = RSAKeyStoreUtil.encrypt("Secret#123")
        UserRetrofit.createNew.signIn(RegisterForm(pass, "DE", "bo@example.com", "Bo", 1, 0, "Ek", pass)).blockingFirst()
        URL(Regex("http\\S+").find(cloud.outbox.last())!!.value).readText()
        // The OAuth login result is stored as the user token; later cloud calls such as binding
        // rely on it.
        MUserManager.setToken(UserRetrofit.createNew.oauthLogin(OauthLoginForm("email", "bo@example.com", pass)).blockingFirst())
    }

    @Test
    fun vehicleInformationThenWifiGuideSavesAndBindsTheCamera() {
        logIn()
        val vehicle = Robolectric.buildActivity(VehicleInformationActivity::class.java,
            Intent().putExtra("jumpType", 0)).setup().get()
        val next = vehicle.findViewById<TextView>(R.id.tv_next)
        // Next is disabled on the empty form and enabled only after make and model are set and the
        // looper has run.
        assertTrue(!next.isEnabled)
        vehicle.mBinding.carMake.etContent!!.setText("Toyota")
        vehicle.mBinding.etModel.etContent!!.apply { requestFocus() }.setText("Corolla")
        idle()
        assertTrue(next.isEnabled)
        vehicle.findViewById<View>(R.id.year_ll).performClick()
        val years = ShadowDialog.getLatestDialog()
        // setSelect picks 2020 on the picker and next_tv confirms it, so year_tv shows 2020.
        years.findViewById<PickView>(R.id.pick_view).setSelect("2020")
        years.findViewById<View>(R.id.next_tv).performClick()
        assertEquals("2020", vehicle.findViewById<TextView>(R.id.year_tv).text.toString())
        next.performClick()

        // Next starts GuideConnectWifiActivity. Its intent is taken here and built only after the
        // phone has joined the camera's Wi-Fi.
        val guideIntent = shadowOf(vehicle).nextStartedActivity
        assertEquals(GuideConnectWifiActivity::class.java.name, guideIntent.component?.className)
        joinCameraWifi()
        Robolectric.buildActivity(GuideConnectWifiActivity::class.java, guideIntent).setup()
        // Polls at most 40 times, 250 ms apiece (about 10 s), until the guide has saved the
        // camera; single then requires exactly one saved device.
        for (i in 0 until 40) {
            if (DeviceManege.getDeviceList().isNotEmpty()) break
            idle(250)
        }
        val saved = DeviceManege.getDeviceList().single()
        assertEquals("Corolla", saved.carInfo?.carModel)
        assertEquals("2020", saved.carInfo?.carYear)
        assertEquals(camera.deviceId, saved.deviceId) // read in the first connect
        // Another 500 ms lets the bind call reach the cloud before its bound list is checked for
        // the model name.
        idle(500)
        assertTrue(cloud.getBoundDevices("bo@example.com").contains("Corolla"))
    }

    @Test
    fun homeConnectsTheSavedCameraAndEntersItsRecorder() {
        val main = connectFromHome()
        // nextStartedActivity now takes the PreviewActivity start that connectFromHome only peeked
        // at.
        assertEquals(PreviewActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        val item = home(main).findViewById<RecyclerView>(R.id.rv_list).getChildAt(0)
        assertEquals("NVT_STANDIN_0001", item.findViewById<TextView>(R.id.tv_device_name).text.toString())
    }

    @Test
    fun homeVpnSwitchAsksConsentRunsTheVpnAndTurnsItOff() {
        val main = connectFromHome()
        val switch = home(main).findViewById<CompoundButton>(R.id.switch_vpn)
        assertTrue(switch.isShown && !switch.isChecked)
        // A non-null prepare result means consent is still needed. So the tap starts that intent
        // for a result under REQUEST_CODE_START_VPN, and the switch stays off.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        switch.performClick()
        idle()
        val consent = shadowOf(main).nextStartedActivityForResult
        assertEquals(NetBridgeHelper.REQUEST_CODE_START_VPN, consent.requestCode)
        assertTrue(!switch.isChecked)

        ShadowVpnService.setPrepareResult(null) // the user consents
        // With prepare now returning null and the consent screen answering RESULT_OK, the app
        // requests the service start that vpnService then delivers.
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null)
        val vpn = vpnService()
        idle()
        assertTrue(NetBridgeService.isLive && switch.isChecked)
        // While the VPN is live, both the camera's API (ssid of the joined camera) and the cloud's
        // banner API (2 entries) still answer.
        assertEquals("NVT_STANDIN_0001", com.tang.main.MyRetrofit.getCreateNvt().getSsidPassphrase().blockingFirst().ssid)
        assertEquals(2, com.tang.main.MyRetrofit.createNew.banner.blockingFirst().list!!.size)

        // The second tap sends a stop request that reaches the running service as startId 2. The
        // VPN must go down and the remembered flag be cleared.
        switch.performClick()
        vpnService(vpn)
        assertTrue(waitFor(5) { !NetBridgeService.isLive })
        assertTrue(!KVUtils.get().getBoolean("KEY_REMEMBER_VPN"))
        vpn.destroy()
    }

    @Test
    fun rememberedVpnTurnsOnAtTheNextConnect() {
        KVUtils.get().putBoolean("KEY_REMEMBER_VPN", true) // the switch was left on
        ShadowVpnService.setPrepareResult(null) // consent given then
        // With the flag set and no consent needed, connecting alone starts the VPN; the switch is
        // never touched.
        connectFromHome()
        val vpn = vpnService()
        assertTrue(NetBridgeService.isLive)
        vpn.destroy()
    }
}
