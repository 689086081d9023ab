package com.jalnovia.lib.protocol.bean.mstart

/** An MStar CGI text reply: first line "0" = OK (code 0, else -1), second line the message, then key=value lines. */
data class MStartBean<T>(val code: Int, val msg: String, val usage: String?, val config: T)

/** One key=value line of an MStar reply. */
data class MStartItemBean(val name: String, val value: String)
