/*
 * Holds at most one iCatch camera session. prepareSession keeps a new session only when its
 * preparation succeeds, so a failed attempt leaves the earlier session in place.
 * checkWifiConnection asks the stored session whether the link is alive, and destroySession closes
 * it. An SDK exception, or having no session, gives false.
 */
package com.jalnovia.lib.protocol.icatch

import com.evsalor.control.customer.ICatchCameraSession
import com.evsalor.reliant.customer.transport.ICatchITransport
import com.tang.utils.utils.log.LogUtil

/**
 * The command channel of one iCatch camera: an SDK camera session bound to a transport.
 */
class CommandSession {
    var session: ICatchCameraSession? = null
        private set

    fun prepareSession(transport: ICatchITransport): Boolean {
        val s = ICatchCameraSession.createSession()
        return try {
            s.prepareSession(transport).also { if (it) session = s }
        } catch (e: Exception) {
            LogUtil.e("CommandSession", e)
            false
        }
    }

    fun checkWifiConnection(): Boolean = try {
        session?.checkConnection() == true
    } catch (e: Exception) {
        false
    }

    fun destroySession(): Boolean = try {
        // The field is cleared once destroySession returns, whatever it returns; if it throws, the
        // session is kept.
        session?.destroySession().also { session = null } == true
    } catch (e: Exception) {
        false
    }
}
