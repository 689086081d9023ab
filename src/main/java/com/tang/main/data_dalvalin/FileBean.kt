/*
 * Mutable holder for one optional file path, which defaults to null.
 */
package com.tang.main.data_dalvalin

class FileBean(
    var path: String? = null
)
