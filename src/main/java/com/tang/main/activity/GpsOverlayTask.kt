/*
 * Draws orbit, speed and altitude overlays from the activity's GPS list for the given seconds
 * value, in the caller's coroutine context, then passes the results to the activity's controller.
 */
package com.tang.main.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GpsOverlayTask(
    private val activity: EditVideoActivity,
    private val seconds: Int,
    private val hasAngle: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a GPS list or drawing helper, the task ends before any drawing or controller
        // call.
        val list = activity.listGpsInfo ?: return
        val drawMap = activity.drawMapUtils ?: return
        val drawLineVer = drawMap.drawLine(list, seconds, null, hasAngle)
        val drawSpeed = drawMap.drawSpeed(list, seconds, null, false)
        val drawAltitude = drawMap.drawAltitude(list, seconds)
        // The setters run on the main dispatcher, and a null overlay or a null controller is
        // skipped.
        withContext(Dispatchers.Main) {
            activity.mController?.let { controller ->
                drawLineVer?.let { controller.setOrbit(it) }
                drawSpeed?.let { controller.setSpeed(it) }
                drawAltitude?.let { controller.setAltitude(it) }
            }
        }
    }
}
