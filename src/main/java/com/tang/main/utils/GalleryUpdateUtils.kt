/*
 * Asks the media scanner to index a saved file so that gallery apps list it, passing the
 * application context instead of the caller's.
 */
package com.tang.main.utils

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/**
 * 通知系统相册收录新保存的文件
 */
object GalleryUpdateUtils {
    @JvmStatic
    fun notifyGalleryUpdate(file: File, context: Context) {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(file.path), null, null)
    }
}
