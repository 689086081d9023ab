package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Parcelize
@Root(name = "LIST", strict = false)
data class XmlMenuListData(
    @field:Element(name = "CHK")
    var chk: String? = null,
    @field:ElementList(inline = true, name = "Item", required = false)
    var items: List<Item>? = null
) : Parcelable

@Parcelize
data class Item(
    @field:Element(name = "Name", required = false)
    var name: String? = null,
    @field:Element(name = "Data", required = false)
    var data: String? = null,
    @field:ElementList(inline = true, name = "Option", required = false)
    var options: List<Option>? = null
) : Parcelable

@Parcelize
data class Option(
    @field:Element(name = "Name", required = false)
    var name: String? = null,
    @field:Element(name = "Data", required = false)
    var data: String? = null
) : Parcelable
