/*
 * Car model entry whose mutable flags start with hasData true and isSelect false.
 */
package com.tang.main.data_dalvalin

data class CarPopData(
    var id: String? = null,
    var carModelStr: String? = null,
    var hasData: Boolean = true,
    var isSelect: Boolean = false,
)
