package com.tang.core.data_cam.mstar

/** MStar CGI 文本应答：首行 "0" 成功（code 0，否则 -1），第二行消息，之后 key=value 行 */
data class MStartBean<T>(val code: Int, val msg: String, val usage: String?, val config: T)

/** 应答中的一行 key=value */
data class MStartItemBean(val key: String, val value: String)
