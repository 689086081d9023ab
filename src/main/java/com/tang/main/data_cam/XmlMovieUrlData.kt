package com.tang.main.data_cam

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** NVT 2019 reply: the live stream address and its transport (udp/tcp). */
@Root(name = "Function", strict = false)
data class XmlMovieUrlData(
    @field:Element(name = "MovieUrl", required = false)
    var movieUrl: String? = null,
    @field:Element(name = "Over", required = false)
    var over: String? = null
)
