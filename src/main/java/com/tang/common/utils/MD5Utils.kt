package com.tang.common.utils

import java.io.File
import java.security.MessageDigest

object MD5Utils {
    /** Lower-case hex MD5 of the file's bytes, or null when it cannot be read. */
    fun getFileMD5(path: String): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        File(path).inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
