/*
 * Marks a Retrofit method with the format CommandConverterFactory should parse its response as. It
 * is kept at runtime so that it shows up in the annotations array.
 */
package com.tang.core.converter

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CommandType(val analysisType: AnalysisType)
