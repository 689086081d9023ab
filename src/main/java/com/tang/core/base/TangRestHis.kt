/*
 * Builds the Retrofit used to talk to the recorder at a device base URL. The constructor picks an
 * OkHttp builder by generateType, then adds logging, HisInterceptor and the interceptors from
 * TANGNetWork, and sets a proxy. The companion keeps one shared instance: getInstance creates it
 * on first use from the current device's URL, and setBaseUrl swaps it.
 */
package com.tang.core.base

import com.tang.common.http.RxTransformErrorCallAdapterFactory
import com.tang.common.http.TANGNetWork
import com.tang.common.http.module.INetExternalParams
import com.tang.core.constants.DeviceManege
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.CameraIp
import io.reactivex.schedulers.Schedulers
import java.net.Proxy
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * His记录仪 Retrofit 管理类（返回原始文本，由 HisInterceptor 校验）
 */
class TangRestHis(generateType: Int, baseUrl: String?) {
    private val mRetrofit: Retrofit
    /**
     * A null argument falls back to the default IP from CameraIp; if that is null too, the
     * constructor throws at baseUrl!!.
     */
    var baseUrl: String? = baseUrl ?: CameraIp.getHisDefaultIp()
    var TAG: String = "TangRestHis"

    private fun getProxy(iNetExternalParams: INetExternalParams): Proxy? {
        // In release builds Proxy.NO_PROXY makes OkHttp connect directly; null leaves OkHttp's
        // default proxy selector in charge.
        return if (!iNetExternalParams.isRelease()) null else Proxy.NO_PROXY
    }

    init {
        val builder: OkHttpClient.Builder = when (generateType) {
            BaseRest.GENERATE_TYPE_LONG_ALL -> BaseRest.longOkHttpBuilder()
            BaseRest.GENERATE_TYPE_LONG_READ -> BaseRest.longReadOkHttpBuilder()
            else -> BaseRest.generateDefaultOkHttpBuilder()
        }
        val iNetExternalParams: INetExternalParams = TANGNetWork.get()!!.externalParams()
        builder.addNetworkInterceptor(BaseRest.getLogging())
        builder.addInterceptor(HisInterceptor())
        for (interceptor in TANGNetWork.get()!!.interceptors()) {
            builder.addInterceptor(interceptor)
        }
        for (interceptor in TANGNetWork.get()!!.networkInterceptors()) {
            builder.addNetworkInterceptor(interceptor)
        }
        builder.proxy(getProxy(iNetExternalParams))
        LogUtil.w(TAG, "baseUrl:" + this.baseUrl)
        // No converter factory is added, so services may use only body types Retrofit handles
        // itself, such as ResponseBody; validateEagerly makes a method with any other type fail in
        // create rather than on its first call.
        mRetrofit = Retrofit.Builder()
            .baseUrl(this.baseUrl!!)
            .client(builder.build())
            .addCallAdapterFactory(RxTransformErrorCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .validateEagerly(true)
            .build()
    }

    fun <T> create(service: Class<T>): T {
        return this.mRetrofit.create(service)
    }

    companion object {
        @Volatile
        private var baseRest: TangRestHis? = null
        fun getInstance(): TangRestHis {
            if (baseRest == null)
                synchronized(TangRestHis::class.java) {
                    if (baseRest == null) {
                        // Later changes of the current device do not rebuild this instance; only
                        // setBaseUrl does.
                        baseRest = TangRestHis(BaseRest.GENERATE_TYPE_DEFAULT, DeviceManege.getNowDevice()?.getBaseUrl())
                    }
                }
            return baseRest!!
        }

        fun setBaseUrl(baseUrl: String): TangRestHis {
            // Builds a new instance on every call, outside the lock; services created earlier keep
            // the previous URL.
            baseRest = TangRestHis(BaseRest.GENERATE_TYPE_DEFAULT, baseUrl)
            return baseRest!!
        }
    }
}
