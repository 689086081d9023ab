/*
 * Base64-encodes UTF-8 strings without line breaks and decodes them back. encodePass joins email
 * and password around a fixed separator before encoding.
 */
package com.tang.core.utils

import android.util.Base64

object Base64Util {
    fun  encodePass(email: String, pass: String): String {
               return encode(email + "_Examplenet_" + pass)
    }
 fun  encode(input: String): String {
        val data = input.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(data, Base64.NO_WRAP) // Use NO_WRAP for no line breaks
    }
    fun  decode(base64Input: String): String {
        val decodedBytes = Base64.decode(base64Input, Base64.NO_WRAP)
        return String(decodedBytes, Charsets.UTF_8)
    }
}
