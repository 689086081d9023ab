package com.jalnovia.lib.protocol.net.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

/** Reads a JSON reply with the given Gson adapter. */
class GsonResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T = value.use { adapter.read(gson.newJsonReader(it.charStream())) }
}
