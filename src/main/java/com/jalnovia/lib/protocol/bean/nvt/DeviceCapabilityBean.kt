/*
 * Reads the String element of a Function XML reply into capability, leaving it null when the
 * element is absent.
 */
package com.jalnovia.lib.protocol.bean.nvt

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Function", strict = false)
data class DeviceCapabilityBean(

    @field:Element(name = "String", required = false)
    var capability: String? = null

) : NvtBaseBean()
