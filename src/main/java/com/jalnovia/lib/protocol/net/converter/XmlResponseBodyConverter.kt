package com.jalnovia.lib.protocol.net.converter

import okhttp3.ResponseBody
import org.simpleframework.xml.Serializer
import retrofit2.Converter

/** Reads an XML reply into [cls] with Simple XML; [strict] keeps the bean's own strictness. */
class XmlResponseBodyConverter<T>(private val cls: Class<T>, private val serializer: Serializer, private val strict: Boolean) :
    Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T = value.use {
        serializer.read(cls, it.charStream(), strict) ?: throw IllegalStateException("Could not deserialize body as $cls")
    }
}
