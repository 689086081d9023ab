package com.tang.common.downupload

import com.tang.utils.utils.log.LogUtil
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Uploads a file to the object storage set up by OssClientManager: an HTTP PUT of the file to
 * <endpoint>/<bucket>/<objectKey> carrying the STS token in the x-oss-security-token header.
 * Synchronous (call it off the main thread); returns the object name, and raises on failure.
 * type 1 marks an image, anything else a plain file.
 */
object OssUploadManager {
    private const val TAG = "OssUploadManager"
    private val client by lazy {
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build()
    }

    fun uploadFile(file: File, type: Int, listener: OnUploadListener?): String = uploadFile(file, file.name, type, listener)

    fun uploadFile(file: File, objectKey: String, type: Int, listener: OnUploadListener?): String {
        val config = OssClientManager.config ?: throw IllegalStateException("object storage not set up")
        val endpoint = config.endpoint.orEmpty().trimEnd('/')
        val base = if (endpoint.startsWith("http://") || endpoint.startsWith("https://")) endpoint else "https://$endpoint"
        val mediaType = (if (type == 1) "image/*" else "application/octet-stream").toMediaTypeOrNull()
        val request = Request.Builder()
            .url("$base/${config.bucketName}/$objectKey")
            .header("x-oss-security-token", config.securityToken.orEmpty())
            .put(ProgressRequestBody(file.asRequestBody(mediaType), listener))
            .build()
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "upload failed", e)
            listener?.onUploadFailed(e)
            throw e
        }
        listener?.onUploadSuccess()
        return objectKey
    }
}
