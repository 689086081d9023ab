/*
 * Builds the watermark PNG list for the edit screen by passing DrawMapUtils.getPng the activity's
 * GPS list, left and right progress, total duration and time, with the given multiple and video
 * size.
 */
package com.tang.main.activity

import com.tang.main.utils.DrawMapUtils

import kotlinx.coroutines.CoroutineScope

internal class WatermarkListTask(
    private val activity: EditVideoActivity,
    private val waterMultiple: Double,
    private val widthVideo: Long?,
    private val heightVideo: Long?
) : suspend (CoroutineScope) -> ArrayList<DrawMapUtils.LocalPng>? {
    override suspend fun invoke(scope: CoroutineScope): ArrayList<DrawMapUtils.LocalPng>? {
        // Returns null without drawing when there is no helper. The GPS list must already be set,
        // because !! throws otherwise.
        val drawMapUtils = activity.drawMapUtils ?: return null
        return drawMapUtils.getPng(
            activity,
            activity.listGpsInfo!!,
            waterMultiple,
            widthVideo,
            heightVideo,
            activity.leftProgress,
            activity.rightProgress,
            activity.videoAllMs.toInt(),
            activity.time
        )
    }
}
