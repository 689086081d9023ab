/*
 * Drives the local VPN through NetBridgeHelper, switching consent with
 * ShadowVpnService.setPrepareResult. Helper calls only record service intents, so each test builds
 * NetBridgeService with Robolectric and delivers the recorded intent by hand to onStartCommand.
 * The assertions follow the static NetBridgeService.isLive flag and the service's worker thread,
 * waiting on them with a polling await.
 */
package com.valtavo.netbridge

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

/** The local VPN as its callers drive it (NetBridgeHelper), over the packet library's stand-in (standin.netbridge). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetBridgeServiceTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Polls every 20 ms for at most 5 s and returns the condition's final value, so the assertion
     * fails after a timeout.
     */
    private fun await(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        return condition()
    }

    @Test
    fun vpnAsksConsentStartsLiveAndStops() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A non-null prepare intent means consent is missing, so start returns false and asks for
        // it with REQUEST_CODE_START_VPN instead of starting the service.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        assertFalse(NetBridgeHelper.start(activity))
        assertEquals(NetBridgeHelper.REQUEST_CODE_START_VPN, shadowOf(activity).nextStartedActivityForResult.requestCode)
        assertNull(shadowOf(app).nextStartedService)

        // With a null prepare result, start goes ahead and records a service intent.
        ShadowVpnService.setPrepareResult(null) // the user consented
        assertTrue(NetBridgeHelper.start(activity))
        val service = Robolectric.buildService(NetBridgeService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        assertTrue(NetBridgeService.isLive)
        assertTrue(await { service.get().isThreadAlive })

        // stop only records another intent, which is delivered below with start ID 2.
        NetBridgeHelper.stop(activity)
        service.get().onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        assertTrue(await { !NetBridgeService.isLive })
        assertFalse(service.get().isThreadAlive)
        // The service must have stopped itself and its thread must have ended before it is
        // destroyed.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
    }

    @Test
    fun losingAMonitoredNetworkStopsTheVpn() {
        val service = Robolectric.buildService(NetBridgeService::class.java).create()
        // create alone is enough to make isLive true.
        assertTrue(NetBridgeService.isLive)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The loop runs over a copy of the callbacks, so a callback that unregisters itself does
        // not disturb it.
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onLost(connectivity.activeNetwork!!) }

        // Losing the network records a service intent, and delivering it ends the VPN.
        service.get().onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        assertTrue(await { !NetBridgeService.isLive })
        service.destroy()
    }

    @Test
    fun withoutTheVpnLibraryTheServiceStartsAndStopsQuietly() {
        // isInitError is static, so it is reset in finally; with it set, create and destroy must
        // leave isLive false.
        NetBridgeService.isInitError = true
        try {
            Robolectric.buildService(NetBridgeService::class.java).create().destroy()
            assertFalse(NetBridgeService.isLive)
        } finally {
            NetBridgeService.isInitError = false
        }
    }
}
