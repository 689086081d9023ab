/*
 * Picks a Retrofit response converter from the first CommandType annotation on a service method.
 * Its analysisType chooses JSON, XML or text parsing, and its deviceType chooses the
 * device-specific converter. The target type is taken from the declared response type with
 * ConverterUtils.getGenericTypeAtLevel. Any combination not handled here, including a method with
 * no CommandType, falls back to the base Converter.Factory, which returns null so Retrofit tries
 * the next registered factory.
 */
package com.jalnovia.lib.protocol.net.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.jalnovia.lib.protocol.bean.yizhi.YiZhiBean
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.net.CommandType
import com.jalnovia.lib.protocol.net.converter.his.HisTextResponseBodyConverter
import com.jalnovia.lib.protocol.net.converter.mstart.TextResponseBodyConverter
import com.jalnovia.lib.protocol.net.converter.yizhi.YizhiTypeAdapterFactory
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import org.simpleframework.xml.core.Persister
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 *  data = T 的类型决定
 *
 */
class CommandConverterFactory () : Converter.Factory() {

    /**
     * Built once per factory and shared by every YIZHI JSON converter it returns, so
     * YizhiTypeAdapterFactory takes part in every adapter lookup.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(YizhiTypeAdapterFactory())
        .create()

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // A Flow return type is unwrapped three levels instead of one. For Flow<A<B<C>>> the walk
        // goes A<B<C>>, then B<C>, then C; a plain MStartBean<String> gives String after one step.
        val level =
            if (type is ParameterizedType && getRawType(type) == Flow::class.java)
                3
            else
                1
        val level2Type = ConverterUtils.getGenericTypeAtLevel(type, level)
        val deviceType = annotations.getDeviceType()

        return annotations.getAnalysisType()?.let {
            when (it) {
                AnalysisType.JSON -> {
                    when (deviceType) {

                        DeviceType.YIZHI -> {
                            // The YIZHI envelope is rebuilt around the inner type, so an inner
                            // type Foo is parsed as YiZhiBean<Foo>.
                            val newType = TypeToken.getParameterized(YiZhiBean::class.java, level2Type).getType()
                            val adapter = gson.getAdapter(TypeToken.get(newType)) as TypeAdapter<Any>
                            GsonResponseBodyConverter(gson,adapter)
                        }

                        else -> super.responseBodyConverter(type, annotations, retrofit)
                    }
                }

                AnalysisType.XML -> {
                    // Only the erased class reaches the XML converter, so a List<Foo> target is
                    // handed over as List.
                    val cls = getRawType(level2Type)

                    val serializer = Persister()

                    XmlResponseBodyConverter<Any>(cls as Class<Any>, serializer,true)
                }


                AnalysisType.TEXT -> {
                    if (deviceType == DeviceType.HIS) {
                        val cls = getRawType(level2Type)
                        HisTextResponseBodyConverter<Any>(cls as Class<Any>, level2Type)
                    } else if (deviceType == DeviceType.M_START) {
                        val cls = getRawType(level2Type)
                        TextResponseBodyConverter<Any>(cls as Class<Any>, level2Type, deviceType)
                    } else {
                        // Text bodies from any other device type, or with no device type, are left
                        // to the next factory.
                        super.responseBodyConverter(type, annotations, retrofit)
                    }
                }
            }
        } ?: super.responseBodyConverter(type, annotations, retrofit)

    }

    private fun Array<out Annotation>.getAnalysisType(): AnalysisType? {
        return this.filterIsInstance<CommandType>().firstOrNull()?.analysisType
    }

    private fun Array<out Annotation>.getDeviceType(): DeviceType? {
        return this.filterIsInstance<CommandType>().firstOrNull()?.deviceType
    }


}
