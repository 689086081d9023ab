/*
 * Builds one OkHttp client and one Retrofit instance for a single base URL, and hands out service
 * proxies through create(). The constructor picks a timeout profile from BaseRest by generateType.
 * It then stacks logging, MStarInterceptor and the interceptors supplied by TANGNetWork, sets the
 * proxy, and wires a lenient Gson into Retrofit. The companion keeps one shared instance:
 * getInstance builds it lazily from the current device's URL, and setBaseUrl replaces it outright.
 */
package com.tang.core.base

import com.google.gson.GsonBuilder
import com.tang.common.http.RxTransformErrorCallAdapterFactory
import com.tang.common.http.TANGNetWork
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
class TangRestMStar {
    /**
     * Retrofit
     */
    private val mRetrofit: Retrofit
    /**
     * OkHttpClient
     */
    private val mOkHttpClient: OkHttpClient
    var baseUrl: String?=null
    var TAG:String="TangRestMStar"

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

        // A null URL falls back to a host read from a system property, with a built-in default.
        // The trailing slash is required because Retrofit rejects a base URL whose path does not
        // end in '/'.
        if(this.baseUrl==null) this.baseUrl="http://${System.getProperty("regtiger.cam.mstar", "192.72.1.1")}/"
        val builder : OkHttpClient.Builder
        if (generateType== BaseRest.GENERATE_TYPE_LONG_ALL){
            builder=BaseRest.longOkHttpBuilder()
        }else if (generateType== BaseRest.GENERATE_TYPE_LONG_READ){
            builder=BaseRest.longReadOkHttpBuilder()
        }else{
            builder=BaseRest.generateDefaultOkHttpBuilder();
        }

        // TANGNetWork must be initialized before the first instance is built, since the !! throws
        // otherwise.
        val iNetExternalParams:INetExternalParams=TANGNetWork.get()!!.externalParams()

        val logging = BaseRest.getLogging()
        builder.addNetworkInterceptor(logging)
        // MStarInterceptor is added only for the default and long-read profiles; the long-all
        // profile gets none. Because it is added before the external interceptors, it runs first
        // on each outgoing request.
        if (generateType == BaseRest.GENERATE_TYPE_LONG_ALL){

        }else{
            builder.addInterceptor(MStarInterceptor())
        }
        val interceptors=TANGNetWork.get()!!.interceptors()
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        val networkInterceptors=TANGNetWork.get()!!.networkInterceptors()
        for (interceptor in networkInterceptors) {
            builder.addNetworkInterceptor(interceptor)
        }

        // Release builds force direct connections. Other builds pass null, so OkHttp falls back to
        // the system proxy selector.
        builder.proxy(getProxy(iNetExternalParams))

        mOkHttpClient = builder.build()
        LogUtil.w(TAG,"baseUrl:"+this.baseUrl)
        val gson = GsonBuilder()
            .setLenient()// json宽松
            .create()

        mRetrofit = Retrofit.Builder()
            .baseUrl(this.baseUrl!!)// 设置网络请求baseUrl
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
        private var baseRest: TangRestMStar? = null
        fun getInstance(): TangRestMStar {
            if (baseRest == null)
                synchronized(TangRestMStar::class.java) {
                    if (baseRest == null) {
                        val nowDevice =  DeviceManege.getNowDevice();
                        baseRest= TangRestMStar(BaseRest.GENERATE_TYPE_DEFAULT,nowDevice?.getBaseUrl());
                    }
                }
            return baseRest!!
        }

        fun setBaseUrl(baseUrl: String): TangRestMStar {
            // Each call builds a fresh client and replaces the shared instance without taking the
            // lock. Services already created from the old instance keep the old URL.
            baseRest= TangRestMStar(BaseRest.GENERATE_TYPE_DEFAULT,baseUrl);
            return baseRest!!
        }
    }
}
