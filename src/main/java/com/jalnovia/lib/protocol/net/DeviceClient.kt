package com.jalnovia.lib.protocol.net

import com.jalnovia.device.log.JsonLoggingInterceptor
import com.jalnovia.lib.protocol.net.call.CommandCallAdapterFactory
import com.jalnovia.lib.protocol.net.converter.CommandConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * The Retrofit client of the newer command stack. Every API method names the full camera address
 * in its first argument, so the base URL is never used.
 */
class DeviceClient private constructor() {

    private val retrofit = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(
            OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(6, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor(JsonLoggingInterceptor()).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build()
        )
        .addCallAdapterFactory(CommandCallAdapterFactory())
        .addConverterFactory(CommandConverterFactory())
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        val instance: DeviceClient by lazy { DeviceClient() }
    }
}
