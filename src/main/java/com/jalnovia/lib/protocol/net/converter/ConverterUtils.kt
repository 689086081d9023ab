/*
 * Walks down a reflected generic type by a fixed number of steps, each time taking the first type
 * argument, upper bound, bound or component type, to find the type a converter should produce.
 */
package com.jalnovia.lib.protocol.net.converter

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

object ConverterUtils {
    fun getGenericTypeAtLevel(type: Type, level: Int): Type {
        // 最外层默认从第一个泛型参数开始
        if (level < 1) throw IllegalArgumentException("Level must be >= 1")

        var currentType = type
        repeat(level) {
            // A plain Class ends the walk early, so level 3 of MStartBean<String> returns String.
            currentType = when (currentType) {
                is ParameterizedType ->
                    currentType.actualTypeArguments[0]
                is WildcardType ->
                    currentType.upperBounds[0]
                is GenericArrayType ->
                    currentType.genericComponentType
                is TypeVariable<*> ->
                    currentType.bounds[0]
                else ->
                    return currentType
            }
        }
        return currentType
    }
}
