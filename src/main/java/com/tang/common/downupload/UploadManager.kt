/*
 * Uploads one file to a URL as a multipart POST, by either of two separate paths. `upload` builds
 * a fresh OkHttp client on each call, posts the file as a form part named "file", and reports the
 * result later through OnUploadListener. Its call and client are kept in fields so that
 * cancelUpload can stop them. `uploadFile` blocks the calling thread and uses HttpURLConnection:
 * buildRequestBody writes the part headers, then the file bytes and the closing boundary are
 * written by hand, with throttled progress. The listener may be null, and failures go to
 * onUploadFailed.
 */
package com.tang.common.downupload

import com.tang.utils.utils.log.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

class UploadManager {

    /**
     * Each call to upload overwrites mCall and mClient, so cancelUpload and logClientStatus only
     * reach the most recent upload.
     */
    private var mCall: Call? = null
    private var mClient: OkHttpClient? = null


     /**
      * Returns as soon as the request is enqueued, and the listener is called later from OkHttp's
      * background thread. An empty URL or a missing file is reported before any client is built.
      */
     fun upload(baseUrl: String?, file: File, listener: OnUploadListener?) {
        if (baseUrl.isNullOrEmpty()) {
            LogUtil.d(TAG, "上传地址不存在")
            listener?.onUploadFailed(IOException("Upload URL is empty"))
            return
        }

        if (!file.exists()) {
            LogUtil.d(TAG, "上传文件不存在")
            listener?.onUploadFailed(IOException("File does not exist"))
            return
        }
        // Reports counts from the previous upload's client, because mClient is replaced just
        // below. Before the first upload both counts are 0.
        logClientStatus()

        OkHttpClient()
        val okHttpClient = OkHttpClient.Builder()
        // A pool that keeps 0 idle connections, together with the "Connection: close" header,
        // means each upload opens a new connection.
        mClient = okHttpClient.connectionPool(ConnectionPool(0, 1, TimeUnit.SECONDS))
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)    // 设置读取超时时间为120秒
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)  // 设置写入超时时间为60秒
            .build()

         val normalizedUrl = baseUrl.trimEnd('/');

         LogUtil.d(TAG, "完整上传地址：${normalizedUrl}")

         try {
            val fileBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            val progressRequestBody = ProgressRequestBody(fileBody, listener)
            val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, progressRequestBody)
                .build()

            val request = Request.Builder()
                .url(normalizedUrl)
                .post(multipartBody)
                .header("Connection", "close")
                .build()

             mCall = mClient?.newCall(request)

             mCall?.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    LogUtil.e(TAG, "上传失败：${e.message}")
                    listener?.onUploadFailed(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // The body is read before the status is checked, so the server's text is
                        // logged for failed codes too. The finally block closes the response on
                        // every branch.
                        val responseBody = response.body?.string()
                        LogUtil.d(TAG, "上传响应内容：$responseBody")
                        if(response.isSuccessful) {
                            LogUtil.d(TAG, "上传成功")
                            listener?.onUploadSuccess()
                        } else {
                            val exception = IOException("Upload failed with code: ${response.code}")
                            LogUtil.e(TAG, "上传失败：${exception.message}")
                            listener?.onUploadFailed(exception)
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "响应处理异常：${e.message}")
                        listener?.onUploadFailed(e)
                    } finally {
                        // 关闭响应资源
                        response.close()
                    }
                }
            })
        } catch (e: Exception) {
            // Catches errors thrown while the request is built, before anything is enqueued. For
            // example, Request.Builder.url throws IllegalArgumentException for a malformed URL.
            LogUtil.e(TAG, "上传异常：${e.message}")
            listener?.onUploadFailed(e)
        }
    }

    /**
     * Cancelling a call that is in flight makes OkHttp call onFailure, so the listener still gets
     * onUploadFailed. The dispatcher's cancelAll also stops any other calls on the latest client.
     */
    fun cancelUpload() {
        mCall?.cancel()
        mClient?.dispatcher?.cancelAll()
    }

    private fun logClientStatus() {
        val running = mClient?.dispatcher?.runningCalls()?.size ?: 0
        val queued = mClient?.dispatcher?.queuedCalls()?.size ?: 0
        LogUtil.d(TAG, "正在执行的请求数量：$running")
        LogUtil.d(TAG, "等待队列中的请求数量：$queued")
    }

    /**
     * Blocks the caller until the server responds. No timeouts are set on this connection.
     */
    fun uploadFile(
        file: File,
        uploadUrl: String,
        listener: OnUploadListener?
    ) {
         // multipart boundary
        val boundary = "*****${System.currentTimeMillis()}*****"

        // check if file exist and not empty
        if (!file.exists()) {
            listener?.onUploadFailed(IOException("File does not exist"))
            return
        }

        val fileSize = file.length()
        // Empty files are rejected only on this path. This also keeps fileSize from being 0 in the
        // progress division below.
        if (fileSize == 0L) {
            listener?.onUploadFailed(IOException("File is empty"))
            return
        }

        var outputStream: OutputStream? = null
        var inputStream: FileInputStream? = null
        var httpUrlConnection: HttpURLConnection? = null
        try {
            val url = URL(uploadUrl)
            httpUrlConnection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                doOutput = true
                useCaches = false
            }

            outputStream = httpUrlConnection.outputStream
            // The part headers must be written before any file bytes, because the file part's body
            // starts right after the blank line that buildRequestBody writes last.
            buildRequestBody(outputStream, boundary, file)


            inputStream = FileInputStream(file)


            val buffer = ByteArray(4096)

            var bytesRead: Int
            var uploadedSize: Long = 0
            var current = System.currentTimeMillis()

            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                uploadedSize += bytesRead
                // update progress at most every 200 ms
                if (current + 200 < System.currentTimeMillis()) {
                    current = System.currentTimeMillis()
                    listener?.onUploadProgress(uploadedSize * 1.0f / fileSize)
                }
            }
            // The leading CRLF ends the file data, and the trailing "--" marks the last part.
            val endBoundary = "\r\n--$boundary--\r\n"
            outputStream.write(endBoundary.toByteArray())

            outputStream.flush()

            // Reading responseCode finishes sending the request and waits for the status line. Any
            // 2xx code counts as success.
            val responseCode = httpUrlConnection.responseCode
            if (responseCode in 200..299) {
                listener?.onUploadSuccess()
            } else {
                listener?.onUploadFailed(IOException("Server returned non-OK status: $responseCode"))
            }
        } catch (ex: Exception) {
            listener?.onUploadFailed(ex)
        } finally {
            // release resources
            inputStream?.close()
            outputStream?.close()
            httpUrlConnection?.disconnect()
        }

    }

    /**
     * Writes a fixed "description" field and the file part header, leaving the stream ready for
     * raw file bytes. The caller must then write the file and the end boundary.
     */
    private fun buildRequestBody(outputStream: OutputStream, boundary: String, file: File) {
        val lineEnd = "\r\n"
        val twoHyphens = "--"
        outputStream.write("$twoHyphens$boundary$lineEnd".toByteArray())
        outputStream.write("Content-Disposition: form-data; name=\"description\"$lineEnd$lineEnd".toByteArray())
        outputStream.write("Sample file upload$lineEnd".toByteArray())
        outputStream.write("$twoHyphens$boundary$lineEnd".toByteArray())
        outputStream.write("Content-Disposition: form-data; name=\"file\"; filename=\"${file.name}\"$lineEnd".toByteArray())
        outputStream.write("Content-Type: application/octet-stream$lineEnd$lineEnd".toByteArray())
    }


    companion object {
        /**
         * All three values are in seconds and apply only to the OkHttp client in upload.
         */
        private const val CONNECT_TIMEOUT = 50L
        private const val READ_TIMEOUT = 120L   // setting for read timeout range 120s
        private const val WRITE_TIMEOUT = 60L       // 60s

        private const val TAG = "UploadManager"
    }
}
