/*
 * Wraps another request body, keeping its content type and length, and counts bytes as they pass
 * to the network sink. After each write it reports progress to the listener.
 */
package com.tang.common.downupload

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/** Request body that reports the share of bytes written so far (0..1) to the listener. */
class ProgressRequestBody(private val body: RequestBody, private val listener: OnUploadListener?) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // No progress is reported when the length is unknown (-1) or zero; for example,
                // 512 of 2048 bytes written reports 0.25.
                if (total > 0) listener?.onUploadProgress(written * 1.0f / total)
            }
        }.buffer()
        body.writeTo(counting)
        // The flush pushes the buffered tail through the counting sink, so the last report reaches
        // 1.0.
        counting.flush()
    }
}
