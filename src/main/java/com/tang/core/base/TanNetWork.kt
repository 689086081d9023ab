/*
 * Holds the cloud network setup: a Builder collects the parameter source and the interceptor
 * lists, init stores the built instance in a volatile singleton, and create hands out Retrofit
 * services. The Retrofit itself is built lazily on the first create call, so init must run before
 * any service is requested, and the Builder values must be complete by then.
 */
package com.tang.core.base

import android.content.Context
import com.google.gson.GsonBuilder
import com.tang.common.http.RxTransformErrorCallAdapterFactory
import com.tang.common.http.gsonConvert.BooleanDefault0Adapter
import com.tang.common.http.gsonConvert.DoubleDefault0Adapter
import com.tang.common.http.gsonConvert.IntegerDefaultto0Adapter
import com.tang.common.http.module.INetExternalParams
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 云端网络配置（init 一次），并持有云端 Retrofit：应答 {code,message,data} 由 ItemTypeAdapterFactory 拆包
 */
class TanNetWork private constructor(private val builder: Builder) {

    /**
     * Throws NullPointerException if the Builder never received externalParams; the lazy Retrofit
     * calls this for its base URL.
     */
    fun externalParams(): INetExternalParams = builder.externalParams!!

    fun interceptors(): List<Interceptor> = builder.interceptors

    fun networkInterceptors(): List<Interceptor> = builder.networkInterceptors

    private val retrofit: Retrofit by lazy {
        val okBuilder = BaseRest.generateDefaultOkHttpBuilder()
        // Logging is added before the caller-supplied network interceptors, so OkHttp runs it
        // outside them and it logs each request before they change it.
        okBuilder.addNetworkInterceptor(BaseRest.getLogging())
        interceptors().forEach { okBuilder.addInterceptor(it) }
        networkInterceptors().forEach { okBuilder.addNetworkInterceptor(it) }
        // Gson looks adapters up by exact type, so both the boxed and the primitive class of
        // Boolean, Double and Int are registered.
        val gson = GsonBuilder()
            .setLenient()
            .registerTypeAdapterFactory(ItemTypeAdapterFactory())
            .registerTypeAdapter(Boolean::class.javaObjectType, BooleanDefault0Adapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanDefault0Adapter())
            .registerTypeAdapter(Double::class.javaObjectType, DoubleDefault0Adapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
            .registerTypeAdapter(Int::class.javaObjectType, IntegerDefaultto0Adapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefaultto0Adapter())
            .create()
        Retrofit.Builder()
            .baseUrl(externalParams().baseUrl())
            .client(okBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxTransformErrorCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    class Builder(val context: Context) {
        internal var externalParams: INetExternalParams? = null
        internal var interceptors: List<Interceptor> = emptyList()
        internal var networkInterceptors: List<Interceptor> = emptyList()

        fun externalParams(params: INetExternalParams) = apply { externalParams = params }

        fun interceptors(list: List<Interceptor>) = apply { interceptors = list }

        fun networkInterceptors(list: List<Interceptor>) = apply { networkInterceptors = list }

        fun build() = TanNetWork(this)
    }

    companion object {
        @Volatile
        private var instance: TanNetWork? = null

        val isInitialized: Boolean
            get() = instance != null

        @JvmStatic
        fun init(netWork: TanNetWork) {
            // Replaces any earlier instance without a check; services created earlier keep the old
            // Retrofit.
            instance = netWork
        }

        @JvmStatic
        fun get(): TanNetWork? = instance
    }
}
