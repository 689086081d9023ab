/*
 * Parses His camera CGI text replies into a key-to-value map. It also tells front from rear
 * recordings by substrings of the file path. The three bodyToMap overloads funnel a Retrofit
 * response, a body or raw text into the same regex pass.
 */
package com.tang.main.device

import okhttp3.ResponseBody
import retrofit2.Response
import java.util.Locale

/** His CGI replies: lines of `var key="value";`. */
object HisUtils {
    /**
     * Matches `var name = value;` with optional quotes around the value. The value group is lazy,
     * so a trailing quote is left outside it. For `var sdcard="1";` the key is sdcard and the
     * value is 1.
     */
    private val LINE = Regex("""var\s+([\w.]+)\s*=\s*"?(.*?)"?\s*;""")

    fun bodyToMap(response: Response<ResponseBody>?): HashMap<String, String> = bodyToMap(response?.body())

    /**
     * Reads the whole body as text. A null response or body yields an empty map.
     */
    fun bodyToMap(body: ResponseBody?): HashMap<String, String> = bodyToMap(body?.string())

    fun bodyToMap(text: String?): HashMap<String, String> {
        val map = HashMap<String, String>()
        // Later matches of the same key overwrite earlier ones. Null text parses as empty.
        LINE.findAll(text ?: "").forEach { map[it.groupValues[1]] = it.groupValues[2] }
        return map
    }

    /** Front "1" / rear "2" camera marking from the file path. */
    fun rearMarkers(path: String?): String {
        // A null path counts as front ("1").
        val lower = path?.lowercase(Locale.getDefault()) ?: return "1"
        // "rear", "back" or "_b." anywhere in the lowercased path marks a rear file. For example,
        // "/DCIM/MOV_0001_B.MP4" gives "2".
        return if (lower.contains("rear") || lower.contains("back") || lower.contains("_b.")) "2" else "1"
    }
}
