/*
 * Describes a camera file listing for Simple XML. Inline file entries become XMLFile_S objects
 * next to an optional amount value, and both classes are Parcelable so a parsed listing can be
 * passed between Android components.
 */
package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

/**
 * In XMLFile_S every XML field is optional and kept as a String, including Size and time. The type
 * and action fields carry no XML annotation, so parsing leaves them null, though parceling still
 * writes them.
 */
@Parcelize
data class XmlNormalListData_S(
    @field:ElementList(inline = true, name = "file", required = false)
    var items: List<XMLFile_S>? = null,
    @field:Element(name = "amount", required = false)
    @field:Path(value = "amount")
    var amount: String? = null
) : Parcelable
/********* 关于文件 */
@Parcelize
@Root(name = "file", strict = false)
data class XMLFile_S(
    @field:Element(name = "Name", required = false)
    var name: String? = null,
    @field:Element(name = "location", required = false)
    var location: String? = null,
    @field:Element(name = "fpath", required = false)
    var fpath: String? = null,
    @field:Element(name = "freadpath", required = false)
    var freadpath: String? = null,
    @field:Element(name = "Size", required = false)
    var size: String? = null,
    @field:Element(name = "title", required = false)
    var title: String? = null,
    @field:Element(name = "isbig", required = false)
    var isBigFile: String? = null,
    @field:Element(name = "thumb", required = false)
    var thumb: String? = null,
    @field:Element(name = "time", required = false)
    var time: String? = null,
    var type: Int? = null,
    var action: String? = null
) : Parcelable
