/*
 * Maps the Index, Name, FreeSize and TotalSize elements of an Option into strings that are not
 * converted to numbers; missing elements stay null and unknown ones are skipped.
 */
package com.jalnovia.lib.protocol.bean.nvt

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Parcelize
@Root(name = "Option", strict = false)
data class MMOption(

    @field:Element(name = "Index", required = false)
    var index: String? = null,

    @field:Element(name = "Name", required = false)
    var name: String? = null,

    @field:Element(name = "FreeSize", required = false)
    var freeSize: String? = null,

    @field:Element(name = "TotalSize", required = false)
    var totalSize: String? = null

) : Parcelable
