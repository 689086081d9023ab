/*
 * Turns a plain-text response body into a HisBean, picking the parser by the erased inner type:
 * String and Map each use their own ResponseBody extension, and any other type throws.
 */
package com.jalnovia.lib.protocol.net.converter.his

import com.google.gson.internal.`$Gson$Types`
import com.jalnovia.lib.protocol.bean.his.HisBean
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

class HisTextResponseBodyConverter<T>(private val cls: Class<T>, private val type: Type) :
    Converter<ResponseBody, HisBean<T>> {
    override fun convert(value: ResponseBody): HisBean<T> {
        // The check uses type, not cls; cls appears only in the error text.
        val rawType = `$Gson$Types`.getRawType(type)
        if (rawType == String::class.java)
            return value.convertToString() as HisBean<T>
        if (rawType == Map::class.java)
            return value.convertToData() as HisBean<T>
        else throw Exception("TextResponseBodyConverter only support String type" + cls)
    }
}
