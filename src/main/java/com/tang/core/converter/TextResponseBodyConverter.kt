/*
 * Converts a response body according to its declared return type. A String gets the whole text,
 * and an MStartBean is parsed as a list or a map depending on its first type argument. A
 * ResponseBody is passed back unread, and any other type throws.
 */
package com.tang.core.converter

import com.google.gson.internal.`$Gson$Types`
import com.tang.core.data_cam.mstar.MStartBean
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

class TextResponseBodyConverter<T>(
    private val cls: Class<T>,
    private val type: Type,
) : Converter<ResponseBody, T> {
    override fun convert(p0: ResponseBody): T? {
        when {
            type == String::class.java -> return p0.string() as T
            cls == MStartBean::class.java -> {
                val genericType = ConverterUtils.getGenericTypeAtLevel(type, 1)
                // Only the raw class is compared, so MStartBean<List<MStartItemBean>> takes the
                // list parser and MStartBean<Map<String, String>> takes the map parser.
                when (`$Gson$Types`.getRawType(genericType)) {
                    List::class.java -> return p0.convertToList() as T
                    Map::class.java -> return p0.convertToMap() as T
                    else -> throw Exception("TextResponseBodyConverter only support String type$genericType")
                }
            }

            // Returned without being read, leaving reading and closing to the caller.
            type == ResponseBody::class.java -> return p0 as T
            else -> throw Exception("TextResponseBodyConverter only support String type")
        }
    }
}
