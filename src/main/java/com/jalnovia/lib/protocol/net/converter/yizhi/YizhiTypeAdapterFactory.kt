/*
 * Gson factory that wraps every object adapter so that a JSON empty string reads as null instead
 * of failing the object parse. Each value is first read into a `JsonElement` tree, checked, and
 * then handed to the adapter Gson would otherwise have used.
 */
package com.jalnovia.lib.protocol.net.converter.yizhi

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/** Yizhi cameras answer "info":"" where they have nothing to report: such a value reads as null for any object type. */
class YizhiTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        // Strings, primitives and JSON trees keep their normal adapters, so an empty string stays
        // empty text there.
        if (raw == String::class.java || raw.isPrimitive || JsonElement::class.java.isAssignableFrom(raw)) return null
        val delegate = gson.getDelegateAdapter(this, type)
        val elements = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T? {
                val element = elements.read(reader)
                if (element.isJsonPrimitive && element.asJsonPrimitive.isString && element.asString.isEmpty()) return null
                // Any value other than an empty string is parsed from the tree exactly as the
                // normal adapter would parse it.
                return delegate.fromJsonTree(element)
            }
        }
    }
}
