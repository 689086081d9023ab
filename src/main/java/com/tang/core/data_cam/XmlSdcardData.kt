/*
 * Maps a Function XML reply about the SD card onto a Parcelable object using Simple XML.
 */
package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Cmd and Status must be present or parsing fails. The other three elements may be missing and
 * then stay null.
 */
@Parcelize
@Root(name = "Function")
data class XmlSdcardData(
    @field:Element(name = "Cmd")
    var cmd: String? = null,
    @field:Element(name = "Status")
    var status: String? = null,
    @field:Element(name = "Value", required = false)
    var value: String? = null,
    @field:Element(name = "Total", required = false)
    var total: String? = null,
    @field:Element(name = "Value2", required = false)
    var value2: ArrayList<String>? = null
) : Parcelable
