package com.tang.main.activity

import android.content.Intent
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

/** J11: vehicle information (make, model, year picker), the Wi-Fi guide, the camera saved and bound on the cloud. */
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

    private fun idle(ms: Long = 300) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** The phone joins the camera's Wi-Fi (its gateway is the camera stand-in), with the location permission Home's "+" asked for. */
    private fun joinCameraWifi() = joinWifi("NVT_STANDIN_0001", "02:00:00:00:0a:01",
        InetAddress.getByName(camera.host.substringBefore(':')).address.reversed().fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xff) })

    private fun logIn() {
        val pass = RSAKeyStoreUtil.encrypt("Secret#123")
        UserRetrofit.createNew.signIn(RegisterForm(pass, "DE", "bo@example.com", "Bo", 1, 0, "Ek", pass)).blockingFirst()
        URL(Regex("http\\S+").find(cloud.outbox.last())!!.value).readText()
        MUserManager.setToken(UserRetrofit.createNew.oauthLogin(OauthLoginForm("email", "bo@example.com", pass)).blockingFirst())
    }

    @Test
    fun vehicleInformationThenWifiGuideSavesAndBindsTheCamera() {
        logIn()
        val vehicle = Robolectric.buildActivity(VehicleInformationActivity::class.java,
            Intent().putExtra("jumpType", 0)).setup().get()
        val next = vehicle.findViewById<TextView>(R.id.tv_next)
        assertTrue(!next.isEnabled)
        vehicle.mBinding.carMake.etContent!!.setText("Toyota")
        vehicle.mBinding.etModel.etContent!!.apply { requestFocus() }.setText("Corolla")
        idle()
        assertTrue(next.isEnabled)
        vehicle.findViewById<View>(R.id.year_ll).performClick()
        val years = ShadowDialog.getLatestDialog()
        years.findViewById<PickView>(R.id.pick_view).setSelect("2020")
        years.findViewById<View>(R.id.next_tv).performClick()
        assertEquals("2020", vehicle.findViewById<TextView>(R.id.year_tv).text.toString())
        next.performClick()

        val guideIntent = shadowOf(vehicle).nextStartedActivity
        assertEquals(GuideConnectWifiActivity::class.java.name, guideIntent.component?.className)
        joinCameraWifi()
        Robolectric.buildActivity(GuideConnectWifiActivity::class.java, guideIntent).setup()
        for (i in 0 until 40) {
            if (DeviceManege.getDeviceList().isNotEmpty()) break
            idle(250)
        }
        val saved = DeviceManege.getDeviceList().single()
        assertEquals("Corolla", saved.carInfo?.carModel)
        assertEquals("2020", saved.carInfo?.carYear)
        idle(500)
        assertTrue(cloud.getBoundDevices("bo@example.com").contains("Corolla"))
    }
}
