/*
 * Sets up Retrofit for a camera endpoint that speaks JSON, using a Gson tuned to tolerate loose
 * input. The constructor resolves the base URL and builds an OkHttp client from the chosen
 * BaseRest timeout profile plus logging and TANGNetWork interceptors. It then registers
 * ItemTypeAdapterFactoryYizhi, a date pattern and adapters for Boolean, Double and Int before
 * handing Gson to Retrofit. A companion singleton is built lazily by getInstance from the current
 * device's URL and replaced by setBaseUrl; create() turns service interfaces into request proxies.
 */
package com.tang.core.base

import com.google.gson.GsonBuilder
import com.tang.common.http.RxTransformErrorCallAdapterFactory
import com.tang.common.http.TANGNetWork
import com.tang.common.http.gsonConvert.BooleanDefault0Adapter
import com.tang.common.http.gsonConvert.DoubleDefault0Adapter
import com.tang.common.http.gsonConvert.IntegerDefaultto0Adapter
import com.tang.common.http.module.INetExternalParams
import com.tang.core.constants.DeviceManege
import com.tang.utils.utils.log.LogUtil
import io.reactivex.schedulers.Schedulers
import java.net.Proxy
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 管理类
 */
class TangRestYizhi {
    /**
     * Retrofit
     */
    private val mRetrofit: Retrofit
    /**
     * OkHttpClient
     */
    private val mOkHttpClient: OkHttpClient
    var baseUrl: String?=null
    var TAG:String="TangRestYizhi"

    /**
     * When isRelease() is true this yields Proxy.NO_PROXY, so release traffic goes straight to the
     * device. Otherwise null leaves OkHttp to its default proxy selector.
     */
    private fun getProxy(iNetExternalParams: INetExternalParams):Proxy?
    {
        return if(!iNetExternalParams.isRelease())null else Proxy.NO_PROXY
    }


    /**
     * 构造器
     *
     */
    constructor(generateType: Int,baseUrl: String?) {
        this.baseUrl=baseUrl

        if(this.baseUrl==null) this.baseUrl="http://${System.getProperty("regtiger.cam.yizhi", "192.168.169.1")}/"
        val builder : OkHttpClient.Builder
        // GENERATE_TYPE_LONG_ALL and GENERATE_TYPE_LONG_READ pick BaseRest's long builders. Any
        // other value, including the GENERATE_TYPE_DEFAULT used by the companion, gets the default
        // builder.
        if (generateType== BaseRest.GENERATE_TYPE_LONG_ALL){
            builder=BaseRest.longOkHttpBuilder()
        }else if (generateType== BaseRest.GENERATE_TYPE_LONG_READ){
            builder=BaseRest.longReadOkHttpBuilder()
        }else{
            builder=BaseRest.generateDefaultOkHttpBuilder();
        }

        val iNetExternalParams:INetExternalParams=TANGNetWork.get()!!.externalParams()

        val logging = BaseRest.getLogging()
        builder.addNetworkInterceptor(logging)
        val interceptors=TANGNetWork.get()!!.interceptors()
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        val networkInterceptors=TANGNetWork.get()!!.networkInterceptors()
        for (interceptor in networkInterceptors) {
            builder.addNetworkInterceptor(interceptor)
        }

        builder.proxy(getProxy(iNetExternalParams))

        mOkHttpClient = builder.build()
        LogUtil.w(TAG,"baseUrl:"+this.baseUrl)
        // Gson gives later registrations precedence, so the Boolean, Double and Int adapters win
        // over ItemTypeAdapterFactoryYizhi for those types. Each is registered for both the boxed
        // and the primitive class because Gson matches registered types exactly: a Kotlin Int
        // field compiles to int, while an Int? field compiles to Integer.
        val gson = GsonBuilder()
            .setLenient()// json宽松
            .registerTypeAdapterFactory(ItemTypeAdapterFactoryYizhi())
            .setDateFormat("yyyy-MM-dd HH:mm:ss")// 时间转化为特定格式
            .registerTypeAdapter(Boolean::class.javaObjectType, BooleanDefault0Adapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanDefault0Adapter())
            .registerTypeAdapter(Double::class.javaObjectType, DoubleDefault0Adapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
            .registerTypeAdapter(Int::class.javaObjectType, IntegerDefaultto0Adapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefaultto0Adapter())
            .create();
        mRetrofit = Retrofit.Builder()
            .baseUrl(this.baseUrl)// 设置网络请求baseUrl
            .client(mOkHttpClient)// 设置okhttp
            .addConverterFactory(GsonConverterFactory.create(gson))// 使用Gson转换器
            .addCallAdapterFactory(RxTransformErrorCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .validateEagerly(true)
            .build()
    }

    /*===============以下是创建接口服务的方法===============*/

    fun <T> create(service: Class<T>): T {
        return this.mRetrofit.create(service)
    }

    /*===============以下是单例模式===============*/

    companion object {
        /**
         * 单例
         */
        @Volatile
        private var baseRest: TangRestYizhi? = null
        /**
         * Returns the shared instance, creating it on first use. If no device is current, or it
         * has no URL, the argument is null and the system-property host is used.
         */
        fun getInstance(): TangRestYizhi {
            if (baseRest == null)
                synchronized(TangRestYizhi::class.java) {
                    if (baseRest == null) {
                        val nowDevice =  DeviceManege.getNowDevice();
                        baseRest= TangRestYizhi(BaseRest.GENERATE_TYPE_DEFAULT,nowDevice?.getBaseUrl());
                    }
                }
            return baseRest!!
        }

        /**
         * Replaces the shared instance with one built for baseUrl, which must end in '/'. Callers
         * holding the previous instance or its services still use the old URL.
         */
        fun setBaseUrl(baseUrl: String): TangRestYizhi {
            baseRest= TangRestYizhi(BaseRest.GENERATE_TYPE_DEFAULT,baseUrl);
            return baseRest!!
        }
    }
}
