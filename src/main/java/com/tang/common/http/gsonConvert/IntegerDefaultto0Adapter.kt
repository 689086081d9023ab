package com.tang.common.http.gsonConvert

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a whole number or numeric text; an empty or bad value becomes 0. */
class IntegerDefaultto0Adapter : JsonDeserializer<Int> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int =
        if (json.isJsonPrimitive) json.asString.trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: 0 } else 0
}
