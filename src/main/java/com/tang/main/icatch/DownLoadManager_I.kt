/*
 * Downloads one file from the current iCatch camera through the camera's file operation and writes
 * it to savePath on a background thread. The whole file is fetched into a memory buffer first and
 * written in one go. One shared cancelled flag lets cancelDownLoad() suppress the write and any
 * callbacks.
 */
package com.tang.main.icatch

import com.dalvalin.icatch.mycamera.CameraManager
import com.evsalor.reliant.customer.type.ICatchFile
import com.tang.common.downupload.OnDownloadListener
import com.tang.utils.utils.log.LogUtil
import java.io.File
import java.io.IOException

/** Downloads a file of the connected iCatch camera through the SDK into savePath. */
class DownLoadManager_I {
    /**
     * Volatile because it is written on the caller's thread and read on the download thread.
     */
    @Volatile
    private var cancelled = false

    /** url is the file's address for other camera kinds; the SDK fetches by [file]. */
    fun download(url: String?, savePath: String?, file: ICatchFile, listener: OnDownloadListener?) {
        // A missing or empty path only logs. The listener hears nothing.
        if (savePath.isNullOrEmpty()) {
            LogUtil.d("DownLoadManager_I", "保存目录不存在")
            return
        }
        // Each new download clears an earlier cancel.
        cancelled = false
        Thread {
            try {
                // Fetches the whole file into a single buffer. frameSize is the number of valid
                // bytes in it.
                val buffer = CameraManager.getInstance().curCamera.fileOperation?.downloadFile(file)
                if (buffer == null || buffer.frameSize <= 0) {
                    throw IOException("download of ${file.fileName} failed")
                }
                // Cancel is checked only after the fetch completes. A cancelled download writes
                // nothing and calls no listener.
                if (cancelled) return@Thread
                val saveFile = File(savePath)
                saveFile.parentFile?.mkdirs()
                // Creates missing parent directories first, then writes only the first frameSize
                // bytes of the buffer.
                saveFile.outputStream().use { it.write(buffer.buffer, 0, buffer.frameSize) }
                val size = buffer.frameSize.toLong()
                // Progress is reported once, at completion, with current and total equal. All
                // listener calls run on the worker thread.
                listener?.onDownloading(size, size, true)
                listener?.onDownloadSuccess()
            } catch (e: Exception) {
                // A failure that happens after cancelDownLoad() is dropped silently.
                if (!cancelled) listener?.onDownloadFailed(e)
            }
        }.start()
    }

    fun cancelDownLoad() {
        cancelled = true
    }
}
