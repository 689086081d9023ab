package com.jalnovia.lib.protocol.net

import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.net.converter.AnalysisType

/** How CommandConverterFactory reads a request's reply: its format and the family that sends it. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CommandType(val analysisType: AnalysisType, val deviceType: DeviceType)
