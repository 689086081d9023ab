/*
 * Parses a plain-text, line-based reply into an MStartBean, either as an ordered list of key/value
 * items or as a string map. The ResponseBody extensions read the whole body as one string and pass
 * it to parseList or parseMap. Those two share the same line rules and differ only in which
 * handleConfigLine overload collects the pairs.
 */
package com.tang.core.converter

import com.tang.core.data_cam.mstar.MStartBean
import com.tang.core.data_cam.mstar.MStartItemBean
import okhttp3.ResponseBody

fun ResponseBody.convertToList(): MStartBean<List<MStartItemBean>> {
    // string() reads the body to its end, so a body can be converted only once.
    val string = string()
    return parseList(string)
}

fun ResponseBody.convertToMap(): MStartBean<Map<String, String>> {
    val string = string()
    return parseMap(string)
}

fun parseList(data: String): MStartBean<List<MStartItemBean>> {
    // Stays -1 unless the first trimmed line is exactly "0". Any other first line is handled like
    // an ordinary line below.
    var code = -1
    var msg = ""
    var usageLine: String? = null
    val config = mutableListOf<MStartItemBean>()

    data.lineSequence().forEachIndexed { index, it ->
        val line = it.trim()
        when {
            index == 0 && line == "0" -> {
                code = line.trim().toInt()
                return@forEachIndexed
            }

            // The second line is always taken as msg, even when it contains '='.
            index == 1 -> {
                msg = line
                return@forEachIndexed
            }

            // Only the first line starting with Usage is kept. Later ones fall through and are
            // stored as pairs if they contain '='.
            line.startsWith("Usage") && usageLine == null -> {
                usageLine = line
                return@forEachIndexed
            }
        }

        // Example: "a = b=c" splits at the first '=' into key "a " and value "b=c". Only the value
        // is trimmed again.
        if (line.contains('=')) {
            handleConfigLine(line, config)
        }
    }

    return MStartBean(
        code = code, msg = msg, usage = usageLine, config = config
    )
}

fun <T> parseMap(data: String): MStartBean<T> {
    var code = -1
    var msg = ""
    var usageLine: String? = null
    val config = mutableMapOf<String,String>()

    data.lineSequence().forEachIndexed { index, it ->
        val line = it.trim()
        when {
            index == 0 && line == "0" -> {
                code = line.trim().toInt()
                return@forEachIndexed
            }

            index == 1 -> {
                msg = line
                return@forEachIndexed
            }

            line.startsWith("Usage") && usageLine == null -> {
                usageLine = line
                return@forEachIndexed
            }
        }

        if (line.contains('=')) {
            handleConfigLine(line, config)
        }
    }

    // The cast is unchecked. The config is always a Map<String, String>, whatever T is.
    return MStartBean(
        code = code, msg = msg, usage = usageLine, config = config
    ) as MStartBean<T>
}

fun handleConfigLine(line: String, config: MutableList<MStartItemBean>) {
    line.split('=', limit = 2).takeIf { it.size == 2 }?.let { (key, value) ->
        config.add(
            MStartItemBean(
                key = key, value = value.trim()
            )
        )
    }
}

fun handleConfigLine(line: String, config: MutableMap<String, String>) {
    line.split('=', limit = 2).takeIf { it.size == 2 }?.let { (key, value) ->
        // duplicate keys get a numeric suffix
        var k = key
        var count = 1
        // Example: the lines x=1, x=2 and x=3 are stored under x, x1 and x2. If x1 already exists,
        // the loop keeps counting.
        while (config.containsKey(k)) {
            k = "$key${count}"
            count++
        }
        config[k] = value.trim()
    }
}
