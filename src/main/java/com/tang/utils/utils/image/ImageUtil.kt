package com.tang.utils.utils.image

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object ImageUtil {
    /** Saves the bitmap as a JPEG named by the time into dir; the file's path, or null on failure. */
    fun saveImage(bitmap: Bitmap, dir: String): String? = try {
        val folder = File(dir).apply { mkdirs() }
        val file = File(folder, "${System.currentTimeMillis()}.jpg")
        if (FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }) file.absolutePath else null
    } catch (e: Exception) {
        null
    }
}
