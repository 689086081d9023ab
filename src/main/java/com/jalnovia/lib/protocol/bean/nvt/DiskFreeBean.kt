/*
 * Parses the Value, Value2 and Total elements of a Function reply as raw strings; any missing one
 * stays null and unknown elements are ignored.
 */
package com.jalnovia.lib.protocol.bean.nvt

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Function", strict = false)
data class DiskFreeBean(

    // 空闲空间
    @field:Element(name = "Value", required = false)
    var value: String? = null,

    @field:Element(name = "Value2", required = false)
    var value2: String? = null,

    // 总容量空间
    @field:Element(name = "Total", required = false)
    var total: String? = null

) : NvtBaseBean()
