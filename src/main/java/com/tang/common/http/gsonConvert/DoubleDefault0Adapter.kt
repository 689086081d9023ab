package com.tang.common.http.gsonConvert

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a number or numeric text; an empty or bad value becomes 0.0. */
class DoubleDefault0Adapter : JsonDeserializer<Double> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Double =
        if (json.isJsonPrimitive) json.asString.trim().toDoubleOrNull() ?: 0.0 else 0.0
}
