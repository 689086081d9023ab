/*
 * Parses line-based M_START text replies into MStartBean values. Each parser scans the body line
 * by line: a first line of exactly "0" sets errorCode to 0, the second line becomes the message,
 * and the first line starting with "Usage" is kept. In the list and map parsers, any other line
 * containing '=' becomes an entry through the matching handleConfigLine overload.
 */
package com.jalnovia.lib.protocol.net.converter.mstart

import com.jalnovia.lib.protocol.bean.mstart.MStartBean
import com.jalnovia.lib.protocol.bean.mstart.MStartItemBean
import okhttp3.ResponseBody

/**
 * string() reads the whole body and closes it, so each ResponseBody can be converted only once.
 */
fun ResponseBody.convertToList(): MStartBean<List<MStartItemBean>> = this.string().parseList()

fun ResponseBody.convertToMap(): MStartBean<Map<String, String>> = this.string().parseMap<Map<String, String>>()

fun ResponseBody.convertToString(): MStartBean<String> = this.string().parseMStartAny<String>()

// -------------------------------------------------------------------
//  parseList  ->  MStartBean<List<MStartItemBean>>
// -------------------------------------------------------------------
fun String.parseList(): MStartBean<List<MStartItemBean>> {
    var errorCode = -1
    var message = ""
    var usage: String? = null
    val config = mutableListOf<MStartItemBean>()
    this.lineSequence().forEachIndexed { idx, raw ->
        val line = raw.trim()
        // Branches are tried in order, so the second line is always the message, even if it starts
        // with Usage or contains '='. A first line other than "0" leaves errorCode at -1 and can
        // still be taken as usage or as an entry. For example, "0\nOK\nUsage: run\nA = 1" gives 0,
        // "OK", "Usage: run" and the entry ("A ", "1").
        when {
            // 第一行且为 "0" -> errorCode
            idx == 0 && line == "0" -> errorCode = line.toInt()
            // 第二行 -> message
            idx == 1 -> message = line
            // 第一条 Usage 行
            usage == null && line.startsWith("Usage") -> usage = line
            // 其余参数行
            line.contains('=') -> handleConfigLine(line, config)
            else -> Unit
        }
    }
    return MStartBean(errorCode, message, usage, config)
}

// -------------------------------------------------------------------
//  parseMap   ->  MStartBean<Map<String,String>>
// -------------------------------------------------------------------
fun <T> String.parseMap(): MStartBean<T> {
    var errorCode = -1
    var message = ""
    var usage: String? = null
    val config = mutableMapOf<String, String>()
    this.lineSequence().forEachIndexed { idx, raw ->
        val line = raw.trim()
        when {
            idx == 0 && line == "0" -> errorCode = line.toInt()
            idx == 1 -> message = line
            usage == null && line.startsWith("Usage") -> usage = line
            line.contains('=') -> handleConfigLine(line, config)
            else -> Unit
        }
    }
    // Entries are always String to String; the cast to T is unchecked.
    return MStartBean(errorCode, message, usage, config as T)
}

// -------------------------------------------------------------------
//  parseMStartAny<T>  ->  MStartBean<T>  （原样返回）
// -------------------------------------------------------------------
fun <T> String.parseMStartAny(): MStartBean<T> {
    var errorCode = -1
    var message = ""
    var usage: String? = null
    this.lineSequence().forEachIndexed { idx, raw ->
        val line = raw.trim()
        when {
            idx == 0 && line == "0" -> errorCode = line.toInt()
            idx == 1 -> message = line
            usage == null && line.startsWith("Usage") -> usage = line
        }
    }
    // The data is the whole untouched text, header lines included.
    return MStartBean(errorCode, message, usage, this as T)
}

// -------------------------------------------------------------------
//  将 "Key=Value" 转为 MStartItemBean 并加入列表
// -------------------------------------------------------------------
fun handleConfigLine(
    line: String,
    config: MutableList<MStartItemBean>
) {
    // With limit = 2 the line is split only at the first '=', so "a=b=c" gives key "a" and value
    // "b=c". Only the value is trimmed, and a line without '=' adds nothing.
    line.split('=', limit = 2).takeIf { it.size == 2 }?.let { (k, v) ->
        config += MStartItemBean(k, v.trim())
    }
}

fun handleConfigLine(
    line: String,
    config: MutableMap<String, String>
) {
    line.split('=', limit = 2).takeIf { it.size == 2 }?.let { (k, v) ->
        config += k to v.trim()
    }
}
