package com.tang.common.http.gsonConvert

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads true, "true", or a non-zero number as true; anything else (empty, bad) as false. */
class BooleanDefault0Adapter : JsonDeserializer<Boolean> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boolean {
        if (!json.isJsonPrimitive) return false
        val p = json.asJsonPrimitive
        return when {
            p.isBoolean -> p.asBoolean
            else -> p.asString.trim().let { it.equals("true", true) || (it.toDoubleOrNull() ?: 0.0) != 0.0 }
        }
    }
}
