package com.tang.common.utils

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileZipper {
    /** Writes every file under dirPath (paths relative to it) into the zip file at zipPath. */
    fun zipDirectory(dirPath: String, zipPath: String) {
        val dir = File(dirPath)
        ZipOutputStream(FileOutputStream(zipPath)).use { zip ->
            dir.walkTopDown().filter { it.isFile }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.relativeTo(dir).path))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }
}
