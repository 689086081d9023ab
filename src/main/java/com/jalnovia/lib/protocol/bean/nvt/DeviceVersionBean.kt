/*
 * Reads the String element of a Function reply into version, which stays null when the element is
 * missing.
 */
package com.jalnovia.lib.protocol.bean.nvt

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Function", strict = false)
data class DeviceVersionBean(

    // 版本号
    @field:Element(name = "String", required = false)
    var version: String? = null

) : NvtBaseBean()
