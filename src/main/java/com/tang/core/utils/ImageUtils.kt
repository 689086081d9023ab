/*
 * Saves a bitmap as PNG into the given file and returns whether it worked, together with a
 * localized message for display.
 */
package com.tang.core.utils

import android.content.Context
import android.graphics.Bitmap
import com.tang.res.R
import java.io.File

/** 图片保存 */
class ImageUtils {

    class SaveResult(val isSuccess: Boolean, val msg: String)

    /** 把图片以 PNG 存到 file（相册目录），返回结果与提示文字 */
    fun saveBitmapToPhoto(context: Context, bitmap: Bitmap?, file: File): SaveResult {
        /**
         * Failure is any of these: a null bitmap, an exception while making folders, opening or
         * writing, or a false result from compress.
         */
        val ok = bitmap != null && runCatching {
            file.parentFile?.mkdirs()
            // PNG is lossless, so quality 100 is ignored; use closes the stream even when compress
            // throws.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.getOrDefault(false)
        return SaveResult(ok, context.getString(if (ok) R.string.edited_successful else R.string.comm_msg_save_failed))
    }
}
