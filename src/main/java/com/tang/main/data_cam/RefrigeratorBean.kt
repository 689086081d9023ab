package com.tang.main.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** State of the car fridge as its status frame reports it (RefrigeratorActivity). */
@Parcelize
data class RefrigeratorBean(
    var version: Int? = null,
    var lock: Int? = null,
    var onOrOff: Int? = null,
    var batteryProtection: Int? = null,
    var mode: Int? = null,
    var unit: Int? = null,
    var leftSetTemperature: Int? = null,
    var leftF1Compensate: Int? = null,
    var leftF2Compensate: Int? = null,
    var leftF3Compensate: Int? = null,
    var leftTemperature: Int? = null,
    var rightSetTemperature: Int? = null,
    var rightF1Compensate: Int? = null,
    var rightF2Compensate: Int? = null,
    var rightF3Compensate: Int? = null,
    var rightTemperature: Int? = null,
    var batteryStatus: Int? = null,
    var batteryVoltageInteger: Int? = null,
    var batteryVoltageDecimal: Int? = null
) : Parcelable
