package com.tang.main.icatch

import android.content.Context
import com.dalvalin.icatch.mycamera.CameraManager
import com.tang.core.data_cam.Option
import com.tang.res.R

/**
 * Settings of the connected iCatch camera by property id (an Option's index is the camera's value,
 * its id the text shown). Without a connected camera reads give -1/null and writes false.
 */
object ICatchUtils {
    private const val VIDEO_SIZE = 54789
    private const val LOOP_LENGTH = 55077
    private const val G_SENSOR = 55218
    private const val SPEED_UNIT = 55225
    private const val CAMERA_SOURCE = 55232
    /** Audio recording on (1) / off (0): the first commit names no id for it, this one is chosen. */
    private const val AUDIO_REC = 0xD7C5

    private fun properties() = CameraManager.getInstance().curCamera.cameraProperties

    fun getIntValue(id: Int): Int = properties()?.getCurrentPropertyValue(id) ?: -1

    fun setIntValue(id: Int, value: Int): Boolean = properties()?.setPropertyValue(id, value) == true

    fun getStringValue(id: Int): String? = properties()?.getCurrentStringPropertyValue(id)

    fun setStringValue(id: Int, value: String): Boolean = properties()?.setStringPropertyValue(id, value) == true

    fun isOpenAudioRec(): Boolean = getIntValue(AUDIO_REC) == 1

    fun changeAudioRec(isOpen: Boolean): Boolean = setIntValue(AUDIO_REC, if (isOpen) 1 else 0)

    fun getCameraList(): List<Int>? = properties()?.getSupportedPropertyValues(CAMERA_SOURCE)

    fun getSouceCamera(): Int = getIntValue(CAMERA_SOURCE)

    /** "1920x1080 1080P" → index the whole string, id "1080P". */
    fun getSupportedVideoSizes(): ArrayList<Option> {
        val list = ArrayList<Option>()
        properties()?.supportedVideoSizes?.forEach {
            val parts = it.split(" ")
            if (parts.size > 1) list.add(Option(it, parts[1]))
        }
        return list
    }

    fun getMovieSize(): String? = getStringValue(VIDEO_SIZE)?.split(" ")?.lastOrNull()

    /** Loop length in minutes (the camera counts seconds). */
    fun getVideoFileDuration(): Int = getIntValue(LOOP_LENGTH) / 60

    fun getSupportedTimeLapseDurations(context: Context): ArrayList<Option> {
        val list = ArrayList<Option>()
        properties()?.supportedTimeLapseDurations?.forEach {
            list.add(Option(it.toString(), "${it / 60}" + context.getString(R.string.minute_unit)))
        }
        return list
    }

    fun getGsensorValues(context: Context): ArrayList<Option> = ArrayList(
        properties()?.getSupportedPropertyValues(G_SENSOR).orEmpty().map {
            Option(it.toString(), sensingName(context, it))
        })

    fun getGsensor(context: Context): String = sensingName(context, getIntValue(G_SENSOR))

    /** 0 off, 1 low, 2 medium, 3 high. */
    private fun sensingName(context: Context, value: Int): String = when (value) {
        0 -> context.getString(R.string.abc_capital_off)
        1 -> context.getString(R.string.low)
        2 -> context.getString(R.string.med)
        3 -> context.getString(R.string.high)
        else -> value.toString()
    }

    /** 0 km/h, 1 mph. */
    fun getSpeedUnitValues(context: Context): ArrayList<Option> = ArrayList(
        properties()?.getSupportedPropertyValues(SPEED_UNIT).orEmpty().map {
            Option(it.toString(), speedUnitName(context, it))
        })

    fun getSpeedUnit(context: Context): String = speedUnitName(context, getIntValue(SPEED_UNIT))

    private fun speedUnitName(context: Context, value: Int): String =
        context.getString(if (value == 1) R.string.mph else R.string.kmh)

    fun getFWVersion(): String? = CameraManager.getInstance().curCamera.cameraFixedInfo?.cameraVersion
}
