package com.tang.common.http

import android.content.Context
import com.tang.common.http.module.INetExternalParams
import okhttp3.Interceptor

/**
 * Configuration of the camera-side HTTP clients (TangRest*): set once at start with init(...), read
 * with get().
 */
class TANGNetWork private constructor(private val builder: Builder) {

    fun externalParams(): INetExternalParams = builder.externalParams!!

    fun interceptors(): List<Interceptor> = builder.interceptors

    fun networkInterceptors(): List<Interceptor> = builder.networkInterceptors

    class Builder(val context: Context) {
        internal var externalParams: INetExternalParams? = null
        internal var interceptors: List<Interceptor> = emptyList()
        internal var networkInterceptors: List<Interceptor> = emptyList()

        fun externalParams(params: INetExternalParams) = apply { externalParams = params }

        fun interceptors(list: List<Interceptor>) = apply { interceptors = list }

        fun networkInterceptors(list: List<Interceptor>) = apply { networkInterceptors = list }

        fun build() = TANGNetWork(this)
    }

    companion object {
        @Volatile
        private var instance: TANGNetWork? = null

        @JvmStatic
        fun init(netWork: TANGNetWork) {
            instance = netWork
        }

        @JvmStatic
        fun get(): TANGNetWork? = instance
    }
}
