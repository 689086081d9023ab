/*
 * Maps a Function XML reply carrying an optional Value text into a bean.
 */
package com.jalnovia.lib.protocol.bean.nvt

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Function", strict = false)
data class CardStatus(

    @field:Element(name = "Value", required = false)
    var value: String? = null

) : NvtBaseBean()
