package com.jalnovia.lib.protocol.bean.nvt

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/** The options of one NVT menu item (3031): Option elements with Index and Id. */
@Root(name = "MenuList", strict = false)
data class MenuList(
    @field:ElementList(entry = "Option", inline = true, required = false)
    var options: List<MenuOption>? = null
)

@Root(name = "Option", strict = false)
data class MenuOption(
    @field:Element(name = "Index", required = false)
    var index: String? = null,
    @field:Element(name = "Id", required = false)
    var id: String? = null
)

/** The 3031 reply: LIST with CHK and the menu Items. */
@Root(name = "LIST", strict = false)
data class NvtMenuBean(
    @field:ElementList(entry = "Item", inline = true, required = false)
    var items: List<Item>? = null
)

/** The 8018 reply: the device's cards in a List. */
@Root(name = "Function", strict = false)
data class MemoryCardBean(
    @field:Element(name = "List", required = false)
    var list: MMOptionList? = null
) : NvtBaseBean()
