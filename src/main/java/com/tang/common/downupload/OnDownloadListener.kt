/*
 * Download callbacks: progress from ProgressResponseBody, success and failure from
 * DownLoadManager.
 */
package com.tang.common.downupload

interface OnDownloadListener {

    fun onDownloading(totalBytesRead: Long, contentLength: Long, done: Boolean)

    fun onDownloadSuccess()

    fun onDownloadFailed(error: Exception)
}
