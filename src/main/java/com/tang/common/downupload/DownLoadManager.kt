/*
 * Downloads an http or https URL to a file path asynchronously with OkHttp and reports the outcome
 * to an OnDownloadListener. download checks its inputs, gets a client from TANGRest on the first
 * call and reuses it, then enqueues the request and streams the body to disk in the callback. The
 * client and the latest call are kept in fields so cancelDownLoad can abort them.
 */
package com.tang.common.downupload

import com.tang.common.http.TANGRest
import com.tang.utils.utils.log.LogUtil
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink

class DownLoadManager(
    private val singleTaskMode: Boolean = false
) {
     var TAG = "DownLoadManager"
    private var mClient: OkHttpClient? = null

    private var mCall: Call? = null

    fun download(url: String? , savePath: String? , listener: OnDownloadListener?) {
        // Bad input is only logged, and the listener gets no callback.
        if (url.isNullOrEmpty() || (url.startsWith("http://").not() && url.startsWith("https://").not())) {
            LogUtil.d(TAG, "下载连接不存在")
            return
        } else if (savePath.isNullOrEmpty()) {
            LogUtil.d(TAG, "保存目录不存在")
            return
        }
        logClientStatus()
        // The listener is attached as a request tag keyed by the OnDownloadListener class, so it
        // can be looked up from the request itself.
        val request = Request.Builder().url(url).tag(OnDownloadListener::class.java, listener).build()
        // The client is built once, so only the first call's listener reaches the factory, and
        // later downloads reuse that client.
        if (null == mClient) {
            mClient = TANGRest.getInstance().getDownLoadHttpClient(listener, singleTaskMode)
            LogUtil.d(TAG, if (singleTaskMode) "单任务模式启用" else "默认并发模式启用")
        }
        // Each download overwrites mCall, so it only ever points to the most recent request.
        mCall = mClient?.newCall(request)
        mCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener?.onDownloadFailed(e)
                LogUtil.d(TAG, "下载失败：${e.message}")
            }
            // This runs on an OkHttp worker thread, so the listener callbacks arrive off the
            // caller's thread.
            override fun onResponse(call: Call, response: Response) {
                var source: BufferedSource? = null
                var sink: BufferedSink? = null
                try {
                    // A non-2xx status closes the response and returns early. The finally block
                    // still runs with nothing to close.
                    if (!response.isSuccessful) {
                        listener?.onDownloadFailed(IOException("HTTP error code: ${response.code}"))
                        response.close()
                        return
                    }
                    LogUtil.d(TAG, "线程id = ${Thread.currentThread().id} 线程名称 = ${Thread.currentThread().name}")
                    val saveFile = File(savePath)
                    val dir = saveFile.parentFile
                    dir?.mkdirs()
                    // Okio's File.sink() truncates the file, so an existing file is overwritten
                    // rather than appended to.
                    if (!saveFile.exists()) {
                        saveFile.createNewFile()
                    }
                    source = response.body?.source()
                    val contentLength = response.body?.contentLength()
                    LogUtil.d(TAG, "文件总大小：$contentLength")
                    // A length of -1 means the size is unknown, and the copy still goes ahead.
                    if (contentLength == -1L) {
                        LogUtil.d(TAG, "服务器未返回文件大小")
                    }
                    sink = saveFile.sink().buffer()
                    // writeAll copies until the source is exhausted, and success is reported only
                    // after the flush.
                    source?.let {
                        sink.writeAll(it)
                        sink.flush()
                        listener?.onDownloadSuccess()
                    } ?: run {
                        listener?.onDownloadFailed(IOException("Response body is null"))
                    }
                } catch (e: Exception) {
                    listener?.onDownloadFailed(e)
                    LogUtil.d(TAG, "下载失败：${e.message}")
                } finally {
                    // The streams are closed on every path: success, HTTP failure and exception.
                    try {
                        source?.close()
                        sink?.close()
                    } catch (e: IOException) {
                        LogUtil.e(TAG, "资源关闭失败：${e.message}")
                    }
                }
            }
        })
    }

    /**
     * This cancels the latest call, then every running and queued call on the shared client.
     * OkHttp reports each cancelled enqueued call through onFailure, so listeners receive
     * onDownloadFailed.
     */
    fun cancelDownLoad() {
        mCall?.cancel()
        mClient?.dispatcher?.cancelAll()
    }

    private fun logClientStatus() {
        // Both counts are null until the first download creates the client.
        val s1 = this.mClient?.dispatcher?.runningCalls()?.size
        val s2 = this.mClient?.dispatcher?.queuedCalls()?.size
        LogUtil.d(TAG, "正在执行的请求数量：$s1")
        LogUtil.d(TAG, "等待队列中的请求数量：$s2")
    }

}
