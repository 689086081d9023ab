/*
 * Maps a camera menu XML reply onto Parcelable objects using Simple XML. A LIST root holds CHK and
 * inline Item entries, and each Item may nest a MenuList of Option entries.
 */
package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * CHK is the only required element here, so a reply without it fails to parse. With no Item
 * entries, items stays null rather than empty.
 */
@Parcelize
@Root(name = "LIST", strict = false)
data class XmlMenuListData(
    @field:Element(name = "CHK")
    var chk: String? = null,
    @field:ElementList(inline = true, name = "Item", required = false)
    var items: List<Item>? = null
) : Parcelable

@Parcelize
@Root(name = "Item", strict = false)
data class Item(
    @field:Element(name = "Cmd", required = false)
    var cmd: String? = null,
    @field:Element(name = "Name", required = false)
    var name: String? = null,
    @field:Element(name = "MenuList", required = false)
    var menuList: MenuList? = null
) : Parcelable

@Parcelize
@Root(name = "MenuList", strict = false)
data class MenuList(
    @field:ElementList(inline = true, entry = "Option", required = false)
    var options: MutableList<Option>? = null
) : Parcelable

@Parcelize
@Root(name = "Option", strict = false)
data class Option(
    @field:Element(name = "Index", required = false)
    var index: String? = null,
    @field:Element(name = "Id", required = false)
    var id: String? = null
) : Parcelable
