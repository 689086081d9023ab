/*
 * Wraps PingUtils.isDalvaLinAvailable() as a suspend function object that ignores its scope
 * argument, so it can be passed wherever a suspend (CoroutineScope) -> Pair<Boolean, Network?> is
 * expected.
 */
package com.tang.user.activity

import android.net.Network
import com.tang.utils.utils.network.PingUtils
import kotlinx.coroutines.CoroutineScope

internal class DalvaLinAvailableCheck : suspend (CoroutineScope) -> Pair<Boolean, Network?> {
    override suspend fun invoke(scope: CoroutineScope): Pair<Boolean, Network?> {
        return PingUtils.isDalvaLinAvailable()
    }
}
