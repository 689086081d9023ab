/*
 * Wraps a nullable list of CheckOtaItem entries, defaulting to null.
 */
package com.tang.main.data_dalvalin

data class CheckOtaBean(
    val list: List<CheckOtaItem>? = null
)
