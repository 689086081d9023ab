/*
 * Checks that isDalvaLinAvailable succeeds when the cloud URL property points at a listening
 * loopback socket and regtiger.ping is "ping". The expected result is a reachable flag plus the
 * first network of the ConnectivityManager, and that network must also be bound to the process.
 */
package com.tang.utils.utils.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.tang.utils.utils.ContextProvider
import com.tang.utils.utils.GlobalUtilsHolder
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Cloud reachability (PingUtils.isDalvaLinAvailable) with the cloud setting on a loopback server and the host's ping. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PingUtilsTest {
    /**
     * The previous value is restored, or the key is cleared if it was unset, so the properties do
     * not reach other tests.
     */
    private fun withProperty(key: String, value: String, block: () -> Unit) {
        val old = System.getProperty(key)
        System.setProperty(key, value)
        try {
            block()
        } finally {
            if (old == null) System.clearProperty(key) else System.setProperty(key, old)
        }
    }

    /**
     * Runs before each test so that PingUtils finds the application context through
     * GlobalUtilsHolder.
     */
    @Before
    fun initLikeGlobalApplication() = GlobalUtilsHolder.init(object : ContextProvider {
        override fun getAppContext(): Context = RuntimeEnvironment.getApplication()
    })

    @Test
    fun cloudHostAnsweringOnFirstNetworkBindsTheProcessToIt() = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
        withProperty("regtiger.cloud.url", "http://127.0.0.1:${server.localPort}/") {
            withProperty("regtiger.ping", "ping") {
                val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // The check suspends, so runBlocking waits here for the pair of reachability and
                // network.
                val (reachable, network) = runBlocking { PingUtils.isDalvaLinAvailable() }
                assertTrue(reachable)
                // The result must be the first of allNetworks, and the same network must be bound
                // for the process.
                assertEquals(connectivity.allNetworks.first(), network)
                assertEquals(network, connectivity.boundNetworkForProcess)
            }
        }
    }
}
