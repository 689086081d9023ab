/*
 * One entry of a file list parsed from XML. strict=false ignores unknown elements, and a missing
 * File element leaves file null, which makes the entry a date title.
 */
package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * 文件列表项：有 file 时为文件，否则为日期标题 titleStr
 */
@Parcelize
@Root(name = "ALLFile", strict = false)
data class AllFile(
    var titleStr: String? = null,
    @field:Element(name = "File", required = false) var file: XMLFile? = null
) : Parcelable {
    fun isContent(): Boolean = file != null
}
