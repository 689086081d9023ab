/*
 * Routes each Retrofit response to a JSON or XML parser chosen per request method. When Retrofit
 * asks for a body converter, the method's annotations are searched for CommandType, and its
 * analysisType picks either the Gson-based factory or the SimpleXml factory. Both factories are
 * built once per instance and reused. Methods without CommandType get the base Factory's answer,
 * null, so Retrofit moves on to any later registered factory.
 */
package com.tang.core.converter

import com.google.gson.GsonBuilder
import com.tang.core.base.ItemTypeAdapterFactoryYizhi
import com.tang.common.http.gsonConvert.BooleanDefault0Adapter
import com.tang.common.http.gsonConvert.DoubleDefault0Adapter
import com.tang.common.http.gsonConvert.IntegerDefaultto0Adapter
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import java.lang.reflect.Type

class CommandConverterFactory : Converter.Factory() {

    private val simpleXmlConverterFactory = SimpleXmlConverterFactory.create()

    /**
     * Lenient Gson. The same adapters are registered for both the boxed and the primitive form of
     * Boolean, Double and Int, because Gson matches adapters by exact type and a Kotlin property
     * may compile to either form.
     */
    private val gsonConverterFactory = GsonConverterFactory.create(
        GsonBuilder().setLenient()
            .registerTypeAdapterFactory(ItemTypeAdapterFactoryYizhi())
            .registerTypeAdapter(Boolean::class.javaObjectType, BooleanDefault0Adapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanDefault0Adapter())
            .registerTypeAdapter(Double::class.javaObjectType, DoubleDefault0Adapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
            .registerTypeAdapter(Int::class.javaObjectType, IntegerDefaultto0Adapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefaultto0Adapter())
            .create()
    )

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>,
        retrofit: Retrofit): Converter<ResponseBody, *>? {
        val analysisType = getDeviceType(annotations)
        return when (analysisType) {
            AnalysisType.JSON -> gsonConverterFactory.responseBodyConverter(type, annotations,
                retrofit)

            AnalysisType.XML -> simpleXmlConverterFactory.responseBodyConverter(type, annotations,
                retrofit)

            // No CommandType on the method: the base implementation returns null, so this factory
            // declines the type.
            null -> super.responseBodyConverter(type, annotations, retrofit)
        }
    }

    private fun getDeviceType(annotations: Array<Annotation>): AnalysisType? {
        // Takes the first CommandType among the annotations. With none present it yields null,
        // which leads to the null branch above.
        return annotations.find { it is CommandType }?.let { it as? CommandType }?.analysisType
    }
}
