/*
 * Unwraps a reflected type a given number of levels. Each level steps into the first type
 * argument, the first upper bound, the array component or the first bound.
 */
package com.tang.core.converter

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

object ConverterUtils {
    /**
     * Example: List<Map<String, String>> gives Map<String, String> at level 1 and String at level
     * 2. A plain Class is not unwrapped further, so deeper levels return it unchanged. A level
     * below 1 throws IllegalArgumentException.
     */
    fun getGenericTypeAtLevel(type: Type, level: Int): Type {
        require(level >= 1) { "Level must be >= 1" }

        var currentType = type
        for (i in 1..level) {
            currentType = when (currentType) {
                is ParameterizedType -> currentType.actualTypeArguments[0] // 处理泛型类（如 List<T>）
                is WildcardType -> currentType.upperBounds[0] // 处理通配符（如 ? extends T）
                is GenericArrayType -> currentType.genericComponentType // 处理数组泛型（如 T[]）
                is TypeVariable<*> -> currentType.bounds[0] // 处理类型变量（如 <T extends Bound>）
                else -> currentType
            }
        }
        return currentType
    }
}
