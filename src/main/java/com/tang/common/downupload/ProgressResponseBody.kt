/*
 * Wraps an OkHttp response body so that bytes are counted as the consumer reads them and reported
 * to an OnDownloadListener. Content length and type pass straight through. source() wraps the
 * delegate's source in a counting ForwardingSource and buffers it.
 */
package com.tang.common.downupload

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(private val mResponseBody: ResponseBody, private val mOnDownloadListener: OnDownloadListener): ResponseBody() {

    override fun contentLength(): Long {
        return mResponseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return mResponseBody.contentType()
    }

    override fun source(): BufferedSource {
        return source(mResponseBody.source()).buffer()
    }

    private fun source(source: Source): Source {
        // These counters belong to each wrapper, so every source() call starts counting from zero.
        var totalBytesRead : Long= 0L
        var lastCallbackTime = 0L

        return object : ForwardingSource(source) {
            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // End of stream returns -1, which must not be added to the total.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0L

                // Report progress at most once per second, plus once at end of stream
                val currentTime = System.currentTimeMillis()
                // lastCallbackTime starts at 0, so the first read always reports. For example,
                // after a report at T, reads at T+400 and T+900 are silent and a read at T+1000
                // reports. The final -1 read always reports with done=true.
                if (currentTime - lastCallbackTime >= 1000L || bytesRead == -1L) {
                    lastCallbackTime = currentTime
                    mOnDownloadListener.onDownloading(
                        totalBytesRead,
                        mResponseBody.contentLength(),
                        bytesRead == (-1).toLong()
                    )
                }

                return bytesRead
            }
        }
    }
}
