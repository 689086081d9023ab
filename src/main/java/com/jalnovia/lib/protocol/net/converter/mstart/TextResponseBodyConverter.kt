/*
 * Converts M_START plain-text bodies into MStartBean, choosing the parser by the requested inner
 * type. A type that is exactly String uses the raw-text parser, an erased List or Map uses the
 * list or map parser, and anything else throws.
 */
package com.jalnovia.lib.protocol.net.converter.mstart

import com.google.gson.internal.`$Gson$Types`
import com.jalnovia.lib.protocol.bean.mstart.MStartBean
import com.jalnovia.lib.protocol.command.DeviceType
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

class TextResponseBodyConverter<T>(private val cls: Class<T>, private val type: Type, private val deviceType: DeviceType?) :
    Converter<ResponseBody, MStartBean<T>> {
    override fun convert(value: ResponseBody): MStartBean<T> {
        // This compares the full type, so only a plain String matches, and it does so before the
        // device check.
        if (type == String::class.java)
            return value.convertToString() as MStartBean<T>
        // Any device other than M_START can only get String; the factory builds this converter
        // only for M_START.
        if (deviceType != DeviceType.M_START)
            throw Exception("TextResponseBodyConverter only support String type")

        val rawType = `$Gson$Types`.getRawType(type)
        if (rawType == List::class.java)
            return value.convertToList() as MStartBean<T>
        if (rawType == Map::class.java)
            return value.convertToMap() as MStartBean<T>
        else throw Exception("TextResponseBodyConverter only support String type" + cls)
    }
}
