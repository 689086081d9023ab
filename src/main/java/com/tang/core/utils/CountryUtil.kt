/*
 * Reads the default locale's region code on every call and maps region codes to country names in
 * the default display language.
 */
package com.tang.core.utils

import java.util.Locale

/**
 * 当前国家（ISO 3166 两位代码，取自系统地区）
 */
object CountryUtil {
    /**
     * JvmName keeps this getter from clashing on the JVM with the explicit getCountry() below.
     */
    @get:JvmName("country")
    val country: String
        get() = Locale.getDefault().country

    fun getCountry(): String = country

    /** 国家代码 -> 当前语言的国家名 */
    fun getCountryName(code: String?): String {
        if (code.isNullOrEmpty()) return ""
        return Locale("", code).displayCountry
    }
}
