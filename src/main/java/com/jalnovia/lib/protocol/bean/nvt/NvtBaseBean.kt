package com.jalnovia.lib.protocol.bean.nvt

import org.simpleframework.xml.Element

/** The Status every NVT Function reply carries ("0" = done). */
open class NvtBaseBean {
    @field:Element(name = "Status", required = false)
    var status: String? = null
}
