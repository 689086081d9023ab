package com.jalnovia.lib.protocol.net.converter.his

import com.jalnovia.lib.protocol.bean.his.HisBean
import okhttp3.ResponseBody

private val HIS_VAR = Regex("var\\s+(\\w+)\\s*=\\s*\"([^\"]*)\"")

/** A His reply counts as done when it carries var lines or "Success" and no SvrFuncResult="-1". */
private fun String.isHisSuccess() = (contains("var ") || contains("Success")) && !contains("SvrFuncResult=\"-1\"")

fun ResponseBody.convertToString(): HisBean<String> = string().let { HisBean(it.isHisSuccess(), it) }

/** `var key="value";` lines -> key to value. */
fun ResponseBody.convertToData(): HisBean<Map<String, String>> = string().let { text ->
    HisBean(text.isHisSuccess(), HIS_VAR.findAll(text).associate { it.groupValues[1] to it.groupValues[2] })
}
