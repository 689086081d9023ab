/*
 * Parses a Function reply strictly, so a missing Cmd or any unknown element makes deserialization
 * fail.
 */
package com.jalnovia.lib.protocol.bean.nvt

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Function")
data class HeartBeatBean(

    @field:Element(name = "Cmd")
    var cmd: String? = null

) : NvtBaseBean()
