/*
 * Upload callbacks: progress as a Float, then success or failure with its exception.
 */
package com.tang.common.downupload

interface OnUploadListener {

    fun onUploadProgress(progress: Float)

    fun onUploadSuccess()

    fun onUploadFailed(error: Exception)

}
