/*
 * Creates the Retrofit setup for a camera endpoint whose replies are XML. The constructor resolves
 * the base URL, builds an OkHttp client from a BaseRest timeout profile with logging and shared
 * interceptors, and hands it to Retrofit with a SimpleXml converter. Callers get API proxies
 * through create(), usually on the singleton from getInstance(). That singleton is built once from
 * the current device's URL, and setBaseUrl swaps it for a new one.
 */
package com.tang.core.base

import com.tang.common.http.RxTransformErrorCallAdapterFactory
import com.tang.common.http.TANGNetWork
import com.tang.common.http.module.INetExternalParams
import com.tang.core.constants.DeviceManege
import com.tang.utils.utils.log.LogUtil
import io.reactivex.schedulers.Schedulers
import java.net.Proxy
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * Retrofit 管理类
 */
class TangRestNvt {
    /**
     * Retrofit
     */
    private var mRetrofit: Retrofit
    /**
     * OkHttpClient
     */
    private var mOkHttpClient: OkHttpClient
    var baseUrl: String?=null
    var TAG:String="TangRestNvt"

    /**
     * 构造器
     *
     */
    constructor(generateType: Int,baseUrl: String?) {
        this.baseUrl=baseUrl
        if(this.baseUrl==null) this.baseUrl="http://${System.getProperty("regtiger.cam.nvt", "192.168.1.254")}/"
        val builder : OkHttpClient.Builder
        if (generateType==BaseRest.GENERATE_TYPE_LONG_ALL){
            builder=BaseRest.longOkHttpBuilder()
        }else if (generateType==BaseRest.GENERATE_TYPE_LONG_READ){
            builder=BaseRest.longReadOkHttpBuilder()
        }else{
            builder=BaseRest.generateDefaultOkHttpBuilder();
        }

        val iNetExternalParams:INetExternalParams=TANGNetWork.get()!!.externalParams()

        val logging = BaseRest.getLogging()
        // Logging is the first network interceptor, so it records each request before any external
        // network interceptor edits it.
        builder.addNetworkInterceptor(logging)

        // No device-specific interceptor is added here. Only the application interceptors
        // registered with TANGNetWork run, in list order.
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
        // validateEagerly makes create() check every method of a service interface at once. A bad
        // annotation or unsupported return type therefore fails there instead of on the first
        // call.
        mRetrofit = Retrofit.Builder()
            .baseUrl(this.baseUrl!!)// 设置网络请求baseUrl
            .client(mOkHttpClient)// 设置okhttp
            .addConverterFactory(SimpleXmlConverterFactory.create())// 使用Xml转换器
            .addCallAdapterFactory(RxTransformErrorCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .validateEagerly(true)
            .build()
    }

    private fun getProxy(iNetExternalParams: INetExternalParams):Proxy?
    {
        return if(!iNetExternalParams.isRelease())null else Proxy.NO_PROXY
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
        private var baseRest: TangRestNvt? = null
        fun getInstance(): TangRestNvt {
            // Double-checked locking: the volatile field lets the unlocked check see a fully built
            // instance, and the second check inside the lock stops two threads from both
            // constructing one.
            if (baseRest == null)
                synchronized(TangRestNvt::class.java) {
                    if (baseRest == null) {
                        val nowDevice =  DeviceManege.getNowDevice();
                        baseRest= TangRestNvt(BaseRest.GENERATE_TYPE_DEFAULT,nowDevice?.getBaseUrl());
                    }
                }
            return baseRest!!
        }

        fun setBaseUrl(baseUrl: String): TangRestNvt {
            baseRest= TangRestNvt(BaseRest.GENERATE_TYPE_DEFAULT,baseUrl);
            return baseRest!!
        }
    }
}
