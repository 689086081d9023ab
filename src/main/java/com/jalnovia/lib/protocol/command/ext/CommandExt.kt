package com.jalnovia.lib.protocol.command.ext

/** "192.168.1.254" -> "http://192.168.1.254" */
fun String.toHttp(): String = "http://$this"

/** The value of the first of the "#"-separated keys that this reply holds. */
fun Map<String, String>.getCmdValue(key: String?): String? =
    key?.split("#")?.firstNotNullOfOrNull { this[it] }
