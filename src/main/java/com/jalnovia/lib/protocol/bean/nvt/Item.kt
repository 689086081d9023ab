/*
 * Maps one Item element into a bean, with optional Cmd and Name strings and a nested MenuList
 * parsed by its own mapping.
 */
package com.jalnovia.lib.protocol.bean.nvt

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Item", strict = false)
data class Item(

    @field:Element(name = "Cmd", required = false)
    var cmd: String? = null,

    @field:Element(name = "Name", required = false)
    var name: String? = null,

    @field:Element(name = "MenuList", required = false)
    var menuList: MenuList? = null

)
