package com.tang.main.device

import okhttp3.ResponseBody
import retrofit2.Response

/** MStar text replies: "0", a message line, then key=value lines. */
object MstarUtils {
    fun bodyToMap(response: Response<ResponseBody>?): HashMap<String, String> = bodyToMap(response?.body())

    fun bodyToMap(body: ResponseBody?): HashMap<String, String> = bodyToMap(body?.string())

    /** Every key=value line (values trimmed); a key seen again is stored as key1, key2, ... */
    fun bodyToMap(text: String?): HashMap<String, String> {
        val map = HashMap<String, String>()
        text?.lineSequence()?.forEach { line ->
            val i = line.indexOf('=')
            if (i <= 0) return@forEach
            val key = line.substring(0, i).trim()
            var k = key
            var count = 1
            while (map.containsKey(k)) k = "$key${count++}"
            map[k] = line.substring(i + 1).trim()
        }
        return map
    }

    /** File list action dir/reardir -> front "1" / rear "2" camera marking. */
    fun rearMarkers(action: String?): String = if (action?.contains("rear", true) == true) "2" else "1"
}
