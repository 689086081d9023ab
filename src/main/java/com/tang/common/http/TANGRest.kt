package com.tang.common.http

import com.tang.common.downupload.OnDownloadListener
import com.tang.common.downupload.ProgressResponseBody
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/** OkHttp clients for camera file transfers, with the camera network's interceptors (TANGNetWork). */
class TANGRest private constructor() {

    /**
     * A client whose responses report download progress to the listener each request carries as its
     * tag (DownLoadManager tags every download; listener, the first download's, comes that way too);
     * in singleTaskMode it runs one request at a time.
     */
    fun getDownLoadHttpClient(@Suppress("UNUSED_PARAMETER") listener: OnDownloadListener?, singleTaskMode: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        if (singleTaskMode) {
            builder.dispatcher(Dispatcher().apply { maxRequests = 1; maxRequestsPerHost = 1 })
        }
        TANGNetWork.get()?.interceptors()?.forEach { builder.addInterceptor(it) }
        builder.addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val progress = chain.request().tag(OnDownloadListener::class.java)
            if (progress == null) response
            else response.newBuilder().body(ProgressResponseBody(response.body!!, progress)).build()
        }
        return builder.build()
    }

    companion object {
        private val restInstance by lazy { TANGRest() }

        @JvmStatic
        fun getInstance(): TANGRest = restInstance
    }
}
